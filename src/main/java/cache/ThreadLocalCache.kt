package cache

import java.util.Random

/** Lazily creates one value per thread; kind 8 holds a [Random]. */
class ThreadLocalCache(private val kind: Int) : ThreadLocal<Any?>() {
    /**
     * Each thread gets its own Random on its first get; other kinds start with null.
     */
    override fun initialValue(): Any? = if (kind == 8) Random() else null
}
