// Stand-in for Flutter's MethodChannel.Result: the reply contract of one method call.
package channel

interface FlutterResult {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
}
