package work

/** Completion check. */
fun interface Checkable {
    fun isDone(): Boolean
}

/** A unit of work moved between a queue's waiting and running sets. */
class WorkItem(var state: WorkState?, val finisher: Runnable)

/** A state an item can take: its entry action, an optional completion check and its key. */
class WorkState(val starter: Runnable, val holder: Holder?, private val key: Any?) {
    fun key(): Any? = key

    class Holder(val checkable: Any?)
}

/** Waiting and running items and the key-to-item map; the instance is the lock. [process] runs one step. */
class WorkQueue(private val step: (WorkItem) -> Unit) {
    /**
     * WorkItem does not override equals, so these sets compare items by identity.
     */
    val running = HashSet<WorkItem>()
    val waiting = HashSet<WorkItem>()
    val keys = HashMap<Any?, Any?>()

    /**
     * Takes no lock itself. The step must synchronize on this queue before touching the sets.
     */
    fun process(item: WorkItem) = step(item)
}
