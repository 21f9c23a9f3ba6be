package app.tasks

/** Messaging plugin state: this instance's listener/stream registrations and the process-wide cache. */
open class MessagingState {
    val registrations = HashMap<String, Any?>()

    open fun reset() = registrations.clear()

    companion object {
        // Shared by all instances; reset clears only this instance's registrations and leaves the
        // cache alone.
        val cache: MutableMap<Any?, Any?> = HashMap()
    }
}
