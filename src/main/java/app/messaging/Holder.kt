/*
 * Holder keeps one untyped target and a fixed integer kind, and implements many callback
 * interfaces; each method casts target to the one type it needs, so a method only works on a
 * Holder whose constructor set a matching target. The constructors fill target by kind: 7 gets an
 * AtomicInteger, 8 a StateFlow starting at InitialState, 19 an EnumMap of consent statuses, 25 a
 * HashMap, and 10 an AtomicBoolean. The Context constructor loads SignInStorage. accept chooses
 * one of three binder calls by kind, and toString formats kind 19 holders. The message-storage
 * methods share lazily created SharedPreferences, in which each stored message id is also kept in
 * a comma-terminated list under "notification_ids".
 */
package app.messaging

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.IBinder
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import appbar.PanelCallbackWrapper
import auth.AuthClient
import auth.AuthService
import binder.BaseProxy
import binder.BinderClient
import binder.Codec
import binder.ResultCallback
import binder.ServiceProxy
import binding.ActivityBinding
import binding.ResultListener
import channel.ResultWrapper
import client.BaseClient
import client.ParcelableData
import com.google.android.gms.internal.firebase_auth_api.x2_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import common.DelayedTask
import common.InputTarget
import app.context.EmptyContext
import errors.UnhandledStateException
import flow.StateFlow
import flowimpl.Sentinels
import app.flags.ConsentStatus
import app.flags.ConsentType
import app.flags.EventListener
import app.flags.EventLogger
import app.flags.HostState
import measurement.MeasurementLog
import app.flags.MeasurementService
import app.flags.ViewOrientationHelper
import menu.CascadingPopup
import menu.MenuBuilder
import menu.MenuCallback
import menu.MenuInfo
import menu.MenuItemImpl
import messagemap.RemoteMessageConverter
import model.Payload
import options.ApiOptions
import plugin.ContextHolder
import reporting.ReportingClient
import reporting.ReportingService
import request.AuthRequest
import state.ActiveState
import state.IdleState
import state.InitialState
import state.PendingState
import state.State
import surface.RenderSurface
import surface.ViewHolder
import textinput.EditingState
import textinput.TextConfiguration
import widget.ActivityHolder
import widget.MenuItemHoverListener
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.withLock

/**
 * target is a var so that secondary constructors and the preferences getter can fill it after
 * delegating with null. kind never changes after construction.
 */
class Holder(@JvmField var target: Any?, @JvmField val kind: Int) :
    com.google.android.gms.tasks.OnCompleteListener<Any?>,
    com.google.android.gms.common.api.internal.k_2,
    com.google.android.gms.tasks.OnFailureListener,
    ActivityBinding,
    MenuCallback,
    EventListener,
    RenderSurface, MenuItemHoverListener {
    /**
     * Kinds not matched here leave target null. An example is Holder(2), built by obtainDefault,
     * which can still use the lazily filled preferences getter.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            7 -> target = AtomicInteger(0)
            8 -> target = StateFlow(InitialState.INSTANCE)
            19 -> target = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            25 -> target = HashMap<Any?, Any?>()
        }
    }

    /**
     * Only options is kept, as target; the api argument is not stored.
     */
    constructor(api: com.google.android.gms.common.api.i_2, options: ApiOptions, kind: Int) : this(options, kind)

    /**
     * Always kind 10, with the flag wrapped in an AtomicBoolean.
     */
    constructor(flag: Boolean) : this(AtomicBoolean(flag), 10)

    /**
     * Needs a kind 19 holder, since target must be the EnumMap. Any code not listed, such as 5,
     * stores UNSET. Both -20 and 0 map to API.
     */
    fun setConsentFromCode(type: ConsentType, code: Int) {
        val status =
                when (code) {
                    -30 -> ConsentStatus.TCF
                    -20 -> ConsentStatus.API
                    -10 -> ConsentStatus.MANIFEST
                    0 -> ConsentStatus.API
                    30 -> ConsentStatus.INITIALIZATION
                    else -> ConsentStatus.UNSET
                }
        (target as EnumMap<ConsentType, ConsentStatus>)[type] = status
    }

    /**
     * Replaces any status already stored for this type.
     */
    fun setConsent(type: ConsentType, status: ConsentStatus) {
        (target as EnumMap<ConsentType, ConsentStatus>)[type] = status
    }

    /**
     * Removes id from E in every case, but removes it from y only when y holds an entry. The error
     * is logged whenever y had no entry, even if E did.
     */
    fun disposePlatformView(id: Int) {
        val controller = target as io.flutter.plugin.platform.i_2
        controller.E.remove(id)
        if (controller.y.get(id) != null) {
            controller.y.remove(id)
            return
        }
        Log.e("PlatformViewsController2", "Disposing unknown platform view with id: $id")
    }

    /**
     * Used by getInstance, so clearPreferences can later cast target to SignInStorage. The options
     * key is built from the stored default account, and an empty or missing account skips the
     * lookup.
     */
    constructor(context: Context) : this(null, 0) {
        val storage = SignInStorage.getInstance(context)
        target = storage
        storage.initialize()
        val signInAccount = storage.retrieve("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(signInAccount)) {
            val signInOptions = storage.retrieve(SignInStorage.buildKey("googleSignInOptions", signInAccount!!))
            if (signInOptions != null) {
                // A JSONException from malformed stored options is caught, so construction still
                // succeeds.
                try {
                    com.google.android.gms.auth.api.signin.GoogleSignInOptions.c(signInOptions)
                } catch (e: org.json.JSONException) {
                    // Nothing to do.
                }
            }
        }
    }

    /**
     * Returning false leaves the selection unhandled by this callback.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    override fun accept(client: Any, source: Any) {
        when (kind) {
            // Kind 6 sends a one-way transaction with code 1. A one-way call returns no reply, so
            // the task is completed with null right after sending.
            6 -> {
                val taskCompletionSource = source as TaskCompletionSource<Any?>
                val service: BaseProxy = (client as ReportingClient).getService() as ReportingService
                val data = target as ParcelableData
                val _data = Parcel.obtain()
                _data.writeInterfaceToken(service.descriptor)
                // Writing 1 before the parcelable body marks it as non-null, as AIDL-style
                // marshalling expects.
                _data.writeInt(1)
                data.writeToParcel(_data, 0)
                try {
                    service.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY)
                } finally {
                    _data.recycle()
                }
                taskCompletionSource.setResult(null)
            }
            // Kind 11 passes a ResultCallback binder so the remote side can complete the task
            // later. This branch never completes the task itself.
            11 -> {
                val authRequest = target as AuthRequest
                val authClient: BaseClient = client as AuthClient
                val taskCompletionSource = source as TaskCompletionSource<*>
                val binderCallback = ResultCallback(0, taskCompletionSource)
                val service = authClient.getService() as AuthService
                val _data = Parcel.obtain()
                _data.writeInterfaceToken(service.descriptor)
                _data.writeStrongBinder(binderCallback)
                _data.writeInt(1)
                authRequest.writeToParcel(_data, 0)
                val _reply = Parcel.obtain()
                try {
                    service.remote.transact(1, _data, _reply, 0)
                    // Rethrows any exception the remote side wrote into the reply parcel.
                    _reply.readException()
                } finally {
                    _data.recycle()
                    _reply.recycle()
                }
            }
            else -> {
                // Every other kind sends target as a Payload, together with a ResultCallback,
                // through the proxy's one-way helper.
                val binderClient: BaseClient = client as BinderClient
                val taskCompletionSource = source as TaskCompletionSource<*>
                val resultCallback = ResultCallback(1, taskCompletionSource)
                val service: BaseProxy = binderClient.getService() as ServiceProxy
                val payload = target as Payload
                val _data = service.obtainData()
                _data.writeStrongBinder(resultCallback)
                Codec.writeParcelable(_data, payload)
                service.transactOneway(_data, 1)
            }
        }
    }

    override fun onEvent(listener: ResultListener) {
        (target as ActivityHolder).onEvent(listener)
    }

    /**
     * For kind 19, the result is "1" followed by one status code per ConsentType, in declaration
     * order. Types with no entry add UNSET's code, so with two types where only the first is set,
     * the result is "1", then that status's code, then UNSET's code. All other kinds use
     * Object.toString.
     */
    override fun toString(): String {
        when (kind) {
            19 -> {
                val sb = StringBuilder("1")
                for (t in ConsentType.values()) {
                    val status = (target as EnumMap<ConsentType, ConsentStatus>)[t] ?: ConsentStatus.UNSET
                    sb.append(status.code)
                }
                return sb.toString()
            }
        }
        return super.toString()
    }

    override fun getActivity(): Activity {
        return (target as ActivityHolder).activity
    }

    /**
     * Copies the entries into a new EnumMap, so later changes to the argument do not reach this
     * holder.
     */
    constructor(consented: EnumMap<ConsentType, ConsentStatus>) :
            this(null, 19) {
                target = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
                (target as EnumMap<ConsentType, ConsentStatus>).putAll(consented)
            }

    /**
     * Stores the editable box in plugin.m as a physical-pixel Rect. abcd is laid out as left,
     * right, top and bottom in logical units.
     */
    fun updateEditableRect(width: Double, height: Double, transform: DoubleArray) {
        val plugin = target as io.flutter.plugin.editing.j_2

        val abcd = DoubleArray(4)
        // The transform is affine only when entries 3 and 7 are zero and entry 15 is one.
        val isAffine =
                transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0

        val m44 = transform[15]
        // Dividing the translation entries by entry 15 gives the transformed origin, (0, 0). That
        // origin seeds both ends of each axis before the other corners are added.
        val translateX = transform[12] / m44
        val translateY = transform[13] / m44
        abcd[0] = translateX
        abcd[1] = translateX
        abcd[2] = translateY
        abcd[3] = translateY

        val quad = x2_2(isAffine, transform, abcd)

        // The three remaining corners of the editable box, after the origin.
        quad.a(width, 0.0)
        quad.a(width, height)
        quad.a(0.0, height)

        val view: View = plugin.a
        val density: Float = view.context.resources.displayMetrics.density
        // Left and top are truncated and right and bottom are rounded up. For example, abcd 10.2,
        // 50.3, 5, 20.1 at density 2 gives Rect(20, 10, 101, 41).
        plugin.m =
                Rect(
                        (abcd[0] * density).toInt(),
                        (abcd[2] * density).toInt(),
                        Math.ceil(abcd[1] * density).toInt(),
                        Math.ceil(abcd[3] * density).toInt()
                )
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        val popup = target as CascadingPopup
        val handler = popup.handler
        // A null token removes every pending callback and message on this handler, so only the
        // most recent hover's task can still run.
        handler.removeCallbacksAndMessages(null)
        val panels: List<MenuInfo> = popup.showingMenus

        // Panel has already been closed
        val index = panels.indexOfFirst { menu === it.menu }
        // Returns without posting when menu is not among the panels showing.
        if (index == -1) {
            return
        }

        // Is not the last panel?
        val nextPanel: MenuInfo? = if (index + 1 < panels.size) panels[index + 1] else null

        // Posted with menu as its token so onItemHoverExit(menu) can cancel it. nextPanel is null
        // when menu is the last showing panel.
        handler.postAtTime(
                DelayedTask(this, nextPanel, item, menu, 11, false),
                menu,
                SystemClock.uptimeMillis() + 200L
        )
    }

    /**
     * Cancels only the work posted with this menu as its token, which is the task onItemHoverEnter
     * schedules.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        val handler = (target as CascadingPopup).handler
        handler.removeCallbacksAndMessages(menu)
    }

    override fun logEvent(
            origin: String?,
            name: String,
            params: android.os.Bundle?
    ) {
        val service = target as MeasurementService

        // A null or empty origin is never scheduled. The error is logged only when a host exists,
        // and checkInitialized runs before its log is used.
        if (TextUtils.isEmpty(origin)) {
            val host = service.host
            if (host != null) {
                val log = host.log
                HostState.checkInitialized(log)
                log.error.logWithArg(name, "AppId not known when logging event")
            }
            return
        } else {
            // The event is handed to the service's scheduler as a kind 10 DelayedTask instead of
            // being logged on the calling thread.
            service.getScheduler().execute(DelayedTask(this, origin, name, params, 10, false))
        }
    }

    /**
     * Counts the latch down once for each completed task, whether it succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        val latch = target as java.util.concurrent.CountDownLatch
        latch.countDown()
    }

    /**
     * With no window callback, nothing happens. If the overflow menu is showing, the panel is
     * reported closed. Otherwise it is reported open only when onPreparePanel returns true.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val actionBar = target as PanelCallbackWrapper
        val cb = actionBar.windowCallback
        if (cb != null) {
            if (actionBar.decorToolbar.toolbar.isOverflowMenuShowing()) {
                cb.onPanelClosed(108, menu)
            } else if (cb.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                cb.onMenuOpened(108, menu)
            }
        }
    }

    /**
     * Reports the failure to the wrapped result with the code "ERROR", the exception's message and
     * the exception itself as details.
     */
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        (target as ResultWrapper).result.error("ERROR", e.message, e)
    }

    /**
     * Calls a with the listener only while a renderer is attached. attachToRenderer sets the
     * renderer, and detachFromRenderer clears it.
     */
    override fun resume() {
        val viewHolder = target as ViewHolder

        if (viewHolder.renderer != null) {
            viewHolder.renderer.a(viewHolder.listener)
        }
    }

    /**
     * Filled on first access from ContextHolder.context, so that context must be set before use.
     * This works only when target is null or already a SharedPreferences.
     */
    val preferences: SharedPreferences
        get() {
            if (target == null) {
                target = ContextHolder.context.getSharedPreferences(
                        "io.flutter.plugins.firebase.messaging",
                        Context.MODE_PRIVATE
                )
            }

            return target as SharedPreferences
        }

    /**
     * Only holder is kept, as target, with kind 14. key is not stored.
     */
    constructor(
            holder: com.google.android.gms.common.api.internal.j_2,
            key: com.google.android.gms.common.api.internal.i_2
    ) : this(holder, 14)

    fun setupInputConnection(client: Int, configuration: TextConfiguration) {
        val b = target as io.flutter.plugin.editing.j_2

        b.c()
        b.f = configuration
        b.e = InputTarget(2, client, 2)
        b.h.e(b)

        // b.h is replaced by a new instance built from the autofill edit state, which is null when
        // the configuration has no autofill. e(b) is called on the old instance, and a(b) on the
        // new one at the end.
        val autofill = configuration.autofill
        b.h =
                io.flutter.plugin.editing.f_2(
                        autofill?.editState,
                        b.a
                )

        b.d(configuration)

        // Setting i makes the next updateEditingState call restartInput on the view.
        b.i = true

        if (b.e.type == 3) {
            b.p = false
        }

        // Clears the rect that updateEditableRect stores, until that method runs again.
        b.m = null
        b.h.a(b)
    }

    /**
     * When no restart is already pending, a restart is needed only if the old composing region was
     * non-empty and its text differs from the new one. For example, old "ab" and new "ac" differ
     * at one character, and an empty new region (-1 to -1) differs in length.
     */
    fun updateEditingState(state: EditingState) {
        val b = target as io.flutter.plugin.editing.j_2
        val view: View = b.a
        if (!b.i) {
            val old: EditingState? = b.o
            if (old != null && old.composingStart >= 0 && old.composingEnd > old.composingStart) {
                val oldLen: Int = old.composingEnd - old.composingStart
                val newLen: Int = state.composingEnd - state.composingStart
                var composingUnchanged: Boolean = oldLen == newLen
                if (composingUnchanged) {
                    for (i: Int in 0 until oldLen) {
                        if (old.text.get(old.composingStart + i) != state.text.get(state.composingStart + i)) {
                            composingUnchanged = false
                            break
                        }
                    }
                }
                b.i = !composingUnchanged
            }
        }

        b.o = state
        b.h.f(state)
        // The flag is cleared after restarting, so each pending restart runs at most once.
        if (b.i) {
            b.b.restartInput(view)
            b.i = false
        }
    }

    /**
     * Calls c with the listener on the previous renderer, if there is one, before replacing it.
     * The new renderer is not given the listener here.
     */
    override fun attachToRenderer(renderer: io.flutter.embedding.engine.renderer.h_2) {
        val viewHolder = target as ViewHolder

        if (viewHolder.renderer != null) {
            viewHolder.renderer.c(viewHolder.listener)
        }

        viewHolder.renderer = renderer
    }

    /**
     * Holds both the Holder's monitor and the storage's lock while it queues removal of every key.
     * apply() writes asynchronously.
     */
    @Synchronized
    fun clearPreferences() {
        val dataStore = target as SignInStorage
        val lock = dataStore.lock
        lock.withLock { dataStore.preferences.edit().clear().apply() }
    }

    /**
     * Deletes the stored JSON, then removes the "id," entry from the list. For example, removing b
     * from "a,b,c," leaves "a,c,".
     */
    fun removeNotificationId(messageId: String) {
        preferences.edit().remove(messageId).apply()

        val notificationIdsString = preferences.getString("notification_ids", "")!!
        if (notificationIdsString.isNotEmpty()) {
            val updatedString = notificationIdsString.replace("$messageId,", "")
            preferences.edit().putString("notification_ids", updatedString).apply()
        }
    }

    override fun detachFromRenderer() {
        val viewHolder = target as ViewHolder

        // The view is made fully transparent before the renderer is dropped.
        viewHolder.view.alpha = 0.0f
        if (viewHolder.renderer != null) {
            viewHolder.renderer.c(viewHolder.listener)
        }

        viewHolder.renderer = null
    }

    /**
     * metricType is shifted down by one. So 1 selects verbose, 2 the error family, 4 info, 5 the
     * warning family, and 3 or any other value selects debug.
     */
    fun dispatchEvent(metricType: Int, event: String, params: List<Any?>, wasFailure: Boolean, isFailure: Boolean) {
        val helper = target as ViewOrientationHelper
        val log: MeasurementLog = (helper.host as HostState).log
        HostState.checkInitialized(log)
        val metric: EventLogger =
                when (metricType - 1) {
                    0 -> log.verbose
                    1 -> {
                        // wasFailure takes precedence. For example, metricType 2 with both flags
                        // false picks errorNotMonitored.
                        when {
                            wasFailure -> log.errorMonitored
                            !isFailure -> log.errorNotMonitored
                            else -> log.error
                        }
                    }
                    3 -> log.info
                    4 -> {
                        when {
                            wasFailure -> log.warningMonitored
                            !isFailure -> log.warningNotMonitored
                            else -> log.warning
                        }
                    }
                    else -> log.debug
                }

        // Zero parameters, or more than three, log only the event text, so any parameters are not
        // passed on. The three-argument form takes the event first.
        when (params.size) {
            1 -> metric.logWithArg(params[0], event)
            2 -> metric.logWithTwoArgs(params[0], params[1], event)
            3 -> metric.logWithThreeArgs(event, params[0], params[1], params[2])
            else -> metric.log(event)
        }
    }

    /**
     * Retries until compareAndSet succeeds, so a change by another thread between the read and the
     * write is never overwritten. Idle and initial states accept newState, and an active state
     * stays as it is.
     */
    fun updateState(newState: State) {
        val flow = target as StateFlow<Any?>
        var currentValue: Any?
        var nextState: Any?
        do {
            currentValue = flow.getValue()
            val current = currentValue as State?
            nextState =
                    if (current is IdleState || current == InitialState.INSTANCE) {
                        newState
                    } else if (current is PendingState) {
                        // A pending state is replaced only by a strictly higher priority. For
                        // example, current 2 and new 3 switches, while new 2 keeps current.
                        if (newState.priority > current.priority) newState else current
                    } else if (current is ActiveState) {
                        current
                    } else {
                        throw UnhandledStateException()
                    }
            // Null values are swapped for Sentinels.NULL before compareAndSet compares them.
            val nullSymbol: EmptyContext = Sentinels.NULL
            if (currentValue == null) {
                currentValue = nullSymbol
            }
            if (nextState == null) {
                nextState = nullSymbol
            }
        } while (!flow.compareAndSet(currentValue, nextState))
    }

    fun getCurrentValue(): State {
        return (target as StateFlow<Any?>).getValue() as State
    }

    /**
     * Returns null if uuid has no stored entry or its JSON fails to parse. Otherwise it returns a
     * map with one "message" key, holding the decoded fields plus "to" set to uuid.
     */
    fun getStoredMessage(uuid: String): HashMap<String, Any?>? {
        val p = preferences

        val string = p.getString(uuid, null) ?: return null

        try {
            val out = HashMap<String, Any?>(1)
            val map = toMap(org.json.JSONObject(string))
            map["to"] = uuid
            out["message"] = map

            return out
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
            return null
        }
    }

    fun storeNotification(message: com.google.firebase.messaging.RemoteMessage) {
        val _message = RemoteMessageConverter.toMap(message)
        val json = org.json.JSONObject(_message).toString()
        val messageIdentifier = message.getMessageId()
        preferences.edit().putString(messageIdentifier, json).apply()

        // The new id is appended with its trailing comma, and split then drops the final empty
        // piece.
        val notificationIdsString =
                preferences.getString("notification_ids", "") + message.getMessageId() + ","
        val list = ArrayList(java.util.Arrays.asList(*notificationIdsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))

        // Once the list passes 100 ids, the oldest, which is first in the list, loses its stored
        // JSON and its list entry. With 100 stored, adding one more removes the first.
        if (list.size > 100) {
            val removedId = list[0]
            preferences.edit().remove(removedId).apply()
            preferences.edit().putString("notification_ids", notificationIdsString.replace("$removedId,", "")).apply()
        } else {
            preferences.edit().putString("notification_ids", notificationIdsString).apply()
        }
    }

    companion object {
        /**
         * Singleton slots: instance is filled by getInstance and defaultInstance by obtainDefault.
         */
        @JvmField var instance: Holder? = null
        @JvmField var defaultInstance: Holder? = null

        /**
         * Created on the first call and reused on every later call.
         */
        @JvmStatic fun obtainDefault(): Holder {
            if (defaultInstance == null) {
                defaultInstance = Holder(2)
            }
            return defaultInstance!!
        }

        /**
         * Determines if a character denotes an input key.
         */
        @JvmStatic fun isKeyChar(c: Int): Boolean {
            // c is a character code, so callers pass values such as '5'.code.
            return ('0'.code <= c && c <= '9'.code) || c == '#'.code || c == '*'.code
        }

        /**
         * Creates an ArrayList from a JSONArray, handling nested structures.
         */
        @JvmStatic
        @Throws(org.json.JSONException::class)
        fun toList(array: org.json.JSONArray): ArrayList<Any> {
            // Converts nested arrays and objects recursively. Any other element, including
            // JSONObject.NULL, is added unchanged.
            val list = ArrayList<Any>()
            for (i in 0 until array.length()) {
                var value = array[i]
                if (value is org.json.JSONArray) {
                    value = toList(value)
                } else if (value is org.json.JSONObject) {
                    value = toMap(value)
                }
                list.add(value)
            }
            return list
        }

        /**
         * Creates a HashMap from a JSONObject, handling nested structures.
         */
        @JvmStatic
        @Throws(org.json.JSONException::class)
        fun toMap(json: org.json.JSONObject): HashMap<String, Any> {
            // Walks every key. Nested arrays and objects become lists and maps through toList and
            // this method, so whole trees are converted.
            val map = HashMap<String, Any>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                var value = json[key]
                if (value is org.json.JSONArray) {
                    value = toList(value)
                } else if (value is org.json.JSONObject) {
                    value = toMap(value)
                }
                map[key] = value
            }
            return map
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Holder {
            // Holds the application context instead of the caller's, so the singleton keeps no
            // reference to an activity.
            val appContext: Context = context.applicationContext
            synchronized(Holder::class.java) {
                if (Holder.instance == null) {
                    Holder.instance = Holder(appContext)
                }
            }
            return Holder.instance!!
        }
    }

}
