// Stand-in for Flutter's MethodCall: a method name and its arguments as plain JVM values.
package channel

/**
 * A non-null argument that is not a map gives null here, unlike Flutter's MethodCall, which throws
 * ClassCastException.
 */
class PluginCall(val method: String, val arguments: Any?) {
    /** Unchecked read from a Map argument; null without arguments or when the key is absent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?

    operator fun get(key: String): Any? = argument<Any?>(key)
}
