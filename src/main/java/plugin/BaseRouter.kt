package plugin

import channel.Dispatcher
import channel.FlutterResult
import channel.MethodCallHandler
import channel.PluginCall

/** Routes a method call to the plugin registered under its name. */
abstract class BaseRouter : MethodCallHandler {
    open val providers: Map<String, BasePlugin> = emptyMap()

    open fun getHandlers(): Map<*, *>? = providers

    override fun onMethodCall(call: PluginCall, result: FlutterResult) {
        // An unregistered method, or a null handler map, is answered notImplemented and never
        // reaches an executor.
        val plugin = getHandlers()?.get(call.method) as BasePlugin? ?: return result.notImplemented()
        plugin.execute(call, result as Dispatcher)
    }
}
