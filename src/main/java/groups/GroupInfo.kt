/*
 * Reads one contact group from the contacts provider and turns it into a map. find queries the
 * group row by id, skipping deleted groups, and runs a second query over Data membership rows only
 * when a contact count is requested.
 */
package groups

import accounts.AccountKey
import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds as K
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import plugin.CursorExtensions

class GroupInfo(val id: String, val title: String, val account: AccountKey?, val contactCount: Int?) {
    fun toMap(): Map<String, Any?> =
        mapOf("id" to id, "name" to title, "account" to account?.toMap(), "contactCount" to contactCount)

    /**
     * find returns null when no matching row exists or the query returns no cursor. contactCount
     * collects CONTACT_ID values in a set, so a contact with two member raw contacts counts once,
     * and a null cursor gives 0.
     */
    companion object {
        /** One group by id, or null. */
        fun find(resolver: ContentResolver, groupId: String, withContactCount: Boolean): GroupInfo? = resolver.query(
            Groups.CONTENT_URI, arrayOf(Groups._ID, Groups.TITLE, Groups.ACCOUNT_TYPE, Groups.ACCOUNT_NAME),
            "${Groups._ID} = ? AND ${Groups.DELETED} = 0", arrayOf(groupId), null,
        )?.use { c ->
            if (!c.moveToFirst()) return@use null
            val type = CursorExtensions.getString(c, Groups.ACCOUNT_TYPE)
            val name = CursorExtensions.getString(c, Groups.ACCOUNT_NAME)
            // An account is built only when both type and name are non-null, and a missing title
            // becomes an empty string.
            GroupInfo(
                groupId, CursorExtensions.getString(c, Groups.TITLE) ?: "",
                if (type != null && name != null) AccountKey(type, name) else null, if (withContactCount) contactCount(resolver, groupId) else null,
            )
        }

        /** The number of distinct contacts with a membership in the group. */
        fun contactCount(resolver: ContentResolver, groupId: String): Int = resolver.query(
            Data.CONTENT_URI, arrayOf(Data.CONTACT_ID), "${Data.MIMETYPE} = ? AND ${K.GroupMembership.GROUP_ROW_ID} = ?",
            arrayOf(K.GroupMembership.CONTENT_ITEM_TYPE, groupId), null,
        )?.use { c -> HashSet<String?>().apply { while (c.moveToNext()) add(c.getString(0)) }.size } ?: 0
    }
}
