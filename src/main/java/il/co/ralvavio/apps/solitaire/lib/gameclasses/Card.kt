/*
 * Represents a playing card that can be flipped face down, and decides whether one card may be
 * placed after another. canFollow sets the parent and child roles from the direction, then tests
 * that the ranks follow in order, with a suit or colour condition for some follow types.
 */
package il.co.ralvavio.apps.solitaire.lib.gameclasses

import il.co.ralvavio.apps.solitaire.lib.enums.CardFollowDirection
import il.co.ralvavio.apps.solitaire.lib.enums.CardFollowType
import il.co.ralvavio.apps.solitaire.lib.enums.Ranks
import il.co.ralvavio.apps.solitaire.lib.enums.Suits
import il.co.ralvavio.apps.solitaire.lib.functions.getCardImage
import java.io.Serializable

class Card (val suit : Suits, val rank : Ranks, var faceDown : Boolean = false): Serializable {

    val dummyCard : Boolean get() { return suit == Suits.NONE && rank == Ranks.NONE }

    fun sameSuitAs(inCard: Card) : Boolean { return suit == inCard.suit }
    fun sameRankAs(inCard: Card) : Boolean { return rank == inCard.rank }

    val cardImageResource : Int get() { return getCardImage(this); }

    fun getCardRank() : Ranks { return rank }
    fun getCardSuit() : Suits { return suit }
    fun getCardName() : String { return rank.shortName + suit.shortName }

    /**
     * With the default Up direction, inCard is the parent and this card must follow it; with Down,
     * this card is the parent. Every rule requires the child's rank to be the next entry in
     * Ranks.values(), wrapping by modulo. So for a parent at the last ordinal (size - 1), the
     * child must be at ordinal 0.
     */
    fun canFollow(inCard: Card?, followType: CardFollowType, direction: CardFollowDirection = CardFollowDirection.Up): Boolean{
        var parent: Card? = this
        var child: Card? = inCard
        // Unless the direction is Down, this card is the one that follows inCard
        if (direction != CardFollowDirection.Down){
            parent = inCard
            child = this
        }
        when (followType) {
            CardFollowType.NumberAlone ->
                return (child!!.getCardRank() == Ranks.values()[((1 + parent!!.getCardRank().ordinal) % Ranks.values().size)])
            // Colour comparison comes from Suits.sameColourAs, so two suits of the same colour
            // fail even when the ranks match.
            CardFollowType.NumberDifferentColour ->
                return (!child!!.getCardSuit().sameColourAs(parent!!.getCardSuit()))
                        && (child.getCardRank() == Ranks.values()[((1 + parent.getCardRank().ordinal) % Ranks.values().size)])
            CardFollowType.NumberUpAndSuit ->
                return (child!!.getCardSuit() == parent!!.getCardSuit())
                        && (child.getCardRank() == Ranks.values()[((1 + parent.getCardRank().ordinal) % Ranks.values().size)])
            // Next rank as above, in a different suit.
            CardFollowType.NumberDifferentSuit ->
                return (child!!.getCardSuit() != parent!!.getCardSuit())
                        && (child.getCardRank() == Ranks.values()[((1 + parent.getCardRank().ordinal) % Ranks.values().size)])
        }
        return false
    }

    fun flip() { faceDown = !faceDown }
}
