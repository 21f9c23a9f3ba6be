package coroutines

/** A thread-context element, counted and found by CombineOp kinds 15 and 16. */
interface ContextElement<S> : app.context.Element
