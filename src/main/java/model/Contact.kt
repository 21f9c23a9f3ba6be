/*
 * toMap flattens a Contact into string-keyed maps and lists, and fromMap rebuilds one from such a
 * map. Both pass each nested value to JsonMapper with a per-field kind number, except phones,
 * which go out through PhoneNumber.toJson. Empty lists and null nested objects are left out of the
 * map. fromMap turns a missing key back into an empty list or null, so those fields come back
 * unchanged.
 */
package model

/** The full contact exchanged with Dart; fromMap reads back what toMap writes. */
data class Contact(
    val id: String? = null, val displayName: String? = null, val photo: PhotoData? = null, val name: StructuredName? = null,
    val numbers: List<PhoneNumber> = emptyList(), val emails: List<EmailAddress> = emptyList(),
    val addresses: List<AddressRow> = emptyList(), val organizations: List<Organization> = emptyList(),
    val websites: List<Website> = emptyList(), val socialMedias: List<InstantMessage> = emptyList(),
    val events: List<DateEvent> = emptyList(), val relations: List<Relation> = emptyList(), val notes: List<Note> = emptyList(),
    val android: AndroidData? = null, val metadata: ContactMetadata? = null,
) {
    fun toMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // id and displayName are put even when null, so these two keys are always present.
        put("id", id)
        put("displayName", displayName)
        photo?.let { put("photo", it.toJson()) }
        name?.let { put("name", JsonMapper(6)(it)) }
        // The numbers property is written under the key "phones", which is the key fromMap reads
        // back.
        JsonHelpers.encodeList(this, "phones", numbers) { (it as PhoneNumber).toJson() }
        JsonHelpers.encodeList(this, "emails", emails, JsonMapper(10))
        JsonHelpers.encodeList(this, "addresses", addresses, JsonMapper(11))
        JsonHelpers.encodeList(this, "organizations", organizations, JsonMapper(12))
        JsonHelpers.encodeList(this, "websites", websites, JsonMapper(13))
        JsonHelpers.encodeList(this, "socialMedias", socialMedias, JsonMapper(14))
        JsonHelpers.encodeList(this, "events", events, JsonMapper(15))
        JsonHelpers.encodeList(this, "relations", relations, JsonMapper(16))
        JsonHelpers.encodeList(this, "notes", notes, JsonMapper(7))
        android?.let { put("android", JsonMapper(8)(it)) }
        metadata?.let { put("metadata", JsonMapper(9)(it)) }
    }

    companion object {
        /** A contact from its Dart map; the inverse of toMap(). */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<*, *>): Contact {
            val m = map as Map<String, Any?>
            // A missing or non-list value reads as an empty list, and each element is passed to
            // JsonMapper with the given kind.
            fun <T> list(key: String, kind: Int) = (m[key] as? List<*>).orEmpty().map { JsonMapper(kind)(it) as T }
            // Nested objects come back through decodeOptionalObject, so a key that is absent or
            // not a map yields null rather than an error; a non-String id or displayName likewise
            // becomes null.
            return Contact(
                id = m["id"] as? String, displayName = m["displayName"] as? String,
                photo = JsonHelpers.decodeOptionalObject(m, "photo") { JsonMapper(17)(it) as PhotoData },
                name = JsonHelpers.decodeOptionalObject(m, "name") { JsonMapper(24)(it) as StructuredName },
                numbers = list("phones", 25), emails = list("emails", 26), addresses = list("addresses", 27),
                organizations = list("organizations", 28), websites = list("websites", 29), socialMedias = list("socialMedias", 18),
                events = list("events", 19), relations = list("relations", 20), notes = list("notes", 21),
                android = JsonHelpers.decodeOptionalObject(m, "android") { JsonMapper(22)(it) as AndroidData },
                metadata = JsonHelpers.decodeOptionalObject(m, "metadata") { JsonMapper(23)(it) as ContactMetadata },
            )
        }
    }
}
