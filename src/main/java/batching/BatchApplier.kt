/*
 * Applies a list of contact operations in a single applyBatch call on the contacts authority,
 * copying the list into the ArrayList the API requires.
 */
package batching

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.provider.ContactsContract

object BatchApplier {
    /** One batch, so back-references resolve within it. */
    fun applyAll(resolver: ContentResolver, ops: List<ContentProviderOperation>): Array<ContentProviderResult> =
        resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(ops))
}
