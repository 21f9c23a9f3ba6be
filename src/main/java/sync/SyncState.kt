package sync

import event.Listener as EventSink
import java.util.function.Supplier

/** One contact-change subscription: where current hashes come from, the previous snapshot, and who is told. */
class SyncState(val hashProvider: Supplier<Any?>, var hashes: Map<String, Int> = emptyMap()) {
    /**
     * Stays null until assigned, and then onUpdate has nobody to reach.
     */
    var listener: Listener? = null

    /** Receives each non-empty change list (see callbacks.Callback kind 1). */
    var sink: EventSink? = null

    /**
     * A fun interface, so a Kotlin lambda can stand in for a Listener.
     */
    fun interface Listener {
        fun onUpdate(item: String)
    }
}

enum class ChangeType { ADDED, UPDATED, REMOVED }

/** One change of one contact. */
data class Change(val type: ChangeType, val key: String)
