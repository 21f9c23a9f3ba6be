// Stand-in for androidx.lifecycle (Lifecycle, LifecycleOwner, observers, LifecycleRegistry): keeps observers
// and dispatches lifecycle events, with catch-up events to an observer added late.
package androidx.lifecycle

interface LifecycleObserver

fun interface LifecycleEventObserver : LifecycleObserver {
    fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
}

interface LifecycleOwner {
    val lifecycle: Lifecycle
}

abstract class Lifecycle {
    abstract fun addObserver(observer: LifecycleObserver)
    abstract fun removeObserver(observer: LifecycleObserver)

    enum class State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    enum class Event(val target: State) {
        ON_CREATE(State.CREATED), ON_START(State.STARTED), ON_RESUME(State.RESUMED),
        ON_PAUSE(State.STARTED), ON_STOP(State.CREATED), ON_DESTROY(State.DESTROYED)
    }
}

/**
 * Only LifecycleEventObserver instances get events and the current state is private; androidx also
 * serves DefaultLifecycleObserver, exposes currentState and requires the main thread.
 */
class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private var currentState = State.INITIALIZED
    private val observers = LinkedHashSet<LifecycleObserver>()

    override fun addObserver(observer: LifecycleObserver) {
        if (!observers.add(observer)) return
        // Catch up: the upward events from INITIALIZED to the current state.
        for (e in listOf(Event.ON_CREATE, Event.ON_START, Event.ON_RESUME)) {
            if (e.target > currentState || observer !in observers) break
            (observer as? LifecycleEventObserver)?.onStateChanged(owner, e)
        }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.target
        for (o in observers.toList()) (o as? LifecycleEventObserver)?.onStateChanged(owner, event)
    }
}
