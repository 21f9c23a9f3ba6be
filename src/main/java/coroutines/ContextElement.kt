package coroutines

import app.context.CoroutineContext

/** A thread-context element, counted and found by CombineOp kinds 15 and 16. */
interface ContextElement<S> : app.context.Element {
    /** Installs this element's state on the current thread and returns the state it replaced. */
    fun updateThreadContext(context: CoroutineContext): S

    /** Puts back the state that [updateThreadContext] returned. */
    fun restoreThreadContext(context: CoroutineContext, oldState: S)
}

/** A thread-context element that is copied into child contexts; CombineOp kind 11 looks for one. */
interface CopyableContextElement<S> : ContextElement<S>
