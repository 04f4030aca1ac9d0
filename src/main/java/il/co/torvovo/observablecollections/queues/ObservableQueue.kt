/*
 * Base for observable collections whose wrapped collection is a Queue.
 */
package il.co.torvovo.observablecollections.queues

import il.co.torvovo.observablecollections.abstracts.ObservableCollection
import java.util.Queue

abstract class ObservableQueue<X, Y : Queue<X>> : ObservableCollection<X, Y>()
