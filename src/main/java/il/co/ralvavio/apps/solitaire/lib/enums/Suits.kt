/*
 * Defines the card suits plus NONE, each with a one-letter short name, and compares suit colours.
 */
package il.co.ralvavio.apps.solitaire.lib.enums

import java.io.Serializable

enum class Suits(val shortName: String) : Serializable {
    CLUBS("C"),
    DIAMONDS("D"),
    HEARTS("H"),
    SPADES("S"),
    NONE("N");

    fun getColour(): Int {
        return when(this){
            // Clubs and spades get 0 and every other value gets 1, NONE included, so sameColourAs
            // treats NONE like diamonds and hearts.
            CLUBS,SPADES -> 0
            else -> 1
        }
    }

    fun sameColourAs(other: Suits) = getColour() == other.getColour()
}
