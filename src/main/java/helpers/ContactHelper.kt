/*
 * Contacts-provider helpers that find a contact's live raw contacts and pick or create the one
 * that new data rows go into. resolveRawContactId takes the first id from the given list. It
 * inserts a raw contact, in the account AccountSupplier yields, only when that list is empty.
 * rawContactInfo supplies the raw-contact references with their accounts that ContactBuilder
 * caches.
 */
package helpers

import accounts.AccountKey
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.os.Build
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import channel.PluginCall
import functions.AccountSupplier
import model.Contact
import model.RawContactRef
import plugin.CursorExtensions

object ContactHelper {
    /**
     * The default-account API exists from Android 13 on, so older versions always get null.
     */
    fun defaultAccount(resolver: ContentResolver): AccountKey? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) null
        else ContactsContract.Settings.getDefaultAccount(resolver)?.let { AccountKey(it.type, it.name) }

    /** Live raw contacts of the contact, only those in [account] when one is given. */
    fun rawContactIds(account: AccountKey?, resolver: ContentResolver, contactId: String): List<Long> {
        var where = "${RawContacts.CONTACT_ID} = ? AND ${RawContacts.DELETED} = 0"
        val args = arrayListOf(contactId)
        // With an account, both its type and its name must match, which adds two bound arguments
        // after the contact id.
        if (account != null) {
            where += " AND ${RawContacts.ACCOUNT_TYPE} = ? AND ${RawContacts.ACCOUNT_NAME} = ?"
            args += listOf(account.type, account.name)
        }
        // Reads ids until moveToNext fails; a null cursor gives an empty list.
        return resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID), where, args.toTypedArray(), null)?.use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        } ?: emptyList()
    }

    /** The raw contact that new rows go into: the first one, or a new one in accountSupplier()'s account. */
    fun resolveRawContactId(
        resolver: ContentResolver, existing: Contact, contactId: String, rawContactIds: List<Long>, accountSupplier: AccountSupplier,
    ): Long = rawContactIds.firstOrNull() ?: run {
        // Reached only when the list is empty; a null account stores null type and name.
        val account = accountSupplier()
        val values = ContentValues().apply {
            put(RawContacts.ACCOUNT_TYPE, account?.type)
            put(RawContacts.ACCOUNT_NAME, account?.name)
        }
        // A null insert result throws NullPointerException here.
        ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values)!!)
    }

    /**
     * A missing or null argument falls back to the default.
     */
    fun booleanArg(call: PluginCall, key: String, default: Boolean): Boolean = call.argument<Boolean>(key) ?: default

    /** The raw contacts of a contact (the profile's for a profile id). */
    fun rawContactInfo(resolver: ContentResolver, contactId: String): List<RawContactRef> {
        // A non-numeric id is tested as 0, which lies below the profile id range, so it queries
        // the normal raw contacts.
        val uri = if (ContactsContract.isProfileId(contactId.toLongOrNull() ?: 0)) ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI
        else RawContacts.CONTENT_URI
        return resolver.query(
            uri, arrayOf(RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME),
            "${RawContacts.CONTACT_ID} = ? AND ${RawContacts.DELETED} = 0", arrayOf(contactId), null,
        )?.use { c -> generateSequence { if (c.moveToNext()) rawContactRef(c) else null }.toList() } ?: emptyList()
    }

    private fun rawContactRef(c: android.database.Cursor): RawContactRef {
        val type = CursorExtensions.getString(c, RawContacts.ACCOUNT_TYPE)
        val name = CursorExtensions.getString(c, RawContacts.ACCOUNT_NAME)
        // A null or empty account type or name gives a reference with no account.
        return RawContactRef(
            CursorExtensions.getString(c, RawContacts._ID), CursorExtensions.getString(c, RawContacts.SOURCE_ID),
            if (type.isNullOrEmpty() || name.isNullOrEmpty()) null else AccountKey(type, name),
        )
    }
}
