package flowimpl

import app.context.EmptyContext

/**
 * NULL is its own EmptyContext instance, distinct from any other.
 */
object Sentinels {
    /** Stands for null inside a StateFlow; compared by identity. */
    @JvmField val NULL = EmptyContext()
}
