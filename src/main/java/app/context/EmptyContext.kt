/*
 * A context with no elements: lookups miss, fold returns its initial value, and plus yields the
 * other context. The shared EMPTY instance is matched by identity.
 */
package app.context

import java.io.Serializable

class EmptyContext : Serializable, CoroutineContext {
    override fun <E : Element> get(key: Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"

    companion object {
        val EMPTY = EmptyContext()
    }
}
