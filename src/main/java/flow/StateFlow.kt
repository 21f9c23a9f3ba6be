package flow

import flowimpl.Sentinels
import java.util.concurrent.atomic.AtomicReference

/**
 * A value cell that stores Sentinels.NULL in place of null.
 */
class StateFlow<T>(initial: T) {
    private val ref = AtomicReference<Any?>(initial ?: Sentinels.NULL)

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T = ref.get().let { if (it === Sentinels.NULL) null else it } as T

    /** Sets update when the current value equals expect. */
    fun compareAndSet(expect: Any?, update: Any?): Boolean {
        // Nulls are mapped to the sentinel, so the comparison works on stored forms.
        val e = expect ?: Sentinels.NULL
        val u = update ?: Sentinels.NULL
        while (true) {
            val current = ref.get()
            // Equality is checked with equals but the swap compares identity; if another thread
            // swapped in between, the loop re-reads and checks again.
            if (current != e) return false
            if (ref.compareAndSet(current, u)) return true
        }
    }
}
