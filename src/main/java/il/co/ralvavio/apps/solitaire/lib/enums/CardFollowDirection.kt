/*
 * Lists the two directions, up and down, that card following can take.
 */
package il.co.ralvavio.apps.solitaire.lib.enums

enum class CardFollowDirection{
    Up,
    Down
}
