// Stand-in for Flutter's BinaryMessenger / DartExecutor: an in-memory router keyed by channel
// name, in both directions. Messages are plain JVM values; there is no codec.
package channel

class BinaryMessenger {
    private val platformHandlers = HashMap<String, (Any?, (Any?) -> Unit) -> Unit>()
    private val dartHandlers = HashMap<String, (Any?) -> Unit>()

    /** The platform side registers (or, with null, removes) the handler of a channel. */
    fun setMessageHandler(channel: String, handler: ((message: Any?, reply: (Any?) -> Unit) -> Unit)?) {
        if (handler == null) platformHandlers.remove(channel) else platformHandlers[channel] = handler
    }

    /** Platform to Dart: delivered to the Dart-side handler of the channel, if one is set. */
    fun send(channel: String, message: Any?) {
        dartHandlers[channel]?.invoke(message)
    }

    /** Dart to platform: runs the platform handler on the calling thread; no handler replies null. */
    fun dartSend(channel: String, message: Any?, reply: ((Any?) -> Unit)?) {
        val handler = platformHandlers[channel]
        if (handler == null) reply?.invoke(null) else handler(message) { reply?.invoke(it) }
    }

    /** The Dart side's listener for what the platform sends on a channel. */
    fun setDartHandler(channel: String, handler: ((Any?) -> Unit)?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }

    fun clear() {
        platformHandlers.clear()
        dartHandlers.clear()
    }
}
