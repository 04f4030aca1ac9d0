/*
 * A board space that holds an optional card, selectable and flipable flags, and a FlipDetails
 * record. Its boolean properties turn each axis enum into a pair of per-side flags, and its type
 * properties pass on the FlipType for each side. flipCard flips the held card and reports which
 * face it ends on.
 */
package il.co.ralvavio.games.cardflip.gameClasses

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BoardSpace
import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card
import il.co.ralvavio.games.cardflip.enums.FlipDirectionDepth
import il.co.ralvavio.games.cardflip.enums.FlipDirectionHeight
import il.co.ralvavio.games.cardflip.enums.FlipDirectionWidth
import il.co.ralvavio.games.cardflip.enums.FlipType

import java.io.Serializable

/**
 * selectable and flipable default to true and can change later, but flipDetails is fixed at
 * construction, so the derived flags below change only for a space built with other details, for
 * example through copy.
 */
data class CardFlipBoardSpace(override var _card: Card?, var selectable: Boolean = true, var flipable: Boolean = true, val flipDetails: FlipDetails = FlipDetails()) : BoardSpace(_card), Serializable{
    /**
     * Each axis enum gives two flags: Both sets both, and Neither clears both. With default
     * FlipDetails (width Both, depth and height Neither), only flipLeft and flipRight are true.
     */
    val flipAbove : Boolean
        get() = (flipDetails.flipDirectionHeight == FlipDirectionHeight.Above || flipDetails.flipDirectionHeight == FlipDirectionHeight.Both)
    val flipBelow : Boolean
        get() = (flipDetails.flipDirectionHeight == FlipDirectionHeight.Below || flipDetails.flipDirectionHeight == FlipDirectionHeight.Both)
    val flipBehind : Boolean
        get() = (flipDetails.flipDirectionDepth == FlipDirectionDepth.Behind || flipDetails.flipDirectionDepth == FlipDirectionDepth.Both)
    val flipInFront : Boolean
        get() = (flipDetails.flipDirectionDepth == FlipDirectionDepth.InFront || flipDetails.flipDirectionDepth == FlipDirectionDepth.Both)
    val flipLeft : Boolean
        get() = (flipDetails.flipDirectionWidth == FlipDirectionWidth.Left || flipDetails.flipDirectionWidth == FlipDirectionWidth.Both)
    val flipRight : Boolean
        get() = (flipDetails.flipDirectionWidth == FlipDirectionWidth.Right || flipDetails.flipDirectionWidth == FlipDirectionWidth.Both)
    /**
     * Passed on unchanged, so a side still reports its FlipType even when its direction flag is
     * false.
     */
    val flipTypeLeft : FlipType
        get() = flipDetails.flipTypeLeft
    val flipTypeRight : FlipType
        get() = flipDetails.flipTypeRight
    val flipTypeBehind : FlipType
        get() = flipDetails.flipTypeBehind
    val flipTypeInFront : FlipType
        get() = flipDetails.flipTypeInFront
    val flipTypeAbove : FlipType
        get() = flipDetails.flipTypeAbove
    val flipTypeBelow : FlipType
        get() = flipDetails.flipTypeBelow
    // Returns -1 if the card ends face down, 1 if face up, 0 for an empty space
    fun flipCard(): Int {
        var changesCount = 0
        // An empty space skips the flip and returns 0.
        if (!isEmpty()) {
            card!!.flip()
            // The sign comes from faceDown, read after flip(), so a face-down card that turns face
            // up gives 1.
            if (card!!.faceDown)
                changesCount--
            else
                changesCount++
        }
        return changesCount
    }
}
