package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import random.base.CachedRandomSource
import random.threadlocal.ThreadLocalRandomSource

class RandomSourceTest {
    @Test fun cachedSourceKeepsOneRandomPerThread() {
        val source = CachedRandomSource()
        val mine = source.getRandom()
        assertSame(mine, source.getRandom())
        var other: Random? = null
        // The join makes the other thread's write to other visible to the assertions below.
        thread { other = source.getRandom() }.join()
        assertNotNull(other); assertNotSame(mine, other)
    }

    @Test fun threadLocalSourceIsCurrent() = assertSame(ThreadLocalRandom.current(), ThreadLocalRandomSource().getRandom())
}
