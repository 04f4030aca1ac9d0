/*
 * Checks the app's menus, its help and About screens, and what undo and reset cost in hearts in
 * Face Up 1D. The menu tests click each button and read the Intent it started. The heart tests tap
 * cards, press Undo or Reset and wait for the action-bar count, which is updated off the main
 * thread. Each test starts from a new hearts database, because the database singleton is cleared
 * by reflection before it is opened again.
 */
package il.co.ralvavio.games.cardflip

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import il.co.ralvavio.apps.solitaire.lib.room.database.AppDatabase
import il.co.ralvavio.games.cardflip.activities.CardRemove1DActivity
import il.co.ralvavio.games.cardflip.activities.CardRemove1DClimberActivity
import il.co.ralvavio.games.cardflip.activities.CardRemove1DWithReplaceActivity
import il.co.ralvavio.games.cardflip.activities.CardRemove2DActivity
import il.co.ralvavio.games.cardflip.activities.CardRemoveMenuActivity
import il.co.ralvavio.games.cardflip.activities.FaceUp1DActivity
import il.co.ralvavio.games.cardflip.activities.FaceUp2DActivity
import il.co.ralvavio.games.cardflip.activities.FaceUpMenuActivity
import il.co.ralvavio.games.cardflip.activities.HelpActivity
import il.co.ralvavio.games.cardflip.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import il.co.ralvavio.apps.solitaire.lib.R as LibR

@RunWith(RobolectricTestRunner::class)
class MenusAndHeartsTest {

    /**
     * A new database, seeded with 20 hearts, in this test's fresh files directory. It is opened here with this
     * test's Application: HeartsViewModel gets the first test's one from lifecycle's shared factory.
     */
    @Before
    fun freshHeartsDatabase() {
        // Clears the private static instance so getInstance builds a new database instead of
        // returning the previous test's one.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun checkStarts(a: Activity, help: Int, vararg targets: Pair<Int, Class<*>>) {
        // The help button is checked last for every menu. Each read of nextStartedActivity takes
        // one started Intent, so the final null check shows that no click started a second screen.
        for ((id, type) in targets.toList() + (R.id.buttonHelp to HelpActivity::class.java)) {
            a.findViewById<View>(id)!!.performClick()
            val started = shadowOf(a).nextStartedActivity
            assertEquals(type.name, started.component?.className)
            // Help gets the text to show as an int resource id under extra_help_string_id.
            if (type == HelpActivity::class.java) assertEquals(help, started.getIntExtra("extra_help_string_id", 0))
        }
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun mainMenuOpensMenusAndHelp() = checkStarts(start(MainActivity::class.java), R.string.helpMain,
        R.id.buttonRemove to CardRemoveMenuActivity::class.java, R.id.buttonFaceUp to FaceUpMenuActivity::class.java)

    @Test
    fun cardRemoveMenuOpensItsGamesAndHelp() = checkStarts(start(CardRemoveMenuActivity::class.java), R.string.helpCardRemove,
        R.id.button1D to CardRemove1DActivity::class.java, R.id.button2D to CardRemove2DActivity::class.java,
        R.id.button1DWithReplace to CardRemove1DWithReplaceActivity::class.java,
        R.id.button1DClimber to CardRemove1DClimberActivity::class.java)

    @Test
    fun faceUpMenuOpensItsGamesAndHelp() = checkStarts(start(FaceUpMenuActivity::class.java), R.string.helpFaceUp,
        R.id.button1DFaceUp to FaceUp1DActivity::class.java, R.id.button2DFaceUp to FaceUp2DActivity::class.java)

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun helpShowsTheTextOfTheIdGiven() {
        for (id in listOf(R.string.helpMain, R.string.helpCardRemove)) {
            val intent = Intent(RuntimeEnvironment.getApplication(), HelpActivity::class.java).putExtra("extra_help_string_id", id)
            val a = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()
            // The content view must hold exactly one TextView, and it must show the string whose
            // id was passed.
            assertEquals(listOf(a.getString(id)), texts(a.findViewById<View>(android.R.id.content)!!))
        }
    }

    @Test
    fun aboutShowsTitleVersionDateAndPolicy() {
        val a = start(MainActivity::class.java)
        // A RoboMenu lets the test build the options menu directly; About must be its first item.
        val item = RoboMenu(a).also { a.onCreateOptionsMenu(it) }.getItem(0)
        assertEquals("About", item.title.toString())
        a.onOptionsItemSelected(item)
        idle()
        val d = latestDialog()!!
        assertEquals("Card Flip", shadowOf(d).title.toString())
        val msg = shadowOf(d).message.toString()
        // Each expected piece, the version, the release month and year, and the privacy policy
        // link, is checked as a substring of the message.
        for (s in listOf("1.0.3 build 799", "July", "2019", "http://studio.example/apps/cardflip/privacy-policy.html"))
            assertTrue("$s in $msg", s in msg)
    }

    /**
     * The link already writes each quote as &apos;, as challenge links carry it.
     */
    private fun game() = start(FaceUp1DActivity::class.java, link("faceup/1d", "{&apos;boardWidth&apos;:6,&apos;seed&apos;:5}"))
    private fun faces(a: Activity) = (1..6).map { card(a, it).card!!.faceDown }
    private fun tap(a: Activity, w: Int) { card(a, w).performClick(); idle() }
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id)!!.performClick(); idle() }
    /**
     * The flags for Undo and Reset, in that order.
     */
    private fun enabled(a: Activity) = listOf(LibR.id.undo, LibR.id.reset).map { a.findViewById<View>(it)!!.isEnabled }
    private fun waitHearts(a: AppCompatActivity, n: Int) = waitUntil { hearts(a) == n }

    /** Presses Reset and answers the question with the given button; returns the dialog shown last. */
    private fun reset(a: Activity, answer: Int = AlertDialog.BUTTON_POSITIVE): AlertDialog {
        click(a, LibR.id.reset)
        val ask = latestDialog()!!
        assertEquals("Reset the game?", shadowOf(ask).title.toString())
        ask.getButton(answer).performClick()
        idle()
        // When there are too few hearts, the dialog returned is the not-enough-hearts offer
        // instead of the question.
        return latestDialog()!!
    }

    private fun assertOffer(d: AlertDialog) {
        assertEquals("Not enough hearts", shadowOf(d).title.toString())
        assertEquals("Watch ad", d.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun undoAndResetTakeMovesBackForHearts() {
        val a = game()
        assertEquals(20, hearts(a))
        val dealt = faces(a)
        // With no move made yet, there is nothing to undo or reset, so both buttons start
        // disabled.
        assertEquals(listOf(false, false), enabled(a))
        tap(a, 1)
        val first = faces(a)
        assertNotEquals(dealt, first)
        assertEquals(listOf(true, true), enabled(a))
        tap(a, 4)
        assertNotEquals(first, faces(a))
        // Undo brings back the board from before the last tap and costs one heart: 20 becomes 19.
        click(a, LibR.id.undo)
        waitHearts(a, 19)
        assertEquals(first, faces(a))

        tap(a, 4)
        val moved = faces(a)
        // Answering no changes neither the board nor the hearts.
        reset(a, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(moved, faces(a))
        // Undo still works after a declined reset: 19 becomes 18, and the board returns to its
        // state after the first tap.
        click(a, LibR.id.undo)
        waitHearts(a, 18)
        assertEquals(first, faces(a))
        tap(a, 4)
        // A confirmed reset costs three hearts (18 becomes 15), deals the starting board again and
        // disables both buttons.
        reset(a)
        waitHearts(a, 15)
        assertEquals(dealt, faces(a))
        assertEquals(listOf(false, false), enabled(a))
    }

    @Test
    fun tooFewHeartsOfferAnAdThatAddsTwenty() {
        val a = game()
        assertEquals(20, hearts(a))
        val dealt = faces(a)
        // Six rounds of tap and reset leave 17, 14, 11, 8, 5 and then 2 hearts.
        repeat(6) { tap(a, 1); reset(a); waitHearts(a, 17 - 3 * it) }
        tap(a, 1)
        val moved = faces(a)
        // With 2 hearts, fewer than the 3 a reset costs, the answer yes brings up the ad offer;
        // declining it leaves the moved board.
        val offer = reset(a)
        assertOffer(offer)
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(moved, faces(a))

        // Undo needs one heart, so it still works at 2 and again at 1, reaching 0 with the
        // starting board shown.
        click(a, LibR.id.undo)
        waitHearts(a, 1)
        tap(a, 1)
        click(a, LibR.id.undo)
        waitHearts(a, 0)
        assertEquals(dealt, faces(a))

        // At 0 hearts, undo shows the offer instead and the board stays as moved.
        tap(a, 1)
        click(a, LibR.id.undo)
        val ad = latestDialog()!!
        assertOffer(ad)
        assertEquals(moved, faces(a))
        // Watching the ad raises the hearts from 0 to 20, but the refused undo is not carried out.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitHearts(a, 20)
        assertEquals(moved, faces(a))
    }

    @Test
    fun spentHeartStaysSpentForANewScreen() {
        val a = game()
        assertEquals(20, hearts(a))
        tap(a, 1)
        click(a, LibR.id.undo)
        waitHearts(a, 19)
        // The spent heart is kept in the database, so a new main menu screen also shows 19.
        assertEquals(19, hearts(start(MainActivity::class.java)))
    }
}
