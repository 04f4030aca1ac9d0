package il.co.ralvavio.games.cardflip.activities

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemove1DClimberController
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController

/**
 * This activity is the 1D CardRemoveClimber game.
 */
class CardRemove1DClimberActivity : CardRemoveBaseActivity() {

  override val cardRowsHolderLayout = R.layout.activity_cardremove_1d_climber

  // override the base instantiateController() call to instantiate a new relevant controller object
  override fun instantiateController(): BaseController {
    val boardDepth = IntRange(5, 12).random()
    // This range holds one value, so the height is always 7.
    val boardHeight = IntRange(7, 7).random()

    // The climber setup passes both depth and height, unlike the 1D game, which passes only depth.
    val gsd = CardRemoveBaseController.CardRemoveGameSetupData(boardDepth, boardHeight)
    return CardRemove1DClimberController(activity = this, gameSetupData = gsd)
  }

  // override the base instantiateController() call to instantiate a new relevant controller object
  override fun instantiateController(game: BaseController.Game): BaseController {
    // The passed game is ignored. Depth is drawn again at random and height stays 7.
    val boardDepth = IntRange(5, 12).random()
    val boardHeight = IntRange(7, 7).random()

    val gsd = CardRemoveBaseController.CardRemoveGameSetupData(boardDepth, boardHeight)
    return CardRemove1DClimberController(activity = this, gameSetupData = gsd)
  }

  // override the base instantiateController() call to instantiate a new relevant controller object
  override fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController =
          CardRemove1DClimberController(activity = this, gameSetupData = gameSetupData as CardRemoveBaseController.CardRemoveGameSetupData)
}
