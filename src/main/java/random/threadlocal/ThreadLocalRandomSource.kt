/*
 * Hands each calling thread its own ThreadLocalRandom, keeping generator state out of shared
 * fields.
 */
package random.threadlocal

import random.base.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Thread-local [RandomSource] instance
 *
 */
class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
