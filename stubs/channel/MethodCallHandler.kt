// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package channel

interface MethodCallHandler {
    fun onMethodCall(call: PluginCall, result: FlutterResult)
}
