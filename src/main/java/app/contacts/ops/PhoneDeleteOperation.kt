package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.BlockedNumberInfo

/**
 * Builds a delete of the existing phone row from a BlockedNumberInfo; fails without a dataId.
 */
object PhoneDeleteOperation : (BlockedNumberInfo) -> ContentProviderOperation {
    override fun invoke(phone: BlockedNumberInfo): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(phone.metadata, "phone"))
}
