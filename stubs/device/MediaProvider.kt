// Stand-in for the device's media provider (MediaStore, authority media), which Robolectric lacks: the audio rows of
// the internal and external volumes that RingtoneManager lists and Ringtone titles (title, title_key, MIME type and the
// ringtone/notification/alarm flags), at content://media/<volume>/audio/media[/<id>], in in-memory SQLite.
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore.Audio.Media

class MediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT NOT NULL, title TEXT, title_key TEXT, " +
                "mime_type TEXT, is_ringtone INTEGER NOT NULL DEFAULT 0, is_notification INTEGER NOT NULL DEFAULT 0, " +
                "is_alarm INTEGER NOT NULL DEFAULT 0)")
        }
        return true
    }

    /** The rows of the uri's volume (and id) that also meet the selection. */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String, Array<String>> {
        val s = uri.pathSegments
        require(s.size in 3..4 && s[1] == "audio" && s[2] == "media") { "Unknown URI: $uri" }
        return listOfNotNull(selection?.let { "($it)" }, "volume = ?", "_id = ?".takeIf { s.size == 4 }).joinToString(" AND ") to
            ((args ?: emptyArray()) + s[0] + s.drop(3))
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        where(uri, selection, args).let { (w, a) -> db.query("audio", projection, w, a, null, null, sort) }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        where(uri, null, null)
        // title_key is the lowercased title here; MediaStore builds a collation key instead.
        val row = ContentValues(values).apply { put("volume", uri.pathSegments[0]); put(Media.TITLE_KEY, getAsString(Media.TITLE)?.lowercase()) }
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, row))
    }

    /**
     * Updates and deletes throw here; the device's MediaStore allows both.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        throw UnsupportedOperationException("Not supported")

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = throw UnsupportedOperationException("Not supported")

    /** An item's own MIME type; the directory type for a list. */
    override fun getType(uri: Uri): String? =
        if (uri.pathSegments.size < 4) Media.CONTENT_TYPE
        else query(uri, arrayOf(Media.MIME_TYPE), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
}
