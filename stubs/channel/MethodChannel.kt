// Stand-in for Flutter's MethodChannel: connects one channel name to one handler.
// As Flutter's does, it answers a handler's RuntimeException with an error reply (code "error", the exception's message).
package channel

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        messenger.setMessageHandler(name) { message, reply ->
            val result = Dispatcher { reply(it) }
            try {
                handler.onMethodCall(message as PluginCall, result)
            } catch (e: RuntimeException) {
                result.error("error", e.message, null)
            }
        }
    }
}
