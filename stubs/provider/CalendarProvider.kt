// Stand-in for Flutter's ActivityPluginBinding (permission-result listeners) and androidx
// ActivityCompat.requestPermissions, as the calendar plugin uses them.
package provider

import android.app.Activity
import app.calendar.CalendarCallback

class CalendarProvider {
    private val callbacks = ArrayList<CalendarCallback>()

    fun register(callback: CalendarCallback) {
        callbacks.add(callback)
    }

    /** The activity's onRequestPermissionsResult: true when a registered callback took the result. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        callbacks.toList().any { it.onResult(requestCode, permissions, grantResults) }

    companion object {
        /**
         * Needs API 23, unlike ActivityCompat's older-API fallback.
         */
        @JvmStatic
        fun schedule(activity: Activity, permissions: Array<String>, flags: EventFlags) =
            activity.requestPermissions(permissions, flags.code)
    }
}
