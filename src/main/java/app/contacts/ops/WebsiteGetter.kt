package app.contacts.ops

import model.Website
import provider.ProviderOps

object WebsiteGetter : (Website) -> Any? {
    /**
     * Passes the website's metadata with the tag "website" to ProviderOps and returns whatever
     * build produces.
     */
    override fun invoke(website: Website): Any? =
        ProviderOps.build(ProviderOps.where(website.metadata, "website"))
}
