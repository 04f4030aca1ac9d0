/*
 * One-dimensional face-up screen: reuses the card-remove 1D layout and builds a FaceUp1DController
 * through three overloads, two drawing random setup data and one taking data from the caller.
 */
package il.co.ralvavio.games.cardflip.activities

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardFaceUp.FaceUp1DController
import il.co.ralvavio.games.cardflip.controllers.cardFaceUp.FaceUpBaseController

class FaceUp1DActivity : FaceUpBaseActivity() {

    override val cardRowsHolderLayout: Int
        get() = R.layout.activity_cardremove_1d

    override fun instantiateController(): BaseController {
        // Only one value is passed here, drawn from 5 to 12 inclusive, unlike the two-value setup
        // of the 2D screen.
        val gameSetupData = FaceUpBaseController.FaceUpGameSetupData((5..12).random())
        return FaceUp1DController(activity = this, gameSetupData = gameSetupData)
    }

    // A saved game is not restored; a new random game is started instead.
    override fun instantiateController(game: BaseController.Game): BaseController {
        val gameSetupData = FaceUpBaseController.FaceUpGameSetupData((5..12).random())
        return FaceUp1DController(activity = this, gameSetupData = gameSetupData)
    }

    override fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController {
        // Throws ClassCastException for setup data of any other type.
        return FaceUp1DController(activity = this, gameSetupData = gameSetupData as FaceUpBaseController.FaceUpGameSetupData)
    }
}
