/*
 * Unit tests for a context of elements keyed by Key: plus combines, get looks up, minusKey
 * removes, and fold walks the elements with numbered CombineOp steps. K makes a fresh key on each
 * construction, and E is a plain named element. T is a thread-context element that swaps the
 * companion's current value, and C is its copyable variant. The tests cover replacement by key,
 * the interceptor kept outermost, equality that ignores order, and thread-context save and
 * restore.
 */
package app.context

import model.Label
import coroutines.ContextElement
import coroutines.CopyableContextElement
import model.*
import org.junit.Assert.*
import org.junit.Test
import threading.ThreadAccumulator

class CombinedContextTest {
    class K : Key<Element>
    open class E(override val key: Key<*>, val n: String) : Element { override fun toString() = n }
    open class T(n: String, private val v: Int = 0) : E(K(), n), ContextElement<Int> {
        /**
         * Writes v into current and returns the previous value, which restoreThreadContext later
         * writes back.
         */
        override fun updateThreadContext(context: CoroutineContext) = current.also { current = v }
        override fun restoreThreadContext(context: CoroutineContext, oldState: Int) { current = oldState }
    }
    class C : T("c"), CopyableContextElement<Int>
    /**
     * The one shared value that the T elements write, read by the tests to see which element
     * applied last.
     */
    companion object { var current = 0 }

    /**
     * Two K instances are two different keys, as the null result of ab[K()] shows.
     */
    private val kA = K(); private val kB = K()
    private val a = E(kA, "A"); private val b = E(kB, "B"); private val i = E(InterceptorKey, "I")
    private val empty = EmptyContext.EMPTY

    @Test fun getAndPlusReplaceByKeyAndKeepInterceptorOutermost() {
        val ab = a + b
        assertSame(a, ab[kA]); assertNull(ab[K()])
        // toString lists elements in the order they were added. Adding an existing key replaces
        // that element in place, so B2 takes B's slot.
        assertEquals("[A, B]", ab.toString())
        assertEquals("[A, B2]", (ab + E(kB, "B2")).toString())
        val ia = (i + a) as CombinedContext
        // The interceptor stays the outermost element even though toString lists A before it.
        assertSame(i, ia.element); assertEquals("[A, I]", ia.toString())
        assertEquals("[A, B, I]", (i + a + b).toString())
        // Adding the empty context returns the other operand itself, on either side.
        assertSame(ab, ab + empty); assertSame(a, empty + a)
    }

    @Test fun minusKeyFoldAndOrderFreeEquality() {
        val ab = a + b
        // minusKey returns the remaining element itself, the same context when the key is absent,
        // and EMPTY when it removes the only element.
        assertSame(b, ab.minusKey(kA)); assertSame(ab, ab.minusKey(K())); assertSame(empty, b.minusKey(kB))
        assertEquals(3, (ab + i).fold<Any?>(0, CombineOp(14)))
        assertEquals("A, B", ab.fold<Any?>("", CombineOp(0)))
        // Contexts with the same elements in a different order are equal and hash alike.
        assertEquals(b + a, ab); assertEquals((b + a).hashCode(), ab.hashCode())
        assertNotEquals(ab, ab + i)
        assertNull(empty[kA]); assertEquals(5, empty.fold<Any?>(5, CombineOp(14)))
    }

    @Test fun threadContextAndPassThroughSteps() {
        val t1 = T("t1", 1); val t2 = T("t2", 2)
        val ctx = a + t1 + t2
        assertEquals(0, a.fold<Any?>(0, CombineOp(15)))
        assertSame(t1, (a + t1).fold<Any?>(0, CombineOp(15)))
        assertEquals(2, ctx.fold<Any?>(0, CombineOp(15)))
        assertSame(t1, ctx.fold<Any?>(null, CombineOp(16))); assertNull(a.fold<Any?>(null, CombineOp(16)))
        val acc = ThreadAccumulator(ctx)
        assertSame(acc, ctx.fold<Any?>(acc, CombineOp(17)))
        // After the accumulator fold, current holds 2, the value of t2, which is applied last.
        // restore brings it back to 0.
        assertEquals(2, current); acc.restore(ctx); assertEquals(0, current)
        // Step 11 answers true only once a copyable C element is in the context.
        assertEquals(false, ctx.fold<Any?>(false, CombineOp(11))); assertEquals(true, (ctx + C()).fold<Any?>(false, CombineOp(11)))
        assertEquals(ctx, ctx.fold<Any?>(empty, CombineOp(12))); assertEquals(ctx, ctx.fold<Any?>(empty, CombineOp(13)))
    }

    /**
     * Each model row type has its own step, numbered from 2 in list order. Applying it with 7
     * gives a row whose text shows dataId=7.
     */
    @Test fun idStepsStampDataIdPerModelType() {
        val l = Label("home")
        listOf(AddressRow(l, null, null, null, null, null, null, null, null, null),
            Organization(null, null, null, null, null, null, null, null), EmailAddress("e", null, l, null),
            InstantMessage("u", l, null), Relation("r", l, null), DateEvent(null, 1, 2, l, null), Note("n", null),
            Website("w", l, null), PhoneNumber("1", null, l),
        ).forEachIndexed { k, row -> assertTrue(CombineOp(k + 2)(row, 7L).toString().contains("dataId=7,")) }
    }
}
