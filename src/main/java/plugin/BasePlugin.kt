package plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.tasks.DispatchRunnable
import channel.Dispatcher
import channel.PluginCall
import java.util.concurrent.ExecutorService

/** One plugin job: runs on the shared executor and answers on the main thread. */
abstract class BasePlugin(val context: Context, private val executorService: ExecutorService) {
    val handler = Handler(Looper.getMainLooper())

    abstract fun handleRequest(call: PluginCall, dispatcher: Dispatcher)

    fun resolve(value: Any? = null, dispatcher: Dispatcher) {
        // Replies go to the main thread, since execute runs the job on the executor.
        handler.post { dispatcher.success(value) }
    }

    fun reject(dispatcher: Dispatcher, message: String) {
        handler.post(DispatchRunnable(3, dispatcher, message))
    }

    /** The router's entry: a throw from the job is answered as an error. */
    fun execute(call: PluginCall, dispatcher: Dispatcher) = executorService.execute {
        // Only Exception is caught; an Error from the job gets no reply.
        try {
            handleRequest(call, dispatcher)
        } catch (e: Exception) {
            // A null message falls back to toString.
            reject(dispatcher, e.message ?: e.toString())
        }
    }
}
