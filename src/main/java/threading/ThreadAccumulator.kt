package threading

import app.context.CoroutineContext
import coroutines.ContextElement

/** Accumulator of the thread-context fold (CombineOp kind 17 and above): each element and the state it replaced. */
class ThreadAccumulator(@JvmField val context: CoroutineContext) {
    private val installed = ArrayList<Pair<ContextElement<Any?>, Any?>>()

    @Suppress("UNCHECKED_CAST")
    fun append(element: ContextElement<*>, oldState: Any?) {
        // The cast lets restore hand oldState back without another cast.
        installed.add(element as ContextElement<Any?> to oldState)
    }

    /** Puts back every replaced state, the last installed first. */
    fun restore(context: CoroutineContext) {
        // Reverse order matters when two elements share a state: the earliest saved value must go
        // back last.
        for ((element, oldState) in installed.asReversed()) element.restoreThreadContext(context, oldState)
    }
}
