/*
 * Lists the rules for which card may follow another, each with a human-readable description
 * string.
 */
package il.co.ralvavio.apps.solitaire.lib.enums

enum class CardFollowType(val description: String){
    NumberUpAndSuit("Rank ascending, Same suit"),
    NumberAlone("Rank ascending, any suit"),
    NumberDifferentColour("Different colour"),
    NumberDifferentSuit("Rank, Different colour")
}
