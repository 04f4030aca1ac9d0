/*
 * Two-dimensional face-up screen: reuses the card-remove 2D layout and builds a
 * FaceUp2DController, from random setup data for a new or saved game, or from data passed in.
 */
package il.co.ralvavio.games.cardflip.activities

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardFaceUp.FaceUp2DController
import il.co.ralvavio.games.cardflip.controllers.cardFaceUp.FaceUpBaseController

class FaceUp2DActivity : FaceUpBaseActivity() {

    override val cardRowsHolderLayout: Int
        get() = R.layout.activity_cardremove_2d

    override fun instantiateController(): BaseController {
        // The first value is one of 5..12, such as 7; the second is always 4, the only value in
        // 4..4.
        val gameSetupData = FaceUpBaseController.FaceUpGameSetupData((5..12).random(), (4..4).random())
        return FaceUp2DController(activity = this, gameSetupData = gameSetupData)
    }

    // A saved game is not restored; a new random game is started instead.
    override fun instantiateController(game: BaseController.Game): BaseController {
        val gameSetupData = FaceUpBaseController.FaceUpGameSetupData((5..12).random(), (4..4).random())
        return FaceUp2DController(activity = this, gameSetupData = gameSetupData)
    }

    override fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController {
        // Throws ClassCastException unless given FaceUpGameSetupData.
        return FaceUp2DController(activity = this, gameSetupData = gameSetupData as FaceUpBaseController.FaceUpGameSetupData)
    }
}
