package random.base

import cache.ThreadLocalCache
import java.util.Random

/**
 * [RandomSource] that takes its [Random] from [cache]
 *
 */
class CachedRandomSource: RandomSource() {
    val cache = ThreadLocalCache(8)

    override fun getRandom(): Random {
        // The cache is assumed to hold Random instances; any other value makes this cast throw
        // ClassCastException.
        return cache.get() as Random
    }
}
