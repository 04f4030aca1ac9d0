/*
 * Gives the one-dimensional face-up controllers their board spaces: each position gets a new
 * CardFlipBoardSpace built with a null argument. Marking a position selectable looks up its space
 * by width, depth and height and sets that space's flag to true.
 */
package il.co.ralvavio.games.cardflip.controllers.cardFaceUp

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.controllers.shared.CardFlipBaseController
import il.co.ralvavio.games.cardflip.gameClasses.CardFlipBoardSpace

abstract class FaceUp1DBaseController(game: BaseController.Game?, activity: CardFlipBaseActivity, gameSetupData: FaceUpBaseController.FaceUpGameSetupData) : FaceUpBaseController(game, activity, gameSetupData) {
    override fun setSelectable(widthPos: Int, depthPos: Int, heightPos: Int) {
        getBoardSpace(CardFlipBaseController.CardFlipBoardSpaceHDW(widthPos, depthPos, heightPos)).selectable = true
    }
    override fun createBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int) = CardFlipBoardSpace(null)
}
