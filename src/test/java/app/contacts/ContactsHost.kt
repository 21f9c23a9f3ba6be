/*
 * send prefixes the channel with flutter_contacts/, then idles the main looper until a reply
 * arrives or ten seconds pass. ok and err assert the outcome and unwrap it, and m and l read keys
 * of a reply taken as a map.
 */
package app.contacts

import android.os.Looper
import channel.Dispatcher
import channel.PluginCall
import com.bribelia.dcalendar.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.DeviceProviders

/** MainActivity started under Robolectric with the device's providers; calls go through the registered channels. */
abstract class ContactsHost {
    lateinit var activity: MainActivity

    @Before
    fun start() {
        DeviceProviders.install()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun send(channel: String, method: String, args: Map<String, Any?>? = null): Dispatcher {
        var reply: Dispatcher? = null
        activity.flutterEngine!!.binaryMessenger.dartSend("flutter_contacts/$channel", PluginCall(method, args)) { reply = it as Dispatcher }
        val end = System.currentTimeMillis() + 10_000
        while (reply == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(1) }
        // A call with no reply before the deadline fails the test, naming the channel and method.
        return reply ?: throw AssertionError("no reply to $channel $method")
    }

    /**
     * errorMessage serves as the assertion's failure message, so a failing call shows the error
     * text.
     */
    fun ok(channel: String, method: String, args: Map<String, Any?>? = null): Any? =
        send(channel, method, args).also { assertEquals(it.errorMessage, null, it.errorCode) }.value

    fun err(channel: String, method: String, args: Map<String, Any?>?): String =
        send(channel, method, args).also { assertEquals("flutter_contacts_error", it.errorCode) }.errorMessage!!

    @Suppress("UNCHECKED_CAST")
    fun Any?.m(key: String) = (this as Map<String, Any?>)[key]
    /**
     * A missing or null key gives an empty list; a receiver that is not a map fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun Any?.l(key: String) = (this as Map<String, Any?>)[key] as List<Any?>? ?: emptyList()
}
