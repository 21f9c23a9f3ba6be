/*
 * Builds a provider update for one existing phone row in ContactsContract.Data, matched by the _ID
 * parsed as a Long from its metadata; a missing or non-numeric id throws IllegalStateException
 * before the builder exists. The number goes into data1 unchanged, followed by PhoneTypeMapper's
 * type columns and then the custom label.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.PhoneTypeMapper
import model.PhoneNumber
import app.contacts.provider.withCustomLabel
import app.contacts.provider.withTypeValues

/**
 * Update operations for existing contact fields.
 */

object PhoneUpdateOperation : (PhoneNumber) -> ContentProviderOperation {
    /**
     * Builds an update of an existing phone row from a PhoneNumber, matched by its Data row
     * id.
     */
    override fun invoke(phone: PhoneNumber): ContentProviderOperation {
        val typeValues = PhoneTypeMapper.toColumnValues(phone.label.value, phone.label.label)
        val dataId = phone.metadata?.dataId ?: error("Cannot update phone without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update phone without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", phone.number)
            .apply {
                withTypeValues(typeValues)
                // This is applied after the type columns, so any column both helpers set ends up
                // with the custom label's value.
                withCustomLabel(phone.customLabel)
            }
            .build()
    }
}
