// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric lacks: raw contacts,
// data rows, one aggregate contact per raw contact, groups, the profile (its own database, ids from Profile.MIN_ID),
// the default account (call) and display photos, in in-memory SQLite. Photos are kept as written, not rescaled.
package device

import android.accounts.Account
import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.*
import android.provider.ContactsContract.Settings
import java.io.File
import java.io.FileNotFoundException

class ContactsProvider : ContentProvider() {
    private lateinit var main: SQLiteDatabase
    private lateinit var profile: SQLiteDatabase
    private lateinit var photos: File
    private var defaultAccount: Account? = null
    /** Display photos written through a descriptor and not yet stored as Photo rows. */
    private val written = HashMap<Pair<SQLiteDatabase, String>, File>()

    override fun onCreate(): Boolean {
        main = open(0)
        profile = open(ContactsContract.Profile.MIN_ID)
        photos = File(context!!.filesDir, "contact-photos").apply { mkdirs() }
        return true
    }

    private fun open(firstId: Long) = SQLiteDatabase.create(null).apply {
        val now = "CAST((julianday('now') - 2440587.5) * 86400000 AS INTEGER)"
        fun touch(row: String) = "UPDATE contacts SET contact_last_updated_timestamp = $now " +
            "WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = $row.raw_contact_id)"
        val fullName = listOf(4, 2, 5, 3, 6).joinToString(" || ") { "coalesce(nullif(data$it, '') || ' ', '')" }
        val nameFix = "UPDATE data SET data1 = nullif(trim($fullName), '') " +
            "WHERE _id = new._id AND mimetype = '${StructuredName.CONTENT_ITEM_TYPE}' AND data1 IS NULL"
        val named = listOf(StructuredName.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE,
            Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE)
        val ofContact = "FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.contact_id = c._id"
        // Raw contacts are never merged here; the device's provider joins raw contacts whose
        // names, phones or emails match into one aggregate contact.
        listOf(
            "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, starred INTEGER NOT NULL DEFAULT 0, " +
                "custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0, contact_last_updated_timestamp INTEGER)",
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT, " +
                "account_name TEXT, sourceid TEXT, deleted INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, " +
                "is_primary INTEGER NOT NULL DEFAULT 0, " +
                (1..14).joinToString("") { "data$it TEXT, " } + "data15 BLOB)",
            "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT, account_name TEXT, " +
                "group_visible INTEGER NOT NULL DEFAULT 0, auto_add INTEGER NOT NULL DEFAULT 0, " +
                "favorites INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)",
            // Display name: the first of name, nickname, organization, phone, email, in that order.
            "CREATE VIEW v_contacts AS SELECT c.*, (SELECT d.data1 $ofContact AND d.data1 <> '' AND d.mimetype IN " +
                named.joinToString(",", "(", ")") { "'$it'" } + " ORDER BY instr('${named.joinToString(",")}', d.mimetype) LIMIT 1) AS display_name, " +
                "(SELECT 'content://${ContactsContract.AUTHORITY}/contacts/' || c._id || '/photo' $ofContact AND " +
                "d.mimetype = '${Photo.CONTENT_ITEM_TYPE}' AND d.data15 IS NOT NULL LIMIT 1) AS photo_thumb_uri FROM contacts c",
            "CREATE VIEW v_data AS SELECT d.*, r.contact_id FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id",
            // Aggregation: each new raw contact gets a contact of its own; a contact goes with its last raw contact.
            "CREATE TRIGGER raw_in AFTER INSERT ON raw_contacts BEGIN INSERT INTO contacts (lookup, contact_last_updated_timestamp) " +
                "VALUES ('0r' || new._id, $now); UPDATE raw_contacts SET contact_id = last_insert_rowid() WHERE _id = new._id; END",
            "CREATE TRIGGER raw_del AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = old._id; " +
                "DELETE FROM contacts WHERE _id = old.contact_id AND NOT EXISTS (SELECT 1 FROM raw_contacts WHERE contact_id = old.contact_id); END",
            "CREATE TRIGGER contact_del AFTER DELETE ON contacts BEGIN DELETE FROM raw_contacts WHERE contact_id = old._id; END",
            "CREATE TRIGGER contact_up AFTER UPDATE OF starred, custom_ringtone, send_to_voicemail ON contacts BEGIN " +
                "UPDATE contacts SET contact_last_updated_timestamp = $now WHERE _id = new._id; END",
            "CREATE TRIGGER group_del AFTER DELETE ON groups BEGIN DELETE FROM data " +
                "WHERE mimetype = '${GroupMembership.CONTENT_ITEM_TYPE}' AND data1 = old._id; END",
            // A name row written without a display name gets one from its parts.
            "CREATE TRIGGER data_in AFTER INSERT ON data BEGIN $nameFix; ${touch("new")}; END",
            "CREATE TRIGGER data_up AFTER UPDATE ON data BEGIN $nameFix; ${touch("new")}; END",
            "CREATE TRIGGER data_del AFTER DELETE ON data BEGIN ${touch("old")}; END",
        ).forEach { execSQL(it) }
        for (table in listOf("contacts", "raw_contacts", "data", "groups")) {
            execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)", arrayOf(table, firstId))
        }
    }

    /** The database a uri reaches (the profile's under profile/ or for a profile id), its path with the id as "#", and the id. */
    private class Target(val db: SQLiteDatabase, val path: String, val id: String?)

    private fun target(uri: Uri): Target {
        storeWritten()
        var segments = uri.pathSegments
        val me = segments.firstOrNull() == "profile"
        if (me) segments = segments.drop(1).ifEmpty { listOf("contacts") }
        val id = segments.getOrNull(1)
        val db = if (me || ContactsContract.isProfileId(id?.toLongOrNull() ?: 0)) profile else main
        return Target(db, segments.mapIndexed { i, s -> if (i == 1) "#" else s }.joinToString("/"), id)
    }

    /** The view read and the table written for a path. */
    private fun tables(path: String) = when (path) {
        "contacts", "contacts/#" -> "v_contacts" to "contacts"
        "raw_contacts", "raw_contacts/#" -> "raw_contacts" to "raw_contacts"
        "data" -> "v_data" to "data"
        "groups", "groups/#" -> "groups" to "groups"
        else -> throw IllegalArgumentException("Unknown URI: $path")
    }

    private fun where(t: Target, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> =
        if (t.id == null) selection to args
        else listOfNotNull(selection?.let { "($it)" }, "_id = ?").joinToString(" AND ") to ((args ?: emptyArray()) + t.id)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val t = target(uri)
        val (w, a) = where(t, selection, args)
        // Only the columns defined above exist, so projecting a device column such as
        // has_phone_number fails here, while the device's provider returns it.
        return t.db.query(tables(t.path).first, projection, w, a, null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val t = target(uri)
        // Inserting at contacts adds an aggregate row here, while the device's provider refuses it
        // with UnsupportedOperationException and makes aggregates only from raw contacts.
        return ContentUris.withAppendedId(uri, t.db.insertOrThrow(tables(t.path).second, "_id", values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        change(uri, selection, args) { db, table, w, a -> db.update(table, values, w, a) }

    /**
     * Matched rows are removed at once, while the device's provider only flags an account's raw
     * contacts as deleted unless the caller is a sync adapter.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        change(uri, selection, args) { db, table, w, a -> db.delete(table, w, a) }

    /** Writes the table rows that the selection picks in the view (so data selections may name contact_id). */
    private fun change(uri: Uri, selection: String?, args: Array<String>?, op: (SQLiteDatabase, String, String, Array<String>?) -> Int): Int {
        val t = target(uri)
        val (view, table) = tables(t.path)
        val (w, a) = where(t, selection, args)
        return op(t.db, table, "_id IN (SELECT _id FROM $view${w?.let { " WHERE $it" }.orEmpty()})", a)
    }

    /** A batch is applied whole or not at all, in one transaction, as the device's provider does. */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        main.beginTransaction()
        profile.beginTransaction()
        try {
            return super.applyBatch(operations).also { main.setTransactionSuccessful(); profile.setTransactionSuccessful() }
        } finally {
            profile.endTransaction()
            main.endTransaction()
        }
    }

    /**
     * Always null here, while the device's provider gives the contacts' MIME types, such as
     * Contacts.CONTENT_TYPE for the contacts directory.
     */
    override fun getType(uri: Uri): String? = null

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
        when (method) {
            Settings.QUERY_DEFAULT_ACCOUNT_METHOD -> putParcelable(Settings.KEY_DEFAULT_ACCOUNT, defaultAccount)
            Settings.SET_DEFAULT_ACCOUNT_METHOD -> defaultAccount = extras?.getString(ContactsContract.RawContacts.ACCOUNT_NAME)
                ?.let { Account(it, extras.getString(ContactsContract.RawContacts.ACCOUNT_TYPE).orEmpty()) }
            else -> throw IllegalArgumentException("Unsupported method: $method")
        }
    }

    /** raw_contacts/<id>/display_photo (written, or read back) and contacts/<id>/photo (the thumbnail, read). */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val t = target(uri)
        val file = when (t.path) {
            "raw_contacts/#/display_photo" -> {
                t.db.query("raw_contacts", null, "_id = ?", arrayOf(t.id), null, null, null).use {
                    if (it.count == 0) throw FileNotFoundException("No raw contact: $uri")
                }
                val id = t.id!!
                File(photos, id).also { if ('w' in mode) synchronized(written) { it.delete(); written[t.db to id] = it } }
            }
            "contacts/#/photo" -> File.createTempFile("thumb", null, photos).apply {
                deleteOnExit()
                writeBytes(t.db.query("v_data", arrayOf(Photo.PHOTO), "contact_id = ? AND mimetype = ? AND data15 IS NOT NULL",
                    arrayOf(t.id, Photo.CONTENT_ITEM_TYPE), null, null, null).use { if (it.moveToFirst()) it.getBlob(0) else null }
                    ?: throw FileNotFoundException("No photo: $uri"))
            }
            else -> throw FileNotFoundException("Unknown URI: $uri")
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /** Stores each display photo written since the last access as its raw contact's Photo row (file id in data14). */
    private fun storeWritten() = synchronized(written) {
        written.entries.removeIf { (key, file) ->
            val bytes = file.readBytes().takeIf { it.isNotEmpty() } ?: return@removeIf false
            val (db, rawId) = key
            // data14 gets the raw contact's id here, while on the device it holds the id of the
            // stored display-photo file.
            val values = ContentValues().apply { put(Photo.PHOTO, bytes); put(Photo.PHOTO_FILE_ID, rawId) }
            if (db.update("data", values, "raw_contact_id = ? AND mimetype = ?", arrayOf(rawId, Photo.CONTENT_ITEM_TYPE)) == 0) {
                db.insert("data", null, values.apply { put(Photo.RAW_CONTACT_ID, rawId); put(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE) })
            }
            true
        }
    }
}
