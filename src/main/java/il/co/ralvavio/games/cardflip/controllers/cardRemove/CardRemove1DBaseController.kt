/*
 * Shared setup for the one-row card-remove variants. Board spaces start empty with default flip
 * details, and only the front card of each column at the top height can be selected. Subclasses
 * add the game type and names.
 */
package il.co.ralvavio.games.cardflip.controllers.cardRemove

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.gameClasses.CardFlipBoardSpace

abstract class CardRemove1DBaseController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: CardRemoveBaseController.CardRemoveGameSetupData) : CardRemoveBaseController(game, activity, gameSetupData) {

    override fun setSelectable(widthPos: Int, depthPos: Int, heightPos: Int) {
        // With boardDepth 3 and boardHeight 1, only (w, 3, 1) becomes selectable, and every other
        // space is set false.
        getBoardSpace(CardFlipBoardSpaceHDW(widthPos, depthPos, heightPos)).selectable = heightPos == boardHeight && depthPos == boardDepth
    }

    override fun createBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int): CardFlipBoardSpace {
        return CardFlipBoardSpace(null)
    }

}
