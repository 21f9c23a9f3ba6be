package app.context

/** Immutable keyed set of [Element]s. */
interface CoroutineContext {
    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Adding the empty context returns this unchanged; otherwise every element of context is
     * folded into this, starting from this.
     */
    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext.EMPTY) this
        else context.fold<Any?>(this, CombineOp(1)) as CoroutineContext

    fun minusKey(key: Key<*>): CoroutineContext
}

/** Identifies an element type; compared with ==. */
interface Key<E : Element>

/** Key of the interceptor element, which [CombineOp] keeps outermost. */
object InterceptorKey : Key<Element>

/** A single entry: its own one-element context. */
interface Element : CoroutineContext {
    /**
     * Elements with equal keys occupy the same slot, since get and minusKey compare keys with ==.
     */
    val key: Key<*>

    @Suppress("UNCHECKED_CAST")
    override fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)

    override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyContext.EMPTY else this
}
