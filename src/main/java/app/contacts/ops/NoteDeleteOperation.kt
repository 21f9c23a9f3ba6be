/*
 * Maps a note to a provider delete of its Data row, keyed by the id DataOperations.requireDataId
 * reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.Note as NoteInfo

object NoteDeleteOperation : (NoteInfo) -> ContentProviderOperation {
    override fun invoke(note: NoteInfo): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(note.metadata, "note"))
}
