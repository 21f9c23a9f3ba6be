package app.contacts.ops

import model.Website
import app.contacts.common.DataOperations

object WebsiteGetter : (Website) -> Any? {
    /**
     * Passes the website's metadata with the tag "website" to DataOperations and returns the
     * delete it builds.
     */
    override fun invoke(website: Website): Any? =
        DataOperations.deleteOperation(DataOperations.requireDataId(website.metadata, "website"))
}
