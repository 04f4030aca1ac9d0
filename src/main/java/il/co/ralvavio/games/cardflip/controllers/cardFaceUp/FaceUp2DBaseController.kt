/*
 * Gives the two-dimensional face-up controllers their board spaces: each position gets a plain
 * CardFlipBoardSpace built with a null argument, which subclasses may replace. setSelectable finds
 * the space at the given width, depth and height and marks it selectable.
 */
package il.co.ralvavio.games.cardflip.controllers.cardFaceUp

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.controllers.shared.CardFlipBaseController
import il.co.ralvavio.games.cardflip.gameClasses.CardFlipBoardSpace

abstract class FaceUp2DBaseController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: FaceUpBaseController.FaceUpGameSetupData) : FaceUpBaseController(game, activity, gameSetupData) {
    override fun createBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int) = CardFlipBoardSpace(null)
    override fun setSelectable(widthPos: Int, depthPos: Int, heightPos: Int) {
        getBoardSpace(CardFlipBaseController.CardFlipBoardSpaceHDW(widthPos, depthPos, heightPos)).selectable = true
    }
}
