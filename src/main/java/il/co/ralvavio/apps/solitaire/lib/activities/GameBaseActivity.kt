/*
 * Runs a card-game screen: it builds a BaseController from saved state, from a link's path or
 * fresh, then ties the controller's events and move history to buttons and dialogs. Every start
 * path calls instantiateController, then init, onControllerInstantiated and setupBoard, and then
 * startUp, which subscribes, observes and draws the board. Undo and reset spend hearts through
 * canPerformAction, which offers a rewarded video when hearts run short. When the game ends, won
 * or lost dialogs appear, and the won dialog can share a link carrying the game's JSON. The game
 * is saved to the Bundle and read back on recreation.
 */
package il.co.ralvavio.apps.solitaire.lib.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.ads.reward.RewardItem

import il.co.ralvavio.apps.solitaire.lib.R
import il.co.ralvavio.apps.solitaire.lib.ads.RewardedVideoAdListenerImpl
import il.co.ralvavio.apps.solitaire.lib.coins.CoinManager
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController

import java.io.Serializable

abstract class GameBaseActivity : BaseActivity() {
    /**
     * Set in onCreate and replaced in restart. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var baseController: BaseController


    /**
     * onSaveInstanceState writes under this key and onCreate reads from it, so the two must stay
     * the same.
     */
    private val GAME_DATA_KEY = "gamedata"
    /**
     * With the default null, onCreate sets no click listener for this button.
     */
    open val newGameButton: Button?
        get() = null

    /**
     * Used as the start of the share URL built in buildFbUrl.
     */
    abstract val gameBaseURL: String

    /**
     * Layout resource that expandLayout inflates into cardRowsHolder.
     */
    abstract val cardRowsHolderLayout: Int

    protected fun setTitle() {
        title = buildTitle()
    }

    abstract fun buildTitle(): String

    override val bannerView get() = findViewById<RelativeLayout>(R.id.adMobView)

    /**
     * Reached from the purchase button in lostDialog. It spends the coins first and then lets the
     * subclass resume.
     */
    private fun buyShuffleClick(cost: Int) {
        CoinManager.consume(cost)
        continueGame()
    }

    /**
     * Hook that does nothing by default. It runs after a coin purchase or a granted video reward.
     */
    protected open fun continueGame() {

    }


    /**
     * Heart costs that canPerformAction deducts. Subclasses may override them.
     */
    open val COST_UNDO = 1
    open val COST_RESET = 3
    open val COST_HINT = 2


    open val undoButton: Button?
        get() = findViewById(R.id.undo)
    open val resetButton: Button?
        get() = findViewById(R.id.reset)

    protected abstract fun fillBoard()

    protected abstract fun setUpLayouts()

    /**
     * Undo and reset are enabled only while the history holds at least one move. The observer is
     * bound to this activity's lifecycle.
     */
    private fun observe() {
        baseController.moveHistory.observe(this, Observer { history ->
            undoButton?.isEnabled = history.size > 0
            resetButton?.isEnabled = history.size > 0
        })
    }

    /**
     * Needed before the controller is replaced, so the old controller's history no longer drives
     * the buttons.
     */
    private fun unobserve() {
        baseController.moveHistory.removeObservers(this)
    }

    override val contentView = R.layout.activity_game

    /**
     * These checks also deduct hearts when they pass, so call them only right before doing the
     * action.
     */
    fun canUndo() = canPerformAction(COST_UNDO, true, R.string.watchAdInsufficientHeartsTitle, R.string.watchAdForUndoHearts)
    fun canReset() = canPerformAction(COST_RESET, true, R.string.watchAdInsufficientHeartsTitle, R.string.watchAdForResetHearts)

    /**
     * With 5 hearts and cost 3, it subtracts 3 and returns true. With 2 hearts it returns false
     * and, if offerVideo is set, offers a video whose reward replaces heartsViewModel with its
     * inc() result. The blocked action is not retried, so the user must press again.
     */
    protected fun canPerformAction(cost: Int, offerVideo: Boolean, messageTitle: Int = 0, messageText: Int = 0): Boolean {
        val count = heartsViewModel.getHeartsCount()
        return if (count >= cost) {
            heartsViewModel.minusAssign(cost)
            true
        } else {
            if (offerVideo)
                offerWatchRewardedAd(messageTitle, messageText, object : RewardedVideoAdListenerImpl() {
                    override fun onRewarded(reward: RewardItem?) {
                        heartsViewModel = heartsViewModel.inc()
                    }
                })
            false
        }
    }


    protected fun setScore(newScore: String) {
        // The !! throws if the current layout has no view with this id.
        val scoreLabel = findViewById<TextView>(R.id.score)!!
        scoreLabel.text = newScore
    }

    protected fun setPreviousScore(score: String) {
        val scoreLabel = findViewById<TextView>(R.id.previousScore)!!
        scoreLabel.text = score
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("BaseActivity.", "onCreate. Bundle = $savedInstanceState")

        // Saved state wins over intent data. The controller built from a saved game deals its own
        // board, so init() and setupBoard() run as for a new game.
        if (savedInstanceState?.getSerializable(GAME_DATA_KEY) != null) {
            baseController = instantiateController(savedInstanceState.getSerializable(GAME_DATA_KEY) as BaseController.Game).init()
            onControllerInstantiated()
            baseController.setupBoard()
        } else {
            // Only the text after the last slash is parsed, so JSON that itself holds a slash
            // would be cut short.
            val data = intent?.data?.path
            if (data != null) {
                baseController = instantiateController(parseJson(data.substringAfterLast("/").restoreQuotes())).init()
                onControllerInstantiated()
                baseController.setupBoard()
            } else {
                baseController = instantiateController().init()
                onControllerInstantiated()
                baseController.setupBoard()
            }

        }

        // Runs only after baseController exists, because subscribe and observe read it.
        startUp()

        undoButton?.setOnClickListener {
            if (canUndo()) baseController.undo()
        }

        resetButton?.setOnClickListener {
            askAndPerformReset()
        }

        newGameButton?.setOnClickListener { }
    }

    /**
     * Shared by the won and lost dialogs; it starts a fresh, unparameterised game.
     */
    private val newGameButtonClick = { _: DialogInterface, _: Int ->
        restart()
    }

    /**
     * Hearts are checked only after the user confirms, so pressing No costs nothing. The dialog
     * cannot be cancelled, so the user must pick a button.
     */
    private fun askAndPerformReset() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.askResetTitle)
        alert.setMessage(R.string.askResetMessage)

        alert.setNegativeButton(android.R.string.no) { _, _ -> }
        alert.setPositiveButton(android.R.string.yes) { _: DialogInterface, _: Int ->
            if (canReset()) reset()
        }
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * The three overloads match the three start sources: fresh, link JSON and saved Game.
     */
    abstract protected fun instantiateController(): BaseController
    abstract protected fun instantiateController(gameSetupData: BaseController.GameSetupData): BaseController
    abstract protected fun instantiateController(game: BaseController.Game): BaseController

    /**
     * Called after init() and before setupBoard(), so the subclass gets the controller before the
     * board is dealt.
     */
    abstract fun onControllerInstantiated(): Unit

    /**
     * Order used by both onCreate and restart: subscribe, observe, build layouts, fill the board,
     * then set the title.
     */
    private fun startUp() {
        subscribe()
        observe()

        setUpLayouts()
        fillBoard()
        setTitle()
    }

    abstract fun parseJson(json: String): BaseController.GameSetupData

    /**
     * Listeners and observers come off the old controller first, so its events cannot reach this
     * screen after the swap. resetBoard then lets the subclass clear its views.
     */
    private fun restart() {
        unsubscribe()
        unobserve()

        resetBoard()

        baseController = instantiateController().init()
        baseController.setupBoard()

        startUp()
    }

    open fun resetBoard() {}

    /**
     * Reached only after canReset has paid the heart cost.
     */
    private fun reset() {
        baseController.reset()
    }

    /**
     * gameOver takes handlers through +=, while noMoreMoves holds a single handler. unsubscribe
     * undoes both, so these two methods must stay symmetric.
     */
    open fun subscribe() {
        baseController.gameOver += ::gameOver
        baseController.noMoreMoves = ::noMoreMoves
    }

    open fun unsubscribe() {
        baseController.gameOver.clear()
        baseController.noMoreMoves = null
    }

    /**
     * The cast throws ClassCastException if the controller's game is not Serializable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(GAME_DATA_KEY, baseController.game as Serializable)
    }

    /**
     * Because a root is passed, inflate attaches the layout and returns cardRowsHolder itself, not
     * the inflated layout's own root.
     */
    protected fun expandLayout(): ViewGroup {
        val canvasLayout = findViewById<RelativeLayout>(R.id.cardRowsHolder)
        return layoutInflater.inflate(cardRowsHolderLayout, canvasLayout) as RelativeLayout
    }

    /**
     * Turns off undo and reset so no move or heart spending happens after the end. The won flag
     * chooses the dialog.
     */
    private fun gameOver(sender: BaseController, messageResources: BaseController.GameOverMessageResources, challengeFriendData: BaseController.ChallengeFriendData?) {
        undoButton?.isEnabled = false
        resetButton?.isEnabled = false

        if (messageResources.won) {
            wonDialog(messageResources, challengeFriendData)
        } else {
            lostDialog(messageResources)
        }
    }

    /**
     * The game name goes into the URL without percent-encoding, unlike the message and JSON
     * values.
     */
    fun buildFbUrl(challengeFriendData: BaseController.ChallengeFriendData): String {
        // Slashes are dropped from the game name, so "a/b" becomes "ab". Double quotes in the JSON
        // become &apos;, and the message and JSON are percent-encoded as query values.
        val fbUrl = "$gameBaseURL?game=" +
                "${getString(baseController.gameNameWithSlash).replace("/", "")}&" +
                "message=${Uri.encode(challengeFriendData.message.shareMessage)}&json=${Uri.encode(baseController.json.replaceQuotes())}"


        Log.d("CardFlipBaseActivity", "fbUrl = $fbUrl")
        return fbUrl
    }

    /**
     * Both branches prefer the message resource over the plain text. With challenge data the
     * dialog adds a share button, and new game becomes the positive button. Without it, new game
     * is negative and return to menu is neutral.
     */
    private fun wonDialog(messageResources: BaseController.GameOverMessageResources, challengeFriendData: BaseController.ChallengeFriendData?) {
        val builder = AlertDialog.Builder(this)

        if (challengeFriendData != null) {
            builder.apply {
                setTitle(messageResources.gameOverTitleResource)

                if (messageResources.gameOverMessageResource != null) setMessage(messageResources.gameOverMessageResource!!)
                else setMessage(messageResources.gameOverMessageText)

                // The label is a fixed string, not a string resource.
                setNeutralButton("Challenge Friend") { _, _ ->
                    val linkContent = ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(buildFbUrl(challengeFriendData)))
                            .build()

                    ShareDialog.show(this@GameBaseActivity, linkContent)
                }

                setPositiveButton(R.string.startNewGame, newGameButtonClick)
                setNegativeButton(R.string.returnToMenu, mainMenuButtonClick)
                setCancelable(false)
            }

            builder.show()
        } else {
            builder.apply {
                setTitle(messageResources.gameOverTitleResource)

                if (messageResources.gameOverMessageResource != null) setMessage(messageResources.gameOverMessageResource!!)
                else setMessage(messageResources.gameOverMessageText)

                setNegativeButton(R.string.startNewGame, newGameButtonClick)
                setNeutralButton(R.string.returnToMenu, mainMenuButtonClick)
                setCancelable(false)
            }

            builder.show()
        }
    }

    /**
     * Closes this activity, returning to whatever started it.
     */
    private val mainMenuButtonClick = { _: DialogInterface, _: Int ->
        finish()
    }

    // Plays a rewarded video and lets the game go on once the reward is granted
    private val watchAdButtonClick = { _: DialogInterface, _: Int ->
        showRewardedVideo(object : RewardedVideoAdListenerImpl() {
            override fun onRewarded(reward: RewardItem?) {
                continueGame()
            }
        })
    }

    private val challengeFriendButtonClick = { _: DialogInterface, _: Int ->
        val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(fbLinkUrl))
                .build()

        ShareDialog.show(this@GameBaseActivity, linkContent)
    }

    /**
     * Turns {"a":1} into {&apos;a&apos;:1}; restoreQuotes maps it back.
     */
    private fun String.replaceQuotes() = this.replace("\"", "&apos;")

    /**
     * Both &apos; and a plain ' become ", so {&apos;a&apos;:1} and {'a':1} both give {"a":1}. Any
     * apostrophe inside a JSON string is turned into a quote as well.
     */
    private fun String.restoreQuotes() = this.replace("&apos;", "\"").replace("'", "\"")

    /**
     * The cases are checked in order, and 0 means the resource is absent. A nonzero ad resource
     * adds a watch-ad button. Otherwise a nonzero purchase resource replaces the message and adds
     * a button showing the cost, for example 5, which spends 5 coins. Otherwise only the usual
     * message is shown.
     */
    private fun lostDialog(messageResources: BaseController.GameOverMessageResources) {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(messageResources.gameOverTitleResource)

        if (messageResources.gameOverWithAdMessageResource != 0) {
            if (messageResources.gameOverMessageResource != null) builder.setMessage(messageResources.gameOverMessageResource!!)
            else builder.setMessage(messageResources.gameOverMessageText)

            builder.setPositiveButton(R.string.watchAdTitle, watchAdButtonClick)
        } else if (messageResources.gameOverWithPurchaseMessageResource != 0) {
            builder.setMessage(messageResources.gameOverWithPurchaseMessageResource)
            builder.setPositiveButton(getString(R.string.continueForHearts, messageResources.gameContinuePurchaseCost)) { _, _ -> buyShuffleClick(messageResources.gameContinuePurchaseCost) }
        } else {
            if (messageResources.gameOverMessageResource != null) builder.setMessage(messageResources.gameOverMessageResource!!)
            else builder.setMessage(messageResources.gameOverMessageText)
        }

        builder.setNegativeButton(R.string.startNewGame, newGameButtonClick)
        builder.setNeutralButton(R.string.returnToMenu, mainMenuButtonClick)
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * The first button is required and shown as positive. The second and third are optional and
     * only added when present.
     */
    private fun noMoreMoves(sender: BaseController, messageResources: BaseController.NoMoreMovesMessageResources) {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(messageResources.titleResource)
        builder.setMessage(messageResources.messageResource)

        builder.setPositiveButton(messageResources.button1.buttonResource) { _, _ -> messageResources.button1.action() }
        messageResources.button2?.let { builder.setNegativeButton(it.buttonResource) { _, _ -> messageResources.button2?.action?.invoke() } }
        messageResources.button3?.let { builder.setNeutralButton(it.buttonResource) { _, _ -> messageResources.button3?.action?.invoke() } }

        builder.setCancelable(false)
        builder.show()
    }

}
