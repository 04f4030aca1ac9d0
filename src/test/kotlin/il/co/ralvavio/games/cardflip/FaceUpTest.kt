/*
 * Drives the two Face Up screens through Robolectric: each test opens a screen from a challenge
 * link, reads the board back as a grid of face-down flags, taps cards and compares the result with
 * a flip rule the test computes itself. The helpers build on each other: pattern reads the board,
 * tapped predicts one tap, solution finds winning taps for the board shown, win plays them until
 * the win dialog appears, and share then presses Challenge Friend and takes the link from the
 * share sheet. Dialog tracking is cleared before each test, so a dialog found by win belongs to
 * the current test.
 */
package il.co.ralvavio.games.cardflip

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import il.co.ralvavio.games.cardflip.activities.FaceUp1DActivity
import il.co.ralvavio.games.cardflip.activities.FaceUp2DActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.math.abs
import il.co.ralvavio.apps.solitaire.lib.R as LibR

@RunWith(RobolectricTestRunner::class)
class FaceUpTest {
    private val base = "http://studio.example/apps/cardflip/deep-link-game-score.php"

    @Before
    fun forgetDialogs() = ShadowAlertDialog.reset()

    /**
     * Challenge links carry their JSON with &apos; for each quote, so tests write the JSON with
     * single quotes and convert it here.
     */
    private fun q(json: String) = json.replace("'", "&apos;")

    /**
     * The result is indexed [y - 1][x - 1]; every place read must hold a card, since
     * card(...).card!! throws on an empty slot.
     */
    private fun pattern(a: Activity, w: Int, d: Int = 1) =
        (1..d).map { y -> (1..w).map { x -> card(a, x, y).card!!.faceDown } }

    /**
     * A tap turns the cards at Manhattan distance one, never the tapped card itself; in one row
     * only the left and right neighbours exist. For example, tapping x = 2 on [true, false, true]
     * gives [false, false, false].
     */
    private fun tapped(p: List<List<Boolean>>, x: Int, y: Int = 1) =
        p.mapIndexed { j, r -> r.mapIndexed { i, f -> f xor (abs(i + 1 - x) + abs(j + 1 - y) == 1) } }

    private fun tap(a: Activity, x: Int, y: Int = 1) { card(a, x, y).performClick(); idle() }

    /** Places whose taps turn exactly the face-down cards up: Gaussian elimination over GF(2). */
    private fun solution(a: Activity, w: Int, d: Int): List<Pair<Int, Int>> {
        // Each card is one equation with index (y - 1) * w + x - 1: its bits name the places whose
        // tap turns it, and bit n is 1 when it is face down. All n + 1 bits share one Long, so the
        // board may hold at most 63 cards.
        val n = w * d
        val rows = LongArray(n)
        for (y in 1..d) for (x in 1..w) {
            var r = if (card(a, x, y).card!!.faceDown) 1L shl n else 0L
            for ((dx, dy) in listOf(-1 to 0, 1 to 0, 0 to -1, 0 to 1))
                if (x + dx in 1..w && y + dy in 1..d) r = r or (1L shl ((y + dy - 1) * w + x + dx - 1))
            rows[(y - 1) * w + x - 1] = r
        }
        val pivots = mutableListOf<Int>()
        // For column c, a row with bit c is swapped into place k and cleared from every other row;
        // columns with no such row are free and stay untapped.
        for (c in 0 until n) {
            val k = pivots.size
            val p = (k until n).firstOrNull { rows[it] shr c and 1L == 1L } ?: continue
            // rows[k] is read first, also then stores rows[p] into it, and the old rows[k] lands
            // in rows[p].
            rows[p] = rows[k].also { rows[k] = rows[p] }
            for (i in 0 until n) if (i != k && rows[i] shr c and 1L == 1L) rows[i] = rows[i] xor rows[k]
            pivots += c
        }
        // A leftover row that holds only bit n would ask for a turn that no tap can give.
        assertTrue("deal not solvable", (pivots.size until n).all { rows[it] == 0L })
        // Each pivot place is tapped when its row's bit n is set. Example, w = 3 and [true, false,
        // true]: elimination leaves rows 0101 and 1010 in binary, with pivots 0 and 1, so only
        // index 1 is returned, as (2, 1).
        return pivots.indices.filter { rows[it] shr n and 1L == 1L }.map { pivots[it] % w + 1 to pivots[it] / w + 1 }
    }

    /** Solves the board shown and returns the win dialog. */
    private fun win(a: Activity, w: Int, d: Int = 1): AlertDialog {
        // Stops at the first tap after which a dialog is showing; if none shows, the error reports
        // the board left.
        for ((x, y) in solution(a, w, d)) {
            tap(a, x, y)
            latestDialog()?.takeIf { it.isShowing }?.let { return it }
        }
        throw AssertionError("no win dialog; board ${pattern(a, w, d)}")
    }

    private fun moves(a: Activity) = text(a, LibR.id.score).removePrefix("Moves: ").toInt()

    /** Wins the game and clicks Challenge Friend; returns the shared URL. */
    private fun share(a: Activity, w: Int, d: Int = 1): String {
        // The neutral button is Challenge Friend; the link comes back as the text of an
        // ACTION_SEND wrapped in a chooser.
        win(a, w, d).getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); idle()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun faceUp1DTapUndoAndWin() {
        val a = start(FaceUp1DActivity::class.java, link("faceup/1d", q("{'boardWidth':7,'seed':11}")))
        // Width 7 fills slots 1 to 7 of the twelve in the row and leaves the rest without a card.
        assertTrue((1..12).all { (card(a, it).card != null) == (it <= 7) })
        val dealt = pattern(a, 7)
        assertTrue(dealt[0].any { it })
        tap(a, 3)
        assertEquals(tapped(dealt, 3), pattern(a, 7))
        assertEquals("Moves: 1", text(a, LibR.id.score))
        val h = hearts(a as AppCompatActivity)
        // Undo costs one heart, and the count changes off the main thread, so the test waits for
        // it before checking the board.
        a.findViewById<View>(LibR.id.undo)!!.performClick()
        waitUntil { hearts(a) == h - 1 }
        assertEquals(dealt, pattern(a, 7))
        tap(a, 1)
        assertEquals(tapped(dealt, 1), pattern(a, 7))
        val d = win(a, 7)
        assertTrue(pattern(a, 7)[0].none { it })
        assertEquals(listOf("Challenge Friend", "Start new game", "Return to menu"),
            listOf(AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)
                .map { d.getButton(it).text.toString() })
    }

    @Test
    fun faceUp2DTurnsFrontAndBehindAndWins() {
        val a = start(FaceUp2DActivity::class.java, link("faceup/2d", q("{'boardWidth':5,'boardDepth':3,'seed':5}")))
        // A 5 by 3 board fills only widths 1 to 5 and depths 1 to 3 of the 12 by 4 slots.
        assertTrue((1..4).all { y -> (1..12).all { x -> (card(a, x, y).card != null) == (x <= 5 && y <= 3) } })
        var p = pattern(a, 5, 3)
        // The places cover the middle, two opposite corners and an edge, so each has a different
        // set of front, behind and side neighbours.
        for ((x, y) in listOf(3 to 2, 1 to 1, 5 to 3, 2 to 3)) {
            tap(a, x, y)
            p = tapped(p, x, y)
            assertEquals("tap $x,$y", p, pattern(a, 5, 3))
        }
        assertEquals("Moves: 4", text(a, LibR.id.score))
        assertEquals("Challenge Friend", win(a, 5, 3).getButton(AlertDialog.BUTTON_NEUTRAL).text.toString())
        assertTrue(pattern(a, 5, 3).flatten().none { it })
    }

    @Test
    fun challengeFriendSharesBoardAndMoves() {
        for ((type, game, name) in listOf(
            Triple(FaceUp1DActivity::class.java, "faceup1d", "Face Up 1D"),
            Triple(FaceUp2DActivity::class.java, "faceup2d", "Face Up 2D"))) {
            // The 1D game still sends boardDepth, here 1, and gets it back in the shared JSON.
            val d = if (game == "faceup1d") 1 else 2
            val a: Activity = start(type, link(game.replace("up", "up/"), q("{'boardWidth':6,'boardDepth':$d,'seed':21}")))
            val url = Uri.parse(share(a, 6, d))
            val n = moves(a)
            assertEquals(name, base, "${url.scheme}://${url.authority}${url.path}")
            assertEquals(listOf(game, "I won $name in $n moves. Can you beat me?"),
                listOf(url.getQueryParameter("game"), url.getQueryParameter("message")))
            val json = url.getQueryParameter("json")!!
            // The shared JSON must use &apos; and no double quotes; the quotes are restored before
            // parsing.
            assertTrue(json, '"' !in json && "&apos;" in json)
            val o = JSONObject(json.replace("&apos;", "\""))
            assertEquals(listOf(6, d, 21, n), listOf(o.getInt("boardWidth"), o.getInt("boardDepth"), o.getInt("seed"), o.getInt("previousScore")))
            // Otherwise the first game's dialog would still be the latest one, and win in the next
            // game could return it after the first tap.
            ShadowAlertDialog.reset()
        }
    }

    @Test
    fun challengeLinkDealsSendersBoardWithTarget() {
        val sender = start(FaceUp2DActivity::class.java, link("faceup/2d", q("{'boardWidth':6,'boardDepth':3,'seed':8}")))
        val dealt = pattern(sender, 6, 3)
        assertEquals("", text(sender, LibR.id.previousScore))
        val json = Uri.parse(share(sender, 6, 3)).getQueryParameter("json")!!
        val n = moves(sender)
        // The JSON must be accepted with &apos; and with double quotes alike, dealing the sender's
        // board from the seed each time.
        for (j in listOf(json, json.replace("&apos;", "\""))) {
            val a = start(FaceUp2DActivity::class.java, link("faceup/2d", j))
            assertEquals(j, dealt, pattern(a, 6, 3))
            // The slots just past the width (7, 1) and past the depth (1, 4) stay empty.
            assertTrue(card(a, 7, 1).card == null && card(a, 1, 4).card == null)
            assertEquals("Target $n", text(a, LibR.id.previousScore))
        }
    }

    @Test
    fun recreatedScreenShowsBoardAndPlays() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FaceUp1DActivity::class.java)
            .setData(Uri.parse(link("faceup/1d", q("{'boardWidth':6,'seed':4}"))))
        val c = Robolectric.buildActivity(FaceUp1DActivity::class.java, intent).setup()
        c.recreate(); idle()
        val a = c.get()
        // The width is counted, not taken from the link: any width from 5 to 12 passes, as long as
        // slots 1 to w hold cards.
        val w = (1..12).count { card(a, it).card != null }
        assertTrue("width $w", w in 5..12 && (1..w).all { card(a, it).card != null })
        val p = pattern(a, w)
        tap(a, 2)
        assertEquals(tapped(p, 2), pattern(a, w))
        assertEquals("Moves: 1", text(a, LibR.id.score))
    }
}
