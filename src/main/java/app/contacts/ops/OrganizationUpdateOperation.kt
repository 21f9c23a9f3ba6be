/*
 * Builds a provider update for one existing organization row in ContactsContract.Data, selected by
 * the _ID parsed as a Long from its metadata; a missing or non-numeric id throws
 * IllegalStateException. A field is written trimmed only when OrganizationInfo.isSet accepts it,
 * so a rejected field leaves its stored column as it was.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import model.Organization as OrganizationInfo

object OrganizationUpdateOperation : (OrganizationInfo) -> ContentProviderOperation {
    override fun invoke(organization: OrganizationInfo): ContentProviderOperation {
        val dataId = organization.metadata?.dataId ?: error("Cannot update organization without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update organization without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .apply {
                // The columns written are data1 and data4 through data9. No type or label values
                // are set here, so this update never touches data2 or data3.
                if (OrganizationInfo.isSet(organization.name)) withValue("data1", organization.name?.trim())
                if (OrganizationInfo.isSet(organization.jobTitle)) withValue("data4", organization.jobTitle?.trim())
                if (OrganizationInfo.isSet(organization.departmentName)) withValue("data5", organization.departmentName?.trim())
                if (OrganizationInfo.isSet(organization.jobDescription)) withValue("data6", organization.jobDescription?.trim())
                if (OrganizationInfo.isSet(organization.symbol)) withValue("data7", organization.symbol?.trim())
                if (OrganizationInfo.isSet(organization.phoneticName)) withValue("data8", organization.phoneticName?.trim())
                if (OrganizationInfo.isSet(organization.officeLocation)) withValue("data9", organization.officeLocation?.trim())
            }
            .build()
    }
}
