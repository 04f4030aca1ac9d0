/*
 * Sets the one-dimensional face-up game's identity, which is its game type and the string
 * resources for its long name and slash-separated name. Board spaces and selection come from
 * FaceUp1DBaseController, and restoring does nothing.
 */
package il.co.ralvavio.games.cardflip.controllers.cardFaceUp

import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity

open class FaceUp1DController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: FaceUpBaseController.FaceUpGameSetupData) : FaceUp1DBaseController(game, activity, gameSetupData) {
    override val gameType = GameType.CardFaceUp1D
    override fun restoreGameObject() { }
    override val gameNameLong = R.string.deepLinkGameNameLong_FaceUp1D
    override val gameNameWithSlash = R.string.deepLinkGameNameWithSlash_FaceUp1D
}
