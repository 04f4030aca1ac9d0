/*
 * Tags for lastChange, each naming the collection operation that made the change.
 */
package il.co.torvovo.observablecollections.enums

/**
 * What changed the wrapped collection.
 */
enum class ObservableCollectionsAction {
    Push,
    Pop,
    Offer,
    OfferFirst,
    OfferLast,
    Poll,
    PollFirst,
    PollLast,
    Put,
    PutFirst,
    PutLast,
    Take,
    TakeFirst,
    TakeLast,
    DrainTo
}
