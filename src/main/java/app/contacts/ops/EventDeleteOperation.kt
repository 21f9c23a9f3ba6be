/*
 * Maps a date event to a provider delete of its Data row, keyed by the id
 * DataOperations.requireDataId reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.DateEvent as EventInfo

object EventDeleteOperation : (EventInfo) -> ContentProviderOperation {
    override fun invoke(event: EventInfo): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(event.metadata, "event"))
}
