/*
 * Runs one of three deferred actions chosen by mode. Modes 0 and 1 put the tier and dispatcher on
 * a CalendarSession and, if it has a provider, schedule with flags matching the mode. Any other
 * mode passes target and value to DeviceCalendarPlusAndroidPlugin.f and returns its result.
 */
package app.calendar

import channel.Dispatcher
import provider.CalendarProvider
import provider.EventFlags
import to.bullet.device_calendar_plus_android.CalendarService
import to.bullet.device_calendar_plus_android.DeviceCalendarPlusAndroidPlugin

internal class CalendarAction(
    private val mode: Int,
    private val target: Any?,
    private val value: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val calendarSession = target as CalendarSession

                // The tier records which mode was requested; 0 here, 1 in the next branch.
                calendarSession.tier = 0
                // The cast throws ClassCastException if value is not a Dispatcher, and it does so
                // before any scheduling happens.
                calendarSession.dispatcher = value as Dispatcher


                // Scheduling needs activity and permissions to be set whenever provider is not null, or
                // the !! throws.
                if (calendarSession.provider !== null) {
                    CalendarProvider.schedule(calendarSession.activity!!, calendarSession.permissions!!.names(), EventFlags.of(0))
                }

                // Only mode 0 registers a CalendarCallback, built with 1, and the safe call skips
                // this when provider is null.
                calendarSession.provider?.register(CalendarCallback(calendarSession, 1))
            }
            1 -> {
                val calendarSession = target as CalendarSession

                calendarSession.tier = 1
                calendarSession.dispatcher = value as Dispatcher

                // Mode 1 schedules with EventFlags.of(1) and registers no callback.
                if (calendarSession.provider !== null) {
                    CalendarProvider.schedule(calendarSession.activity!!, calendarSession.permissions!!.names(), EventFlags.of(1))
                }
            }
            else -> return DeviceCalendarPlusAndroidPlugin.f(target as CalendarService, value as String)
        }

        // Modes 0 and 1 yield Unit, and only the else branch returns a computed value.
        return Unit
    }
}
