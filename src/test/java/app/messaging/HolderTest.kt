/*
 * Robolectric tests for Holder, which is built here around many different targets and forwards its
 * calls to them. The targets cover stored notifications, key characters, consent strings, state
 * updates, sign-in storage, binder calls, task listeners, platform views, text input, render
 * surfaces, activity binding, menu panels and measurement events. Helpers build recording proxies,
 * a Binder whose onTransact runs a test lambda, and an input-method shadow that counts restarts.
 * The binder tests reply through the callback binder that the service read, and that reply
 * completes the pending task.
 */
package app.messaging

import android.app.Activity
import android.graphics.Rect
import android.os.*
import android.util.Log
import android.view.*
import android.view.inputmethod.InputMethodManager
import android.widget.Toolbar
import app.flags.*
import app.flags.ConsentStatus.*
import app.flags.ConsentType.*
import appbar.*
import binder.*
import channel.*
import com.android.internal.view.menu.MenuPresenter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.RemoteMessage
import io.flutter.embedding.engine.renderer.h_2
import io.flutter.plugin.editing.j_2
import menu.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import state.*
import textinput.*
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.EnumMap
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class HolderTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The proxy records each method name, plus the first argument when it is an Int. It answers
     * `answer` for boolean returns and null otherwise. hashCode and equals are handled by identity
     * so that the proxy can sit in collections and registries.
     */
    private fun <T> recorder(type: Class<T>, calls: MutableList<String>, answer: Boolean = true): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { p, m, a ->
            when (m.name) {
                "hashCode" -> 0
                "equals" -> p === a!![0]
                else -> { calls += m.name + (a?.firstOrNull() as? Int ?: ""); if (m.returnType == java.lang.Boolean.TYPE) answer else null }
            }
        })

    private class Service(val body: (Int, Parcel, Parcel?, Int) -> Unit) : Binder() {
        // Always reports the transaction as handled, whatever the body does.
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean { body(code, data, reply, flags); return true }
    }

    /**
     * The reply parcel holds an int 0, a null string and the bundle, and is sent with code 1 to
     * the callback binder.
     */
    private fun reply(callback: IBinder, result: Bundle?) = Parcel.obtain().run {
        writeInt(0); writeString(null); writeBundle(result); callback.transact(1, this, null, 0); recycle()
    }

    @Implements(InputMethodManager::class)
    class RecordingImm : ShadowInputMethodManager() {
        /**
         * Counts restartInput calls instead of passing them on, and textInput reads the count.
         */
        @Implementation public override fun restartInput(view: View) { restarts++ }
        companion object { var restarts = 0 }
    }

    @Test fun notificationStore() {
        plugin.ContextHolder.context = app
        val h = Holder.obtainDefault()
        fun ids() = h.preferences.getString("notification_ids", null)
        h.storeNotification(RemoteMessage("m1", null, mapOf("k" to "v")))
        val m = h.getStoredMessage("m1")!!["message"] as Map<*, *>
        assertEquals(listOf("m1", mapOf("k" to "v"), "m1"), listOf(m["messageId"], m["data"], m["to"]))
        // The id index is a comma-terminated list, so one message gives "m1,".
        assertEquals("m1,", ids())
        h.removeNotificationId("m1")
        assertNull(h.getStoredMessage("m1"))
        // Removing the last id leaves an empty string, not null.
        assertEquals("", ids())
        // After 101 stores only 100 ids remain, and the oldest, n0, is dropped.
        repeat(101) { h.storeNotification(RemoteMessage("n$it", null, emptyMap())) }
        assertNull(h.getStoredMessage("n0"))
        assertEquals(100, ids()!!.split(",").count { it.isNotEmpty() })
        h.preferences.edit().putString("bad", "{").commit()
        // An entry that is not valid JSON reads back as null instead of throwing.
        assertNull(h.getStoredMessage("bad"))
        // toMap converts nested objects and arrays recursively into maps and lists.
        assertEquals(mapOf("a" to listOf(1, mapOf("b" to listOf(true)))), Holder.toMap(JSONObject("""{"a":[1,{"b":[true]}]}""")))
    }

    @Test fun keyChars() {
        // Digits, # and * are key characters, while letters, + and / are not.
        assertEquals(listOf(true, true, true, true, false, false, false), "09#*a+/".map { Holder.isKeyChar(it.code) })
    }

    @Test fun consentString() {
        val given = EnumMap(mapOf(AD_STORAGE to API))
        val h = Holder(given)
        // The string is "1" followed by one code per consent type: API for AD_STORAGE and UNSET
        // for the other three.
        assertEquals("1${API.code}" + "${UNSET.code}".repeat(3), h.toString())
        h.setConsent(AD_STORAGE, TCF)
        // The holder's own value becomes TCF, as the strings below show, while the map passed in
        // keeps API.
        assertEquals(API, given[AD_STORAGE])
        // Codes map to statuses: -30 to TCF, -20 to API, -10 to MANIFEST, 0 to API and 30 to
        // INITIALIZATION, while an unknown 99 gives UNSET.
        for ((code, s) in listOf(-30 to TCF, -20 to API, -10 to MANIFEST, 0 to API, 30 to INITIALIZATION, 99 to UNSET)) {
            h.setConsentFromCode(AD_PERSONALIZATION, code)
            assertEquals("1${TCF.code}00${s.code}", h.toString())
        }
    }

    @Test fun stateFlow() {
        val h = Holder(8)
        assertSame(InitialState.INSTANCE, h.getCurrentValue())
        val p1 = PendingState(1)
        h.updateState(p1); h.updateState(PendingState(1))
        // An equal PendingState(1) does not replace p1.
        assertSame(p1, h.getCurrentValue())
        val a = ActiveState(3)
        h.updateState(PendingState(2)); h.updateState(a); h.updateState(PendingState(9)); h.updateState(IdleState())
        // Once ActiveState is set, the later pending and idle updates are ignored.
        assertSame(a, h.getCurrentValue())
        assertSame(p1, Holder(flow.StateFlow(IdleState()), 8).apply { updateState(p1) }.getCurrentValue())
        // A State subclass the holder does not handle throws UnhandledStateException.
        assertThrows(errors.UnhandledStateException::class.java) { Holder(flow.StateFlow(object : State(0) {}), 8).updateState(p1) }
    }

    @Test fun signInStorage() {
        val store = SignInStorage.getInstance(app).apply { initialize() }
        // Stores a default account id together with an options entry that cannot be parsed.
        store.preferences.edit().putString("defaultGoogleSignInAccount", "id")
            .putString(SignInStorage.buildKey("googleSignInOptions", "id"), "{bad").commit()
        Holder.instance = null
        val h = Holder.getInstance(Robolectric.buildActivity(Activity::class.java).get())
        // getInstance answers the same instance whether it is given an activity or the
        // application.
        assertSame(h, Holder.getInstance(app))
        assertSame(store, h.target)
        h.clearPreferences()
        assertTrue(store.preferences.all.isEmpty())
    }

    @Test fun binderCalls() {
        var seen = ""
        var cb: IBinder? = null
        var error: Exception? = null
        // The service checks the interface token and, when asked, reads the callback binder first.
        // It then records the code, the flags, two ints and a string, and writes back either the
        // set exception or no exception.
        fun service(token: String, readsCallback: Boolean) = Service { c, d, r, f ->
            d.enforceInterface(token)
            if (readsCallback) cb = d.readStrongBinder()
            seen = "$c $f ${d.readInt()} ${d.readInt()} ${d.readString()}"
            if (error != null) r!!.writeException(error!!) else r?.writeNoException()
        }
        val (t6, t11, t1) = List(3) { TaskCompletionSource<Any?>() }
        Holder(client.ParcelableData(5, "t"), 6).accept(reporting.ReportingClient(reporting.ReportingService(service("rep", false), "rep")), t6)
        assertEquals("1 1 1 5 t", seen) // code 1, FLAG_ONEWAY, present, fields
        // The one-way call completes the task with null at once.
        assertNull(t6.task.result)

        val authClient = auth.AuthClient(auth.AuthService(service("auth", true), "auth"))
        Holder(request.AuthRequest(4, "acc"), 11).accept(authClient, t11)
        // Flags 0 make a two-way call, and the task completes only when the callback replies.
        assertEquals("1 0 1 4 acc", seen)
        reply(cb!!, Bundle().apply { putString("r", "ok") })
        assertEquals("ok", (t11.task.result as Bundle).getString("r"))
        error = SecurityException()
        // The exception written by the service is rethrown from accept.
        assertThrows(SecurityException::class.java) { Holder(request.AuthRequest(4, "a"), 11).accept(authClient, t11) }
        error = null

        Holder(model.Payload(3, "p"), 1).accept(BinderClient(ServiceProxy(service("svc", true), "svc")), t1)
        assertEquals("1 1 1 3 p", seen)
        // The task waits for the callback, and even a null result bundle completes it
        // successfully.
        assertFalse(t1.task.isComplete)
        reply(cb!!, null)
        assertTrue(t1.task.isSuccessful)
    }

    @Test fun taskListeners() {
        val latch = CountDownLatch(1)
        Holder(latch, 0).onComplete(TaskCompletionSource<Any?>().task)
        // onComplete counts the latch down once.
        assertEquals(0, latch.count)
        val r = Dispatcher(null)
        val e = Exception("x")
        Holder(ResultWrapper(r), 0).onFailure(e)
        // A failure is reported with error code ERROR, the exception's message, and the exception
        // itself as details.
        assertEquals(listOf("ERROR", "x", e), listOf(r.errorCode, r.errorMessage, r.errorDetails))
    }

    @Test fun platformViewDispose() {
        val c = io.flutter.plugin.platform.i_2().apply { E.put(5, "v") }
        Holder(c, 0).disposePlatformView(5)
        assertNull(c.E.get(5))
        c.y.put(6, "view"); Holder(c, 0).disposePlatformView(6)
        assertNull(c.y.get(6))
        // Only id 5 is logged as unknown, and single() requires exactly one entry, so disposing id
        // 6 logs nothing.
        assertEquals(Log.ERROR to "Disposing unknown platform view with id: 5", ShadowLog.getLogsForTag("PlatformViewsController2").single().let { it.type to it.msg })
    }

    @Config(qualifiers = "420dpi", shadows = [RecordingImm::class])
    @Test fun textInput() {
        val p = j_2(View(app)).apply { m = Rect() }
        val old = p.h.apply { a(p) }
        val cfg = TextConfiguration(TextConfiguration.Autofill(EditingState("ab", -1, -1)))
        val h = Holder(p, 0)
        h.setupInputConnection(7, cfg)
        assertEquals(listOf(2, 7, true, null, cfg, false, true, "ab"), listOf(p.e.type, p.e.id, p.i, p.m, p.f, p in old.listeners, p in p.h.listeners, "${p.h}"))
        RecordingImm.restarts = 0
        val s1 = EditingState("hello", 0, 3)
        h.updateEditingState(s1)
        // The new editing state is kept by identity.
        assertSame(s1, p.o)
        assertEquals(listOf("hello", false, 1), listOf(p.h.toString(), p.i, RecordingImm.restarts))
        h.updateEditingState(EditingState("help", 0, 3)) // same composing "hel": no restart
        assertEquals(1, RecordingImm.restarts)
        h.updateEditingState(EditingState("jelly", 0, 3))
        assertEquals(2, RecordingImm.restarts)

        // The matrix scales x by 2 and translates by (10, 20). The corners (0, 0) and (100, 50)
        // map to (10, 20) and (210, 70), which become 26.25, 52.5, 551.25 and 183.75 at density
        // 2.625.
        val t = DoubleArray(16).apply { this[0] = 2.0; this[5] = 1.0; this[10] = 1.0; this[15] = 1.0; this[12] = 10.0; this[13] = 20.0 }
        h.updateEditableRect(100.0, 50.0, t)
        assertEquals(Rect(26, 52, 552, 184), p.m) // density 2.625: left/top truncate, right/bottom round up
    }

    @Test fun renderSurface() {
        val l = object : h_2.Listener {}
        val vh = surface.ViewHolder(View(app), l)
        val (r1, r2) = h_2() to h_2()
        val h = Holder(vh, 0)
        // Attaching to r1 and resuming registers the listener on r1.
        h.attachToRenderer(r1); h.resume()
        assertTrue(l in r1.listeners)
        h.attachToRenderer(r2)
        // Attaching to r2 removes the listener from r1 and switches the renderer to r2.
        assertEquals(listOf(false, r2), listOf(l in r1.listeners, vh.renderer))
        h.resume(); h.detachFromRenderer()
        // Detaching sets the view's alpha to 0, clears the renderer and removes the listener from
        // r2.
        assertEquals(listOf(0f, null, false), listOf(vh.view.alpha, vh.renderer, l in r2.listeners))
    }

    @Test fun activityBinding() {
        val holder = widget.ActivityHolder(Activity())
        val listener = object : binding.ResultListener {}
        val h = Holder(holder, 0)
        h.onEvent(listener)
        // onEvent adds the listener to the holder's list, and getActivity answers the wrapped
        // activity.
        assertEquals(listOf(holder.activity, listOf(listener)), listOf(h.getActivity(), holder.listeners))
    }

    @Test fun menuPanels() {
        val calls = mutableListOf<String>()
        val menu = MenuBuilder(app)
        // The three callbacks are one that accepts, one that refuses, and none. Only the accepting
        // one goes on to onMenuOpened, and the null callback records nothing.
        for (cb in listOf(recorder(Window.Callback::class.java, calls), recorder(Window.Callback::class.java, calls, false), null))
            Holder(PanelCallbackWrapper(cb, DecorToolbar(Toolbar(app))), 0).onMenuModeChange(menu)
        assertEquals(listOf("onPreparePanel0", "onMenuOpened108", "onPreparePanel0"), calls)

        val next = MenuBuilder(app)
        val presenter = recorder(MenuPresenter::class.java, calls, false).also { next.addMenuPresenter(it) }
        val item = menu.addSubMenu("s").item as MenuItemImpl
        // The popup shows two menus, menu and next, in that order.
        val h = Holder(CascadingPopup().apply { showingMenus += MenuInfo(menu); showingMenus += MenuInfo(next) }, 0)
        val looper = shadowOf(Looper.getMainLooper())
        calls.clear()
        h.onItemHoverEnter(menu, item)
        // The close is delayed by 200 ms: nothing happens at 199 ms, and one more millisecond
        // closes the next menu.
        looper.idleFor(Duration.ofMillis(199))
        assertTrue(calls.isEmpty())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("onCloseMenu"), calls) // the panel after menu closes
        calls.clear()
        // Hover exit cancels the close that the enter posted.
        h.onItemHoverEnter(menu, item); h.onItemHoverExit(menu, item)
        looper.idleFor(Duration.ofMillis(300))
        h.onItemHoverEnter(menu, item); h.onItemHoverEnter(MenuBuilder(app), item) // hidden: clears all, posts nothing
        looper.idleFor(Duration.ofMillis(300))
        assertTrue(calls.isEmpty())
    }

    @Test fun measurementEvents() {
        val host = HostState(app)
        val service = MeasurementService(host)
        val params = Bundle()
        val looper = shadowOf(Looper.getMainLooper())
        // logEvent posts its work to the main looper, so no event is recorded until the looper
        // idles.
        Holder(service, 0).logEvent("app", "ev", params)
        assertTrue(service.events.isEmpty())
        looper.idle()
        assertEquals(listOf("app", "ev", params), service.events.single().toList())
        ShadowLog.clear()
        // With an empty app id the event is dropped and an error is logged under the FA tag.
        Holder(service, 0).logEvent("", "ev2", null)
        looper.idle()
        assertEquals(1, service.events.size)
        fun last() = ShadowLog.getLogsForTag("FA").last().let { it.type to it.msg }
        assertEquals(Log.ERROR to "AppId not known when logging event: ev2", last())

        // The subclass answers zero for every measurement, since only dispatchEvent is used.
        val d = Holder(object : ViewOrientationHelper(host) {
            override fun getDecoratedStart(view: View) = 0
            override fun getDecoratedEnd(view: View) = 0
            override fun getEndAfterPadding() = 0
            override fun getStartAfterPadding() = 0
            override fun getTotalSpace() = 0
        }, 0)
        // metric type -> level; param count -> overload (three: event first; four: event only)
        for ((type, n, line) in listOf(Triple(2, 1, Log.ERROR to "e: 1"), Triple(5, 3, Log.WARN to "e: 1, 2, 3"),
                Triple(1, 2, Log.VERBOSE to "e: 1, 2"), Triple(4, 4, Log.INFO to "e"), Triple(9, 0, Log.DEBUG to "e"))) {
            d.dispatchEvent(type, "e", (1..n).toList(), false, true)
            assertEquals(line, last())
        }
    }
}
