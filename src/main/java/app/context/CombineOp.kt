package app.context

import model.AddressRow
import model.PhoneNumber
import model.DateEvent
import model.EmailAddress
import model.InstantMessage
import model.Note
import model.Organization
import model.Relation
import model.Website
import coroutines.ContextElement
import coroutines.CopyableContextElement
import threading.ThreadAccumulator

/**
 * Picks the fold step by kind. Each branch casts p1 and p2 to the types in its comment, so a kind
 * used with the wrong fold throws ClassCastException.
 */
class CombineOp(val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                // String, Element -> String
                val acc = p1 as String
                val element = p2 as Element
                // The separator goes only between elements: folding A then B gives "A, B", and a
                // single element gives just "A".
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            1 -> {
                // CoroutineContext, Element -> CoroutineContext
                val acc = p1 as CoroutineContext
                val element = p2 as Element
                // The element's own key is removed first, so a later element replaces an earlier
                // one with the same key instead of sitting next to it.
                val removed = acc.minusKey(element.key)
                if (removed === EmptyContext.EMPTY) element
                else {
                    val interceptor = removed[InterceptorKey]
                    if (interceptor == null) CombinedContext(
                        element,
                        removed
                    )
                    else {
                        // the interceptor is always kept as the outermost element
                        val left = removed.minusKey(InterceptorKey)
                        // If the interceptor was the only remaining entry, it is paired directly
                        // with the new element rather than wrapping an empty left side.
                        if (left === EmptyContext.EMPTY) CombinedContext(
                            interceptor,
                            element
                        )
                        else CombinedContext(
                            interceptor,
                            CombinedContext(element, left)
                        )
                    }
                }
            }
            // AddressRow, Long -> AddressRow
            2 -> (p1 as AddressRow).withId(p2 as Long)
            // Organization, Long -> Organization
            3 -> (p1 as Organization).withId(p2 as Long)
            // EmailAddress, Long -> EmailAddress
            4 -> (p1 as EmailAddress).withId(p2 as Long)
            // InstantMessage, Long -> InstantMessage
            5 -> (p1 as InstantMessage).withId(p2 as Long)
            // Relation, Long -> Relation
            6 -> (p1 as Relation).withId(p2 as Long)
            // DateEvent, Long -> DateEvent
            7 -> (p1 as DateEvent).withId(p2 as Long)
            // Note, Long -> Note
            8 -> (p1 as Note).withId(p2 as Long)
            // Website, Long -> Website
            9 -> (p1 as Website).withId(p2 as Long)
            // PhoneNumber, Long -> PhoneNumber
            10 -> (p1 as PhoneNumber).withId(p2 as Long)
            // Boolean, Element -> Boolean: whether any element is copyable
            11 -> p1 as Boolean || p2 is CopyableContextElement<*>
            // CoroutineContext, Element -> CoroutineContext
            12 -> (p1 as CoroutineContext).plus(p2 as Element)
            // Same step as kind 12.
            13 -> (p1 as CoroutineContext).plus(p2 as Element)
            // Int, Element -> Int
            14 -> (p1 as Int) + 1
            // Any?, Element -> Any?
            15 -> if (p2 is ContextElement<*>) {
                // A non-Int accumulator counts as 1.
                val count = p1 as? Int ?: 1
                // A count of 0 hands back the element itself; any other count is incremented.
                if (count == 0) p2 else count + 1
            } else p1
            // ContextElement<*>?, Element -> ContextElement<*>?
            16 -> p1 as ContextElement<*>? ?: if (p2 is ContextElement<*>) p2 else null
            // ThreadAccumulator, Element -> ThreadAccumulator: installs each thread-context element's
            // state and records the state it replaced
            else -> (p1 as ThreadAccumulator).also {
                if (p2 is ContextElement<*>) it.append(p2, p2.updateThreadContext(it.context))
            }
        }
}
