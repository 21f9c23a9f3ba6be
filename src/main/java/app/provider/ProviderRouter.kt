/*
 * Routes the "get" key to one plugin, chosen once from providerId when the router is built;
 * context and executor are passed through to it.
 */
package app.provider

import plugin.BasePlugin
import plugin.BaseRouter
import app.contacts.ContactsPlugin
import app.ringtone.RingtoneContactsTask
import android.content.Context
import java.util.concurrent.ExecutorService

class ProviderRouter(context: Context, val executor: ExecutorService, val providerId: Int) : BaseRouter() {
    /**
     * providerId 1 selects RingtoneContactsTask; any other value, including 0 or negatives, falls
     * to ContactsPlugin.
     */
    override val providers: Map<String, BasePlugin> = when(providerId) {
        1 -> mapOf(
            "get" to RingtoneContactsTask(context, executor, 1)
        )
        else -> mapOf(
            "get" to ContactsPlugin(context, executor, 26)
        )
    }

}
