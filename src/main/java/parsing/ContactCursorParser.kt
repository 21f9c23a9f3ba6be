/*
 * parse always sets displayName, then reads each further column only when its property name is in
 * the requested set; otherwise the builder field is left untouched.
 */
package parsing

import android.database.Cursor
import android.provider.ContactsContract.Contacts
import builders.ContactBuilder
import plugin.CursorExtensions.getLong
import plugin.CursorExtensions.getString

/** Copies the contact columns that ContactProjection.buildProjection selected into the builder. */
object ContactCursorParser {
    fun parse(cursor: Cursor, properties: Set<String>, builder: ContactBuilder) {
        builder.displayName = getString(cursor, Contacts.DISPLAY_NAME)
        // A flag column becomes true for any nonzero value and stays null when the column is
        // absent or NULL, because getLong returns null in that case.
        if ("favorite" in properties) builder.isFavorite = getLong(cursor, Contacts.STARRED)?.let { it != 0L }
        if ("ringtone" in properties) builder.customRingtone = getString(cursor, Contacts.CUSTOM_RINGTONE)
        if ("sendToVoicemail" in properties) builder.sendToVoicemail = getLong(cursor, Contacts.SEND_TO_VOICEMAIL)?.let { it != 0L }
        if ("timestamp" in properties) builder.lastUpdatedTimestamp = getLong(cursor, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)
        if ("identifiers" in properties) builder.lookupKey = getString(cursor, Contacts.LOOKUP_KEY)
    }
}
