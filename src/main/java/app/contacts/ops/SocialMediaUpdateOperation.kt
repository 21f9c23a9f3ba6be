/*
 * Builds a provider update for one existing instant-message row in ContactsContract.Data, selected
 * by the _ID parsed as a Long from its metadata; a missing or non-numeric id throws
 * IllegalStateException.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.SocialMediaTypeMapper
import model.InstantMessage as SocialMediaInfo

object SocialMediaUpdateOperation : (SocialMediaInfo) -> ContentProviderOperation {
    override fun invoke(sm: SocialMediaInfo): ContentProviderOperation {
        // The mapper's result is unpacked into two values that go straight into data5 and data6,
        // without the withTypeValues helper that the other updates use.
        val (typeValue, protocolValue) = SocialMediaTypeMapper.toColumnValues(sm.label.value, sm.label.label)
        val dataId = sm.metadata?.dataId ?: error("Cannot update social media without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update social media without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", sm.username)
            .withValue("data5", typeValue)
            .withValue("data6", protocolValue)
            .build()
    }
}
