/*
 * Runs the face-up card game, which is won when every card on the board is face up. At setup it
 * flips around just over half of the positions, chosen by a Random seeded from the setup data, so
 * the same seed gives the same start. Each click flips around the clicked space, pushes the move
 * onto the history, increments the move count and checks for a win. Undo flips around the same
 * space again. The move count is copied into the setup data's previousScore, which goes into the
 * JSON and the challenge data.
 */
package il.co.ralvavio.games.cardflip.controllers.cardFaceUp

import android.util.Log

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.controllers.shared.CardFlipBaseController

import kotlin.random.Random

abstract class FaceUpBaseController(game: BaseController.Game?, activity: CardFlipBaseActivity, gameSetupData: FaceUpGameSetupData) : CardFlipBaseController(game, activity, gameSetupData) {
    /**
     * If no seed is given, the default draws a new one from 0..Long.MAX_VALUE, so each new setup
     * gets its own board.
     */
    @JsonClass(generateAdapter = true)
    class FaceUpGameSetupData(
        boardWidth: Int,
        boardDepth: Int = 1,
        boardHeight: Int = 1,
        seed: Long = (0L..Long.MAX_VALUE).random(),
        var previousScore: Int? = null
    )
        : CardFlipBaseController.CardFlipGameSetupData(boardWidth, boardDepth, boardHeight, seed)
    /**
     * The generator is seeded once here and then used only by fillTouchPlacesList.
     */
    private val randomiser = Random(gameSetupData.seed)
    init {
        // Keep the setup data's previous score in step with the move count.
        onMoveCountChanged += { _, newValue, _ -> gameSetupData.previousScore = newValue }
    }

    /**
     * A new Moshi adapter is built on every read. The cast relies on the constructor having
     * received a FaceUpGameSetupData.
     */
    override val json: String get() {
        val jsonAdapter: JsonAdapter<FaceUpGameSetupData> = Moshi.Builder().build().adapter(FaceUpGameSetupData::class.java)
        return jsonAdapter.toJson(gameSetupData as FaceUpGameSetupData)
    }

    /**
     * The getter ignores the backing field and reads the setup data, so the value stays null until
     * previousScore has been set.
     */
    override var previousScoreAsString: String? = null
        get() = (gameSetupData as FaceUpGameSetupData).previousScore?.toString()

    /**
     * The setter discards its value. Each read rebuilds the message from the game's long name and
     * the current move count.
     */
    override var fbMessage: String
        get() = activity.getString(R.string.fbMessageMoves, activity.getString(gameNameLong), moveCount)
        set(value) { }
    override fun onlyFaceUpClickable() = false
    override fun cardClicked(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) {
        flipSurroundingCards(cardFlipBoardSpaceHDW)

        // The clicked space must hold a card, or the !! throws before the move is recorded.
        val thisCardFlipMove = CardFlipMove(cardFlipBoardSpaceHDW, getBoardSpace(cardFlipBoardSpaceHDW).card!!)
        moveHistory.push(thisCardFlipMove)
        moveCount++
        checkStatus()
    }

    override fun checkStatus() {
        // A 4x3x1 board is won only when exactly 12 cards are face up.
        if (faceUpCards == boardWidth * boardDepth * boardHeight) {
            gameOver(
                this,
                GameOverMessageResources(true, R.string.wonTitle,
                    gameOverMessageText = activity.getString(R.string.wonMessageMoves, moveCount)),
                ChallengeFriendData(ShareMessageData(fbMessage), gameSetupData))
        }
    }

    override fun afterBoardSetup() {
        val placesToTouch = mutableListOf<CardFlipBoardSpaceHDW>()
        fillTouchPlacesList(placesToTouch)
        // Places are flipped around in the order in which they were picked.
        placesToTouch.forEach {
            flipSurroundingCards(it)
            Log.d("CardFaceUpBaseController", "$it")
        }
    }
    /**
     * The only action is flipping around the clicked space again. The move count is not changed
     * here.
     */
    override fun undoMove(moveToUndo: CardFlipMove) {
        flipSurroundingCards(moveToUndo.spaceClicked)
    }

    // Picks just over half of the board's positions at random, each one only once.
    protected open fun fillTouchPlacesList(placesToTouch: MutableList<CardFlipBoardSpaceHDW>) {
        // The target is total/2+1 using integer division, so a 5x1x1 board needs 3 distinct places
        // and a 4x4x1 board needs 9. nextInt excludes its upper bound, so each coordinate falls in
        // 1..size. Duplicates are discarded, so the loop keeps drawing until enough distinct
        // places are found.
        while (placesToTouch.size < boardWidth * boardDepth * boardHeight / 2 + 1) {
            val thisCardFlipBoardSpaceHDW =
                CardFlipBoardSpaceHDW(
                    randomiser.nextInt(1, boardWidth + 1),
                    randomiser.nextInt(1, boardDepth + 1),
                    randomiser.nextInt(1, boardHeight + 1)
                )
            if (!placesToTouch.contains(thisCardFlipBoardSpaceHDW))
                placesToTouch.add(thisCardFlipBoardSpaceHDW)
        }
    }

    override fun restoreGameObject() { }
}
