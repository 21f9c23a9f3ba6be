/*
 * Stores a context as a left-leaning chain: each node holds one element, and the rest of the
 * context sits in left, ending in a non-combined context. Lookups check the outer node first. Fold
 * starts at the innermost element and moves outward, and plus merges through CombineOp(1).
 * minusKey returns the same instance when nothing changes and collapses to the bare element when
 * the rest empties. Equality compares chain length and then looks up each element by key, so order
 * does not matter: A+B equals B+A. toString joins the elements as "[A, B]".
 */
package app.context

import java.io.Serializable

class CombinedContext
    (
    val element: Element,
    val left: CoroutineContext,
) :
    Serializable, CoroutineContext {
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            val e = cur.element.get(key)
            if (e != null) return e
            val next = cur.left
            if (next !is CombinedContext) return next.get(key)
            cur = next
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // Only this match is dropped, and left is returned without searching it further.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext.EMPTY -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext.EMPTY) this
        else context.fold<Any?>(this, CombineOp(1)) as CoroutineContext

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Every combined node holds at least two elements, so both counts start at 2.
        var size = 2
        var cur: CombinedContext = other
        while (true) {
            val next = cur.left
            when (next) {
                is CombinedContext -> {
                    size++
                    cur = next
                }
                else -> break
            }
        }
        var size2 = 2
        var cur2 = this
        while (true) {
            val next = cur2.left
            when (next) {
                is CombinedContext -> {
                    size2++
                    cur2 = next
                }
                else -> break
            }
        }
        if (size != size2) return false

        cur = this
        while (true) {
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next !is CombinedContext) {
                // The chain ends in a lone element, which is checked by key like the rest.
                next as Element
                return other[next.key] == next
            }
            cur = next
        }
    }

    override fun toString(): String =
        "[${fold<Any?>("", CombineOp(0))}]"
}
