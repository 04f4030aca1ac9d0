/*
 * Base for observable collections whose wrapped collection is a Deque.
 */
package il.co.torvovo.observablecollections.abstracts

import java.util.Deque

abstract class ObservableDeque<X, Y : Deque<X>> : ObservableCollection<X, Y>()
