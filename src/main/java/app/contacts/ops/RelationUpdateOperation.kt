/*
 * Builds a provider update for one existing relation row in ContactsContract.Data, selected by the
 * _ID parsed as a Long from its metadata; a missing or non-numeric id throws
 * IllegalStateException. data1 takes relation.name as given, and RelationTypeMapper turns the
 * label value and text into the type columns.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.mapping.RelationTypeMapper
import model.Relation
import app.contacts.provider.withTypeValues

object RelationUpdateOperation : (Relation) -> ContentProviderOperation {
    override fun invoke(relation: Relation): ContentProviderOperation {
        val typeValues = RelationTypeMapper.toColumnValues(relation.label.value, relation.label.label)
        val dataId = relation.metadata?.dataId ?: error("Cannot update relation without dataId in metadata")
        val rawId = dataId.toLongOrNull() ?: error("Cannot update relation without dataId in metadata")
        val selection = "${ContactsContract.Data._ID} = ?"
        val selectionParams = arrayOf(rawId.toString())

        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(selection, selectionParams)
            .withValue("data1", relation.name)
            .apply { withTypeValues(typeValues) }
            .build()
    }
}
