/*
 * Maps an organization to a provider delete of its Data row, keyed by the id
 * DataOperations.requireDataId reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.Organization as OrganizationInfo

object OrganizationDeleteOperation : (OrganizationInfo) -> ContentProviderOperation {
    override fun invoke(organization: OrganizationInfo): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(organization.metadata, "organization"))
}
