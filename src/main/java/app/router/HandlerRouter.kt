/*
 * Maps method-name strings to handler objects for a router. At construction it builds one map from
 * names to ContactsPlugin instances, all sharing the given context and executor, and type decides
 * which names go into it. getHandlers, the BaseRouter override, returns that map, so the routable
 * names are fixed once the router exists.
 */
package app.router

import android.content.Context
import plugin.BaseRouter
import app.contacts.ContactsPlugin
import java.util.concurrent.ExecutorService

// The type picks the set of method handlers; each handler's last argument selects its operation.
class HandlerRouter(
    context: Context,
    val executor: ExecutorService,
    val type: Int
) : BaseRouter() {

    /**
     * Built eagerly, so every plugin for the chosen type is created up front even if never called.
     * Types 1, 2 and 3 each select their own map; any other value, including 0 or negatives, falls
     * to the else map.
     */
    private val handlers: Map<*, *> = when(type) {
        
        1 -> mapOf(
            "isAvailable"               to ContactsPlugin(context, executor, 5),
            "isBlocked"                 to ContactsPlugin(context, executor, 6),
            "getAll"                    to ContactsPlugin(context, executor, 4),
            "blockAll"                  to ContactsPlugin(context, executor, 3),
            "unblockAll"                to ContactsPlugin(context, executor, 8),
            "openDefaultAppSettings"    to ContactsPlugin(context, executor, 7)
        )
        
        // Names repeat across types (get, getAll, create), so the same name resolves to a
        // different plugin depending on type.
        2 -> mapOf(
            "get"       to ContactsPlugin(context, executor, 14),
            "getAll"    to ContactsPlugin(context, executor, 13),
            "create"    to ContactsPlugin(context, executor, 10),
            "createAll" to ContactsPlugin(context, executor, 9),
            "update"    to ContactsPlugin(context, executor, 16),
            "updateAll" to ContactsPlugin(context, executor, 15),
            "delete"    to ContactsPlugin(context, executor, 12),
            "deleteAll" to ContactsPlugin(context, executor, 11)
        )
        
        3 -> mapOf(
            "get"           to ContactsPlugin(context, executor, 22),
            "getAll"        to ContactsPlugin(context, executor, 20),
            "create"        to ContactsPlugin(context, executor, 18),
            "update"        to ContactsPlugin(context, executor, 24),
            "delete"        to ContactsPlugin(context, executor, 19),
            "addContacts"   to ContactsPlugin(context, executor, 17),
            "removeContacts" to ContactsPlugin(context, executor, 23),
            "getOf"         to ContactsPlugin(context, executor, 21)
        )
        
        else -> mapOf(
            "getAll"                    to ContactsPlugin(context, executor, 0),
            "getDefault"                to ContactsPlugin(context, executor, 1),
            "showDefaultPicker"         to ContactsPlugin(context, executor, 2)
        )
    }

    /**
     * All four helpers return the handlers map unchanged; the let block only passes it through.
     */
    private fun getAccountHandlers() = handlers.let {
        it
    }

    private fun getBlockedNumberHandlers() = handlers.let {
        it
    }

    private fun getContactHandlers() = handlers.let {
        it
    }

    private fun getGroupHandlers() = handlers.let {
        it
    }

    /**
     * Every branch yields the same map, so type matters only through what was built at
     * construction. For example, type 5 reaches getGroupHandlers and gets the three-entry else
     * map.
     */
    override fun getHandlers(): Map<*, *>? {
        return when(type) {
            0       -> getAccountHandlers()
            1       -> getBlockedNumberHandlers()
            2       -> getContactHandlers()
            else    -> getGroupHandlers()
        }
    }
}
