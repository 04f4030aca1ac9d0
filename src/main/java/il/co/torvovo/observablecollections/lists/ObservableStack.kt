/*
 * Observable stack over java.util.Stack. push and pop change the stack first and then signal the
 * action and element, so observers always see the new size.
 */
package il.co.torvovo.observablecollections.lists

import il.co.torvovo.observablecollections.abstracts.ObservableCollection
import il.co.torvovo.observablecollections.enums.ObservableCollectionsAction
import java.util.Stack

open class ObservableStack<X> : ObservableCollection<X, Stack<X>>() {
    init {
        collection = Stack()
    }

    fun push(item: X): X {
        collection!!.push(item)
        signalChanged(ObservableCollectionsAction.Push, item)
        return item
    }

    fun pop(): X {
        val item = collection!!.pop()
        signalChanged(ObservableCollectionsAction.Pop, item)
        return item
    }

    /**
     * Reads only, so it sends no signal.
     */
    fun empty() = collection!!.empty()
}
