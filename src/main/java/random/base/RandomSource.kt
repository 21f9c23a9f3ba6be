package random.base

import java.util.Random

/** Base of the per-thread [Random] providers. */
abstract class RandomSource {
    /**
     * Each subclass decides which Random instance a call hands back.
     */
    abstract fun getRandom(): Random
}
