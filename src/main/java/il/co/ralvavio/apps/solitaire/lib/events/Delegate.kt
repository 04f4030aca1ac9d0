/*
 * Implements Event as a multicast callback list. Handlers are added with += and removed with -=,
 * and invoke calls each handler in insertion order with the source and both arguments.
 */
package il.co.ralvavio.apps.solitaire.lib.events

class Delegate <TS, TA, TA2> : Event<TS, TA, TA2>{
    /**
     * This is null until the first handler is added, and it becomes null again when -= empties it.
     * clear empties the list but keeps the instance, and invoke does nothing while it is null.
     */
    private var invocationList : MutableList<(TS, TA, TA2) -> Unit>? = null

    override fun plusAssign(m: (TS, TA, TA2) -> Unit){
        invocationList = (invocationList  ?: mutableListOf()).also {
            it.add(m)
        }
    }

    override fun minusAssign(m: (TS, TA, TA2) -> Unit){
        invocationList?.let {
            it.remove(m)
            if(it.isEmpty()){invocationList = null}
        }

    }
    fun clear(){
        invocationList?.let {
            it.clear()
        }
    }

    operator fun invoke(source: TS, arg: TA, arg2: TA2){
        invocationList?.let {
            for(function in it){
                function.invoke(source,arg, arg2)
            }
        }

    }
}
