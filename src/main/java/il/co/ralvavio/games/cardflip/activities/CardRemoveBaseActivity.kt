package il.co.ralvavio.games.cardflip.activities

import android.util.Log
import com.squareup.moshi.Moshi
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController
import il.co.ralvavio.games.cardflip.controllers.shared.CardFlipBaseController

abstract class CardRemoveBaseActivity : CardFlipBaseActivity() {

    override var abTitle: String = ""
        get() = getString(R.string.gameNameCardRemove)

    override fun onControllerInstantiated() {
        // Throws ClassCastException if a subclass builds a controller that is not a
        // CardRemoveBaseController.
        val cardRemoveGame = baseController as CardRemoveBaseController

        // When there is no previous score, previousScore keeps whatever it held before.
        cardRemoveGame.previousScoreAsString?.let {
            setPreviousScore("Target $it")
        }
    }

    override fun parseJson(json: String): CardRemoveBaseController.CardRemoveGameSetupData {
        Log.d(" ", "json = $json")
        val moshi: Moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(CardRemoveBaseController.CardRemoveGameSetupData::class.java)
        val gameSetupData = adapter.fromJson(json)
        Log.d("CardFlipBaseActivity", "gameSetupData = $gameSetupData")
        // fromJson returns null for a literal JSON null; the !! turns that into a
        // NullPointerException instead of returning null.
        return gameSetupData!!
    }

    override fun subscribe() {
        super.subscribe()
        (baseController as CardFlipBaseController).onTimerTick += { _, oldValue, newValue ->
            // The timer ticks on its own thread; views are touched on the UI thread only.
            runOnUiThread { setScore("Seconds: ${newValue}") }
        }
    }

    fun lastCardClicked() {
    }
}
