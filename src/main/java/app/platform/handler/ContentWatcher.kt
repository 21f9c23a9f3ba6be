package app.platform.handler

import android.database.ContentObserver
import android.net.Uri
import com.bribelia.dcalendar.MainActivity
import task.DelayedRunnable

/** Watches the calendar provider for the calendar_watcher stream; a burst of changes gives one event. */
class ContentWatcher(private val activity: MainActivity) : ContentObserver(activity.mainHandler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // Cancelling the previous runnable before posting the new one restarts the 500 ms window,
        // so only the last change of a burst fires.
        activity.pendingRunnable?.let { activity.mainHandler.removeCallbacks(it) }
        activity.pendingRunnable = DelayedRunnable(activity, uri).also { activity.mainHandler.postDelayed(it, DEBOUNCE_MS) }
    }

    companion object {
        const val DEBOUNCE_MS = 500L
    }
}
