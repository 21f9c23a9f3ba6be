package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future settled from outside; the first settle wins. [pending] is the source it waits on. */
class ListenableAdapter : AbstractFuture<Any?>() {
    @Volatile var pending: Any? = null

    fun complete(value: Any?): Boolean = set(value)

    /**
     * A null throwable throws NullPointerException here instead of failing the future.
     */
    fun fail(t: Throwable?): Boolean = setException(t!!)
}
