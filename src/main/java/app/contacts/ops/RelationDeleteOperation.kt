/*
 * Maps a relation to a provider delete of its Data row, keyed by the id
 * DataOperations.requireDataId reads from its metadata.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import app.contacts.common.DataOperations
import model.Relation

object RelationDeleteOperation : (Relation) -> ContentProviderOperation {
    override fun invoke(relation: Relation): ContentProviderOperation =
        DataOperations.deleteOperation(DataOperations.requireDataId(relation.metadata, "relation"))
}
