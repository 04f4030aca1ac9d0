/*
 * Abstract controller that holds one solitaire game's state and leaves game data, board setup,
 * restore and undo to subclasses. init either builds a new Game from createGameData and this
 * controller's moveHistory, or calls restoreGameObject when a game was passed in. reset undoes
 * until the history is empty. Move-count changes, timer ticks and game over are reported through
 * Delegate events, and the inner GameTimer measures elapsed time on a background Timer.
 */
package il.co.ralvavio.apps.solitaire.lib.gameclasses

import android.os.SystemClock

import il.co.ralvavio.apps.solitaire.lib.enums.GameType
import il.co.ralvavio.apps.solitaire.lib.events.Delegate
import il.co.torvovo.observablecollections.lists.ObservableStack

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

import kotlin.properties.Delegates

abstract class BaseController(var game: Game? = null) : Serializable {

    /**
     * Must be assigned before first use, or reading it throws.
     */
    lateinit var deckController: DeckController

    var noMoreMoves: ((BaseController, NoMoreMovesMessageResources) -> Unit)? = null

    var moveHistory: MoveHistory = MoveHistory()

    // Every change of the count is reported through onMoveCountChanged as (old, new)
    var moveCount: Int by Delegates.observable(0) { _, oldValue, newValue ->
        onMoveCountChanged.invoke(oldValue, newValue, null)
    }

    var onMoveCountChanged = Delegate<Int, Int, Any?>()
    var onTimerTick = Delegate<Long, Long, String>()
    var gameOver = Delegate<BaseController, GameOverMessageResources, ChallengeFriendData?>()

    abstract val gameType: GameType
    abstract val gameNameLong: Int
    abstract val gameNameWithSlash: Int
    abstract val json: String
    abstract val previousScoreAsString: String?

    private fun createGameObject(): Game {
        return Game(gameType, createGameData(), moveHistory)
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun init(): BaseController {
        if (game == null) {
            game = createGameObject()
        } else {
            restoreGameObject()
        }
        return this
    }

    fun reset() {
        // Each undo must remove one entry from moveHistory, or this loop never ends.
        while (!moveHistory.empty()) {
            undo()
        }
    }

    abstract fun createGameData(): GameData
    abstract fun restoreGameObject()
    abstract fun setupBoard(prevController: BaseController? = null)
    abstract fun undo()

    inner class GameTimer {
        var elapsedTicks: Long = 0
            private set
        var elapsedTime: Long = 0
            private set
        private var mInitialTime: Long = 0
        private lateinit var mTimer: Timer
        var elapsedTimeString: String = ""
            private set

        // period is in milliseconds, and the first tick fires one period after start. For example,
        // with period 100 and 1250 ms elapsed, elapsedTicks is 12.
        fun start(period: Long) {
            mInitialTime = SystemClock.elapsedRealtime()
            mTimer = Timer()
            mTimer.scheduleAtFixedRate(object : TimerTask() {
                // Runs on the Timer's own thread, so onTimerTick listeners are called off the main
                // thread.
                override fun run() {
                    elapsedTime = SystemClock.elapsedRealtime() - mInitialTime
                    elapsedTicks = elapsedTime / period
                    elapsedTimeString = String.format("%.1f", elapsedTime / 1000.0f)
                    onTimerTick.invoke(elapsedTime, elapsedTicks, elapsedTimeString)
                }
            }, period, period)
        }

        // Throws if start was never called, since mTimer is lateinit. A cancelled Timer cannot be
        // rescheduled, which is why start creates a new one.
        fun stop() {
            mTimer.cancel()
        }
    }

    abstract class GameData : Serializable
    abstract class Move : Serializable

    class MoveHistory : ObservableStack<Move>()

    data class Game(var gameType: GameType, var gameData: GameData, var moveHistory: MoveHistory) : Serializable

    data class ButtonWithFunction(val buttonResource: Int, val func: (Any) -> Unit, val params: Any) {
        /**
         * Each call of action runs func with the params stored in this object.
         */
        val action: () -> Unit get() = { func(params) }
    }

    class NoMoreMovesMessageResources(val titleResource: Int, val messageResource: Int, val button1: ButtonWithFunction, val button2: ButtonWithFunction? = null, val button3: ButtonWithFunction? = null)

    data class GameOverMessageResources(val won: Boolean, val gameOverTitleResource: Int, val gameOverMessageResource: Int? = null, val gameOverMessageText: String? = null, val gameOverWithAdMessageResource: Int? = 0, val gameOverWithPurchaseMessageResource: Int = 0, val gameContinuePurchaseCost: Int = 0)

    class ChallengeFriendData(val message: ShareMessageData, val gameSetupData: GameSetupData)

    open class GameSetupData

    open class ShareMessageData(val shareMessage: String)
}
