package il.co.ralvavio.apps.solitaire.lib.events

/**
 * Subscribe with += and unsubscribe with -= using the same handler instance.
 */
interface Event <TS, TA, TA2> {
    operator fun plusAssign(m: (TS, TA, TA2) -> Unit)
    operator fun minusAssign(m: (TS, TA, TA2) -> Unit)
}
