package callbacks

import sync.SyncState

/** Kind 1: hands a change list to the sink of the target [SyncState]. */
class Callback(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(changes: Any?): Any? {
        // Other kinds, or a null sink, drop the changes; the result is always null.
        if (kind == 1) (target as SyncState).sink?.onEvent(changes)
        return null
    }
}
