/*
 * Defines the two-dimensional face-up game: its game type and name string resources, board spaces
 * whose flip details set the depth direction to Both, and a flipDepths answer of true. Restoring
 * does nothing, and selection comes from FaceUp2DBaseController.
 */
package il.co.ralvavio.games.cardflip.controllers.cardFaceUp

import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.enums.FlipDirectionDepth
import il.co.ralvavio.games.cardflip.gameClasses.CardFlipBoardSpace
import il.co.ralvavio.games.cardflip.gameClasses.FlipDetails

open class FaceUp2DController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: FaceUpBaseController.FaceUpGameSetupData) : FaceUp2DBaseController(game, activity, gameSetupData) {
    override val gameType = GameType.CardFaceUp2D

    override fun restoreGameObject() { }
    override val gameNameLong = R.string.deepLinkGameNameLong_FaceUp2D
    override val gameNameWithSlash = R.string.deepLinkGameNameWithSlash_FaceUp2D

    /**
     * This replaces the base class's plain space so that every position carries FlipDetails with
     * depth direction Both.
     */
    override fun createBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int) = CardFlipBoardSpace(null, flipDetails = FlipDetails(flipDirectionDepth = FlipDirectionDepth.Both))
    /**
     * The base implementation is overridden to report true for this game.
     */
    override fun flipDepths() = true
}
