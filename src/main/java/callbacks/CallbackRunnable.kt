package callbacks

import android.content.Intent
import channel.Dispatcher
import plugin.BasePlugin

/** Starts a settings screen on the main thread and answers null (kinds 3, 4 and 11). */
class CallbackRunnable(
    private val plugin: BasePlugin, private val intent: Intent, private val dispatcher: Dispatcher, val kind: Int,
) : Runnable {
    override fun run() {
        // The activity starts before the call resolves; kind does not change the behaviour.
        plugin.context.startActivity(intent)
        plugin.resolve(null, dispatcher)
    }
}
