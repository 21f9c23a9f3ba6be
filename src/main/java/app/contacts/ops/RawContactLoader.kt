package app.contacts.ops

import android.content.ContentResolver
import android.provider.ContactsContract.RawContacts

/** Kind 1: appends the live raw-contact ids of each contact id of a chunk to [result]. */
class RawContactLoader(
    private val resolver: ContentResolver, private val result: MutableMap<String, MutableList<Long>>, val kind: Int,
) : (List<String>) -> Unit {
    /**
     * Deleted raw contacts are left out, and contacts with none get no entry. Lists are appended
     * to, so chunks accumulate into result.
     */
    override fun invoke(contactIds: List<String>) {
        resolver.query(
            RawContacts.CONTENT_URI, arrayOf(RawContacts._ID, RawContacts.CONTACT_ID),
            "${RawContacts.CONTACT_ID} IN (${contactIds.joinToString(",") { "?" }}) AND ${RawContacts.DELETED} = 0",
            contactIds.toTypedArray(), null,
        )?.use { c -> while (c.moveToNext()) result.getOrPut(c.getString(1)) { ArrayList() }.add(c.getLong(0)) }
    }
}
