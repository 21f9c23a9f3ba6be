package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.PhoneNumber

/**
 * Builds a delete of the existing phone row from a PhoneNumber; fails without a dataId.
 */
object PhoneDeleteOperation : (PhoneNumber) -> ContentProviderOperation {
    override fun invoke(phone: PhoneNumber): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(phone.metadata, "phone"))
}
