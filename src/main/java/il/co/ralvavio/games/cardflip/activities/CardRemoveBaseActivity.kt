/*
 * Shared base for card-remove screens: sets the title, shows the previous score as a target,
 * decodes setup data from JSON with Moshi and shows elapsed seconds on each timer tick.
 */
package il.co.ralvavio.games.cardflip.activities

import android.util.Log
import com.squareup.moshi.Moshi
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController

abstract class CardRemoveBaseActivity : CardFlipBaseActivity() {

    override var abTitle: String = ""
        get() = getString(R.string.gameNameCardRemove)

    override fun onControllerInstantiated() {
        baseController.previousScoreAsString?.let {
            setPreviousScore("Target $it")
        }
    }

    /**
     * Moshi throws if the JSON is malformed, and the !! throws NullPointerException when the text
     * is the JSON literal null.
     */
    override fun parseJson(json: String): CardRemoveBaseController.CardRemoveGameSetupData {
        Log.d(" ", "json = $json")
        val moshi: Moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(CardRemoveBaseController.CardRemoveGameSetupData::class.java)
        val gameSetupData = adapter.fromJson(json)
        Log.d("CardFlipBaseActivity", "gameSetupData = $gameSetupData")
        return gameSetupData!!
    }

    override fun subscribe() {
        // Calling super first keeps the subscriptions made by the parent class in place.
        super.subscribe()
        baseController.onTimerTick += { _, _, elapsedTimeString ->
            // The timer ticks on its own thread; views are touched on the UI thread only.
            runOnUiThread { setScore("Seconds: ${elapsedTimeString}") }
        }
    }

    fun lastCardClicked() {
    }
}
