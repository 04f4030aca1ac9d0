/*
 * Deals cards one at a time from an array through a cursor, and separately tracks a discard set.
 * setDeck must be called before shuffling or dealing. setDiscard or discard must run before any
 * discard getter, since those getters dereference lists that start as null.
 */
package il.co.ralvavio.apps.solitaire.lib.gameclasses

import il.co.ralvavio.apps.solitaire.lib.functions.shuffle
import java.io.Serializable

class DeckController : Serializable {
    /**
     * Starts at -1 so that the first nextCard call returns index 0; shuffling does not reset it.
     */
    private var currentCard = -1
    lateinit var theDeck : Array<Card>

    fun setDeck (deck : Array<Card>) : DeckController {
        theDeck = deck
        currentCard = -1
        return this
    }

    fun shuffle() : Long { return shuffle(theDeck) }
    fun shuffle(seed: Long) { shuffle(theDeck, seed) }

    private var cardsInDeck = 0
    /**
     * The cursor advances on every call, even past the end: for a three-card deck, calls return
     * indices 0, 1 and 2, then null from the fourth call on.
     */
    fun nextCard() : Card? {
        var result: Card? = null
        try {
            currentCard++
            if (currentCard >= theDeck.size) return null
            result = theDeck[currentCard]
        } catch (e:IndexOutOfBoundsException) {  }
        return result
    }

    /**
     * Drains the deck from the cursor onward, so afterwards nextCard returns null until setDeck
     * resets the cursor.
     */
    fun restOfDeck() : List<Card> {
        val deck = mutableListOf<Card>()
        var nextCard = nextCard()
        while (nextCard != null) {
            deck.add(nextCard)
            nextCard = nextCard()
        }
        return deck
    }

    private var currentDiscards: ArrayList<Card>? = null
    private var allDiscards: ArrayList<Card>? = null
    private var availableDiscards: ArrayList<Card>? = null

    fun setDiscard(discard: Card){
        currentDiscards = ArrayList()
        currentDiscards!!.add(discard)
        availableDiscards = ArrayList()
        availableDiscards!!.add(discard)
    }

    /**
     * All given cards become current, but only the first and last are available: [a, b, c] gives
     * [a, c] and [a] gives [a]. The list must not be empty.
     */
    fun discard(inDiscards: ArrayList<Card>) {
        currentDiscards = ArrayList()
        currentDiscards!!.addAll(inDiscards)
        availableDiscards = ArrayList()
        availableDiscards!!.add(inDiscards[0])
        if (inDiscards.size > 1) availableDiscards!!.add(inDiscards[inDiscards.size - 1])
    }
    fun availableDiscardsIterator(): MutableIterator<Card> { return availableDiscards!!.iterator() }
    fun currentDiscardsIterator(): MutableIterator<Card> { return currentDiscards!!.iterator() }
    fun getAvailableDiscard(whichOne: Int): Card { return availableDiscards!![whichOne] }
    fun currentDiscardSize(): Int { return currentDiscards!!.size }
    fun availableDiscardSize(): Int { return availableDiscards!!.size }
    fun firstAvailableDiscard(): Card { return availableDiscards!![0] }
    fun secondAvailableDiscard(): Card? {
        return if (availableDiscards!!.size == 2) availableDiscards!![1] else null
    }

}
