/*
 * Gives an observable queue the timed and blocking BlockingQueue operations, forwarding each to
 * the wrapped collection and then calling signalChanged with the matching action. As with the
 * deque variant, nothing is signalled for a false offer, a null poll, a zero drain count or an
 * interrupted call, and remainingCapacity only reads.
 */
package il.co.torvovo.observablecollections.abstracts

import il.co.torvovo.observablecollections.enums.ObservableCollectionsAction
import il.co.torvovo.observablecollections.queues.ObservableQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.TimeUnit

abstract class ObservableBlockingQueue<X, Y : BlockingQueue<X>> : ObservableQueue<X,Y>() {
    @Throws(InterruptedException::class)
    fun offer(e: X, timeout: Long, unit: TimeUnit?): Boolean {
        val offer = collection!!.offer(e, timeout, unit)
        if (offer) signalChanged(ObservableCollectionsAction.Offer, e, offer = offer)

        return offer
    }

    @Throws(InterruptedException::class)
    fun poll(timeout: Long, unit: TimeUnit?): X? {
        val poll = collection!!.poll(timeout, unit)
        // A null result means the timeout passed with the queue still empty, since BlockingQueue
        // holds no nulls.
        if (poll != null) {
            signalChanged(ObservableCollectionsAction.Poll, poll)
        }

        return poll
    }

    fun drainTo(c: MutableCollection<in X>?): Int {
        val drainTo = collection!!.drainTo(c)
        if (drainTo > 0) {
            signalChanged(ObservableCollectionsAction.DrainTo, size = drainTo)
        }

        return drainTo
    }

    fun drainTo(c: MutableCollection<in X>?, maxElements: Int): Int {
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
    fun put(e: X) {
        // put blocks until space frees up, so the signal follows only a completed insert.
        collection!!.put(e)
        signalChanged(ObservableCollectionsAction.Put, e)
    }

    fun remainingCapacity(): Int {
        return collection!!.remainingCapacity()
    }
}
