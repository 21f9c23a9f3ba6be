package display

import android.app.Activity

/** Activity-level show-over-lock-screen calls (API 27). */
object ActivityWakeUtils {
    fun setShowWhenLocked(activity: Activity) = activity.setShowWhenLocked(true)

    fun setTurnScreenOn(activity: Activity) = activity.setTurnScreenOn(true)
}
