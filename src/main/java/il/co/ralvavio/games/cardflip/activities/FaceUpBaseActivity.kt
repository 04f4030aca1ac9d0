/*
 * Shared base for face-up screens: sets the title, shows the previous score as a target, decodes
 * setup data from JSON with Moshi and shows the move count whenever it changes.
 */
package il.co.ralvavio.games.cardflip.activities

import android.util.Log
import com.squareup.moshi.Moshi
import il.co.ralvavio.games.cardflip.R
import il.co.ralvavio.games.cardflip.controllers.cardFaceUp.FaceUpBaseController

abstract class FaceUpBaseActivity : CardFlipBaseActivity() {

    override var abTitle: String = ""
        get() = getString(R.string.gameNameFaceUp)

    override fun onControllerInstantiated() {
        baseController.previousScoreAsString?.let {
            setPreviousScore("Target $it")
        }
    }

    override fun parseJson(json: String): FaceUpBaseController.FaceUpGameSetupData {
        Log.d(" ", "json = $json")
        val moshi: Moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(FaceUpBaseController.FaceUpGameSetupData::class.java)
        // Malformed JSON makes fromJson throw; a JSON null makes the !! below throw
        // NullPointerException.
        val gameSetupData = adapter.fromJson(json)
        Log.d("CardFlipBaseActivity", "gameSetupData = $gameSetupData")
        return gameSetupData!!
    }

    override fun subscribe() {
        super.subscribe()
        // Only the second callback argument, the new count, is shown, so a count of 3 reads
        // "Moves: 3".
        baseController.onMoveCountChanged += { _, newValue, _ ->
            setScore("Moves: ${newValue}")
        }
    }
}
