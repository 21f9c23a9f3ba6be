package dispatch

/** One link of a dispatcher chain: [dispatch] hands the key to its handler. */
open class Dispatcher(val target: Any?, private val handler: (Any?) -> Unit = {}) {
    // The default handler ignores the key, so a dispatcher built without one does nothing.
    open fun dispatch(key: Any?) = handler(key)
}
