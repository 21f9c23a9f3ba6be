/*
 * Hosts the Flutter engine and wires its platform channels. A calendar-watcher event stream
 * registers a content observer on listen and drops it on cancel or destroy. Share intents are
 * parsed into text, URL and contact id: those at launch go into fields, and later ones are pushed
 * to the stream's sink. Launches whose payload marks an alarm put the window over the lock screen.
 * Permission results are forwarded to the calendar binding.
 */
package com.bribelia.dcalendar

import factory.LazyInitializer
import task.DelayedRunnable
import app.platform.handler.ContentWatcher
import event.Listener
import ui.BaseActivity
import ui.FlutterEngine
import app.calendar.CalendarHandler
import app.platform.handler.MainMethodHandler
import channel.EventChannel
import channel.MethodChannel
import channel.StreamHandler
import provider.CalendarProvider
import android.provider.CalendarContract
import android.content.Intent
import android.media.Ringtone
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.util.Log
import java.util.regex.Pattern

class MainActivity : BaseActivity() {
    val logTag = "DayMozAlarm"
    val shareChannel = "com.bribelia.dcalendar/share"
    val shareCategory = "com.bribelia.dcalendar.category.SHARE_TARGET"
    val systemUiChannel = "com.bribelia.dcalendar/systemui"
    val alarmChannel = "com.bribelia.dcalendar/alarm"
    val clipboardChannel = "com.bribelia.dcalendar/clipboard"
    val calendarWatcherChannel = "com.bribelia.dcalendar/calendar_watcher"

    /**
     * Stopped and cleared by stopAlarmSound, which onDestroy runs so sound and vibration end with
     * the activity.
     */
    var alarmRingtone: Ringtone? = null
    var alarmVibrator: Vibrator? = null

    /**
     * These three are filled in onCreate from the launching intent; later intents go to eventSink
     * instead.
     */
    var sharedUrl: String? = null
    var sharedContactId: String? = null
    var sharedText: String? = null

    // Receives shared content forwarded from onNewIntent.
    var eventSink: Listener? = null

    // Content observer, kept so it can be unregistered in unregisterWatchers().
    var calendarObserver: ContentWatcher? = null

    val navBarColorOverride: Int = -0xf1e9df

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Removed from mainHandler in unregisterWatchers, so it cannot run after the stream is
     * cancelled or the activity is destroyed.
     */
    var pendingRunnable: DelayedRunnable? = null

    val darkMode = lazy(LazyInitializer(6))

    fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        val isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        Log.d(logTag, "isIgnoringBatteryOptimizations: $isIgnoring")
        return isIgnoring
    }

    /**
     * Matches the raw substring "type":"alarm" with no JSON parsing, so {"type":"alarm"} qualifies
     * but {"type": "alarm"} with a space does not.
     */
    fun showOverLockScreenIfAlarmLaunch(intent: Intent?) {
        val payload = intent?.getStringExtra("payload")
        if (payload == null) {
            Log.d(logTag, "showOverLockScreenIfAlarmLaunch: no payload extra, skipping")
            return
        }
        if (!payload.contains("\"type\":\"alarm\"")) {
            Log.d(logTag, "showOverLockScreenIfAlarmLaunch: payload isn't an alarm, skipping")
            return
        }
        Log.d(logTag, "showOverLockScreenIfAlarmLaunch: alarm payload detected, applying show-over-lock-screen flags")
        window.addFlags(
            android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        )
        // API 27 and up also set the activity-level show-when-locked and turn-screen-on behaviour
        // alongside the window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
    }

    /**
     * Each field is null-checked and then cleared, so repeated calls do nothing more; the log line
     * appears only when a ringtone was present.
     */
    fun stopAlarmSound() {
        if (alarmRingtone != null) Log.d(logTag, "stopAlarmSound")
        alarmRingtone?.stop()
        alarmRingtone = null
        alarmVibrator?.cancel()
        alarmVibrator = null
    }

    /**
     * Called from the stream's onCancel and from onDestroy; both steps tolerate null fields.
     */
    fun unregisterWatchers() {
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        calendarObserver?.let { contentResolver.unregisterContentObserver(it) }
        calendarObserver = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the content is laid out behind the system bars from the
        // first frame.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        parseSharedIntent(intent).let { (t, u, c) -> sharedText = t; sharedUrl = u; sharedContactId = c }
        Log.d(logTag, "onCreate: intent has payload extra=${intent?.getStringExtra("payload") != null}")
        showOverLockScreenIfAlarmLaunch(intent)
    }

    override fun onDestroy() {
        stopAlarmSound()
        unregisterWatchers()
        super.onDestroy()
    }

    /**
     * setIntent makes later getIntent calls see this intent rather than the launching one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        Log.d(logTag, "onNewIntent: intent has payload extra=${intent.getStringExtra("payload") != null}")
        // A notification tap while the app is already running lands here instead of onCreate.
        showOverLockScreenIfAlarmLaunch(intent)
        val (text, url, contactId) = parseSharedIntent(intent)
        // Only a non-null text is sent; with no active listener eventSink is null and the share is
        // dropped. The sink belongs to the calendar-watcher stream, so shares arrive on that
        // stream.
        if (text != null) {
            eventSink?.onEvent(
                mapOf("text" to text, "url" to url, "contactId" to contactId)
            )
        }
    }

    // The activity binding the calendar plugin registers its permission callbacks on.
    val calendarBinding = CalendarProvider()

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        plugin.ContextHolder.context = applicationContext
        val messenger = flutterEngine.binaryMessenger
        // The list index becomes the handler kind: systemui 0, alarm 1, clipboard 2, share 3, so
        // reordering changes which handler each channel gets.
        listOf(systemUiChannel, alarmChannel, clipboardChannel, shareChannel).forEachIndexed { kind, name ->
            MethodChannel(messenger, name).setMethodCallHandler(MainMethodHandler(this, kind))
        }
        EventChannel(messenger, calendarWatcherChannel).setStreamHandler(object : StreamHandler {
            // The observer watches CalendarContract.CONTENT_URI with descendants included, so
            // changes under any calendar sub-URI notify it.
            override fun onListen(arguments: Any?, events: Listener) {
                eventSink = events
                calendarObserver = ContentWatcher(this@MainActivity)
                    .also { contentResolver.registerContentObserver(CalendarContract.CONTENT_URI, true, it) }
            }

            override fun onCancel(arguments: Any?) {
                eventSink = null
                unregisterWatchers()
            }
        })
        app.contacts.ContactsRegistrant.register(this, messenger)
        MethodChannel(messenger, CalendarHandler.CHANNEL).setMethodCallHandler(CalendarHandler(this, calendarBinding))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets the calendar binding complete permission requests started through
        // CalendarHandler.
        calendarBinding.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * Returns (text, url, contactId) from a share Intent.
         * text is null when the intent is not a share or carries nothing usable.
         */
        @JvmStatic
        fun parseSharedIntent(intent: Intent?): Triple<String?, String?, String?> {
            // Anything other than ACTION_SEND, or a null intent, yields three nulls.
            if (intent == null || intent.action != Intent.ACTION_SEND) return Triple(null, null, null)
            val sharedText = when {
                intent.type == "text/plain" -> {
                    // Blank or missing text becomes null, which hits the return below.
                    intent.getStringExtra(Intent.EXTRA_TEXT).takeIf { !it.isNullOrBlank() }
                }
                // For image or video shares this marker string becomes the text, with no URL and
                // link null.
                intent.type?.startsWith("image/") == true -> "__media_not_supported__"
                intent.type?.startsWith("video/") == true -> "__media_not_supported__"
                else -> null
            } ?: return Triple(null, null, null)
            // Extract the first URL from the text; the rest becomes the description body.
            val urlPattern = Pattern.compile("https?://\\S+")
            val matcher = urlPattern.matcher(sharedText)
            val url = if (matcher.find()) matcher.group() else null
            // Body: strip the URL itself, trim, collapse blank lines.
            var body = urlPattern.matcher(sharedText).replaceAll("").trim()
            // Three or more consecutive newlines collapse to exactly one blank line.
            body = Pattern.compile("\\n{3,}").matcher(body).replaceAll("\n\n")
            // Strip surrounding quotes if present
            val openQuotes = setOf('"', '\u201C', '\u00AB', '\'', '\u2018')
            val closeQuotes = setOf('"', '\u201D', '\u00BB', '\'', '\u2019')
            // Any open mark pairs with any close mark, and the loop repeats: “'Lunch'” loses two
            // layers and becomes Lunch.
            while (body.length > 1 && body.first() in openQuotes && body.last() in closeQuotes) {
                body = body.substring(1, body.length - 1).trim()
            }
            // Use the body as text when present; fall back to the URL, then to the whole shared text.
            val (text, link) = when {
                body.isNotBlank() -> body to url
                url != null -> url to null
                else -> sharedText.trim() to null
            }
            // Read independently of the text, so it is returned whenever the text is non-null.
            val contactId = intent.getStringExtra("dcalContactId")
            return Triple(text, link, contactId)
        }
    }
}
