package app.calendar

import android.app.Activity
import channel.Dispatcher
import provider.CalendarProvider

/** The state of one calendar-permission request: the tier asked for, its pending answer, the activity binding. */
class CalendarSession {
    var tier = 0
    /**
     * Set while a request awaits its answer; the callback clears it before answering.
     */
    var dispatcher: Dispatcher? = null
    var provider: CalendarProvider? = null
    var activity: Activity? = null
    var permissions: Permissions? = null

    /** Names the permissions a request asks for. */
    fun interface Permissions {
        fun names(): Array<String>
    }
}
