/*
 * Adds the timed and blocking BlockingDeque operations to an observable deque: each call forwards
 * to the wrapped collection and, after it returns, reports the change through signalChanged with a
 * matching ObservableCollectionsAction. Signals go out only when the deque changed: a true offer,
 * a non-null poll, a positive drain count, or any completed put or take. An InterruptedException
 * skips the signal.
 */
package il.co.torvovo.observablecollections.abstracts

import il.co.torvovo.observablecollections.enums.ObservableCollectionsAction
import java.util.concurrent.BlockingDeque
import java.util.concurrent.TimeUnit

abstract class ObservableBlockingDeque<X, Y : BlockingDeque<X>> : ObservableDeque<X,Y>() {
    @Throws(InterruptedException::class)
    fun offer(e: X, timeout: Long, unit: TimeUnit?): Boolean {
        // collection must be set before any call, or the !! throws.
        val offer = collection!!.offer(e, timeout, unit)
        // A timed-out offer returns false and sends no signal, so listeners only hear about
        // elements that were really added.
        if (offer) signalChanged(ObservableCollectionsAction.Offer, e, offer = offer)

        return offer
    }

    @Throws(InterruptedException::class)
    fun offerLast(e: X, timeout: Long, unit: TimeUnit?): Boolean {
        val offer = collection!!.offerLast(e, timeout, unit)
        if (offer) {
            signalChanged(ObservableCollectionsAction.OfferLast, e, offer = offer)
        }

        return offer
    }

    @Throws(InterruptedException::class)
    fun offerFirst(e: X, timeout: Long, unit: TimeUnit?): Boolean {
        val offer = collection!!.offerFirst(e, timeout, unit)
        if (offer) {
            signalChanged(ObservableCollectionsAction.OfferFirst, e, offer = offer)
        }

        return offer
    }

    @Throws(InterruptedException::class)
    fun pollFirst(timeout: Long, unit: TimeUnit?): X? {
        val pollFirst = collection!!.pollFirst(timeout, unit)
        // BlockingDeque rejects null elements, so null here only means the timeout elapsed with
        // nothing to take.
        if (pollFirst != null) {
            signalChanged(ObservableCollectionsAction.PollFirst, pollFirst)
        }

        return pollFirst
    }

    @Throws(InterruptedException::class)
    fun pollLast(timeout: Long, unit: TimeUnit?): X? {
        val pollLast = collection!!.pollLast(timeout, unit)
        if (pollLast != null) {
            signalChanged(ObservableCollectionsAction.PollLast, pollLast)
        }

        return pollLast
    }

    @Throws(InterruptedException::class)
    fun poll(timeout: Long, unit: TimeUnit?): X? {
        val poll = collection!!.poll(timeout, unit)
        if (poll != null) {
            signalChanged(ObservableCollectionsAction.Poll, poll)
        }

        return poll
    }

    @Throws(InterruptedException::class)
    fun putFirst(e: X) {
        collection!!.putFirst(e)
        // putFirst blocks until space is free, so reaching this line means the element is in the
        // deque and the signal is unconditional.
        signalChanged(ObservableCollectionsAction.PutFirst, e)
    }

    @Throws(InterruptedException::class)
    fun takeLast(): X? {
        // takeFirst and takeLast wait for an element rather than returning null, so every
        // completed call is signalled.
        val takeLast = collection!!.takeLast()
        signalChanged(ObservableCollectionsAction.TakeLast, takeLast)

        return takeLast
    }

    @Throws(InterruptedException::class)
    fun takeFirst(): X? {
        val takeFirst = collection!!.takeFirst()
        signalChanged(ObservableCollectionsAction.TakeFirst, takeFirst)

        return takeFirst
    }

    fun drainTo(c: MutableCollection<in X>?): Int {
        val drainTo = collection!!.drainTo(c)
        // Only the count is reported, not the moved elements; draining an empty deque returns 0
        // and sends nothing.
        if (drainTo > 0) {
            signalChanged(ObservableCollectionsAction.DrainTo, size = drainTo)
        }

        return drainTo
    }

    fun drainTo(c: MutableCollection<in X>?, maxElements: Int): Int {
        // maxElements caps the move: with 3 elements and maxElements 5 the call returns 3 and
        // signals size 3.
        val drainTo = collection!!.drainTo(c, maxElements)
        if (drainTo > 0) {
            signalChanged(ObservableCollectionsAction.DrainTo, size = drainTo)
        }

        return drainTo
    }

    @Throws(InterruptedException::class)
    fun take(): X {
        val take = collection!!.take()
        signalChanged(ObservableCollectionsAction.Take, takenObject = take)

        return take
    }

    @Throws(InterruptedException::class)
    fun putLast(e: X) {
        collection!!.putLast(e)
        signalChanged(ObservableCollectionsAction.PutLast, e)
    }

    @Throws(InterruptedException::class)
    fun put(e: X) {
        collection!!.put(e)
        signalChanged(ObservableCollectionsAction.Put, e)
    }

    /**
     * Read-only, so no signal is sent.
     */
    fun remainingCapacity(): Int {
        return collection!!.remainingCapacity()
    }
}
