/*
 * The plain one-row card-remove game. It keeps the selection rules and space creation of
 * CardRemove1DBaseController unchanged and only supplies its game type and deep-link name
 * resources.
 */
package il.co.ralvavio.games.cardflip.controllers.cardRemove

import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity

open class CardRemove1DController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: CardRemoveBaseController.CardRemoveGameSetupData) : CardRemove1DBaseController( game, activity, gameSetupData) {

    /**
     * Nothing to restore, since this class keeps no state of its own.
     */
    override fun restoreGameObject() {

    }

    override val gameType: GameType
        get() = GameType.CardRemove1D

    override val gameNameLong: Int
        get() = R.string.deepLinkGameNameLong_CardRemove1D

    override val gameNameWithSlash: Int
        get() = R.string.deepLinkGameNameWithSlash_CardRemove1D

}
