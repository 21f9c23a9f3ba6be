// Stand-in for Flutter's EventChannel.EventSink: pushes one event to the Dart-side listener.
package event

interface Listener {
    fun onEvent(event: Any?)
}
