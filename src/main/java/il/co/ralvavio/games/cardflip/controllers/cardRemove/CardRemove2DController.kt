/*
 * Two-dimensional card-remove game. Every board space is selectable, whatever its position. Spaces
 * are created with flip details whose depth direction is Both, and flipDepths answers true. The
 * game type and deep-link names complete the setup.
 */
package il.co.ralvavio.games.cardflip.controllers.cardRemove

import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.enums.FlipDirectionDepth
import il.co.ralvavio.games.cardflip.gameClasses.CardFlipBoardSpace
import il.co.ralvavio.games.cardflip.gameClasses.FlipDetails

class CardRemove2DController(game: BaseController.Game? = null, activity: CardFlipBaseActivity, gameSetupData: CardRemoveBaseController.CardRemoveGameSetupData) : CardRemoveBaseController(game, activity, gameSetupData) {

    override fun setSelectable(widthPos: Int, depthPos: Int, heightPos: Int) {
        // Unlike the one-row variants, no height or depth check limits selection.
        getBoardSpace(CardFlipBoardSpaceHDW(widthPos, depthPos, heightPos)).selectable = true
    }

    override val gameType: GameType
        get() = GameType.CardRemove2D

    override fun createBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int): CardFlipBoardSpace {
        // Each space gets FlipDetails with FlipDirectionDepth.Both, where the one-row controllers
        // use the default flip details.
        return CardFlipBoardSpace(null, flipDetails = FlipDetails(flipDirectionDepth = FlipDirectionDepth.Both))
    }

    override fun flipDepths(): Boolean {
        return true
    }

    /**
     * Nothing to restore, since the class keeps no state of its own.
     */
    override fun restoreGameObject() {

    }

    override val gameNameLong: Int
        get() = R.string.deepLinkGameNameLong_CardRemove2D

    override val gameNameWithSlash: Int
        get() = R.string.deepLinkGameNameWithSlash_CardRemove2D
}
