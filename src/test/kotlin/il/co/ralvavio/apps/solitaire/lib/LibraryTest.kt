/*
 * Robolectric unit tests for the library: building and seeded shuffling of decks, dealing and
 * discards, card-follow rules, board spaces, multicast delegates, coins, the ticking timer view
 * model, the observable collections, and JSON setup data for two game families. Q and D wrap
 * blocking collections bounded at 3, so full and empty cases can be reached with timed calls.
 * countSignals counts how many times an observable collection publishes after registration. Work
 * posted to the main looper is run with idle before results are read.
 */
package il.co.ralvavio.apps.solitaire.lib

import android.os.Looper
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import il.co.ralvavio.apps.solitaire.lib.coins.CoinManager
import il.co.ralvavio.apps.solitaire.lib.enums.CardFollowDirection.Down
import il.co.ralvavio.apps.solitaire.lib.enums.CardFollowType.*
import il.co.ralvavio.apps.solitaire.lib.enums.Ranks
import il.co.ralvavio.apps.solitaire.lib.enums.Suits
import il.co.ralvavio.apps.solitaire.lib.events.Delegate
import il.co.ralvavio.apps.solitaire.lib.functions.createDeck
import il.co.ralvavio.apps.solitaire.lib.functions.shuffle
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BoardSpace
import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card
import il.co.ralvavio.apps.solitaire.lib.gameclasses.DeckController
import il.co.ralvavio.apps.solitaire.lib.room.viewmodels.LiveDataTimerViewModel
import il.co.ralvavio.games.cardflip.controllers.cardFaceUp.FaceUpBaseController.FaceUpGameSetupData
import il.co.ralvavio.games.cardflip.controllers.cardRemove.CardRemoveBaseController.CardRemoveGameSetupData
import il.co.torvovo.observablecollections.abstracts.ObservableBlockingDeque
import il.co.torvovo.observablecollections.abstracts.ObservableBlockingQueue
import il.co.torvovo.observablecollections.abstracts.ObservableCollection
import il.co.torvovo.observablecollections.enums.ObservableCollectionsAction as A
import il.co.torvovo.observablecollections.lists.ObservableStack
import java.time.Duration
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric supplies the Android Looper, resources and main-thread LiveData delivery that these
 * tests rely on.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * A capacity of 3 lets a test fill the queue and see a timed offer fail.
     */
    class Q : ObservableBlockingQueue<String, LinkedBlockingQueue<String>>() {
        init { collection = LinkedBlockingQueue(3) }
    }

    class D : ObservableBlockingDeque<String, LinkedBlockingDeque<String>>() {
        init { collection = LinkedBlockingDeque(3) }
    }

    private fun names(cards: Array<Card>) = cards.map { it.getCardName() }
    /**
     * Runs everything queued on the main looper, so values posted from other threads reach
     * observers before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The collection publishes itself when it is built, so observeForever fires once at once;
     * resetting to 0 afterwards leaves only later signals counted. The one-element array lets the
     * lambda change the count.
     */
    private fun countSignals(c: ObservableCollection<*, *>): IntArray {
        val n = intArrayOf(0)
        c.observeForever { n[0]++ }
        n[0] = 0
        return n
    }

    @Test
    fun createDeckLaysOutByDeckSuitThenRank() {
        val one = createDeck()
        // 52 distinct names show that one deck holds no duplicate card.
        assertEquals(52, one.size)
        assertEquals(52, names(one).toSet().size)
        assertEquals("AC", one[0].getCardName())
        // Index 13 is the first diamond, so each suit takes 13 places, with clubs first.
        assertEquals("AD", one[13].getCardName())
        assertEquals("JH", createDeck(2)[52 + 26 + 3].getCardName())
        // With two decks, two suits and two ranks, the eight cards repeat one four-card pattern,
        // and suits and ranks come in the order the sets were given: TWO before ACE, SPADES before
        // HEARTS.
        assertEquals(listOf("2S", "AS", "2H", "AH", "2S", "AS", "2H", "AH"),
            names(createDeck(2, setOf(Suits.SPADES, Suits.HEARTS), setOf(Ranks.TWO, Ranks.ACE))))
        // A negative deck count gives an empty deck rather than an error.
        assertEquals(0, createDeck(-1).size)
    }

    @Test
    fun shuffleIsSeededPermutation() {
        val a = createDeck(); val b = createDeck()
        shuffle(a, 42L); shuffle(b, 42L)
        assertEquals(names(a), names(b))
        assertNotEquals(names(createDeck()), names(a))
        assertEquals(names(createDeck()).sorted(), names(a).sorted())
        val c = createDeck(); val d = createDeck()
        // shuffle without a seed returns the seed it used, so replaying that seed on a fresh deck
        // gives the same order.
        shuffle(d, shuffle(c))
        assertEquals(names(c), names(d))
        val one = createDeck(1, setOf(Suits.CLUBS), setOf(Ranks.ACE))
        shuffle(one, 3L)
        assertEquals(listOf("AC"), names(one))
        val three = createDeck(1, setOf(Suits.CLUBS), setOf(Ranks.ACE, Ranks.TWO, Ranks.THREE))
        // 200 seeds over three cards must reach all 3! = 6 orders, which catches a shuffle that
        // can never produce some permutations; copyOf makes each shuffle start from the same
        // order.
        assertEquals("every order of three cards", 6, (0L..199L).map { s -> names(three.copyOf().also { shuffle(it, s) }) }.toSet().size)
    }

    @Test
    fun deckControllerDealsAndTracksDiscards() {
        // setDeck returns the controller, so the call can be chained.
        val dc = DeckController().setDeck(createDeck(1, setOf(Suits.CLUBS), setOf(Ranks.ACE, Ranks.TWO, Ranks.THREE)))
        assertEquals("AC", dc.nextCard()?.getCardName())
        assertEquals(listOf("2C", "3C"), dc.restOfDeck().map { it.getCardName() })
        // restOfDeck hands out the cards not yet dealt, so nextCard finds none afterwards and
        // keeps returning null.
        assertNull(dc.nextCard())
        assertNull(dc.nextCard())
        // A new deck restarts dealing from its first card.
        dc.setDeck(createDeck(1, setOf(Suits.CLUBS), setOf(Ranks.ACE)))
        assertEquals("AC", dc.nextCard()?.getCardName())
        assertNull(dc.nextCard())

        val a = Card(Suits.CLUBS, Ranks.ACE); val b = Card(Suits.HEARTS, Ranks.TWO); val c = Card(Suits.SPADES, Ranks.KING)
        // Discarding a, b and c counts 3 but leaves only two available: the first (a) and the last
        // (c).
        dc.discard(arrayListOf(a, b, c))
        assertEquals(3, dc.currentDiscardSize())
        assertEquals(2, dc.availableDiscardSize())
        assertSame(a, dc.firstAvailableDiscard())
        assertSame(c, dc.secondAvailableDiscard())
        // A later discard replaces the earlier one: a single card leaves one available and no
        // second.
        dc.discard(arrayListOf(b))
        assertEquals(1, dc.availableDiscardSize())
        assertSame(b, dc.firstAvailableDiscard())
        assertNull(dc.secondAvailableDiscard())
        // setDiscard makes c the only discard.
        dc.setDiscard(c)
        assertEquals(1, dc.currentDiscardSize())
        assertSame(c, dc.firstAvailableDiscard())
        assertNull(dc.secondAvailableDiscard())
    }

    @Test
    fun cardCanFollowPerTypeDirectionAndWrap() {
        val aceC = Card(Suits.CLUBS, Ranks.ACE); val aceH = Card(Suits.HEARTS, Ranks.ACE)
        val twoC = Card(Suits.CLUBS, Ranks.TWO); val twoH = Card(Suits.HEARTS, Ranks.TWO)
        val twoD = Card(Suits.DIAMONDS, Ranks.TWO); val twoS = Card(Suits.SPADES, Ranks.TWO)
        val threeC = Card(Suits.CLUBS, Ranks.THREE)
        // Under NumberAlone a card follows one exactly one rank below it, whatever the suit: 2H
        // after AC passes, AC after 2H and 3C after AC fail.
        assertTrue(twoH.canFollow(aceC, NumberAlone))
        assertFalse(aceC.canFollow(twoH, NumberAlone))
        assertFalse(threeC.canFollow(aceC, NumberAlone))
        // Down reverses the step, so the ace follows the two and not the other way.
        assertTrue(aceC.canFollow(twoH, NumberAlone, Down))
        assertFalse(twoH.canFollow(aceC, NumberAlone, Down))

        // NumberDifferentColour adds a colour check: 2H after AC is red after black and passes, 2D
        // after AH is red after red and fails.
        assertTrue(twoH.canFollow(aceC, NumberDifferentColour))
        assertFalse(twoD.canFollow(aceH, NumberDifferentColour))
        assertFalse(threeC.canFollow(aceH, NumberDifferentColour))

        // NumberUpAndSuit needs the same suit, so 2S after AC fails.
        assertTrue(twoC.canFollow(aceC, NumberUpAndSuit))
        assertFalse(twoS.canFollow(aceC, NumberUpAndSuit))
        assertFalse(threeC.canFollow(aceC, NumberUpAndSuit))
        // NumberDifferentSuit needs another suit, so 2C after AC fails while 2H after AC passes.
        assertTrue(twoH.canFollow(aceC, NumberDifferentSuit))
        assertFalse(twoC.canFollow(aceC, NumberDifferentSuit))
        assertFalse(threeC.canFollow(aceH, NumberDifferentSuit))

        val king = Card(Suits.CLUBS, Ranks.KING); val none = Card(Suits.CLUBS, Ranks.NONE)
        // NONE comes right after KING in Ranks, so it follows a king, and ACE follows NONE as the
        // step wraps round; ACE straight after KING fails.
        assertTrue(none.canFollow(king, NumberAlone))
        assertTrue(aceC.canFollow(none, NumberAlone))
        assertFalse(aceC.canFollow(king, NumberAlone))

        // Clubs and spades are colour 0, diamonds and hearts 1, the values the different-colour
        // rule compares.
        assertEquals(listOf(0, 1, 1, 0), listOf(Suits.CLUBS, Suits.DIAMONDS, Suits.HEARTS, Suits.SPADES).map { it.getColour() })
    }

    @Test
    fun boardSpaceMovesCardsAndEmptySpacesNeverFollow() {
        val ace = Card(Suits.CLUBS, Ranks.ACE); val two = Card(Suits.CLUBS, Ranks.TWO)
        val here = BoardSpace(ace); val other = BoardSpace(two)
        // placeHere moves the other space's card here, replacing the ace, and leaves the other
        // space empty.
        here.placeHere(other)
        assertSame(two, here.card)
        assertTrue(other.isEmpty())

        // An empty space can neither be followed nor follow, and a null card cannot be followed.
        val empty = BoardSpace(null)
        assertTrue(BoardSpace(ace).canBeFollowedBy(two, NumberAlone))
        assertFalse(empty.canBeFollowedBy(two, NumberAlone))
        assertTrue(BoardSpace(two).canFollow(ace, NumberAlone))
        assertFalse(empty.canFollow(ace, NumberAlone))
        assertFalse(BoardSpace(two).canFollow(null, NumberAlone))
    }

    @Test
    fun delegateInvokesInOrderAndRemoves() {
        val calls = mutableListOf<String>()
        // The three type parameters are the argument types each handler takes; handlers run in the
        // order they were added.
        val d = Delegate<String, Int, Any?>()
        val h1: (String, Int, Any?) -> Unit = { s, i, _ -> calls += "1$s$i" }
        val h2: (String, Int, Any?) -> Unit = { s, i, _ -> calls += "2$s$i" }
        d += h1; d += h2
        d("x", 1, null)
        assertEquals(listOf("1x1", "2x1"), calls)
        // Removing with the same lambda reference drops only that handler, so h2 still runs.
        d -= h1
        d("y", 2, null)
        assertEquals(listOf("1x1", "2x1", "2y2"), calls)
        d += h1
        // clear drops every handler, so the third call adds nothing and calls stays at 3.
        d.clear()
        d("z", 3, null)
        assertEquals(3, calls.size)
    }

    @Test
    fun coinManagerConsumeNotifies() {
        // CoinManager is a single shared object, so the test compares with the balance it found
        // and removes its handler in finally to leave other tests unaffected.
        val before = CoinManager.coins
        var got: Triple<CoinManager, Int, Any?>? = null
        val h: (CoinManager, Int, Any?) -> Unit = { s, n, x -> got = Triple(s, n, x) }
        CoinManager.coinsConsumed += h
        try {
            CoinManager.consume(7)
            assertEquals(before - 7, CoinManager.coins)
            // The event carries the manager itself as sender, the amount consumed and a null extra
            // value.
            assertEquals(Triple(CoinManager, 7, null), got)
        } finally {
            CoinManager.coinsConsumed -= h
        }
    }

    @Test
    fun timerPostsWholePeriodsAndSeconds() {
        val vm = LiveDataTimerViewModel()
        // A 100 ms period over 350 ms gives three whole periods; the check asks for at least 2 to
        // leave room for timing.
        vm.start(100)
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
            // The timer runs on real time, so the test sleeps as well as moving Robolectric's
            // clock, then idles to deliver what was posted.
            Thread.sleep(350)
            idle()
            assertTrue(vm.elapsedTime.value!! >= 2)
            // One digit after a dot or a comma, since the decimal separator depends on the locale.
            assertTrue(vm.elapsedTimeString.value!!.matches(Regex("\\d+[.,]\\d")))
        } finally {
            // Stopped in finally so the timer does not keep running after the test.
            vm.stop()
        }
    }

    @Test
    fun observableStackSignalsPushAndPop() {
        val stack = ObservableStack<String>()
        val sizes = mutableListOf<Int>()
        // Records the size each time the observer is notified.
        val obs = androidx.lifecycle.Observer<ObservableCollection<String, java.util.Stack<String>>> { sizes += it.size }
        stack.observeForever(obs)
        // Registering delivers the current state at once: an empty stack of size 0.
        assertEquals(listOf(0), sizes)
        stack.push("a"); stack.push("b")
        assertEquals(A.Push, stack.lastChange?.action)
        assertEquals("b", stack.lastChange?.element)
        assertEquals("b", stack.pop())
        assertEquals(A.Pop, stack.lastChange?.action)
        assertEquals("b", stack.lastChange?.element)
        assertEquals("a", stack.pop())
        assertTrue(stack.empty())
        // One notification per push and pop, each after the change: 0 at start, then 1, 2, 1, 0.
        assertEquals(listOf(0, 1, 2, 1, 0), sizes)
        stack.removeObserver(obs)
    }

    @Test
    fun observableBlockingQueueSignalsOnlyRealChanges() {
        val q = Q()
        val n = countSignals(q)
        // A timed offer into an empty queue succeeds and signals, with offer set to true.
        assertTrue(q.offer("a", 10, MILLISECONDS))
        assertEquals(1, n[0])
        assertEquals(A.Offer, q.lastChange?.action)
        assertEquals(true, q.lastChange?.offer)
        q.put("b")
        assertEquals(A.Put, q.lastChange?.action)
        assertEquals(2, n[0])
        assertEquals("b", q.lastChange?.element)
        q.put("c")
        // With a, b and c the queue is at capacity 3, so offering d fails after 10 ms and sends no
        // signal: the count stays at 3 (offer, put, put).
        assertFalse(q.offer("d", 10, MILLISECONDS))
        assertEquals(3, n[0])
        // take removes the oldest element, which lastChange reports as takenObject.
        assertEquals("a", q.take())
        assertEquals(A.Take, q.lastChange?.action)
        assertEquals("a", q.lastChange?.takenObject)
        assertEquals("b", q.poll(10, MILLISECONDS))
        assertEquals(A.Poll, q.lastChange?.action)
        // The take and the poll bring the count to 5.
        assertEquals(5, n[0])
        q.put("d"); q.put("e")
        val out = mutableListOf<String>()
        // drainTo moves c, d and e in order and signals once, with the number moved in size: 5
        // plus two puts plus one drain gives 8.
        assertEquals(3, q.drainTo(out))
        assertEquals(listOf("c", "d", "e"), out)
        assertEquals(8, n[0])
        assertEquals(A.DrainTo, q.lastChange?.action)
        assertEquals(3, q.lastChange?.size)
        // Draining or polling an empty queue returns 0 or null and sends no signal, so the count
        // stays at 8.
        assertEquals(0, q.drainTo(out))
        assertNull(q.poll(10, MILLISECONDS))
        assertEquals(8, n[0])
    }

    @Test
    fun observableBlockingDequeSignalsOnlyRealChanges() {
        val d = D()
        val n = countSignals(d)
        // D is also bounded at 3.
        assertTrue(d.offerLast("b", 10, MILLISECONDS))
        assertEquals(A.OfferLast, d.lastChange?.action)
        assertTrue(d.offerFirst("a", 10, MILLISECONDS))
        assertEquals(A.OfferFirst, d.lastChange?.action)
        d.putLast("c")
        assertEquals(A.PutLast, d.lastChange?.action)
        // b, a and c fill the deque, so offerFirst of z fails without a signal: 3 signals so far.
        assertFalse(d.offerFirst("z", 10, MILLISECONDS))
        assertEquals(3, n[0])
        assertEquals("a", d.takeFirst())
        assertEquals(A.TakeFirst, d.lastChange?.action)
        assertEquals("c", d.takeLast())
        assertEquals(A.TakeLast, d.lastChange?.action)
        // After a and c are taken only b is left; pollLast gets it, and the timed pollFirst on the
        // empty deque returns null with no signal, leaving 6.
        assertEquals("b", d.pollLast(10, MILLISECONDS))
        assertEquals(A.PollLast, d.lastChange?.action)
        assertNull(d.pollFirst(10, MILLISECONDS))
        assertEquals(6, n[0])
        d.putLast("x"); d.putLast("y")
        assertEquals("x", d.pollFirst(10, MILLISECONDS))
        assertEquals(A.PollFirst, d.lastChange?.action)
        // put on the deque adds at the tail like putLast but is reported as Put, as the order y,
        // z, w shows.
        d.putLast("z"); d.put("w")
        assertEquals(A.Put, d.lastChange?.action)
        assertEquals(listOf("y", "z", "w"), d.collection!!.toList())
        assertEquals(3, d.drainTo(mutableListOf()))
        assertEquals(A.DrainTo, d.lastChange?.action)
        assertEquals(3, d.lastChange?.size)
        assertEquals(0, d.drainTo(mutableListOf()))
        // 6, then two putLast calls (8), pollFirst (9), putLast and put (11), one drain (12); the
        // empty drain adds nothing.
        assertEquals(12, n[0])
    }

    @Test
    fun cardRemoveSetupJson() {
        val ad = Moshi.Builder().build().adapter(CardRemoveGameSetupData::class.java)
        // A round trip keeps all seven fields.
        val back = ad.fromJson(ad.toJson(CardRemoveGameSetupData(4, 2, 3, 99L, 1234L, 12L, "1.2")))!!
        assertEquals(listOf<Any?>(4, 2, 3, 99L, 1234L, 12L, "1.2"),
            listOf(back.boardWidth, back.boardDepth, back.boardHeight, back.seed, back.previousTime, back.previousTicks, back.previousTimeString))
        // Only boardWidth is required: depth and height default to 1, the previous-game fields to
        // null, and seed to some non-negative value.
        val def = ad.fromJson("""{"boardWidth":4}""")!!
        assertEquals(listOf<Any?>(4, 1, 1, null, null, null),
            listOf(def.boardWidth, def.boardDepth, def.boardHeight, def.previousTime, def.previousTicks, def.previousTimeString))
        assertTrue(def.seed >= 0)
        // Unknown keys are skipped even when they hold nested arrays and objects, and an explicit
        // null is accepted for the nullable previousTime.
        val extra = ad.fromJson("""{"x":[1,{"y":2}],"boardWidth":5,"seed":7,"previousTime":null}""")!!
        assertEquals(listOf<Any?>(5, 7L, null), listOf(extra.boardWidth, extra.seed, extra.previousTime))
        // A null for the non-nullable boardDepth or seed, or a missing boardWidth, must throw
        // JsonDataException; bad is the message, so a failure names its input.
        for (bad in listOf("""{"boardWidth":4,"boardDepth":null}""", """{"boardWidth":4,"seed":null}""", """{"boardDepth":2}"""))
            assertThrows(bad, JsonDataException::class.java) { ad.fromJson(bad) }
    }

    @Test
    fun faceUpSetupJson() {
        val ad = Moshi.Builder().build().adapter(FaceUpGameSetupData::class.java)
        // The face-up setup data follows the same rules, with previousScore as its one nullable
        // field.
        val back = ad.fromJson(ad.toJson(FaceUpGameSetupData(4, 2, 3, 99L, 17)))!!
        assertEquals(listOf<Any?>(4, 2, 3, 99L, 17),
            listOf(back.boardWidth, back.boardDepth, back.boardHeight, back.seed, back.previousScore))
        val def = ad.fromJson("""{"boardWidth":4}""")!!
        assertEquals(listOf<Any?>(4, 1, 1, null), listOf(def.boardWidth, def.boardDepth, def.boardHeight, def.previousScore))
        assertTrue(def.seed >= 0)
        val extra = ad.fromJson("""{"boardWidth":5,"z":"q","seed":7,"previousScore":null}""")!!
        assertEquals(listOf<Any?>(5, 7L, null), listOf(extra.boardWidth, extra.seed, extra.previousScore))
        for (bad in listOf("""{"boardWidth":4,"boardDepth":null}""", """{"boardWidth":4,"seed":null}""", """{"boardDepth":2}"""))
            assertThrows(bad, JsonDataException::class.java) { ad.fromJson(bad) }
    }
}
