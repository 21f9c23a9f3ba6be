package errors

/** Thrown when a state update meets a current state it has no rule for. */
class UnhandledStateException : IllegalStateException()
