// Stand-in for Flutter's EventChannel: the listen/cancel protocol over the in-process messenger.
// Events go to the Dart-side handler of the same channel name. As Flutter's does, a listen while a stream is
// active cancels that stream first.
package channel

import event.Listener

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setStreamHandler(handler: StreamHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        val sink = object : Listener {
            override fun onEvent(event: Any?) = messenger.send(name, event)
        }
        var active = false
        messenger.setMessageHandler(name) { message, reply ->
            val call = message as PluginCall
            val result = Dispatcher { reply(it) }
            when (call.method) {
                "listen" -> {
                    if (active) handler.onCancel(null)
                    active = true
                    // A throwing onListen propagates; Flutter replies with an error instead.
                    handler.onListen(call.arguments, sink)
                    result.success(null)
                }
                "cancel" -> { active = false; handler.onCancel(call.arguments); result.success(null) }
                else -> result.notImplemented()
            }
        }
    }
}
