package app.contacts.ops

import android.content.ContentResolver
import builders.ContactBuilder
import collections.PropertySelection
import model.Contact

/** For a chunk of contact ids: loads their Data rows into the base builders and puts the built contacts in [result]. */
class ContactBatchFetcher(
    private val selection: PropertySelection, private val needsBatchPhoto: Boolean, private val resolver: ContentResolver,
    private val properties: Set<String>, private val dataProjection: List<String>, private val baseRows: Map<String, ContactBuilder>,
    private val rawContactIdsByContact: Map<String, List<Long>>, private val result: MutableMap<String, Contact>,
) : (List<String>) -> Unit {
    override fun invoke(chunk: List<String>) {
        val builders = LinkedHashMap<String, ContactBuilder>()
        // Ids with no base row are skipped; a chunk with none of them does nothing.
        chunk.forEach { id -> baseRows[id]?.let { builders[id] = it } }
        if (builders.isEmpty()) return
        val ids = builders.keys.toList()
        // When only photos are asked for, thumbnails were already read with the base rows, so no
        // Data query runs.
        if (selection.isNotEmpty() && !needsBatchPhoto) {
            // Only the given raw contacts' rows are read when a map of them is given (an account filter or an update).
            val rawIds = rawContactIdsByContact.takeIf { it.isNotEmpty() }?.let { m -> ids.flatMap { m[it].orEmpty() } }
            val extra = QuerySelection("contact_id IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())
            // ids[0] is the fallback builder for rows whose contact_id matches none of the chunk's
            // builders.
            ContactQueries.loadContactData(resolver, ids[0], null, rawIds, extra, properties, dataProjection, selection, builders)
        }
        if ("identifiers" in properties) ContactQueries.loadIdentifiers(resolver, ids, builders)
        // Results are keyed by contact id, so they stay in chunk order within the map.
        builders.forEach { (id, builder) -> result[id] = builder.build(properties, resolver) }
    }
}
