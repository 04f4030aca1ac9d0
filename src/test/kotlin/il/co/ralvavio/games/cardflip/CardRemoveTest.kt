/*
 * Each test opens one Card Remove activity from a challenge link with a fixed board size and seed
 * and checks the dealt board. It then taps cards through tap, which predicts the next board with
 * after and checks both the board and whether the game-over dialog shows. playable and moves
 * encode where each variant lets a card be taken, and playFirst plays greedily until stuck. open
 * sets the fields a, game, width and depth, which every other helper reads, so each test calls
 * open first.
 */
package il.co.ralvavio.games.cardflip

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.games.cardflip.activities.CardRemove1DActivity
import il.co.ralvavio.games.cardflip.activities.CardRemove1DClimberActivity
import il.co.ralvavio.games.cardflip.activities.CardRemove1DWithReplaceActivity
import il.co.ralvavio.games.cardflip.activities.CardRemove2DActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import il.co.ralvavio.apps.solitaire.lib.R as LibR

/**
 * The four Card Remove games, played through their screens from challenge links with fixed seeds.
 * A board is read from what the card views show, as rows of depth 1..boardDepth joined by '/':
 * 'U' face up, 'D' face down (the card back is drawn), '.' empty. Every tap is checked against the
 * rules (after()), and after every tap a game-over dialog shows exactly when the rules say the game ends.
 */
@RunWith(RobolectricTestRunner::class)
class CardRemoveTest {
    /**
     * Set by open and read by every helper; depth starts at 1, so a one-row board reads correctly.
     */
    private lateinit var a: Activity
    private var game = ""
    private var width = 0
    private var depth = 1

    /** Starts game ("1d", "2d", "1dwithreplace", "1dclimber") from a challenge link; checks the deal and returns the board. */
    private fun open(type: Class<out Activity>, game: String, w: Int, d: Int, seed: Int): String {
        this.game = game; width = w; depth = d
        // The link path picks the game and its JSON carries the setup data, so a fixed seed always
        // gives the same deal.
        a = start(type, link("cardremove/$game", "{'boardWidth':$w,'boardDepth':$d,'seed':$seed}"))
        // The first child of cardRowsHolder holds one row view per depth, and each row always has
        // 12 card views.
        val rows = a.findViewById<ViewGroup>(LibR.id.cardRowsHolder)!!.getChildAt(0) as ViewGroup
        assertTrue(rows.childCount >= d)
        for (r in 1..rows.childCount) {
            assertEquals(12, (rows.getChildAt(r - 1) as ViewGroup).childCount)
            // Only the first w places of the first d rows hold a card; for 7 wide and 1 deep,
            // places 1..7 of row 1 hold cards and 8..12 are empty.
            for (x in 1..12) assertEquals("card at $x,$r", x <= w && r <= d, card(a, x, r).card != null)
        }
        return board()
    }

    private fun side(w: Int, d: Int): Char {
        val view = card(a, w, d)
        // An empty place must also show no image.
        val c = view.card ?: return '.'.also { assertNull("image at $w,$d", view.drawable) }
        // The image drawn must match the card's side: the card back exactly when the card is face
        // down.
        assertEquals("image at $w,$d", c.faceDown, shadowOf(view.drawable).createdFromResId == LibR.drawable.card_back)
        return if (c.faceDown) 'D' else 'U'
    }

    private fun board() = (1..depth).joinToString("/") { d -> (1..width).map { side(it, d) }.joinToString("") }

    private fun grid(s: String) = s.split("/").map { it.toCharArray() }

    /** Face up, and the place is one the game lets you take from. */
    private fun playable(g: List<CharArray>, w: Int, d: Int) = g[d - 1][w - 1] == 'U' && when (game) {
        "1dwithreplace" -> d == depth
        "1dclimber" -> (d + 1..depth).all { g[it - 1][w - 1] == '.' }
        else -> true
    }

    /** The board the rules give after a tap at w,d; unchanged when the card can't be taken. */
    private fun after(s: String, w: Int, d: Int): String {
        val g = grid(s)
        if (!playable(g, w, d)) return s
        // The taken card leaves its place empty.
        g[d - 1][w - 1] = '.'
        if (game == "1dwithreplace") {
            // In 1dwithreplace the column moves one step toward the front (the highest depth) and
            // depth 1 empties; tapping 2,4 on UDD/DDD/DDU/DUU turns column 2 from D,D,D,U into
            // .,D,D,D.
            for (x in depth downTo 2) g[x - 1][w - 1] = g[x - 2][w - 1]
            g[0][w - 1] = '.'
        }
        // Places off the board are ignored, so a tap at an edge turns only neighbours that exist;
        // an empty place stays empty.
        fun turn(x: Int, y: Int) {
            if (x in 1..width && y in 1..depth) g[y - 1][x - 1] = mapOf('U' to 'D', 'D' to 'U', '.' to '.')[g[y - 1][x - 1]]!!
        }
        // Left and right neighbours turn in every variant, and 2d also turns the cards in front
        // and behind; tapping 1 on UDUUUDU empties place 1 and turns place 2 up, giving .UUUUDU.
        turn(w - 1, d); turn(w + 1, d)
        if (game == "2d") { turn(w, d - 1); turn(w, d + 1) }
        return g.joinToString("/") { String(it) }
    }

    /**
     * Lists playable places by depth and then width, which sets the order playFirst uses.
     */
    private fun moves(s: String) = grid(s).let { g -> (1..depth).flatMap { d -> (1..width).filter { playable(g, it, d) }.map { it to d } } }

    /**
     * The game counts as over while the most recent dialog is showing.
     */
    private fun over() = latestDialog()?.isShowing == true

    /** Taps w,d; checks the board against the rules and that the game ends exactly when no move is left. */
    private fun tap(w: Int, d: Int = 1): String {
        val expected = after(board(), w, d)
        // idle runs what the click posted to the main looper before the board is read again.
        card(a, w, d).performClick(); idle()
        assertEquals("board after tap $w,$d", expected, board())
        // The dialog must show exactly when the predicted board has no playable card left.
        assertEquals("game over after tap $w,$d ($expected)", moves(expected).isEmpty(), over())
        // All places empty means the game was won, and the dialog's buttons are checked for that
        // outcome.
        if (over()) dialog(won = expected.all { it == '.' || it == '/' })
        return expected
    }

    private fun play(taps: String) = taps.split(" ").map { it.split(",") }.forEach { (w, d) -> tap(w.toInt(), d.toInt()) }

    /** Takes the first playable card (by depth, then width) until none is left. */
    private fun playFirst(): String {
        // Stops when the dialog shows or no move is left; tap has already checked that these two
        // happen together.
        while (!over()) moves(board()).firstOrNull()?.let { (w, d) -> tap(w, d) } ?: break
        return board()
    }

    private fun dialog(won: Boolean): AlertDialog {
        val dl = latestDialog()!!
        assertTrue(dl.isShowing)
        // Hidden buttons read as null, so only visible ones count.
        fun b(which: Int) = dl.getButton(which)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        val buttons = listOf(b(AlertDialog.BUTTON_NEUTRAL), b(AlertDialog.BUTTON_POSITIVE), b(AlertDialog.BUTTON_NEGATIVE))
        // Won: neutral, positive, negative are Challenge Friend, Start new game, Return to menu;
        // lost: Return to menu as neutral, no positive, Start new game as negative.
        assertEquals(if (won) listOf("Challenge Friend", "Start new game", "Return to menu")
                     else listOf("Return to menu", null, "Start new game"), buttons)
        return dl
    }

    private fun score() = text(a, LibR.id.score)

    /**
     * Waits until the score shows seconds with one decimal, with either separator.
     */
    private fun timerShows() = waitUntil { score().matches(Regex("Seconds: \\d+[.,]\\d")) }

    /** Moves the clock on and gives the timer thread real time to tick. */
    private fun letTimePass() {
        // Advances Robolectric's clock for main-looper work, sleeps so the timer can really tick,
        // then idles to deliver what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        idle()
    }

    private fun undo() {
        hearts(a as AppCompatActivity) // Undo is paid with a heart: wait for Room's count
        a.findViewById<View>(LibR.id.undo)!!.performClick()
        idle()
    }

    @Test
    fun cardRemove1D_faceUpCardsGoAndTurnNeighbours_leftmostPlayWins() {
        assertEquals("UDUUUDU", open(CardRemove1DActivity::class.java, "1d", 7, 1, 3))
        assertEquals("face-down card can't be taken", "UDUUUDU", tap(2))
        // A refused tap does not start the timer, so the score does not show seconds yet.
        assertFalse(score().startsWith("Seconds"))
        assertEquals(".UUUUDU", tap(1))
        Thread.sleep(300)
        assertEquals("the timer's ticks reach the score on the UI thread only", "", score())
        timerShows()
        // Taking place 2 of .UUUUDU leaves place 1 empty and turns place 3 down, giving ..DUUDU.
        assertEquals("beside the gap only 3 turns", "..DUUDU", tap(2))
        assertEquals(".......", playFirst()) // 5 face-up cards, odd: taking the leftmost each time wins
        dialog(won = true)
    }

    @Test
    fun cardRemove1D_lostWithNoFaceUpCard_newGameDealsAndOldTimerStops() {
        // Seed 7 deals all seven cards face up.
        assertEquals("UUUUUUU", open(CardRemove1DActivity::class.java, "1d", 7, 1, 7))
        assertEquals("D.DUUUU", tap(2))
        timerShows()
        val running = score()
        letTimePass()
        waitUntil { score() != running }
        val old = (1..7).mapNotNull { card(a, it).card }
        assertEquals("D.....D", playFirst()) // 4 face-up cards, even: lost
        // In the lost layout the negative button is Start new game.
        dialog(won = false).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(over())
        // Calls the controller's noMoreMoves callback directly with hand-made resources to check
        // how the dialog maps them: the watch-ad button to positive, start-new-game to negative
        // and return-to-menu to neutral.
        val game = controller(a)
        fun button(text: Int) = BaseController.ButtonWithFunction(text, {}, Unit)
        game.noMoreMoves!!(game, BaseController.NoMoreMovesMessageResources(LibR.string.askResetTitle, LibR.string.askResetMessage,
            button(LibR.string.watchAdTitle), button(LibR.string.startNewGame), button(LibR.string.returnToMenu)))
        assertEquals(listOf("Watch ad", "Start new game", "Return to menu"),
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL).map { latestDialog()!!.getButton(it).text.toString() })
        latestDialog()!!.dismiss()
        // The size of the new deal is how many leading places hold a card; it must be 5 to 12 and
        // every later place empty.
        val dealt = (1..12).takeWhile { card(a, it).card != null }.size
        assertTrue("new board of $dealt cards", dealt in 5..12)
        for (x in 1..12) assertEquals(x <= dealt, card(a, x).card != null)
        // No card object of the old game may reappear, so the board was dealt afresh.
        for (x in 1..dealt) old.forEach { assertNotSame(it, card(a, x).card) }
        val stopped = score()
        // The new game has had no tap yet, so an unchanged score after time passes shows the old
        // timer no longer updates it.
        letTimePass()
        assertEquals("old game's timer stopped", stopped, score())
    }

    @Test
    fun cardRemove2D_frontAndBehindTurnToo_edgesTurnOnlyExistingNeighbours_wins() {
        assertEquals("UUDDU/DUUDD/UUUDU/UDUDD", open(CardRemove2DActivity::class.java, "2d", 5, 4, 1))
        // Tapping 2,2 empties it and turns 1,2 and 3,2 beside it and 2,1 and 2,3 in front and
        // behind: rows 1 to 3 become UDDDU, U.DDD and UDUDU.
        assertEquals("UDDDU/U.DDD/UDUDU/UDUDD", tap(2, 2))
        timerShows()
        // At a corner only the neighbours on the board turn: 2,1 and 1,2.
        assertEquals("corner", ".UDDU/D.DDD/UDUDU/UDUDD", tap(1, 1))
        assertEquals("edge", "..UDU/D.DDD/UDUDU/UDUDD", tap(2, 1))
        play("3,1 4,1 3,2 1,3 1,2 2,3 3,3 4,3 4,2 5,2 5,1 5,3 2,4 1,4 3,4 5,4 4,4")
        dialog(won = true)
    }

    @Test
    fun cardRemove2D_lostWithNoFaceUpCard() {
        assertEquals("UUU/UDU", open(CardRemove2DActivity::class.java, "2d", 3, 2, 4))
        assertEquals("D.D/UUU", tap(2, 1))
        assertEquals("D.D/D.D", tap(2, 2))
        dialog(won = false)
    }

    @Test
    fun cardRemove1DWithReplace_frontCardGoesAndColumnMovesForward_undoRestoresColumn_wins() {
        val start = open(CardRemove1DWithReplaceActivity::class.java, "1dwithreplace", 3, 4, 1)
        assertEquals("UDD/DDD/DDU/DUU", start)
        // Only the highest depth is playable in this variant, so taps at 1,1 and 3,3 leave the
        // board unchanged.
        assertEquals("only the front place is playable", start, tap(1, 1))
        assertEquals(start, tap(3, 3))
        // The card objects of column 2 are kept so their moves can be checked by identity.
        val column = (1..4).map { card(a, 2, it).card }
        assertEquals("U.D/DDD/DDU/UDD", tap(2, 4))
        timerShows()
        assertNull(card(a, 2, 1).card)
        // Each card moved one depth toward the front and is the same object as before.
        for (d in 1..3) assertSame("depth $d moved to ${d + 1}", column[d - 1], card(a, 2, d + 1).card)
        undo()
        // Undo puts each card back at its old depth.
        for (d in 1..4) assertSame("undo, depth $d", column[d - 1], card(a, 2, d).card)
        assertEquals(start, board())
        play("2,4 1,4 2,4 1,4 3,4 3,4 2,4 1,4 1,4 3,4 2,4 3,4")
        dialog(won = true)
    }

    @Test
    fun cardRemove1DWithReplace_lostWithNoFrontCardFaceUp() {
        open(CardRemove1DWithReplaceActivity::class.java, "1dwithreplace", 3, 4, 1)
        assertEquals("..D/..D/..U/.DD", playFirst())
        dialog(won = false)
    }

    @Test
    fun cardRemove1DClimber_frontCardsOnly_cardBehindBecomesPlayable_undoCoversItAgain_wins() {
        val start = open(CardRemove1DClimberActivity::class.java, "1dclimber", 4, 4, 5)
        assertEquals("DUUU/DUUU/DUUU/DUUU", start)
        assertEquals("covered card can't be taken", start, tap(2, 3))
        // 2,4 is at the front, so it is taken and turns 1,4 up and 3,4 down.
        assertEquals("DUUU/DUUU/DUUU/U.DU", tap(2, 4))
        timerShows()
        assertEquals("uncovered card is taken", "DUUU/DUUU/U.DU/U.DU", tap(2, 3))
        // Each undo steps back one tap, so two bring back the starting board.
        undo()
        assertEquals("DUUU/DUUU/DUUU/U.DU", board())
        undo()
        assertEquals(start, board())
        // After the undo, 2,4 covers 2,3 again, so tapping 2,3 does nothing.
        assertEquals("covered again", start, tap(2, 3))
        play("2,4 2,3 2,2 2,1 1,4 1,3 1,2 1,1 4,4 4,3 4,2 4,1 3,4 3,3 3,2 3,1")
        dialog(won = true)
    }

    @Test
    fun cardRemove1DClimber_stuckGameIsLost() {
        open(CardRemove1DClimberActivity::class.java, "1dclimber", 4, 4, 2)
        // With seed 2 greedy play gets stuck with face-down cards left, so the game is lost.
        assertEquals("D.DD/D..D/..../....", playFirst())
        dialog(won = false)
    }
}
