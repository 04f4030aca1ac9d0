/*
 * Base rules for card-removal games: a click on a face-up card empties its space, records the
 * move, updates the counters and flips neighbouring cards, then checkStatus decides between a win
 * when no cards are left and a loss when noMoreMoves holds. A GameTimer is created on the first
 * click and stopped when the game ends. Its ticks are copied into the shared
 * CardRemoveGameSetupData, so json and previousScoreAsString expose the latest time. Subclasses
 * adjust behaviour through noMoreMoves and cardRemoved.
 */
package il.co.ralvavio.games.cardflip.controllers.cardRemove

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.controllers.shared.CardFlipBaseController

abstract class CardRemoveBaseController(
    game: BaseController.Game?,
    activity: CardFlipBaseActivity,
    gameSetupData: CardRemoveGameSetupData) : CardFlipBaseController(game, activity, gameSetupData) {

    /**
     * Setup data that carries the last timer readings as well as board size and seed; the
     * previous* fields are mutable so the tick handler can overwrite them during play. An instance
     * built without a seed draws a fresh random one.
     */
    @JsonClass(generateAdapter = true)
    class CardRemoveGameSetupData(boardWidth: Int,
                                  boardDepth: Int = 1,
                                  boardHeight: Int = 1,
                                  seed: Long = LongRange(0, Long.MAX_VALUE).random(),
                                  previousTime: Long? = null,
                                  previousTicks: Long? = null,
                                  previousTimeString: String? = null) :
        CardFlipGameSetupData(boardWidth,boardDepth,boardHeight,seed) {
        var previousTime : Long?
        var previousTicks : Long?
        var previousTimeString: String?
        init {
            this.previousTime = previousTime
            this.previousTicks = previousTicks
            this.previousTimeString = previousTimeString
        }
    }

    init {
        // Every tick overwrites all three values, so json reflects the most recent tick.
        onTimerTick += { elapsedTime: Long, ticks: Long, previousTimeString: String ->
            gameSetupData.previousTime = elapsedTime
            gameSetupData.previousTicks = ticks
            gameSetupData.previousTimeString = previousTimeString
        }
    }

    override val json: String get() {
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(CardRemoveGameSetupData::class.java)
        // Casts back to the subclass so that the previous* fields are written along with board
        // size and seed.
        return jsonAdapter.toJson(gameSetupData as CardRemoveGameSetupData)
    }

    override val previousScoreAsString: String? get() {
        return (gameSetupData as CardRemoveGameSetupData).previousTimeString
    }

    private var gameTimer: GameTimer? = null

    // The message is always built from the current timer; assigned values are ignored.
    override var fbMessage: String
        get() {
        // gameTimer is only created by the first click, so reading this before any card is clicked
        // throws. Dividing by 1000f turns 12345 into 12.345 for the seconds format.
        return activity.getString(R.string.fbMessageSeconds, activity.getString(gameNameLong), gameTimer!!.elapsedTime/1000f)
    }
        set(value) {
        }

    /**
     * Default loss rule: the game is stuck once no card is face up; subclasses may override it
     * with their own test.
     */
    protected open fun noMoreMoves(): Boolean {
        return faceUpCards==0
    }

    override fun cardClicked(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        // The timer starts with the first move, so time before the first click is not counted.
        if (gameTimer==null) {
            gameTimer = GameTimer()
            gameTimer?.start(100)
        }
        val card = getBoardSpace(cardFlipBoardSpaceHDW).card
        // The card is read before the space is emptied; the space must hold a card or card!!
        // throws below.
        getBoardSpace(cardFlipBoardSpaceHDW).setEmpty()
        spaceChanged(this, cardFlipBoardSpaceHDW, null)

        moveHistory.push(CardFlipMove(cardFlipBoardSpaceHDW, card!!))
        moveCount++
        cardRemoved(cardFlipBoardSpaceHDW)
        remainingCards--
        faceUpCards--

        flipSurroundingCards(cardFlipBoardSpaceHDW)

        // Runs last so the win or loss check sees the updated counts and the flipped cards.
        checkStatus()
    }

    protected open fun cardRemoved(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        // do nothing
    }

    override fun beforePlacingCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        // do nothing
    }

    override fun afterPlacingCard(
        cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW,
        places: MutableList<CardFlipBoardSpaceHDW>?
    ) {
        flipSurroundingCards(cardFlipBoardSpaceHDW)

    }

    /**
     * Puts the card back on its space and counts it again in remainingCards; spaceChanged lets
     * listeners redraw.
     */
    override fun undoMove(moveToUndo: CardFlipMove) {
        placeCard(moveToUndo.spaceClicked, moveToUndo.card)
        spaceChanged(this, moveToUndo.spaceClicked, null)
        remainingCards++
    }

    override fun checkStatus() {
        // The win test comes first: removing the last card takes remainingCards and faceUpCards
        // from 1 to 0 together, and this order reports that as a win, not a loss.
        if (remainingCards==0) {
            gameTimer?.stop()
            // Only a win passes ChallengeFriendData, which carries the setup data including the
            // seed.
            gameOver(this, GameOverMessageResources(true, R.string.wonTitle, gameOverMessageText = activity.getString(R.string.wonMessageSeconds,gameTimer!!.elapsedTime/1000f)), ChallengeFriendData(ShareMessageData(fbMessage),gameSetupData))
        }
        else if (noMoreMoves()) {
            gameTimer?.stop()
            gameOver(this, GameOverMessageResources(false, R.string.gameOverTitle, R.string.gameOverMessage), null)
        }
    }

    /**
     * Only face-up cards accept clicks, which matches the faceUpCards count that noMoreMoves
     * tests.
     */
    override fun onlyFaceUpClickable(): Boolean {
        return true
    }
}
