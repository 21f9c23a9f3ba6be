/*
 * Opens one method channel per router under the "flutter_contacts/" prefix and hands each router
 * the application context and one shared thread pool.
 */
package app.contacts

import android.app.Activity
import app.provider.ProviderRouter
import app.ringtone.RingtoneRouter
import app.router.HandlerRouter
import channel.BinaryMessenger
import channel.MethodChannel
import plugin.BaseRouter
import java.util.concurrent.Executors

/** Registers the contacts plugin's routers, one channel each, sharing one executor. */
object ContactsRegistrant {
    fun register(activity: Activity, messenger: BinaryMessenger) {
        val context = activity.applicationContext
        // Pool threads are daemons, so they do not keep the process alive.
        val executor = Executors.newCachedThreadPool { Thread(it, "flutter_contacts").apply { isDaemon = true } }
        fun on(name: String, router: BaseRouter) = MethodChannel(messenger, "flutter_contacts/$name").setMethodCallHandler(router)
        // The list index is the router type: accounts 0, blocked_numbers 1, contacts 2, groups 3.
        listOf("accounts", "blocked_numbers", "contacts", "groups").forEachIndexed { type, name -> on(name, HandlerRouter(context, executor, type)) }
        on("profile", ProviderRouter(context, executor, 0))
        on("sim", ProviderRouter(context, executor, 1))
        on("ringtones", RingtoneRouter(context, executor))
    }
}
