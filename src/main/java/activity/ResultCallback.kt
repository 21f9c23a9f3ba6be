package activity

import androidx.lifecycle.Lifecycle

/** Receives the lifecycle events of the owner it is attached to. */
fun interface ResultCallback {
    /**
     * Receives only the event; the owner itself is not passed.
     */
    fun onResult(event: Lifecycle.Event)
}
