package app.contacts.ops

import android.content.ContentProviderOperation
import model.Website
import app.contacts.common.DataOperations

/**
 * Throws IllegalStateException when the metadata holds no numeric dataId.
 */
object WebsiteDeleteOperation : (Website) -> ContentProviderOperation {
    /**
     * Passes the website's metadata with the tag "website" to DataOperations and returns the
     * delete it builds.
     */
    override fun invoke(website: Website): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(website.metadata, "website"))
}
