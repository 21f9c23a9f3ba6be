/*
 * Builds ContentProviderOperation lists for writing contacts without applying them. A new contact
 * becomes one RawContacts insert followed by Data inserts that back-reference it, each item turned
 * into column values by values(), and its contact-level flags go in a separate Contacts update. An
 * update compares an existing and an updated Contact property by property, emitting deletes,
 * inserts and updates only for requested properties that changed.
 */
package app.contacts

import accounts.AccountKey
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.provider.ContactsContract.CommonDataKinds as K
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import app.contacts.mapping.AddressTypeMapper
import app.contacts.mapping.EmailTypeMapper
import app.contacts.mapping.EventTypeMapper
import app.contacts.mapping.PhoneTypeMapper
import app.contacts.mapping.RelationTypeMapper
import app.contacts.mapping.SocialMediaTypeMapper
import app.contacts.mapping.TypeMapper
import app.contacts.mapping.WebsiteTypeMapper
import app.contacts.ops.*
import model.*

/** The contact write operations: a new contact's inserts, its contact-level options, and the diff update of an existing one. */
object ContactWriter {
    /** Insert operations for a new contact: the raw contact at [backRef], then its data rows. */
    fun insertOperations(contact: Contact, account: AccountKey?, backRef: Int, batchOffset: Int, yieldAt: JsonMapper?): List<ContentProviderOperation> {
        // The raw contact is inserted with the account's type and name, both null when no account
        // is given.
        val ops = arrayListOf(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
            .withValue(RawContacts.ACCOUNT_TYPE, account?.type).withValue(RawContacts.ACCOUNT_NAME, account?.name))
        // Each Data insert takes its RAW_CONTACT_ID from the result at backRef, so the caller must
        // place this list so that the raw-contact insert lands at that batch index.
        rows(contact).forEach { values ->
            ops += ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, backRef).withAll(values)
        }
        // Yield points use the absolute batch index: with batchOffset 10 and three operations,
        // yieldAt is asked about 10, 11 and 12; a null yieldAt allows no yields.
        return ops.mapIndexed { i, op -> op.withYieldAllowed(yieldAt?.invoke(batchOffset + i) == true).build() }
    }

    /** The contact-level update (starred, ringtone, voicemail) after an insert, or null when none is set. */
    fun optionsUpdate(contactId: Long, contact: Contact): ContentProviderOperation? =
        contactOp(contactId, CONTACT_COLUMNS.zip(extras(contact.android, false)).filter { it.second != null }.map { it.first.second to it.second })

    /** The diff update of each requested property from [existing] to [updated]; new rows go into [rawContactId]. */
    fun updateOperations(resolver: ContentResolver, existing: Contact, updated: Contact, properties: Set<String>, rawContactId: Long): List<ContentProviderOperation> {
        val ops = ArrayList<ContentProviderOperation>()
        // Rows added during an update point straight at rawContactId, since the raw contact
        // already exists.
        fun insert(values: Map<String, Any?>) {
            ops += ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawContactId).withAll(values).build()
        }
        fun <T : Any> diff(property: String, old: List<T>, new: List<T>, kind: Int, update: (T) -> ContentProviderOperation, delete: (T) -> ContentProviderOperation) {
            // Properties that were not requested are left alone even when they differ.
            if (property !in properties) return
            // Each item's id is the string FieldExtractor(kind) returns for it; old and new items
            // are matched by that id, not by position.
            val id = { t: T -> FieldExtractor(kind)(t) as String? }
            val newIds = new.mapNotNull(id).toSet()
            val oldById = old.associateBy(id)
            // Old items whose id is absent from the new list are deleted before any insert or
            // update.
            old.filter { id(it) !in newIds }.forEach { ops += delete(it) }
            // New items are visited ordered by their id read as a Long. One with no id or no old
            // match is inserted, one matching an unequal old item is updated, and an equal pair
            // emits nothing; e.g. old ids 1 and 2 with new items id 2 (edited) and one without id
            // give a delete of 1, an update of 2 and an insert.
            ContactProjection.sortedBy(new) { id(it)?.toLongOrNull() }.forEach { n ->
                val o = oldById[id(n)]
                if (id(n) == null || o == null) insert(values(n)) else if (o != n) ops += update(n)
            }
        }
        if ("name" in properties) {
            val old = existing.name
            val new = updated.name
            // Names are compared without nickname and metadata, so a nickname-only change does not
            // touch the name row.
            if (old?.copy(nickname = null, metadata = null) != new?.copy(nickname = null, metadata = null)) {
                val dataId = old?.metadata?.dataId
                // A removed name deletes the old row when it has a dataId; with no old row id the
                // new name is inserted; otherwise that row is updated by _ID, clearing
                // DISPLAY_NAME in the same operation.
                when {
                    new == null -> dataId?.let { ops += app.contacts.common.DataOperations.deleteOperation(it.toLong()) }
                    dataId == null -> insert(values(new))
                    else -> ops += ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                        .withSelection("${Data._ID} = ?", arrayOf(dataId)).withAll(values(new) + (K.StructuredName.DISPLAY_NAME to null)).build()
                }
            }
            // A nickname change deletes every nickname row of the raw contact (the one in the old
            // name's metadata, else rawContactId) before inserting the new nickname, if any.
            if (old?.nickname != new?.nickname) {
                ops += ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(
                    "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?",
                    arrayOf(old?.metadata?.rawContactId ?: rawContactId.toString(), K.Nickname.CONTENT_ITEM_TYPE),
                ).build()
                new?.nickname?.let { insert(nickname(it)) }
            }
        }
        // Each list is diffed with its own kind and its own update and delete operation factories,
        // in this fixed order.
        diff("phone", existing.numbers, updated.numbers, 25, PhoneUpdateOperation, PhoneDeleteOperation)
        diff("email", existing.emails, updated.emails, 21, EmailUpdateOperation, EmailDeleteOperation)
        diff("address", existing.addresses, updated.addresses, 29, AddressUpdateOperation, AddressDeleteOperation)
        diff("organization", existing.organizations, updated.organizations, 20, OrganizationUpdateOperation, OrganizationDeleteOperation)
        diff("website", existing.websites, updated.websites, 22, WebsiteUpdateOperation, WebsiteDeleteOperation)
        diff("socialMedia", existing.socialMedias, updated.socialMedias, 28, SocialMediaUpdateOperation, SocialMediaDeleteOperation)
        diff("event", existing.events, updated.events, 27, EventUpdateOperation, EventDeleteOperation)
        diff("relation", existing.relations, updated.relations, 23, RelationUpdateOperation, RelationDeleteOperation)
        diff("note", existing.notes, updated.notes, 26, NoteUpdateOperation, NoteDeleteOperation)
        // With zeroNull true a missing flag counts as 0, so an unset and a false favorite or
        // voicemail flag compare equal.
        val old = extras(existing.android, true)
        val new = extras(updated.android, true)
        // Only requested contact-level columns whose value changed are written, in one Contacts
        // update; existing.id must be non-null or this throws. Example: favorite requested, old
        // flag null (0), new true (1) yields STARRED = 1.
        contactOp(existing.id!!.toLong(), CONTACT_COLUMNS.indices
            .filter { CONTACT_COLUMNS[it].first in properties && new[it] != old[it] }.map { CONTACT_COLUMNS[it].second to new[it] })
            ?.let { ops += it }
        return ops
    }

    // Pairs each property name with its Contacts column; the order must match the list extras()
    // returns, because the two are matched by index.
    private val CONTACT_COLUMNS = listOf(
        "favorite" to Contacts.STARRED, "ringtone" to Contacts.CUSTOM_RINGTONE, "sendToVoicemail" to Contacts.SEND_TO_VOICEMAIL,
    )

    // null gives null unless zeroNull, when it gives 0; true gives 1 and false gives 0.
    private fun flag(b: Boolean?, zeroNull: Boolean) = if (b == null && !zeroNull) null else if (b == true) 1 else 0

    private fun extras(a: AndroidData?, zeroNull: Boolean) =
        listOf(flag(a?.isFavorite, zeroNull), a?.customRingtone, flag(a?.sendToVoicemail, zeroNull))

    // No values means no operation; otherwise one update on the Contacts URI with the contact id
    // appended.
    private fun contactOp(contactId: Long, values: List<Pair<String, Any?>>): ContentProviderOperation? =
        if (values.isEmpty()) null
        else ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)).withAll(values.toMap()).build()

    // Copies every entry as a column value, null values included.
    private fun ContentProviderOperation.Builder.withAll(values: Map<String, Any?>) = apply { values.forEach { (k, v) -> withValue(k, v) } }

    /** The data rows of a new contact: name, nickname, then every item. */
    private fun rows(c: Contact): List<Map<String, Any?>> = listOfNotNull(
        c.name?.let(::values) ?: c.displayName?.let { mapOf(Data.MIMETYPE to K.StructuredName.CONTENT_ITEM_TYPE, K.StructuredName.DISPLAY_NAME to it) },
        c.name?.nickname?.let(::nickname),
    ) + listOf(c.numbers, c.emails, c.addresses, c.organizations, c.websites, c.socialMedias, c.events, c.relations, c.notes).flatten().map(::values)

    private fun nickname(n: String) = mapOf(Data.MIMETYPE to K.Nickname.CONTENT_ITEM_TYPE, K.Nickname.NAME to n)

    // DATA2 holds the mapper's TYPE for l.value; DATA3 is always l.label as given, even for a
    // known type.
    private fun typed(mapper: TypeMapper, l: Label) = mapOf(Data.DATA2 to mapper.toColumnValues(l.value, l.label).first, Data.DATA3 to l.label)

    // Only true marks a row primary; null and false both give 0.
    private fun primary(b: Boolean?) = if (b == true) 1 else 0

    /** The column values of one item's Data row. */
    private fun values(item: Any): Map<String, Any?> = when (item) {
        is StructuredName -> mapOf(
            Data.MIMETYPE to K.StructuredName.CONTENT_ITEM_TYPE, K.StructuredName.GIVEN_NAME to item.first,
            K.StructuredName.MIDDLE_NAME to item.middle, K.StructuredName.FAMILY_NAME to item.last, K.StructuredName.PREFIX to item.prefix,
            K.StructuredName.SUFFIX to item.suffix, K.StructuredName.PHONETIC_GIVEN_NAME to item.phoneticFirst,
            K.StructuredName.PHONETIC_MIDDLE_NAME to item.phoneticMiddle, K.StructuredName.PHONETIC_FAMILY_NAME to item.phoneticLast,
        )
        is PhoneNumber -> mapOf(
            Data.MIMETYPE to K.Phone.CONTENT_ITEM_TYPE, K.Phone.NUMBER to item.number,
            K.Phone.NORMALIZED_NUMBER to item.normalizedNumber, K.Phone.IS_PRIMARY to primary(item.isPrimary),
        ) + typed(PhoneTypeMapper, item.label)
        is EmailAddress -> mapOf(
            Data.MIMETYPE to K.Email.CONTENT_ITEM_TYPE, K.Email.ADDRESS to item.address, K.Email.IS_PRIMARY to primary(item.isPrimary),
        ) + typed(EmailTypeMapper, item.label)
        is AddressRow -> mapOf(
            Data.MIMETYPE to K.StructuredPostal.CONTENT_ITEM_TYPE, K.StructuredPostal.FORMATTED_ADDRESS to item.formatted,
            K.StructuredPostal.STREET to item.street, K.StructuredPostal.POBOX to item.poBox, K.StructuredPostal.NEIGHBORHOOD to item.neighborhood,
            K.StructuredPostal.CITY to item.city, K.StructuredPostal.REGION to item.state, K.StructuredPostal.POSTCODE to item.postalCode,
            K.StructuredPostal.COUNTRY to item.country,
        ) + typed(AddressTypeMapper, item.label)
        is Organization -> mapOf(
            Data.MIMETYPE to K.Organization.CONTENT_ITEM_TYPE, K.Organization.COMPANY to item.name, K.Organization.TITLE to item.jobTitle,
            K.Organization.DEPARTMENT to item.departmentName, K.Organization.JOB_DESCRIPTION to item.jobDescription,
            K.Organization.SYMBOL to item.symbol, K.Organization.PHONETIC_NAME to item.phoneticName,
            K.Organization.OFFICE_LOCATION to item.officeLocation,
        )
        is Website -> mapOf(Data.MIMETYPE to K.Website.CONTENT_ITEM_TYPE, K.Website.URL to item.url) + typed(WebsiteTypeMapper, item.label)
        is InstantMessage -> SocialMediaTypeMapper.toColumnValues(item.label.value, item.label.label).let { (protocol, custom) ->
            mapOf(Data.MIMETYPE to K.Im.CONTENT_ITEM_TYPE, K.Im.DATA to item.username, K.Im.PROTOCOL to protocol, K.Im.CUSTOM_PROTOCOL to custom)
        }
        is DateEvent -> mapOf(Data.MIMETYPE to K.Event.CONTENT_ITEM_TYPE, K.Event.START_DATE to item.dateValue()) + typed(EventTypeMapper, item.label)
        is Relation -> mapOf(Data.MIMETYPE to K.Relation.CONTENT_ITEM_TYPE, K.Relation.NAME to item.name) + typed(RelationTypeMapper, item.label)
        is Note -> mapOf(Data.MIMETYPE to K.Note.CONTENT_ITEM_TYPE, K.Note.NOTE to item.note)
        else -> error("Unknown contact field: $item")
    }
}
