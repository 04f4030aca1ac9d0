/*
 * Lists the kinds of score, each carrying a mutable unit word such as seconds.
 */
package il.co.ralvavio.apps.solitaire.lib.enums

enum class GameScoreType(var wording: String){
    TimeSeconds("seconds"),
    Moves("moves"),
    Points("points")
}
