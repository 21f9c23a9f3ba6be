/*
 * Maps a postal address to a provider delete of its Data row, keyed by the id
 * DataOperations.requireDataId reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.AddressRow as PostalAddress

object AddressDeleteOperation : (PostalAddress) -> ContentProviderOperation {
    override fun invoke(address: PostalAddress): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(address.metadata, "address"))
}
