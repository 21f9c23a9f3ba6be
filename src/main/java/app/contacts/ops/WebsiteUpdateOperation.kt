/*
 * Builds a provider update for one existing website row in ContactsContract.Data, selected by the
 * _ID parsed as a Long from its metadata; a missing or non-numeric id throws
 * IllegalStateException. data1 takes the url as given, and WebsiteTypeMapper turns the label value
 * and text into the type columns.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.WebsiteTypeMapper
import model.Website as WebsiteInfo
import app.contacts.provider.withTypeValues

object WebsiteUpdateOperation : (WebsiteInfo) -> ContentProviderOperation {
    override fun invoke(website: WebsiteInfo): ContentProviderOperation {
        val typeValues = WebsiteTypeMapper.toColumnValues(website.label.value, website.label.label)
        val dataId = website.metadata?.dataId ?: error("Cannot update website without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update website without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", website.url)
            .apply { withTypeValues(typeValues) }
            .build()
    }
}
