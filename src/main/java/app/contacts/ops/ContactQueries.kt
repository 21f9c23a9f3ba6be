/*
 * Reads contacts from the contacts provider in two passes. A Contacts (or Profile) query ordered
 * by display name creates one ContactBuilder per contact; a Data query limited to the requested
 * MIME types, and optionally to certain raw contacts, then feeds each row to addRow, which fills
 * the matching builder. Id lists are split into chunks of 900 so each IN list stays at most that
 * long.
 */
package app.contacts.ops

import model.PropertyMetadata
import model.StructuredName
import accounts.AccountKey
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds as K
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Profile
import android.provider.ContactsContract.RawContacts
import app.contacts.mapping.*
import builders.ContactBuilder
import collections.PropertySelection
import helpers.ContactHelper
import model.*
import model.ContactIdentifiers
import parsing.ContactCursorParser
import plugin.CursorExtensions

/** All contact reads: Contacts (or Profile) rows first, then the Data rows of the requested MIME types. */
object ContactQueries {
    /**
     * marks(3) is "?,?,?", one placeholder per bound argument.
     */
    private fun marks(n: Int) = List(n) { "?" }.joinToString(",")

    /** Contacts matching [filter] ({ids: [...]} and/or {name: substring}) and [account], by display name. */
    fun queryContacts(resolver: ContentResolver, properties: Set<String>, filter: Map<*, *>?, account: AccountKey?, limit: Int?): List<Contact> {
        val parts = ArrayList<String>()
        val args = ArrayList<String>()
        (filter?.get("ids") as? List<*>)?.let { ids -> parts += "${Contacts._ID} IN (${marks(ids.size)})"; args += ids.map { "$it" } }
        (filter?.get("name") as? String)?.let { parts += "${Contacts.DISPLAY_NAME} LIKE ?"; args += "%$it%" }
        // Maps each contact id to the ids of its live raw contacts in the account; filled only
        // when an account is given.
        val rawIds = LinkedHashMap<String, MutableList<Long>>()
        if (account != null) {
            resolver.query(
                RawContacts.CONTENT_URI, arrayOf(RawContacts._ID, RawContacts.CONTACT_ID),
                "${RawContacts.DELETED} = 0 AND ${RawContacts.ACCOUNT_TYPE} = ? AND ${RawContacts.ACCOUNT_NAME} = ?",
                arrayOf(account.type, account.name), null,
            )?.use { c -> while (c.moveToNext()) rawIds.getOrPut(c.getString(1)) { ArrayList() }.add(c.getLong(0)) }
            // An account with no live raw contacts matches nothing, so no further query runs.
            if (rawIds.isEmpty()) return emptyList()
            parts += "${Contacts._ID} IN (${marks(rawIds.size)})"
            args += rawIds.keys
        }
        val selection = ContactProjection.buildMimeTypes(properties)
        val needsBatchPhoto = needsBatchPhoto(selection)
        // No filter and no account give a null selection, which reads every contact.
        var builders = baseRows(resolver, properties, needsBatchPhoto, QuerySelection(parts.joinToString(" AND ").ifEmpty { null }, args.toTypedArray()))
        // The limit keeps the first rows in display-name order.
        if (limit != null) builders = builders.entries.take(limit).associateTo(LinkedHashMap()) { it.toPair() }
        val result = LinkedHashMap<String, Contact>()
        // The raw-id map is passed on so that, with an account, only that account's Data rows are
        // read; without one it is empty and adds no limit.
        val fetcher = ContactBatchFetcher(selection, needsBatchPhoto, resolver, properties, ContactProjection.buildDataProjection(properties), builders, rawIds, result)
        // Chunks run in order on this thread and result is a LinkedHashMap, so the returned list
        // keeps display-name order.
        builders.keys.toList().chunked(900).forEach(fetcher)
        return result.values.toList()
    }

    /** One contact by id (or by lookup key when [lookup]), or null. */
    fun loadContact(resolver: ContentResolver, id: String, properties: Set<String>, account: AccountKey?, rawContactIds: List<Long>?, lookup: Boolean): Contact? {
        // With lookup, the id is a lookup key resolved to a contact _ID; no matching row returns
        // null.
        val contactId = if (!lookup) id else resolver.query(Contacts.CONTENT_URI, arrayOf(Contacts._ID), "${Contacts.LOOKUP_KEY} = ?", arrayOf(id), null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return null
        val selection = ContactProjection.buildMimeTypes(properties)
        val needsBatchPhoto = needsBatchPhoto(selection)
        val builders = fetchBaseRows(resolver, listOf(contactId), properties, needsBatchPhoto).toMutableMap()
        val builder = builders[contactId] ?: return null
        // Data rows are skipped when no MIME type is requested or the photo already came from the
        // thumbnail URI.
        if (selection.isNotEmpty() && !needsBatchPhoto) {
            val extra = QuerySelection("${Data.CONTACT_ID} = ?", arrayOf(contactId))
            loadContactData(resolver, contactId, account, rawContactIds, extra, properties, ContactProjection.buildDataProjection(properties), selection, builders)
        }
        if ("identifiers" in properties) loadIdentifiers(resolver, listOf(contactId), builders)
        return builder.build(properties, resolver)
    }

    /** True when only photos are asked for: the thumbnail then comes from photo_thumb_uri. */
    fun needsBatchPhoto(selection: PropertySelection): Boolean = selection.size == 1 && K.Photo.CONTENT_ITEM_TYPE in selection

    /** The base Contacts rows of the ids, in chunks of 900. */
    fun fetchBaseRows(resolver: ContentResolver, contactIds: List<String>, properties: Set<String>, needsBatchPhoto: Boolean): Map<String, ContactBuilder> =
        LinkedHashMap<String, ContactBuilder>().apply {
            // Each chunk's rows are added in chunk order, so the result follows the chunks while
            // each chunk is sorted by display name.
            contactIds.chunked(900).forEach { chunk ->
                putAll(baseRows(resolver, properties, needsBatchPhoto, QuerySelection("${Contacts._ID} IN (${marks(chunk.size)})", chunk.toTypedArray())))
            }
        }

    private fun baseRows(resolver: ContentResolver, properties: Set<String>, needsBatchPhoto: Boolean, where: QuerySelection) =
        LinkedHashMap<String, ContactBuilder>().apply {
            // Rows arrive sorted by DISPLAY_NAME; each becomes a builder keyed by its _ID, and the
            // parser fills its base fields from the projected columns.
            resolver.query(
                Contacts.CONTENT_URI, ContactProjection.buildProjection(properties, needsBatchPhoto), where.selection, where.selectionArgs, Contacts.DISPLAY_NAME,
            )?.use { c ->
                while (c.moveToNext()) {
                    val builder = ContactBuilder(c.getString(c.getColumnIndexOrThrow(Contacts._ID)))
                    ContactCursorParser.parse(c, properties, builder)
                    // In photo-only mode the thumbnail bytes are read right here, one stream per
                    // contact.
                    if (needsBatchPhoto) loadThumbnail(builder, resolver, CursorExtensions.getString(c, Contacts.PHOTO_THUMBNAIL_URI))
                    put(builder.id, builder)
                }
            }
        }

    fun loadThumbnail(builder: ContactBuilder, resolver: ContentResolver, thumbUri: String?) {
        // Nothing is read when the URI is null or the resolver returns no stream; otherwise the
        // whole stream becomes the thumbnail.
        thumbUri?.let { resolver.openInputStream(Uri.parse(it))?.use { s -> builder.thumbnail = s.readBytes() } }
    }

    /**
     * Reads the Data rows of the [selection] MIME types into [builders]: those picked by [extra], limited to
     * [rawContactIds] (or to [account]'s raw contacts). With [extra] null it reads the profile's rows.
     */
    fun loadContactData(
        resolver: ContentResolver, contactId: String, account: AccountKey?, rawContactIds: List<Long>?, extra: QuerySelection?,
        properties: Set<String>, dataProjection: List<String>, selection: PropertySelection, builders: MutableMap<String, ContactBuilder>,
    ) {
        val parts = ArrayList<String>()
        val args = ArrayList<String>()
        // The caller's selection comes first, then the raw-contact limit, then the MIME-type list,
        // with arguments appended in the same order so placeholders line up. Explicit
        // rawContactIds win over the account; with neither, rows of every raw contact are read.
        extra?.let { it.selection?.let(parts::add); args += it.selectionArgs.orEmpty() }
        (rawContactIds ?: account?.let { ContactHelper.rawContactIds(it, resolver, contactId) })?.let { ids ->
            parts += "${Data.RAW_CONTACT_ID} IN (${marks(ids.size)})"
            args += ids.map { "$it" }
        }
        parts += "${Data.MIMETYPE} IN (${marks(selection.size)})"
        args += selection
        val uri = if (extra == null) Uri.withAppendedPath(Profile.CONTENT_URI, Contacts.Data.CONTENT_DIRECTORY) else Data.CONTENT_URI
        // A row goes to the builder of its own CONTACT_ID, else to contactId's builder; rows
        // matching neither are dropped.
        resolver.query(uri, dataProjection.toTypedArray(), parts.joinToString(" AND "), args.toTypedArray(), null)?.use { c ->
            while (c.moveToNext()) (builders[CursorExtensions.getString(c, Data.CONTACT_ID)] ?: builders[contactId])?.let { addRow(it, c) }
        }
    }

    /** Sets each builder's identifiers: its lookup key and raw contacts. */
    fun loadIdentifiers(resolver: ContentResolver, contactIds: List<String>, builders: Map<String, ContactBuilder>) {
        contactIds.forEach { id ->
            val b = builders[id] ?: return@forEach
            // Raw-contact info already on the builder is reused; otherwise it is queried once and
            // stored on the builder.
            val raws = b.rawContactInfo ?: ContactHelper.rawContactInfo(resolver, id).also { b.rawContactInfo = it }
            b.identifiers = ContactIdentifiers(b.lookupKey, raws)
        }
    }

    private fun addRow(b: ContactBuilder, c: Cursor) {
        fun s(column: String) = CursorExtensions.getString(c, column)
        // A null column gives null; any nonzero value is true.
        fun flag(column: String) = CursorExtensions.getLong(c, column)?.let { it != 0L }
        // Reads TYPE from DATA2 and LABEL from DATA3; a TYPE the mapper does not know reads back
        // as "custom".
        fun label(mapper: TypeMapper) = mapper.toLabel(CursorExtensions.getLong(c, Data.DATA2)?.toInt(), s(Data.DATA3))
        // Every item keeps its Data _ID and raw contact id as metadata, which the update path uses
        // to target rows.
        val meta = PropertyMetadata(s(Data._ID), s(Data.RAW_CONTACT_ID))
        // Rows of MIME types not listed here are ignored.
        when (s(Data.MIMETYPE)) {
            // The name's nickname slot is left null, since nicknames come from their own rows; a
            // second name row replaces the first.
            K.StructuredName.CONTENT_ITEM_TYPE -> b.name = StructuredName(
                s(K.StructuredName.GIVEN_NAME), s(K.StructuredName.MIDDLE_NAME), s(K.StructuredName.FAMILY_NAME),
                s(K.StructuredName.PREFIX), s(K.StructuredName.SUFFIX), s(K.StructuredName.PHONETIC_GIVEN_NAME),
                s(K.StructuredName.PHONETIC_MIDDLE_NAME), s(K.StructuredName.PHONETIC_FAMILY_NAME), null, meta,
            )
            K.Nickname.CONTENT_ITEM_TYPE -> b.nickname = s(K.Nickname.NAME)
            K.Phone.CONTENT_ITEM_TYPE -> b.numbers += PhoneNumber(
                s(K.Phone.NUMBER).orEmpty(), s(K.Phone.NORMALIZED_NUMBER), label(PhoneTypeMapper), flag(K.Phone.IS_PRIMARY), meta,
            )
            K.Email.CONTENT_ITEM_TYPE -> b.emails += EmailAddress(s(K.Email.ADDRESS).orEmpty(), flag(K.Email.IS_PRIMARY), label(EmailTypeMapper), meta)
            K.StructuredPostal.CONTENT_ITEM_TYPE -> b.addresses += AddressRow(
                label(AddressTypeMapper), s(K.StructuredPostal.FORMATTED_ADDRESS), s(K.StructuredPostal.STREET), s(K.StructuredPostal.CITY),
                s(K.StructuredPostal.REGION), s(K.StructuredPostal.POSTCODE), s(K.StructuredPostal.COUNTRY), s(K.StructuredPostal.POBOX),
                s(K.StructuredPostal.NEIGHBORHOOD), meta,
            )
            K.Organization.CONTENT_ITEM_TYPE -> b.organizations += Organization(
                s(K.Organization.COMPANY), s(K.Organization.TITLE), s(K.Organization.DEPARTMENT), s(K.Organization.PHONETIC_NAME),
                s(K.Organization.JOB_DESCRIPTION), s(K.Organization.SYMBOL), s(K.Organization.OFFICE_LOCATION), meta,
            )
            K.Website.CONTENT_ITEM_TYPE -> b.websites += Website(s(K.Website.URL).orEmpty(), label(WebsiteTypeMapper), meta)
            // Social media labels come from PROTOCOL and CUSTOM_PROTOCOL, not from DATA2 and
            // DATA3.
            K.Im.CONTENT_ITEM_TYPE -> b.socialMedias += InstantMessage(
                s(K.Im.DATA).orEmpty(), SocialMediaTypeMapper.toLabel(CursorExtensions.getLong(c, K.Im.PROTOCOL)?.toInt(), s(K.Im.CUSTOM_PROTOCOL)), meta,
            )
            K.Event.CONTENT_ITEM_TYPE -> {
                val date = s(K.Event.START_DATE).orEmpty()
                // The date is split on "-" after dropping a leading "--", which yields no year.
                // "1990-05-17" gives year 1990, month 5, day 17; "--05-17" gives no year, month 5,
                // day 17. A missing or unparsable month or day falls back to 1.
                val p = date.removePrefix("--").split("-")
                b.events += DateEvent(
                    if (date.startsWith("--")) null else p[0].toIntOrNull(), p.getOrNull(p.size - 2)?.toIntOrNull() ?: 1,
                    p.last().toIntOrNull() ?: 1, label(EventTypeMapper), meta,
                )
            }
            K.Relation.CONTENT_ITEM_TYPE -> b.relations += Relation(s(K.Relation.NAME).orEmpty(), label(RelationTypeMapper), meta)
            K.Note.CONTENT_ITEM_TYPE -> b.notes += Note(s(K.Note.NOTE).orEmpty(), meta)
            // A photo row sets the thumbnail from the PHOTO blob and keeps its metadata.
            K.Photo.CONTENT_ITEM_TYPE -> { b.thumbnail = CursorExtensions.getBlob(c, K.Photo.PHOTO); b.photoMetadata = meta }
        }
    }
}
