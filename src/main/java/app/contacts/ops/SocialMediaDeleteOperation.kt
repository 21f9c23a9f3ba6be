/*
 * Maps an instant-message entry to a provider delete of its Data row, keyed by the id
 * DataOperations.requireDataId reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.InstantMessage as SocialMediaInfo

object SocialMediaDeleteOperation : (SocialMediaInfo) -> ContentProviderOperation {
    override fun invoke(socialMedia: SocialMediaInfo): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(socialMedia.metadata, "social media"))
}
