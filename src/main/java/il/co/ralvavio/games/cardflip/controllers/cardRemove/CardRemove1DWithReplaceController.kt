/*
 * Runs the one-row game in which each column is a stack along depth. Dealing puts every card of a
 * column on its front space, and beforePlacingCard first moves the earlier cards one depth toward
 * depth 1. cardRemoved moves them one step back toward boardDepth and reports each space through
 * spaceChanged.
 */
package il.co.ralvavio.games.cardflip.controllers.cardRemove

import android.util.Log
import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity

class CardRemove1DWithReplaceController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: CardRemoveBaseController.CardRemoveGameSetupData) : CardRemove1DBaseController(game, activity, gameSetupData) {

    override val gameNameWithSlash: Int
        get() = R.string.deepLinkGameNameWithSlash_CardRemove1DWithReplace

    override val gameNameLong: Int
        get() = R.string.deepLinkGameNameLong_CardRemove1DWithReplace

    override fun fillPlacesList(places: MutableList<CardFlipBoardSpaceHDW>) {
        // every card of a row is dealt onto its deepest space; beforePlacingCard shifts the earlier ones forward
        for (widthPos in 1..boardWidth) {
            for (depthPos in 1..boardDepth) {
                places.add( CardFlipBoardSpaceHDW(widthPos, boardDepth, 1 ))
            }
        }
    }

    override fun beforePlacingCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        super.beforePlacingCard(cardFlipBoardSpaceHDW)
        Log.d("CardRemove1DWithReplaceController", cardFlipBoardSpaceHDW.widthPos.toString())
        // Ascending order matters, because each depth copies the one above it before that one is
        // overwritten. A stack A, B, C at depths 1 to 3 becomes B, C, C, and depth 3 is where the
        // next card is dealt.
        for (depthPos in 1..boardDepth -1) {
            getBoardSpace(cardFlipBoardSpaceHDW.copy(depthPos = depthPos)).apply {
                card = getBoardSpace(cardFlipBoardSpaceHDW.copy(depthPos = depthPos +1)).card
                selectable = false
                flipable = false

                Log.d("Card moved ", "${cardFlipBoardSpaceHDW.copy(depthPos = depthPos)} $card")
                Log.d("Card moved ", "${cardFlipBoardSpaceHDW.copy(depthPos = depthPos +1)} $card")
            }
        }
    }

    override fun cardRemoved(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        super.cardRemoved(cardFlipBoardSpaceHDW)
        // Descending order matters, because each depth copies the one below it before that one is
        // overwritten. With A, B, C at depths 1 to 3 and C removed, depth 3 takes B and depth 2
        // takes A.
        for (depthPos in boardDepth downTo 1) {
            getBoardSpace(cardFlipBoardSpaceHDW.copy(depthPos = depthPos)).apply {
                card = getBoardSpace(cardFlipBoardSpaceHDW.copy(depthPos = depthPos -1)).card
                spaceChanged.invoke(this@CardRemove1DWithReplaceController, cardFlipBoardSpaceHDW.copy(depthPos = depthPos), null)
            }
        }
    }

    override fun afterUndo(moveToUndo: CardFlipMove) {
        super.afterUndo(moveToUndo)
        // Only redraw notifications are sent here, for the back depths of the undone column; the
        // front depth is not reported.
        for (depthPos in boardDepth -1 downTo 1) {
            spaceChanged.invoke(this, CardFlipBoardSpaceHDW(moveToUndo.spaceClicked.widthPos, depthPos, moveToUndo.spaceClicked.heightPos), null)
        }
    }

    override fun noMoreMoves(): Boolean {

        for (widthPos in 1..boardWidth) {
            // Returns true only when every column's front card is missing or face down; a single
            // face-up front card returns false.
            val card = getBoardSpace(CardFlipBoardSpaceHDW(widthPos, boardDepth, boardHeight)).card
            if (card != null && !card.faceDown)
                return false
        }
        return true
    }

    override fun flipAll(): Boolean {
        return false
    }

    override val gameType: GameType
        get() = GameType.CardRemove1DWithReplace

    override fun restoreGameObject() {

    }
}
