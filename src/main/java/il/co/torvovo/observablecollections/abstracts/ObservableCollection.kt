package il.co.torvovo.observablecollections.abstracts

import android.os.Looper
import androidx.lifecycle.LiveData
import il.co.torvovo.observablecollections.enums.ObservableCollectionsAction
import java.io.Serializable

/**
 * Wraps a collection and is its own LiveData value: observers are told after every change, on the
 * main thread, and hear the current state when they start observing. lastChange tells what changed.
 */
abstract class ObservableCollection<X, Y : Collection<X>> : LiveData<ObservableCollection<X, Y>>(), Serializable {
    var collection: Y? = null

    val size: Int get() = collection?.size ?: 0

    var lastChange: Change<X>? = null
        private set

    data class Change<X>(val action: ObservableCollectionsAction, val element: X?, val offer: Boolean?, val size: Int?, val takenObject: X?) : Serializable

    init {
        publish()
    }

    fun signalChanged(action: ObservableCollectionsAction, element: X? = null, offer: Boolean? = null, size: Int? = null, takenObject: X? = null) {
        lastChange = Change(action, element, offer, size, takenObject)
        publish()
    }

    private fun publish() {
        if (Looper.myLooper() == Looper.getMainLooper()) value = this else postValue(this)
    }
}
