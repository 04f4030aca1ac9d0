/*
 * Shuffles a card array in place. The one-argument form draws a random seed and returns it, so the
 * seeded form can reproduce the same order later.
 */
package il.co.ralvavio.apps.solitaire.lib.functions

import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card

import java.util.Random

fun shuffle(deck: Array<Card>): Long {
    val seed = Random().nextLong()
    shuffle(deck, seed )
    return seed
}

fun shuffle(deck : Array<Card>, seed: Long){
    val random = Random(seed)
    val deckSize = deck.size
    for(i in 0 until deckSize) {
        // Each position i swaps with a random index from 0 to i inclusive, which is a forward
        // Fisher-Yates pass.
        val iShuffleIndex = random.nextInt(i + 1)
        val temp = deck[i]
        deck[i] = deck[iShuffleIndex]
        deck[iShuffleIndex] = temp
    }
}
