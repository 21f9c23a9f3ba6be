// Stand-in for Flutter's MethodChannel: connects one channel name to one handler.
package channel

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(message as PluginCall, Dispatcher { reply(it) })
        }
    }
}
