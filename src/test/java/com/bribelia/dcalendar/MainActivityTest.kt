package com.bribelia.dcalendar

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import android.os.PowerManager
import android.provider.CalendarContract
import android.provider.Settings
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
import channel.Dispatcher
import channel.PluginCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import start.DeviceProviders

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Every channel name gets this prefix.
     */
    private val p = "com.bribelia.dcalendar/"
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controller = it }

    private fun call(channel: String, method: String, args: Any? = null): Dispatcher {
        var reply: Dispatcher? = null
        activity.flutterEngine!!.binaryMessenger.dartSend(p + channel, PluginCall(method, args)) { reply = it as Dispatcher }
        // The reply is posted to the main looper, so the looper must run before reply can be read.
        shadowOf(Looper.getMainLooper()).idle()
        return reply!!
    }

    private fun share(text: String?, type: String = "text/plain", contact: String? = null) =
        Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text).putExtra("dcalContactId", contact)

    @Test
    fun startsAndAnswersBatteryExemption() {
        start()
        assertEquals(false, call("alarm", "isIgnoringBatteryOptimizations").value)
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        assertEquals(true, call("alarm", "isIgnoringBatteryOptimizations").value)
    }

    @Test
    fun requestIgnoreBatteryOptimizationsAsksOnlyWhenNotExemptAndFallsBack() {
        start()
        // The answer is null. When the app is not exempt, the per-app request opens with a
        // package: URI.
        assertNull(call("alarm", "requestIgnoreBatteryOptimizations").value)
        val asked = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.action)
        assertEquals("package:${activity.packageName}", asked.dataString)
        shadowOf(activity.application).checkActivities(true) // the per-app request resolves nowhere: the list opens
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "s"; name = "s.S" } })
        assertTrue(call("alarm", "requestIgnoreBatteryOptimizations").done)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        shadowOf(activity.application).checkActivities(false)
        call("alarm", "requestIgnoreBatteryOptimizations")
        // Once the app is exempt, no settings screen is started at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun alarmPlaysThenStopsRingtoneAndVibration() {
        DeviceProviders.install() // the device's alarm sound, at a volume it can be heard
        start()
        assertNull(call("alarm", "playAlarmSound").value)
        val ringtone = activity.alarmRingtone!!
        assertTrue(ringtone.isPlaying && ringtone.isLooping)
        assertEquals(android.media.AudioAttributes.USAGE_ALARM, ringtone.audioAttributes.usage)
        val vib = shadowOf(activity.alarmVibrator!!)
        assertTrue(vib.isVibrating)
        // Wait 0 ms, vibrate 800 ms, pause 500 ms. Repeat index 1 loops back to the 800 ms
        // vibration, not the initial wait.
        assertEquals(listOf(0L, 800L, 500L), vib.pattern.toList())
        assertEquals(1, vib.repeat)
        call("alarm", "stopAlarmSound")
        assertNull(activity.alarmRingtone)
        // Stopping also releases both fields, so a later play starts fresh.
        assertNull(activity.alarmVibrator)
        assertTrue(vib.isCancelled)
        assertFalse(ringtone.isPlaying)
    }

    @Test
    fun navBarStyleUsesColourAndIconsOrTheDarkOverride() {
        start()
        assertNull(call("systemui", "applyNavBarStyle", mapOf("dark" to false, "color" to 0xFF112233.toInt())).value)
        assertEquals(0xFF112233.toInt(), activity.window.navigationBarColor)
        // Contrast enforcement is turned off so the chosen colour shows as given.
        assertFalse(activity.window.isNavigationBarContrastEnforced)
        val ctrl = activity.window.insetsController!!
        assertEquals(APPEARANCE_LIGHT_NAVIGATION_BARS, ctrl.systemBarsAppearance and APPEARANCE_LIGHT_NAVIGATION_BARS)
        call("systemui", "applyNavBarStyle", mapOf("dark" to true))
        assertEquals(0, ctrl.systemBarsAppearance and APPEARANCE_LIGHT_NAVIGATION_BARS)
        controller.destroy()
        RuntimeEnvironment.setQualifiers("+night")
        start()
        call("systemui", "applyNavBarStyle", mapOf("dark" to false, "color" to 0xFF112233.toInt()))
        // In night mode a fixed colour replaces the one passed in.
        assertEquals(-0xf1e9df, activity.window.navigationBarColor)
    }

    @Test
    fun clipboardGivesHtmlOfFirstItemOrNull() {
        start()
        // An empty clipboard answers null, not an empty string.
        assertNull(call("clipboard", "getHtmlText").value)
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newHtmlText("l", "hi", "<b>hi</b>"))
        assertEquals("<b>hi</b>", call("clipboard", "getHtmlText").value)
    }

    @Test
    fun sharingShortcutsArePublishedWithinTheCap() {
        start()
        shadowOf(activity.getSystemService(ShortcutManager::class.java)).setMaxShortcutCountPerActivity(15)
        // The contact without a name is skipped, which leaves nine named contacts.
        val contacts = listOf(mapOf("id" to "x")) + (1..9).map { mapOf("id" to "$it", "name" to "N$it") }
        assertNull(call("share", "updateSharingShortcuts", mapOf("contacts" to contacts)).value)
        val published = activity.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
        // Even with a cap of 15 only seven are published, with ids "contact_" plus the contact id.
        assertEquals((1..7).map { "contact_$it" }.toSet(), published.map { it.id }.toSet())
        val s = published.first { it.id == "contact_1" }
        assertEquals(setOf(activity.shareCategory), s.categories)
        assertTrue(s.isLongLived)
        assertEquals("N1", s.persons!![0].name)
        assertEquals(R.mipmap.ic_launcher, s.icon!!.resId)
        assertEquals(Intent.ACTION_SEND, s.intent!!.action)
        assertEquals("1", s.intent!!.getStringExtra("dcalContactId"))
        shadowOf(activity.getSystemService(ShortcutManager::class.java)).setMaxShortcutCountPerActivity(2)
        call("share", "updateSharingShortcuts", mapOf("contacts" to contacts.drop(1)))
        // A lower platform cap reduces the count further.
        assertEquals(2, activity.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.size)
    }

    @Test
    fun launchShareIsConsumedByFirstGetInitialShared() {
        start(share("Look \"at this\" https://a.b/c", contact = "7"))
        assertEquals(mapOf("text" to "Look \"at this\"", "url" to "https://a.b/c", "contactId" to "7"),
            call("share", "getInitialShared").value)
        // The launch share is cleared by the first read, so a later call gets null.
        assertNull(call("share", "getInitialShared").value)
    }

    @Test
    fun parseSharedIntentRules() {
        val parse = { i: Intent -> MainActivity.parseSharedIntent(i) }
        // Wrapping guillemets and straight quotes are both stripped.
        assertEquals(Triple("hi", null, null), parse(share("\u00AB\"hi\"\u00BB")))
        // A message that is only a URL stays in text and leaves url null.
        assertEquals(Triple("https://a.b", null, null), parse(share(" https://a.b ")))
        // Runs of blank lines collapse to a single blank line, and a trailing URL is split off
        // into url.
        assertEquals(Triple("a\n\nb", "http://x", null), parse(share("a\n\n\n\nb http://x")))
        // Non-text types give the media marker but keep the contact id.
        assertEquals(Triple("__media_not_supported__", null, "3"), parse(share(null, "image/png", "3")))
        assertEquals(Triple(null, null, null), parse(share("  ")))
        assertEquals(Triple(null, null, null), parse(Intent(Intent.ACTION_VIEW)))
    }

    @Test
    fun watcherSendsDebouncedCalendarChangesAndLiveSharesUntilCancelled() {
        start()
        val events = ArrayList<Any?>()
        val messenger = activity.flutterEngine!!.binaryMessenger
        messenger.setDartHandler(p + "calendar_watcher") { events.add(it) }
        call("calendar_watcher", "listen")
        activity.contentResolver.notifyChange(CalendarContract.Calendars.CONTENT_URI, null)
        activity.contentResolver.notifyChange(CalendarContract.Events.CONTENT_URI, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Both changes fall inside the debounce window, so nothing has been sent by 400 ms.
        assertEquals(0, events.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // One event by 600 ms, carrying the URI of the last change.
        assertEquals(listOf<Any?>(CalendarContract.Events.CONTENT_URI.toString()), events)
        controller.newIntent(share("note", contact = "5"))
        // A new share intent arrives on the same stream as a map.
        assertEquals(mapOf("text" to "note", "url" to null, "contactId" to "5"), events[1])
        call("calendar_watcher", "cancel")
        activity.contentResolver.notifyChange(CalendarContract.Events.CONTENT_URI, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // After cancel, no further change events are sent.
        assertEquals(2, events.size)
    }

    @Test
    fun alarmPayloadShowsOverLockScreenAtLaunchOrLater() {
        start(Intent().putExtra("payload", "{\"type\":\"alarm\"}"))
        val flags = FLAG_SHOW_WHEN_LOCKED or FLAG_TURN_SCREEN_ON or FLAG_KEEP_SCREEN_ON
        assertEquals(flags, activity.window.attributes.flags and flags)
        assertTrue(shadowOf(activity).showWhenLocked && shadowOf(activity).turnScreenOn)
        controller.destroy()
        start(Intent().putExtra("payload", "{\"type\": \"alarm\"}"))
        // A space after the colon stops the flags from applying, so the payload is matched as
        // exact text rather than parsed.
        assertEquals(0, activity.window.attributes.flags and flags)
        controller.newIntent(Intent().putExtra("payload", "{\"type\":\"alarm\"}"))
        // An alarm payload that arrives later through onNewIntent applies the lock-screen flags
        // too.
        assertEquals(flags, activity.window.attributes.flags and flags)
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        start()
        // Every channel replies "not implemented" to a method it does not recognise.
        for (c in listOf("systemui", "alarm", "clipboard", "share")) assertFalse(call(c, "nope").implemented)
    }
}
