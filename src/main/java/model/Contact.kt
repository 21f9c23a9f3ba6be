package model

import android.support.v4.media.session.a_2

/** The full contact exchanged with Dart; a_2.C reads back what toMap writes. */
data class Contact(
    val id: String? = null, val displayName: String? = null, val photo: PhotoData? = null, val name: StructuredName? = null,
    val numbers: List<BlockedNumberInfo> = emptyList(), val emails: List<EmailAddress> = emptyList(),
    val addresses: List<AddressRow> = emptyList(), val organizations: List<Organization> = emptyList(),
    val websites: List<Website> = emptyList(), val socialMedias: List<InstantMessage> = emptyList(),
    val events: List<DateEvent> = emptyList(), val relations: List<Relation> = emptyList(), val notes: List<Note> = emptyList(),
    val android: AndroidData? = null, val metadata: ContactMetadata? = null,
) {
    fun toMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        put("id", id)
        put("displayName", displayName)
        photo?.let { put("photo", it.toJson()) }
        name?.let { put("name", JsonMapper(6)(it)) }
        a_2.A(this, "phones", numbers) { (it as BlockedNumberInfo).toJson() }
        a_2.A(this, "emails", emails, JsonMapper(10))
        a_2.A(this, "addresses", addresses, JsonMapper(11))
        a_2.A(this, "organizations", organizations, JsonMapper(12))
        a_2.A(this, "websites", websites, JsonMapper(13))
        a_2.A(this, "socialMedias", socialMedias, JsonMapper(14))
        a_2.A(this, "events", events, JsonMapper(15))
        a_2.A(this, "relations", relations, JsonMapper(16))
        a_2.A(this, "notes", notes, JsonMapper(7))
        android?.let { put("android", JsonMapper(8)(it)) }
        metadata?.let { put("metadata", JsonMapper(9)(it)) }
    }
}
