/*
 * Builds a provider update for one existing postal-address row in ContactsContract.Data, matched
 * by _ID. The id comes from the address metadata and must parse as a Long; otherwise error()
 * throws IllegalStateException before any builder is made. Each address part is written trimmed
 * only when hasText accepts it, so a rejected part leaves its stored column as it was. The type
 * columns from AddressTypeMapper go in last.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.AddressTypeMapper
import model.AddressRow as PostalAddress
import app.contacts.provider.withTypeValues
import app.contacts.text.hasText

object AddressUpdateOperation : (PostalAddress) -> ContentProviderOperation {
    override fun invoke(address: PostalAddress): ContentProviderOperation {
        val typeValues = AddressTypeMapper.toColumnValues(address.label.value, address.label.label)
        val dataId = address.metadata?.dataId ?: error("Cannot update address without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update address without dataId in metadata")
        // The id is bound as a parameter and rendered again from the Long, so a dataId of "007"
        // selects _ID 7.
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)

        if (address.formatted.hasText()) builder.withValue("data1", address.formatted?.trim())
        if (address.street.hasText()) builder.withValue("data4", address.street?.trim())
        if (address.poBox.hasText()) builder.withValue("data5", address.poBox?.trim())
        if (address.neighborhood.hasText()) builder.withValue("data6", address.neighborhood?.trim())
        if (address.city.hasText()) builder.withValue("data7", address.city?.trim())
        if (address.state.hasText()) builder.withValue("data8", address.state?.trim())
        if (address.postalCode.hasText()) builder.withValue("data9", address.postalCode?.trim())
        if (address.country.hasText()) builder.withValue("data10", address.country?.trim())

        builder.withTypeValues(typeValues)

        return builder.build()
    }
}
