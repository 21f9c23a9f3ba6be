// Stand-in for the device's SIM phonebook provider (authority icc), which Robolectric lacks: the ADN records at
// content://icc/adn, read as rows _id, name, number and filled through its insert (values "tag" and "number",
// as the device's provider takes them).
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class IccProvider : ContentProvider() {
    private val records = mutableListOf<Array<Any?>>()

    override fun onCreate() = true

    private fun adn(uri: Uri) = require(uri.pathSegments == listOf("adn")) { "Unknown URI: $uri" }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        adn(uri)
        return MatrixCursor(arrayOf("_id", "name", "number")).apply { synchronized(records) { records.forEach { addRow(it) } } }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        adn(uri)
        val id = synchronized(records) {
            (records.size + 1L).also { records += arrayOf(it, values?.getAsString("tag"), values?.getAsString("number")) }
        }
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * Updating and deleting throw here; the device's provider edits and removes ADN records.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        throw UnsupportedOperationException("Not supported")
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = throw UnsupportedOperationException("Not supported")
    override fun getType(uri: Uri): String? = null
}
