/*
 * Mirrors a card-flip controller's board onto a grid of CardSpace views and turns taps on those
 * views into cardClicked events. setUpLayouts must run first: it sizes theBoard from the
 * controller's width, depth and height and fills it with views from the inflated layout. fillBoard
 * then copies each space's card into its view and attaches the shared click listener and
 * coordinate tag. After that, the controller's spaceChanged events redraw single cards on the UI
 * thread, and resetBoard clears cards, listeners and cardClicked subscribers.
 */
package il.co.ralvavio.games.cardflip.activities

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import il.co.ralvavio.apps.solitaire.lib.activities.GameBaseActivity
import il.co.ralvavio.apps.solitaire.lib.customviews.CardSpace
import il.co.ralvavio.apps.solitaire.lib.events.Delegate
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.shared.CardFlipBaseController

/**
 * This activity is the base for all CardFlip related games.
 */
abstract class CardFlipBaseActivity : GameBaseActivity() {

  // members
  open var fbShareGameName = 0

  /**
   * The getters here return fixed values and ignore the backing field, so assigning to these
   * properties does not change what is read.
   */
  override var abTimestamp: Long = 0
    get() = 1563195373323L

  override var abVersionName: String = ""
    get() = "1.0.3 build 799"

  override var abPolicyURL: String = ""
    get() = "http://studio.example/apps/cardflip/privacy-policy.html"

  protected open val gameName: String? = null

  protected open val seed = 0

  override val gameBaseURL = "http://studio.example/apps/cardflip/deep-link-game-score.php"

  // ad related
  override val adMobBannerUnitId: String? = "ca-app-pub-0000000000000000/0000000000"

  override val adMobInterstitialUnitId: String? = null

  // board views, indexed [width][depth][height]
  private lateinit var theBoard: Array<Array<Array<CardSpace?>>>
  private var dummyView: CardSpace? = null

  // members to expose the underlying controller values
  var boardWidth = 1
    get() = (baseController as CardFlipBaseController).boardWidth

  /**
   * The board dimensions are read live from the controller, and the initializer is never returned.
   * The cast fails if baseController is not a CardFlipBaseController.
   */
  var boardDepth = 1
    get() = (baseController as CardFlipBaseController).boardDepth

  var boardHeight = 1
    get() = (baseController as CardFlipBaseController).boardHeight

  /**
   * This delegate is fired with the tapped space's coordinates. resetBoard clears it, so
   * subscribers must register again after a reset.
   */
  var cardClicked: Delegate<CardFlipBaseActivity, CardFlipBaseController.CardFlipBoardSpaceHDW, Any?> = Delegate()
  // override the base subscribe/ unsubscribe calls to subscribe to the controller's events
  override fun subscribe() {
    super.subscribe()
    val cfc = baseController as CardFlipBaseController
    // Registering here lets controller changes redraw individual cards; unsubscribe removes the
    // same handler.
    cfc.spaceChanged += this::spaceChanged
  }

  override fun unsubscribe() {
    super.unsubscribe()
    val cfc = baseController as CardFlipBaseController
    cfc.spaceChanged -= this::spaceChanged
  }

  // find the max horizontal size in the xml file, determined from the amount of sub-views in it (rows/ cards)
  protected fun maxBoardWidth(): Int {
    // The row layout is inflated only to count its card views, which sets the widest board the
    // layout can show.
    val row = layoutInflater.inflate(R.layout.cardflip_row, null) as ViewGroup
    return row.childCount
  }

  // events section
  override fun setUpLayouts() {
    // create an Array of CardViews to reuse repetitive calls to findViewById
    val frameHolderView = expandLayout().getChildAt(0) as RelativeLayout
    // Every slot starts as dummyView and is replaced only where buildBoardRow stores a view.
    theBoard = Array(boardWidth) { Array(boardDepth) { Array<CardSpace?>(boardHeight) { dummyView } } }

    for (d in 0 until boardDepth) {
      Log.d("CardFlipBaseActivity", "depthpos = " + d)
      // Child d of the frame holder is the card row for depth d.
      val llh = frameHolderView.getChildAt(d) as LinearLayout
      buildBoardRow(d, 0, llh)
    }
  }
  private var cardClickListener = object :View.OnClickListener{
    override fun onClick(view: View) {
      // fillBoard sets this tag together with the listener, so any view that reaches here carries
      // its coordinates.
      cardClicked.invoke(this@CardFlipBaseActivity, view.getTag(R.id.hdwTag) as CardFlipBaseController.CardFlipBoardSpaceHDW, null)
    }
  }

  private fun spaceChanged(sender: CardFlipBaseController, hdw: CardFlipBaseController.CardFlipBoardSpaceHDW, dummy: Any?) {
    // Updates are posted to the UI thread because views must not be touched from the thread that
    // raised the event.
    runOnUiThread { updateCard(hdw) }
  }

  // functional section
  private fun updateCard(hdw: CardFlipBaseController.CardFlipBoardSpaceHDW) {
    val cfc = baseController as CardFlipBaseController
    val card = cfc.getBoardSpace(hdw).card

    getCardSpace(hdw)?.card = card
    // A space without a card ignores taps.
    getCardSpace(hdw)!!.isClickable = card != null
  }


  /**
   * Coordinates are 1-based, so the space (1,1,1) maps to theBoard[0][0][0].
   */
  private fun getCardSpace(hdw: CardFlipBaseController.CardFlipBoardSpaceHDW): CardSpace? = theBoard[hdw.widthPos - 1][hdw.depthPos - 1][hdw.heightPos - 1]


  private fun buildBoardRow(depthpos: Int, heightpos: Int, llh: LinearLayout) {
    for (widthpos in 0 until boardWidth) {
      val cardView = llh.getChildAt(widthpos) as CardSpace
      theBoard[widthpos][depthpos][heightpos] = cardView
    }
  }

  override fun fillBoard() {
    for (h in 0 until boardHeight)
      for (d in 0 until boardDepth)
        for (w in 0 until boardWidth) {
          // The 0-based loop indices become 1-based coordinates; for example, w=2, d=0, h=0 gives
          // (3,1,1).
          val hdw = CardFlipBaseController.CardFlipBoardSpaceHDW(w + 1, d + 1, h + 1)
          updateCard(hdw)

          val cardSpace = getCardSpace(hdw)
          cardSpace!!.setOnClickListener(cardClickListener)
          cardSpace.setTag(R.id.hdwTag, hdw)
        }
  }

  override fun resetBoard() {
    for (h in 0 until boardHeight)
      for (d in 0 until boardDepth)
        for (w in 0 until boardWidth) {
          val hdw = CardFlipBaseController.CardFlipBoardSpaceHDW(w + 1, d + 1, h + 1)
          // Removing the listener stops cleared views from raising cardClicked.
          getCardSpace(hdw)!!.setOnClickListener (null)
          getCardSpace(hdw)!!.card = null
        }
    cardClicked.clear()
  }

  override fun buildTitle(): String = "Card Flip"
}
