package activity

import androidx.lifecycle.Lifecycle

/** An owner whose lifecycle observers can be attached. */
typealias ResultOwner = androidx.lifecycle.LifecycleOwner

/** Receives the lifecycle events of the owner it is attached to. */
fun interface ResultCallback {
    fun onResult(event: Lifecycle.Event)
}
