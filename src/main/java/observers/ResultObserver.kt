package observers

import activity.ResultCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Delivers the owner's lifecycle events to [callback] and detaches when the owner is destroyed. */
class ResultObserver(kind: Int, private val callback: ResultCallback, private val owner: LifecycleOwner) :
    LifecycleEventObserver {
    /**
     * Every event reaches the callback, ON_DESTROY included, before the observer detaches.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        callback.onResult(event)
        // Detaching on ON_DESTROY keeps the destroyed owner's lifecycle from holding this
        // observer.
        if (event == Lifecycle.Event.ON_DESTROY) owner.lifecycle.removeObserver(this)
    }
}
