/*
 * Helpers for deleting a single contact Data row by its _ID.
 */
package app.contacts.common

import model.PropertyMetadata
import android.content.ContentProviderOperation
import android.provider.ContactsContract

object DataOperations {
    /**
     * Null metadata, a missing dataId or non-numeric text throws IllegalStateException naming the
     * kind.
     */
    fun requireDataId(metadata: PropertyMetadata?, kind: String): Long =
        metadata?.dataId?.toLongOrNull() ?: error("Cannot delete $kind without dataId in metadata")

    fun deleteOperation(dataId: Long): ContentProviderOperation =
        ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
            .withSelection("${ContactsContract.Data._ID} = ?", arrayOf(dataId.toString())).build()
}
