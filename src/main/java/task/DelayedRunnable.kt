package task

import android.net.Uri
import com.bribelia.dcalendar.MainActivity

/** The debounced calendar-changed notification: sends the changed URI to the calendar_watcher sink. */
class DelayedRunnable(private val activity: MainActivity, private val uri: Uri?) : Runnable {
    override fun run() {
        // Cleared first so the next change can schedule a new notification.
        activity.pendingRunnable = null
        activity.eventSink?.onEvent(uri?.toString())
    }
}
