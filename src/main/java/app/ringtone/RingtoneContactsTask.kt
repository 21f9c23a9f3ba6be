package app.ringtone

import plugin.BasePlugin
import plugin.getString
import model.Contact
import model.Label
import model.PhoneNumber
import channel.Dispatcher
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import java.util.concurrent.ExecutorService
import channel.PluginCall

class RingtoneContactsTask(
    context: Context,
    service: ExecutorService,
    private val mode: Int,
) : BasePlugin(context, service) {
    override fun handleRequest(call: PluginCall, dispatcher: Dispatcher) {
        when (mode) {
            // Sets the default sound for the requested type.
            0 -> {
                // Matching ignores case, so "Alarm" and "ALARM" both work; any other text,
                // including an empty or missing one, falls back to TYPE_ALL.
                val type = when ((call["type"] as String?)?.lowercase()) {
                    "ringtone" -> RingtoneManager.TYPE_RINGTONE
                    "notification" -> RingtoneManager.TYPE_NOTIFICATION
                    "alarm" -> RingtoneManager.TYPE_ALARM
                    else -> RingtoneManager.TYPE_ALL
                }
                // A missing ringtoneUri is passed on as a null Uri, not as a parsed empty string.
                RingtoneManager.setActualDefaultRingtoneUri(context, type, (call["ringtoneUri"] as String?)?.let { Uri.parse(it) })
                resolve(dispatcher = dispatcher)
            }
            // Reads the contacts stored on the SIM card.
            else -> {
                // If query returns null, ?.use is skipped and orEmpty resolves an empty list. When
                // a cursor is returned, use closes it on every path, including the early return
                // for an empty cursor.
                context.contentResolver.query(
                    Uri.parse("content://icc/adn"), arrayOf("_id", "name", "number"), null, null, null)?.use { cursor ->
                    cursor.moveToFirst() || return@use listOf<Contact>()
                    val list = mutableListOf<Contact>()
                    do {
                        // Inside these arguments, continue skips the row and jumps to moveToNext,
                        // so a row with a null _id never becomes a Contact, and neither does a row
                        // whose name and number are both null or empty. The display name falls
                        // back to the number, so a row with an empty name and number "123" gets
                        // displayName "123" and a single mobile PhoneNumber.
                        list.add(Contact(
                            id = cursor.getString("_id") ?: continue,
                            displayName = cursor.getString("name")
                                ?.takeIf(String::isNotEmpty)
                                ?: cursor.getString("number")
                                ?.takeIf(String::isNotEmpty)
                                ?: continue,
                            numbers = cursor.getString("number")
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { listOf(PhoneNumber(it, null, Label("mobile"))) }
                                .orEmpty(),
                        ))
                    } while (cursor.moveToNext())
                    // The list is the value of the use block and is then mapped through
                    // Contact::toMap before resolve.
                    list
                }.orEmpty().let { contacts -> contacts.map(Contact::toMap) }.let { resolve(it, dispatcher) }
            }
        }
    }
}
