/*
 * Routes calendar channel calls: both permission requests run at once through CalendarAction with
 * the shared session, while deleteCalendar runs on a single background thread and posts its answer
 * back to the main looper.
 */
package app.calendar

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Looper
import channel.Dispatcher
import channel.FlutterResult
import channel.MethodCallHandler
import channel.PluginCall
import provider.CalendarProvider
import to.bullet.device_calendar_plus_android.CalendarService
import java.util.concurrent.Executors

/** The calendar plugin's channel: the two permission requests on the main thread, calendar calls on an executor. */
class CalendarHandler(activity: Activity, binding: CalendarProvider) : MethodCallHandler {
    /**
     * One session lives as long as the handler and carries the provider binding, the activity and
     * the read and write permission names.
     */
    private val session = CalendarSession().apply {
        provider = binding
        this.activity = activity
        permissions = CalendarSession.Permissions { arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR) }
    }
    private val service = CalendarService(activity.applicationContext)
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    override fun onMethodCall(call: PluginCall, result: FlutterResult) {
        when (call.method) {
            "requestPermissions" -> CalendarAction(0, session, result as Dispatcher)()
            "requestWritePermissions" -> CalendarAction(1, session, result as Dispatcher)()
            "deleteCalendar" -> executor.execute {
                // runCatching catches any exception from the deletion, so it reaches the caller as
                // an error instead of escaping the executor thread.
                val answer = runCatching { CalendarAction(2, service, call.argument<Any>("calendarId")?.toString())() }
                main.post {
                    // Answers go out on the main thread; a failure without a message reports its
                    // toString.
                    answer.fold({ result.success(it) }, { result.error("calendar_error", it.message ?: it.toString(), null) })
                }
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL = "com.bribelia.dcalendar/calendar"
    }
}
