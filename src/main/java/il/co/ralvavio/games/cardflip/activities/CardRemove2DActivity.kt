/*
 * Two-dimensional card-remove screen: names its card layout and builds a CardRemove2DController
 * through three factory overloads, two of which draw random setup data while the third takes the
 * data from the caller.
 */
package il.co.ralvavio.games.cardflip.activities

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemove2DController
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController

class CardRemove2DActivity : CardRemoveBaseActivity() {

    override val cardRowsHolderLayout: Int
        get() = R.layout.activity_cardremove_2d

    override fun instantiateController(): BaseController {
        // The first value lies in 5..12 inclusive, for example 9; the second is always 4 because
        // 4..4 has a single value.
        val gameSetupData = CardRemoveBaseController.CardRemoveGameSetupData((5..12).random(), (4..4).random())
        return CardRemove2DController(activity = this, gameSetupData = gameSetupData)
    }

    // A saved game is not restored; a new random game is started instead.
    override fun instantiateController(game: BaseController.Game): BaseController {
        val gameSetupData = CardRemoveBaseController.CardRemoveGameSetupData((5..12).random(), (4..4).random())
        return CardRemove2DController(activity = this, gameSetupData = gameSetupData)
    }

    override fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController {
        // Throws ClassCastException if given setup data of any other kind.
        return CardRemove2DController(activity = this, gameSetupData = gameSetupData as CardRemoveBaseController.CardRemoveGameSetupData)
    }
}
