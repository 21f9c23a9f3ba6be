/*
 * Runs MainActivity's method channels end to end under Robolectric: requests go through the
 * Flutter engine's binary messenger, and the tests check the reply Dispatcher and the effects on
 * shadowed system services. Each test installs DeviceProviders before building a fresh activity.
 * The call helper pumps the main looper until a reply arrives, so every channel call completes
 * before the next assertion runs.
 */
package app.ringtone

import android.content.ContentValues
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import channel.Dispatcher
import channel.PluginCall
import com.bribelia.dcalendar.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import start.DeviceProviders

/** Blocked numbers, SIM contacts, ringtones and app settings, through the channels MainActivity's start registers. */
@RunWith(RobolectricTestRunner::class)
class BlockedSimRingtonesTest {
    private lateinit var activity: MainActivity
    /**
     * Base content URI for the internal audio rows. Ringtone URIs in the assertions are this base
     * plus a row id, for example "$media/3".
     */
    private val media = "content://media/internal/audio/media"

    @Before
    fun start() {
        DeviceProviders.install()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Sends method and args on channel "flutter_contacts/<channel>", then idles the main looper
     * and sleeps 5 ms per round for up to 10 seconds, because the reply arrives through posted
     * main-thread work. If no reply arrives by the deadline, reply!! throws a
     * NullPointerException, so a handler that never answers fails the test instead of hanging it.
     */
    private fun call(channel: String, method: String, args: Any? = null): Dispatcher {
        var reply: Dispatcher? = null
        activity.flutterEngine!!.binaryMessenger.dartSend("flutter_contacts/$channel", PluginCall(method, args)) { reply = it as Dispatcher }
        val deadline = System.currentTimeMillis() + 10_000
        while (reply == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reply!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(channel: String, method: String, args: Any? = null) = call(channel, method, args).value as List<Map<String, Any?>>

    @Test
    fun blocksListsChecksAndUnblocksNumbers() {
        assertEquals(true, call("blocked_numbers", "isAvailable").value)
        // This number is blocked before any SIM country is set, so getAll must report it with a
        // null e164Number.
        call("blocked_numbers", "blockAll", mapOf("numbers" to listOf("650-555-0123")))
        // The SIM country is set only now, so the next number, "(650) 555-0199", is stored with
        // e164Number "+16505550199"; getAll keeps insertion order.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        call("blocked_numbers", "blockAll", mapOf("numbers" to listOf("(650) 555-0199")))
        val first = mapOf("originalNumber" to "650-555-0123", "e164Number" to null)
        assertEquals(listOf(first, mapOf("originalNumber" to "(650) 555-0199", "e164Number" to "+16505550199")),
            call("blocked_numbers", "getAll").value)
        // isBlocked matches the E.164 form against a number that was blocked in national format.
        assertEquals(true, call("blocked_numbers", "isBlocked", mapOf("number" to "+16505550199")).value)
        assertEquals(false, call("blocked_numbers", "isBlocked", mapOf("number" to "650-555-0100")).value)
        // Unblocking by "6505550199" removes the "(650) 555-0199" entry, so matching does not
        // depend on the original formatting; the reply value is null.
        assertNull(call("blocked_numbers", "unblockAll", mapOf("numbers" to listOf("6505550199"))).value)
        assertEquals(listOf(first), call("blocked_numbers", "getAll").value)
        call("blocked_numbers", "openDefaultAppSettings")
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)
    }

    @Test
    fun readsSimContactsSkippingRowsWithoutNameAndNumber() {
        DeviceProviders.seedSim()
        // Adds a row whose tag and number are both empty. The expected result lists only ids 1 and
        // 2, so this row must be skipped.
        activity.contentResolver.insert(Uri.parse("content://icc/adn"), ContentValues().apply { put("tag", ""); put("number", "") })
        val contacts = list("sim", "get")
        // The second contact's displayName is its phone number.
        assertEquals(listOf("1" to "Ada Lovelace", "2" to "(650) 555-0100"), contacts.map { it["id"] to it["displayName"] })
        assertEquals("+44 20 7946 0001", (contacts[0]["phones"] as List<Map<*, *>>).single()["number"])
    }

    @Test
    fun listsGetsAndSetsDefaultRingtones() {
        // With type "ALARM" and withMetadata, only row 3 is returned, and each map carries uri,
        // title and mimeType.
        val alarms = list("ringtones", "getAll", mapOf("type" to "ALARM", "withMetadata" to true))
        assertEquals(listOf(mapOf("uri" to "$media/3", "title" to "Wake Up", "mimeType" to "audio/ogg")), alarms)
        // "bell" matches no single type, and the result holds all three rows in the order 2, 1, 3.
        // Without withMetadata, each map has only the uri key.
        val all = list("ringtones", "getAll", mapOf("type" to "bell"))
        assertEquals(listOf("$media/2", "$media/1", "$media/3"), all.map { it["uri"] })
        assertEquals(setOf("uri"), all[0].keys)
        // The type match ignores case. getDefault returns the settings alias URI, not the media
        // row behind it.
        assertEquals("content://settings/system/notification_sound", call("ringtones", "getDefault", mapOf("type" to "Notification")).value)
        assertEquals(mapOf("uri" to "$media/1", "title" to "Ring Ring", "mimeType" to "audio/ogg"),
            call("ringtones", "get", mapOf("ringtoneUri" to "$media/1")).value)
        call("ringtones", "setDefault", mapOf("type" to "Alarm", "ringtoneUri" to "$media/2"))
        assertEquals(Uri.parse("$media/2"), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM))
        // Asking for the alarm alias URI resolves the default that was just set to row 2 and
        // titles it "Default (Chime)".
        assertEquals("Default (Chime)", (call("ringtones", "get", mapOf("ringtoneUri" to Settings.System.DEFAULT_ALARM_ALERT_URI.toString())).value as Map<*, *>)["title"])
        // A lowercase type with no ringtoneUri clears the alarm default, so the actual default
        // becomes null.
        call("ringtones", "setDefault", mapOf("type" to "alarm"))
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM))
        // setDefault without a type still completes, with done true and no error code.
        assertEquals(true to null, call("ringtones", "setDefault", mapOf("ringtoneUri" to "$media/2")).let { it.done to it.errorCode })
    }

    @Test
    fun playStopsThePreviousRingtoneAndStopEndsTheLast() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records each ShadowMediaPlayer as it is created, so list index 0 is the first play and
        // index 1 the second.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        assertNull(call("ringtones", "play", mapOf("ringtoneUri" to "$media/1")).value)
        call("ringtones", "play", mapOf("ringtoneUri" to "$media/2"))
        // Starting the second ringtone leaves the first player no longer STARTED.
        assertEquals(listOf(false, true), players.map { it.state == ShadowMediaPlayer.State.STARTED })
        assertNull(call("ringtones", "stop").value)
        assertEquals(listOf(false, false), players.map { it.state == ShadowMediaPlayer.State.STARTED })
        // The bare collection URI names no row, so play replies with the error message "Failed to
        // load ringtone".
        assertEquals("Failed to load ringtone", call("ringtones", "play", mapOf("ringtoneUri" to media)).errorMessage)
    }

    @Test
    fun opensThisAppsSettings() {
        assertNull(call("ringtones", "openAppSettings").value)
        val intent = shadowOf(activity.application).nextStartedActivity
        // The settings intent targets this app's own package through a "package:" data URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.bribelia.dcalendar", intent.action to intent.dataString)
    }
}
