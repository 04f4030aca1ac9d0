/*
 * Builds arrays of cards. createDeck fills numberOfDecks copies of every suit and rank pair,
 * ordered by deck, then suit, then rank, in set iteration order. Another overload wraps a given
 * list, and createRandomCard picks one of the four standard suits and one of the thirteen ranks.
 */
package il.co.ralvavio.apps.solitaire.lib.functions

import il.co.ralvavio.apps.solitaire.lib.enums.Ranks
import il.co.ralvavio.apps.solitaire.lib.enums.Suits
import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card

fun createDeck(
    numberOfDecks: Int = 1,
    suits: Set<Suits> = setOf(Suits.CLUBS,Suits.DIAMONDS,Suits.HEARTS,Suits.SPADES),
    ranks: Set<Ranks> = setOf(Ranks.ACE,Ranks.KING,Ranks.QUEEN,Ranks.JACK,Ranks.TEN,Ranks.NINE,Ranks.EIGHT,Ranks.SEVEN,Ranks.SIX,Ranks.FIVE,Ranks.FOUR,Ranks.THREE,Ranks.TWO)
)
    : Array<Card>
{
    try {
        var deck : Array<Card?> = arrayOfNulls(suits.size * numberOfDecks * ranks.size)
        for(deckNumber in 0 until numberOfDecks) {
            for(x in suits.indices) {
                val suit = suits.elementAt(x)
                for (y in ranks.indices) {
                    val rank = ranks.elementAt(y)
                    // For example, with 4 suits and 13 ranks, deck 1, suit index 2 and rank index
                    // 3 land at 4*1*13 + 13*2 + 3 = 81.
                    deck[suits.size * deckNumber * ranks.size + ranks.size * x + y] = Card(suit, rank)
                }
            }
        }
        // Every slot is written by the loops above, so this only narrows the element type to
        // non-null Card.
        return deck.requireNoNulls()
    }
    catch (e: Exception) {
        // Any exception yields an empty array instead of propagating. For example, a negative
        // numberOfDecks makes arrayOfNulls throw.
        return arrayOf()
    }

}

fun createDeck(cards: List<Card>) : Array<Card>{
    return cards.toTypedArray()
}

fun createRandomCard() : Card {
    val suit:  Suits = setOf(Suits.CLUBS,Suits.DIAMONDS,Suits.HEARTS,Suits.SPADES).random()
    val rank:  Ranks = setOf(Ranks.ACE,Ranks.KING,Ranks.QUEEN,Ranks.JACK,Ranks.TEN,Ranks.NINE,Ranks.EIGHT,Ranks.SEVEN,Ranks.SIX,Ranks.FIVE,Ranks.FOUR,Ranks.THREE,Ranks.TWO).random()

    return Card(suit,rank)
}
