package state

/** A state of a state flow; the priority decides which pending state wins. */
abstract class State(val priority: Int)

class InitialState private constructor() : State(0) {
    companion object {
        /**
         * The single instance. The private constructor allows no other.
         */
        @JvmField val INSTANCE = InitialState()
    }
}

class IdleState : State(0)

class PendingState(priority: Int) : State(priority)

class ActiveState(priority: Int) : State(priority)
