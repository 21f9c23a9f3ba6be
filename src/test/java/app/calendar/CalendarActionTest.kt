/*
 * Robolectric tests that drive MainActivity's calendar channel through channel calls and act out
 * the system permission screen by hand. send captures the reply through a callback and returns a
 * reader, so a test can check that no answer exists before the permission result arrives and that
 * one exists after it. answer consumes the last started permission request and returns its request
 * code.
 */
package app.calendar

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract
import channel.Dispatcher
import channel.PluginCall
import com.android.providers.calendar.CalendarProvider2
import com.bribelia.dcalendar.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import provider.EventFlags

@RunWith(RobolectricTestRunner::class)
class CalendarActionTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Only deleteCalendar is waited for, by idling the main looper for up to five seconds; other
     * methods return at once, and their reply can only show up after a later answer call.
     */
    private fun send(method: String, args: Any? = null): () -> Dispatcher? {
        var reply: Dispatcher? = null
        activity.flutterEngine!!.binaryMessenger.dartSend(CalendarHandler.CHANNEL, PluginCall(method, args)) { reply = it as Dispatcher }
        val end = System.currentTimeMillis() + 5000
        while (reply == null && method == "deleteCalendar" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        // The lambda reads reply when it is invoked, not when send returns.
        return { reply }
    }

    /** The user answers the last request as the permission screen would, one grant flag per permission; gives its code. */
    private fun answer(vararg granted: Boolean): Int {
        val req = shadowOf(activity).nextStartedActivityForResult
        val names = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Each answered request must list read and then write calendar permission, in that order,
        // or the test fails.
        assertEquals(listOf(READ_CALENDAR, WRITE_CALENDAR), names.toList())
        val results = granted.map { if (it) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results.toIntArray()))
        return req.requestCode
    }

    @Test
    fun readWriteRequestAnswersGrantedOrDenied() {
        val first = send("requestPermissions")
        assertNull(first())
        // Before the answer no reply exists. With both permissions granted the reply is "granted",
        // and denying read while granting write yields "denied".
        assertEquals(EventFlags.of(0).code, answer(true, true))
        assertEquals("granted", first()!!.value)
        val second = send("requestPermissions")
        answer(false, true)
        assertEquals("denied", second()!!.value)
    }

    @Test
    fun writeRequestIsAnsweredOnlyThroughAnEarlierRegisteredCallback() {
        val alone = send("requestWritePermissions")
        // A write request made alone gets no reply, even after it is answered.
        assertEquals(EventFlags.of(1).code, answer(true, true))
        assertNull(alone())
        send("requestPermissions")
        answer(true, true)
        val write = send("requestWritePermissions")
        // A result under the EventFlags.of(0) code does not answer the pending write request; the
        // later answer, with read denied and write granted, replies "granted".
        activity.onRequestPermissionsResult(EventFlags.of(0).code, arrayOf(WRITE_CALENDAR), intArrayOf(0)) // another tier's
        assertNull(write())
        answer(false, true)
        assertEquals("granted", write()!!.value)
    }

    @Test
    fun deleteCalendarDeletesThatCalendarRow() {
        Robolectric.setupContentProvider(CalendarProvider2::class.java, CalendarContract.AUTHORITY)
        val uri = activity.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI,
            ContentValues().apply { put(CalendarContract.Calendars.NAME, "Work") })!!
        val id = ContentUris.parseId(uri).toString()
        // The first delete returns true, the second returns false once the row is gone, and a
        // non-numeric id gives the calendar_error code.
        assertEquals(true, send("deleteCalendar", mapOf("calendarId" to id))()!!.value)
        assertEquals(false, send("deleteCalendar", mapOf("calendarId" to id))()!!.value)
        assertEquals("calendar_error", send("deleteCalendar", mapOf("calendarId" to "x"))()!!.errorCode)
    }
}
