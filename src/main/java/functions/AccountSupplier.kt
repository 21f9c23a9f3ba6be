package functions

import accounts.AccountKey
import android.content.ContentResolver
import helpers.ContactHelper

/** The account of a new raw contact: kind 0 the given account, kind 1 the resolver's default account. */
class AccountSupplier(private val source: Any?, private val kind: Int) : () -> AccountKey? {
    /**
     * Any kind other than 0 asks the resolver, which gives null before Android 13.
     */
    override fun invoke(): AccountKey? =
        if (kind == 0) source as AccountKey? else ContactHelper.defaultAccount(source as ContentResolver)
}
