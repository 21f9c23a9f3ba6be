package app.calendar

import android.Manifest
import android.content.pm.PackageManager
import provider.EventFlags

/** Answers the session's pending dispatcher when the activity delivers the result of its permission request. */
class CalendarCallback(private val session: CalendarSession, private val kind: Int) {
    fun onResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode != EventFlags.of(session.tier).code) return false
        val dispatcher = session.dispatcher ?: return false
        // Tier 0 needs every permission asked for; tier 1 only the write permission.
        val needed = permissions.indices.filter { session.tier == 0 || permissions[it] == Manifest.permission.WRITE_CALENDAR }
        // An empty match counts as denied, as when the request is cancelled and both arrays come
        // back empty.
        val granted = needed.isNotEmpty() && needed.all { grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }
        // Cleared before answering, so a repeated delivery returns false and the dispatcher is
        // answered once.
        session.dispatcher = null
        dispatcher.success(if (granted) "granted" else "denied")
        return true
    }
}
