package il.co.ralvavio.games.cardflip

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import il.co.ralvavio.apps.solitaire.lib.activities.GameBaseActivity
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.apps.solitaire.lib.customviews.CardSpace
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import il.co.ralvavio.apps.solitaire.lib.R as LibR

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until cond holds: Room, coroutines and the game timer work on other threads. */
fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Starts a screen as the app does; link becomes the Intent's data, as a challenge link. */
fun <T : Activity> start(type: Class<T>, link: String? = null): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    link?.let { intent.data = Uri.parse(it) }
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

/** A challenge link for game (e.g. "cardremove/1d") carrying the setup JSON. */
fun link(game: String, json: String) = "http://studio.example/apps/cardflip/$game/$json"

/** The CardSpace at 1-based width w and depth d of the board shown. */
fun card(activity: Activity, w: Int, d: Int = 1): CardSpace {
    val board = activity.findViewById<ViewGroup>(LibR.id.cardRowsHolder)!!.getChildAt(0) as ViewGroup
    return (board.getChildAt(d - 1) as ViewGroup).getChildAt(w - 1) as CardSpace
}

fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

fun hearts(activity: AppCompatActivity): Int {
    waitUntil { activity.supportActionBar?.subtitle != null }
    return activity.supportActionBar!!.subtitle.toString().substringAfter(": ").toInt()
}

/** The controller a game screen holds now. */
fun controller(a: Activity) =
    GameBaseActivity::class.java.getDeclaredField("baseController").apply { isAccessible = true }.get(a) as BaseController

fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
