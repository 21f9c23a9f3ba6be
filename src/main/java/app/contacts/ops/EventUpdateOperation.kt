/*
 * Builds a provider update for one existing event row in ContactsContract.Data, selected by the
 * _ID parsed as a Long from its metadata. data1 gets event.dateValue(), and EventTypeMapper
 * supplies the type columns.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.EventTypeMapper
import model.DateEvent as EventInfo
import app.contacts.provider.withTypeValues

object EventUpdateOperation : (EventInfo) -> ContentProviderOperation {
    override fun invoke(event: EventInfo): ContentProviderOperation {
        val typeValues = EventTypeMapper.toColumnValues(event.label.value, event.label.label)
        val dataId = event.metadata?.dataId ?: error("Cannot update event without dataId in metadata")
        // toLongOrNull gives null for "12x" or "", which ends in the same error as a missing id.
        val rawId = dataId.toLongOrNull() ?: error("Cannot update event without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", event.dateValue())
            .apply { withTypeValues(typeValues) }
            .build()
    }
}
