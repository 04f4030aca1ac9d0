package il.co.ralvavio.apps.solitaire.lib.functions

import il.co.ralvavio.apps.solitaire.lib.R
import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card

/**
 * The card back for a face-down card, else its face, drawable card_<rank><suit> such as card_10h.
 */
fun getCardImage(card: Card): Int =
    if (card.faceDown) R.drawable.card_back
    else R.drawable::class.java.getField("card_" + card.getCardName().lowercase()).getInt(null)
