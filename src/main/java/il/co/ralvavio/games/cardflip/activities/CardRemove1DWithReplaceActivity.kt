/*
 * Card-remove screen with replacement: supplies its card layout and builds a
 * CardRemove1DWithReplaceController through three factory overloads, one for a fresh game, one
 * used in place of a saved game and one for setup data passed in by the caller.
 */
package il.co.ralvavio.games.cardflip.activities

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemove1DWithReplaceController
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController

class CardRemove1DWithReplaceActivity : CardRemoveBaseActivity() {

    override val cardRowsHolderLayout: Int
        get() = R.layout.activity_cardremove_1d_with_replace

    override fun instantiateController(): BaseController {
        // The first value is drawn from 5 to 12 inclusive; the second is always 7, since the range
        // 7..7 holds only one value.
        val gameSetupData = CardRemoveBaseController.CardRemoveGameSetupData((5..12).random(), (7..7).random())
        return CardRemove1DWithReplaceController(activity = this, gameSetupData = gameSetupData)
    }

    // A saved game is not restored; a new random game is started instead.
    override fun instantiateController(game: BaseController.Game): BaseController {
        val gameSetupData = CardRemoveBaseController.CardRemoveGameSetupData((5..12).random(), (7..7).random())
        return CardRemove1DWithReplaceController(activity = this, gameSetupData = gameSetupData)
    }

    override fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController {
        // The cast throws ClassCastException unless the setup data is a CardRemoveGameSetupData.
        return CardRemove1DWithReplaceController(activity = this, gameSetupData = gameSetupData as CardRemoveBaseController.CardRemoveGameSetupData)
    }
}
