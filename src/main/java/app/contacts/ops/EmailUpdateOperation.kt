/*
 * Builds a provider update for one existing email row in ContactsContract.Data, selected by the
 * _ID parsed as a Long from its metadata; a missing or non-numeric id throws
 * IllegalStateException. The address goes into data1 as given, and then EmailTypeMapper's type
 * columns and the custom label are added.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.EmailTypeMapper
import model.EmailAddress as EmailInfo
import app.contacts.provider.withCustomLabel
import app.contacts.provider.withTypeValues

object EmailUpdateOperation : (EmailInfo) -> ContentProviderOperation {
    override fun invoke(email: EmailInfo): ContentProviderOperation {
        val typeValues = EmailTypeMapper.toColumnValues(email.label.value, email.label.label)
        val dataId = email.metadata?.dataId ?: error("Cannot update email without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update email without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", email.address)
            .apply {
                withTypeValues(typeValues)
                // This runs after withTypeValues, so any column that both helpers set keeps the
                // custom label's value.
                withCustomLabel(email.customLabel)
            }
            .build()
    }
}
