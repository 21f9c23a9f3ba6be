/*
 * Builds a provider update for one existing note row in ContactsContract.Data, selected by the _ID
 * parsed as a Long from its metadata; a missing or non-numeric id throws IllegalStateException.
 * Only data1 is set, to the note text as given, with no trimming and no type columns.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import model.Note as NoteInfo

object NoteUpdateOperation : (NoteInfo) -> ContentProviderOperation {
    override fun invoke(note: NoteInfo): ContentProviderOperation {
        val dataId = note.metadata?.dataId ?: error("Cannot update note without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update note without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", note.note)
            .build()
    }
}
