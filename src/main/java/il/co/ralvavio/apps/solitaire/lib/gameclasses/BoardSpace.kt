/*
 * Holds one optional card on the board, moves it between spaces and checks play order by
 * delegating to Card.canFollow with its default direction.
 */
package il.co.ralvavio.apps.solitaire.lib.gameclasses

import il.co.ralvavio.apps.solitaire.lib.enums.CardFollowType
import java.io.Serializable

open class BoardSpace constructor(open var _card: Card?) : Serializable {
    var card: Card?
        get() = _card
        set(value) { _card = value }

    fun isEmpty(): Boolean { return card == null }

    fun setEmpty() { card = null }

    /**
     * Moves the other space's card here and leaves that space empty; any card already here is
     * overwritten.
     */
    fun placeHere(other: BoardSpace) {
        card = other.card
        other.card = null
    }

    fun canBeFollowedBy(card: Card, followType: CardFollowType): Boolean{
        if (this.card == null) return false
        if (card.canFollow(this.card!!, followType)) return true
        return false
    }

    fun canFollow (inCard: Card?, followType: CardFollowType): Boolean{
        if (card == null) return false
        if (inCard == null) return false
        if (card!!.canFollow(inCard, followType)) return true
        return false
    }
}
