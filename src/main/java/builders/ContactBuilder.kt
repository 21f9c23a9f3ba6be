/*
 * Accumulates one contact's values while query rows are read, then build turns them into a
 * Contact. Scalar fields start null and list fields start empty until the caller fills them. build
 * sorts each list by a numeric key that FieldExtractor pulls out for that list's kind. It queries
 * the raw-contact info only if none was set, and derives the account list for the metadata.
 */
package builders

import model.AndroidData
import model.ContactIdentifiers
import model.ContactMetadata
import model.RawContactRef
import model.PhotoData
import model.PropertyMetadata
import model.StructuredName
import android.content.ContentResolver
import app.contacts.ops.ContactProjection
import app.contacts.ops.FieldExtractor
import helpers.ContactHelper
import model.*

/** Collects the cursor and Data-row values of one contact. */
class ContactBuilder(val id: String) {
    var rawContactInfo: List<RawContactRef>? = null
    var displayName: String? = null
    var isFavorite: Boolean? = null
    var customRingtone: String? = null
    var sendToVoicemail: Boolean? = null
    var lastUpdatedTimestamp: Long? = null
    var lookupKey: String? = null
    var identifiers: ContactIdentifiers? = null
    var thumbnail: ByteArray? = null
    var photoMetadata: PropertyMetadata? = null
    var name: StructuredName? = null
    var nickname: String? = null
    val numbers = ArrayList<PhoneNumber>()
    val emails = ArrayList<EmailAddress>()
    val addresses = ArrayList<AddressRow>()
    val organizations = ArrayList<Organization>()
    val websites = ArrayList<Website>()
    val socialMedias = ArrayList<InstantMessage>()
    val events = ArrayList<DateEvent>()
    val relations = ArrayList<Relation>()
    val notes = ArrayList<Note>()

    /** The contact, its lists in Data-row order, with the metadata an update needs. */
    fun build(properties: Set<String>, resolver: ContentResolver): Contact {
        // The extracted value must be a String or null, or the cast throws; text that is not a
        // number gives a null key.
        fun <E> sorted(list: List<E>, kind: Int) = ContactProjection.sortedBy(list) { (FieldExtractor(kind)(it) as String?)?.toLongOrNull() }
        // The queried list is stored back into rawContactInfo, so a second build does not query
        // again.
        val raws = rawContactInfo ?: ContactHelper.rawContactInfo(resolver, id).also { rawContactInfo = it }
        // The android block is built only when at least one of these five properties was
        // requested; otherwise it is null.
        val extras = listOf("favorite", "ringtone", "sendToVoicemail", "timestamp", "identifiers").any { it in properties }
        // A nickname with no name gives an all-null StructuredName that carries only the nickname,
        // and with neither the name is null. Notes are kept only where FieldExtractor(4) yields
        // exactly true. Accounts come from raw contacts that have one, as type and name maps with
        // duplicates removed, so two raw contacts in one account give a single entry.
        return Contact(
            id = id, displayName = displayName,
            photo = thumbnail?.let { PhotoData(it, null, photoMetadata) },
            name = if (name == null && nickname == null) null
            else (name ?: StructuredName(null, null, null, null, null, null, null, null, null, null)).copy(nickname = nickname),
            numbers = sorted(numbers, 18), emails = sorted(emails, 13), addresses = sorted(addresses, 11),
            organizations = sorted(organizations, 12), websites = sorted(websites, 17), socialMedias = sorted(socialMedias, 14),
            events = sorted(events, 15), relations = sorted(relations, 10), notes = sorted(notes.filter { FieldExtractor(4)(it) == true }, 16),
            android = if (!extras) null else AndroidData(isFavorite, customRingtone, sendToVoicemail, lastUpdatedTimestamp, identifiers, null),
            metadata = ContactMetadata(properties, raws.mapNotNull { r -> r.account?.let { mapOf("type" to it.type, "name" to it.name) } }.distinct()),
        )
    }
}
