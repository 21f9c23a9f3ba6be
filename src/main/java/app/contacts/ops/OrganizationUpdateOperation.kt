package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.model.OrganizationInfo

/**
 * Builds an update of an existing organization row in the Data table, matched by its row id.
 */
object OrganizationUpdateOperation : (OrganizationInfo) -> ContentProviderOperation {
    override fun invoke(organization: OrganizationInfo): ContentProviderOperation {
        val dataId = organization.metadata?.dataId ?: error("Cannot update organization without dataId in metadata")
        // A non-numeric dataId fails here, the same as a missing one.
        val rawId = dataId.toLongOrNull() ?: error("Cannot update organization without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .apply {
                // Each field is written, trimmed, only when OrganizationInfo.isSet accepts it.
                // Fields it rejects keep their stored value, so this update cannot clear a column.
                // If every check fails, only the selection is set.
                if (OrganizationInfo.isSet(organization.company)) withValue("data1", organization.company?.trim())
                if (OrganizationInfo.isSet(organization.title)) withValue("data4", organization.title?.trim())
                if (OrganizationInfo.isSet(organization.department)) withValue("data5", organization.department?.trim())
                if (OrganizationInfo.isSet(organization.phoneticName)) withValue("data6", organization.phoneticName?.trim())
                if (OrganizationInfo.isSet(organization.officeLocation)) withValue("data7", organization.officeLocation?.trim())
                if (OrganizationInfo.isSet(organization.symbol)) withValue("data8", organization.symbol?.trim())
                if (OrganizationInfo.isSet(organization.costCenter)) withValue("data9", organization.costCenter?.trim())
            }
            .build()
    }
}
