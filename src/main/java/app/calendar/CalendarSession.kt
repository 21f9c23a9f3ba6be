package app.calendar

import android.app.Activity
import channel.Dispatcher
import provider.CalendarProvider

/** The state of one calendar-permission request: the tier asked for, its pending answer, the activity binding. */
class CalendarSession {
    var reading = 0
    var dispatcher: Dispatcher? = null
    var provider: CalendarProvider? = null
    var request: Activity? = null
    var query: Query? = null

    /** Names the permissions a request asks for. */
    fun interface Query {
        fun request(): Array<String>
    }
}
