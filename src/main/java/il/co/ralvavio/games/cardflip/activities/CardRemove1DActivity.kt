package il.co.ralvavio.games.cardflip.activities

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemove1DController
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController

/**
 * This activity is the 1D CardRemove game.
 */
class CardRemove1DActivity : CardRemoveBaseActivity() {

  override val cardRowsHolderLayout = R.layout.activity_cardremove_1d

  // override the base instantiateController() call to instantiate a new relevant controller object
  override fun instantiateController(): BaseController {
    // IntRange is inclusive, so each new game gets a random depth from 5 to 12.
    val boardDepth = IntRange(5, 12).random()
    val gsd = CardRemoveBaseController.CardRemoveGameSetupData(boardDepth)
    return CardRemove1DController(activity = this, gameSetupData = gsd)
  }

  // override the base instantiateController() call to instantiate a new relevant controller object
  override fun instantiateController(game: BaseController.Game): BaseController {
    // The passed game is not used. A fresh random depth is chosen, just as for a new game.
    val boardDepth = IntRange(5, 12).random()
    val gsd = CardRemoveBaseController.CardRemoveGameSetupData(boardDepth)
    return CardRemove1DController(activity = this, gameSetupData = gsd)
  }

  // override the base instantiateController() call to instantiate a new relevant controller object
  override fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController = CardRemove1DController(activity = this, gameSetupData = gameSetupData as CardRemoveBaseController.CardRemoveGameSetupData)
}
