// Stand-in for Flutter's EventChannel.StreamHandler: the start and stop hooks of a stream.
package channel

import event.Listener

interface StreamHandler {
    fun onListen(arguments: Any?, events: Listener)
    fun onCancel(arguments: Any?)
}
