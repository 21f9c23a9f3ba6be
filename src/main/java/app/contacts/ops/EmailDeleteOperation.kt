/*
 * Maps an email to a provider delete of its Data row, keyed by the id DataOperations.requireDataId
 * reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.EmailAddress as EmailInfo

object EmailDeleteOperation : (EmailInfo) -> ContentProviderOperation {
    override fun invoke(email: EmailInfo): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(email.metadata, "email"))
}
