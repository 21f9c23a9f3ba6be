/*
 * Routes each method name to a handler built from the same context and executor. The handler for
 * stop is a second RingtonePlayer constructed with the instance that handles play, so the two
 * entries share that player.
 */
package app.ringtone

import android.content.Context
import app.contacts.ContactsPlugin
import plugin.BasePlugin
import plugin.BaseRouter
import java.util.concurrent.ExecutorService

/** The ringtone jobs and the app-settings entry, which no other router reaches. */
class RingtoneRouter(context: Context, executor: ExecutorService) : BaseRouter() {
    private val player = RingtonePlayer(context, executor)

    override val providers: Map<String, BasePlugin> = mapOf(
        "getAll" to ContactsPlugin(context, executor, 27),
        "getDefault" to ContactsPlugin(context, executor, 28),
        "get" to ContactsPlugin(context, executor, 29),
        "setDefault" to RingtoneContactsTask(context, executor, 0),
        "play" to player,
        "stop" to RingtonePlayer(context, executor, player),
        "openAppSettings" to ContactsPlugin(context, executor, 25),
    )
}
