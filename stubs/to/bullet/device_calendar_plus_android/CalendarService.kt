// Stand-in for the device_calendar_plus plugin's CalendarService (third-party): the one calendar
// operation the app reaches, on the platform calendar provider through the ContentResolver.
package to.bullet.device_calendar_plus_android

import android.content.ContentUris
import android.content.Context
import android.provider.CalendarContract

class CalendarService(private val context: Context) {
    /** Deletes the calendar with that _ID; true when a calendar was deleted. */
    fun deleteCalendar(calendarId: String): Boolean =
        context.contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId.toLong()), null, null) > 0
}
