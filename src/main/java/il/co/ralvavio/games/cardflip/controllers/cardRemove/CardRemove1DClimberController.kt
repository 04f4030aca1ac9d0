package il.co.ralvavio.games.cardflip.controllers.cardRemove

import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity

class CardRemove1DClimberController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: CardRemoveBaseController.CardRemoveGameSetupData) : CardRemove1DBaseController(game, activity, gameSetupData) {

    /**
     * Seeds one place per column at depth 1; afterPlacingCard appends each next depth as a card
     * lands.
     */
    override fun fillPlacesList(places: MutableList<CardFlipBoardSpaceHDW>) {
        for (widthPos in 1..boardWidth)
            places.add( CardFlipBoardSpaceHDW(widthPos, 1 ,1 ))
    }

    override fun afterPlacingCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW, places: MutableList<CardFlipBoardSpaceHDW>?) {

        places?.apply {
            // Never adds a place past boardDepth. With boardDepth 3, a column is dealt at depths
            // 1, 2 and 3.
            if (cardFlipBoardSpaceHDW.depthPos < boardDepth)
                add(cardFlipBoardSpaceHDW.copy(depthPos = cardFlipBoardSpaceHDW.depthPos + 1 ))
        }

        flipSurroundingCards(cardFlipBoardSpaceHDW)
    }

    override fun cardRemoved(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        super.cardRemoved(cardFlipBoardSpaceHDW)
        // Uncovers the space one depth lower, so removing from the front makes the card behind it
        // playable.
        getBoardSpace(cardFlipBoardSpaceHDW.copy(depthPos = cardFlipBoardSpaceHDW.depthPos -1)).flipable = true
        getBoardSpace(cardFlipBoardSpaceHDW.copy(depthPos = cardFlipBoardSpaceHDW.depthPos -1)).selectable = true
    }

    override fun afterUndo(moveToUndo: CardFlipMove) {
        super.afterUndo(moveToUndo)
        // Undo puts the card back on the clicked space, so that space must become flipable and
        // selectable again.
        getBoardSpace(moveToUndo.spaceClicked).apply {
            flipable = true
            selectable = true
        }
        // The card behind it is covered again: take back what cardRemoved did.
        getBoardSpace(moveToUndo.spaceClicked.copy(depthPos = moveToUndo.spaceClicked.depthPos -1)).apply {
            flipable = false
            selectable = false
        }
    }

    override fun noMoreMoves(): Boolean {

        for (widthPos in 1..boardWidth) {

            // in each row. move from the front (boardDepth) back, until you reach the first card in the row. unless it is flipped, then there are moves
            for (depthPos in boardDepth downTo 1) {

                // Empty spaces are skipped, so the result is true only when every column is empty
                // or its front card is face down.
                val card = getBoardSpace(CardFlipBoardSpaceHDW(widthPos, depthPos, boardHeight)).card
                if (card != null) {
                    if (card.faceDown)
                        break
                    else
                        return false
                }
            }
        }
        return true
    }

    override fun restoreGameObject() {}

    override val gameType: GameType
        get() = GameType.CardRemove1DWithReplace

    override val gameNameLong: Int
        get() = R.string.deepLinkGameNameLong_CardRemove1DClimber

    override val gameNameWithSlash: Int
        get() = R.string.deepLinkGameNameWithSlash_CardRemove1DClimber
}
