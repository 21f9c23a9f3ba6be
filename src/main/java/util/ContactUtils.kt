/*
 * Content-resolver helpers: a bulk delete of Photo data rows, a MIME type lookup, and the map
 * describing a ringtone.
 */
package util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.Data

object ContactUtils {
    /** Deletes the Photo rows of the given raw contacts. */
    fun clearRawContactPhoto(resolver: ContentResolver, contactId: Long, rawContactIds: List<Long>) {
        // An empty list returns before the query is built, which would otherwise read IN ().
        if (rawContactIds.isEmpty()) return
        // One ? is added per id, bound after the MIME type: ids [4, 9] give IN (?,?) with the
        // arguments [Photo type, "4", "9"].
        resolver.delete(
            Data.CONTENT_URI, "${Data.MIMETYPE} = ? AND ${Data.RAW_CONTACT_ID} IN (${rawContactIds.joinToString(",") { "?" }})",
            arrayOf(Photo.CONTENT_ITEM_TYPE) + rawContactIds.map { it.toString() },
        )
    }

    fun ringtoneMimeType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)

    fun ringtoneMap(context: Context, uri: Uri, title: String?, mimeType: String?, withMetadata: Boolean): Map<String, Any?> =
        buildMap {
            put("uri", uri.toString())
            if (withMetadata) { put("title", title); put("mimeType", mimeType) }
        }
}
