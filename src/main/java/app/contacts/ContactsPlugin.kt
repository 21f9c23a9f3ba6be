/*
 * Serves one request type per instance. The integer operation chosen at construction picks a
 * branch of handleRequest, and that branch reads its arguments from the PluginCall. It then works
 * against the contacts, blocked-number and ringtone providers through the context's
 * ContentResolver and answers with resolve or reject on the Dispatcher. The three settings
 * branches instead post a CallbackRunnable to handler. Writes go through ContentProviderOperation
 * lists split into applyBatch calls of at most 200 operations. Photos are written only after their
 * raw contacts exist. Both update branches need contacts carrying metadata from an earlier fetch,
 * and mapToAccount turns account maps into AccountKey values for every branch that accepts an
 * account.
 */
package app.contacts

import accounts.AccountKey
import android.accounts.AccountManager
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.BlockedNumberContract
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import batching.BatchApplier
import builders.ContactBuilder
import callbacks.CallbackRunnable
import channel.Dispatcher
import fields.BlockedNumberInfo
import model.JsonMapper
import functions.AccountSupplier
import groups.GroupInfo
import helpers.ContactHelper
import model.Contact
import parsing.ContactCursorParser
import plugin.BasePlugin
import plugin.CursorExtensions
import app.contacts.ops.ContactBatchFetcher
import app.contacts.ops.ContactProjection
import app.contacts.ops.ContactQueries
import app.contacts.ops.RawContactLoader
import channel.PluginCall
import util.ContactUtils
import java.util.concurrent.ExecutorService

/**
 * Contacts plugin; [operation] selects which call this instance handles.
 */
class ContactsPlugin(context: Context, executorService: ExecutorService, val operation: Int) : BasePlugin(context, executorService) {
    /**
     * Most branches finish with a single resolve or reject. Branches 2, 7 and 25 instead hand the
     * Dispatcher to a posted CallbackRunnable. Branches 15, 16, 17 and 26 can throw
     * IllegalStateException, and the `!!` argument reads throw when an argument is absent; none of
     * these exceptions is caught in this method.
     */
    override fun handleRequest(call: PluginCall, dispatcher: Dispatcher) {
        // Any operation value not matched below, including negatives or values above 28, falls
        // into the else branch and is treated as a single-ringtone lookup.
        when (operation) {
            // Get all device accounts
            0 -> {
                // Lists the accounts AccountManager exposes to this app. Each account becomes an
                // AccountKey, whose constructor takes the type first and the name second.
                val accounts = AccountManager.get(context).accounts.map { account ->
                    AccountKey(account.type, account.name)
                }
                // Resolves an empty list when the device reports no accounts.
                resolve(accounts.map { it.toMap() }, dispatcher)
            }

            // Get default account
            1 -> {
                val defaultAccount = ContactHelper.defaultAccount(context.contentResolver)
                resolve(defaultAccount?.toMap(), dispatcher)
            }

            // Open default account settings
            2 -> {
                // ACTION_SET_DEFAULT_ACCOUNT is only available from API 33, so older devices get a
                // rejection instead of a failed activity start.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    reject(dispatcher, "Only available on Android 13+ (API 33+)")
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not
                    // an Activity.
                    val intent = Intent(ContactsContract.Settings.ACTION_SET_DEFAULT_ACCOUNT).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // The call is not resolved here. The Dispatcher travels with the intent into
                    // the posted CallbackRunnable, which runs later on handler's thread.
                    handler.post(CallbackRunnable(this, intent, dispatcher, 3))
                }
            }

            // Block numbers
            3 -> {
                // A missing "numbers" argument throws. Non-string entries are dropped silently, so
                // ["123", 5, null] blocks only "123".
                val numbers = (call.get("numbers")!! as Iterable<*>).mapNotNull { it as? String }
                numbers.forEach { number ->
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    // Prefers the SIM's country and falls back to the network's country. Either
                    // value is uppercased to match the two-letter ISO form that formatNumberToE164
                    // takes.
                    val countryCode = (tm?.simCountryIso ?: tm?.networkCountryIso)?.uppercase()
                    val e164Number = countryCode?.let {
                        // formatNumberToE164 returns null when the number cannot be parsed for
                        // that country, and no country at all also leaves e164Number null.
                        PhoneNumberUtils.formatNumberToE164(number, it)
                    }
                    // The number is always stored as given. The E.164 column is added only when
                    // formatting succeeded, for example "5551234567" with "US" gives
                    // "+15551234567".
                    val values = ContentValues().apply {
                        put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number)
                    }
                    if (e164Number != null) {
                        values.put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, e164Number)
                    }
                    // Each number is inserted separately, so an exception on one number stops the
                    // loop and leaves earlier numbers already blocked.
                    context.contentResolver.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
                }
                // Resolves null once every number has been inserted; no per-number result is
                // returned.
                resolve(null, dispatcher)
            }

            // Get blocked numbers
            4 -> {
                // Reads every blocked-number row with no selection or sort order. A null cursor
                // becomes an empty list at the elvis below.
                val blockedNumbers = context.contentResolver.query(
                    BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    arrayOf(
                        BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                        BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER
                    ),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    val rows = if (!cursor.moveToFirst()) {
                        emptyList()
                    } else {
                        // A row where both columns are null yields null here and is removed by
                        // filterNotNull. A row with only an E.164 value uses that value for both
                        // fields, so (null, "+15551234") becomes BlockedNumberInfo("+15551234",
                        // "+15551234").
                        buildList<BlockedNumberInfo?> {
                            do {
                                val originalNumber = CursorExtensions.getString(cursor, BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER)
                                val e164Number = CursorExtensions.getString(cursor, BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER)
                                val info = if (originalNumber == null && e164Number == null) {
                                    null
                                } else {
                                    BlockedNumberInfo(originalNumber ?: e164Number ?: "", e164Number)
                                }
                                add(info)
                            } while (cursor.moveToNext())
                        }
                    }
                    rows.filterNotNull()
                } ?: emptyList()
                resolve(blockedNumbers.map { it.toMap() }, dispatcher)
            }

            // Check whether the current user can block numbers
            5 -> {
                try {
                    // Any exception from the platform check is turned into a plain false rather
                    // than a rejection.
                    val canBlock = BlockedNumberContract.canCurrentUserBlockNumbers(context)
                    resolve(canBlock, dispatcher)
                } catch (_: Exception) {
                    resolve(false, dispatcher)
                }
            }

            // Check whether a number is blocked
            6 -> {
                val number = call.get("number")!! as String
                // The number is passed exactly as received, so matching against stored entries is
                // left to the platform.
                val isBlocked = BlockedNumberContract.isBlocked(context, number)
                resolve(isBlocked, dispatcher)
            }

            // Open default apps settings
            7 -> {
                val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // As with branch 2, the posted CallbackRunnable receives the Dispatcher and
                // resolution happens there.
                handler.post(CallbackRunnable(this, intent, dispatcher, 4))
            }

            // Unblock numbers
            8 -> {
                // Non-string entries are dropped. unblock's return value is ignored, so numbers
                // that were never blocked still lead to a null resolve.
                val numbers = (call.get("numbers")!! as Iterable<*>).mapNotNull { it as? String }
                numbers.forEach { number ->
                    BlockedNumberContract.unblock(context, number)
                }
                resolve(null, dispatcher)
            }

            // Batch insert of contacts
            9 -> {
                // Each map is converted by Contact.fromMap before any provider work. A conversion
                // failure therefore throws before anything is written.
                val contactsMap = call.get("contacts")!! as List<Map<*, *>>
                val contentResolver = context.contentResolver
                val contacts = contactsMap.map { Contact.fromMap(it) }

                // An explicit account map wins. Otherwise the provider's default account is used,
                // and the result stays null if neither exists.
                val accountMap = call.get("account") as Map<*, *>?
                val account = mapToAccount(accountMap)
                    ?: ContactHelper.defaultAccount(contentResolver)

                // Collects one contact ID string per input contact, appended batch by batch so the
                // output order matches the input order.
                val results = ArrayList<String>()

                // The same yieldAt instance is passed to every insertOperations call in this
                // branch.
                val yieldAt = JsonMapper(0)

                // Process in batches to avoid transaction size limit
                var batch = ArrayList<ContentProviderOperation>()
                // contactBackRefs, contactsInBatch and the rawContactIds derived from them are
                // parallel lists. Entry i of each describes the i-th contact of the current batch.
                var contactBackRefs = ArrayList<Int>() // Back-reference for each contact
                var photosToSet = ArrayList<Pair<Int, ByteArray>>() // (contact index in batch, photo bytes)
                var contactsInBatch = ArrayList<Contact>() // Contacts in current batch
                // In this branch the flag is set only after a batch's contact-ID lookup fails and
                // the call has been rejected. Once set, no further batch runs and the final
                // resolve is skipped.
                var operationApplied = false

                // Flushes the current batch in a fixed order. It applies the inserts, maps
                // back-references to raw contact IDs, looks up the aggregated contact IDs, applies
                // option updates, writes photos, records the IDs and finally resets the per-batch
                // lists. It returns at once when the batch is empty or the call was already
                // rejected.
                fun applyBatchWithPhotos() {
                    if (batch.isEmpty() || operationApplied) return
                    // The results line up with batch by index, so the result at a contact's
                    // back-reference index is the result of that contact's first operation.
                    val applyResults = BatchApplier.applyAll(contentResolver, batch)

                    // Takes the numeric tail of each insert result URI, so ".../raw_contacts/57"
                    // gives 57. The `!!` assumes every back-referenced result carries a URI.
                    val rawContactIds = contactBackRefs.map { backRef ->
                        ContentUris.parseId(applyResults[backRef].uri!!)
                    }

                    // Get contact IDs from raw contact IDs (needed for building update operations)
                    val contactIdMap: Map<Long, Long> = if (rawContactIds.isEmpty()) {
                        emptyMap()
                    } else {
                        // A single query fetches CONTACT_ID for every raw contact in the batch,
                        // using one "?" per ID. For IDs [57, 58] the selection is "_id IN (?,?)"
                        // with args ["57", "58"].
                        contentResolver.query(
                            ContactsContract.RawContacts.CONTENT_URI,
                            arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID),
                            "${ContactsContract.RawContacts._ID} IN (${rawContactIds.joinToString(",") { "?" }})",
                            rawContactIds.map { it.toString() }.toTypedArray(),
                            null
                        )?.use { cursor ->
                            val pairs = if (!cursor.moveToFirst()) {
                                emptyList()
                            } else {
                                buildList<Pair<Long, Long>?> {
                                    do {
                                        // Rows where either column is null are skipped, so those
                                        // raw IDs count as missing in the check below.
                                        val rawId = CursorExtensions.getLong(cursor, ContactsContract.RawContacts._ID)
                                        val pair = if (rawId != null) {
                                            val contactId = CursorExtensions.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID)
                                            if (contactId != null) rawId to contactId else null
                                        } else {
                                            null
                                        }
                                        add(pair)
                                    } while (cursor.moveToNext())
                                }
                            }
                            // If a raw ID appeared twice, the later pair would win in toMap.
                            pairs.filterNotNull().toMap()
                        } ?: emptyMap()
                    }

                    // Verify all raw contacts were found (fail fast if any are missing)
                    if (rawContactIds.any { it !in contactIdMap }) {
                        // Earlier batches are already committed, so their contacts stay in the
                        // provider even though this rejection discards the collected results.
                        val missingCount = rawContactIds.count { it !in contactIdMap }
                        reject(dispatcher, "Failed to get contact IDs for $missingCount raw contact(s)")
                        // Setting the flag makes the outer loop return and suppresses the final
                        // resolve, so the call is answered exactly once.
                        operationApplied = true
                        return
                    }

                    // Build update operations for each inserted contact
                    val updateOps = mutableListOf<ContentProviderOperation>()
                    // zip pairs each contact with its raw ID by position. The two lists have equal
                    // length because each contact adds one back-reference and one contactsInBatch
                    // entry.
                    val contactsWithRawIds = contactsInBatch.zip(rawContactIds)
                    contactsWithRawIds.forEach { (contact, rawId) ->
                        val updateOp = ContactWriter.optionsUpdate(contactIdMap[rawId]!!, contact)
                        if (updateOp != null) {
                            updateOps.add(updateOp)
                        }
                    }

                    if (updateOps.isNotEmpty()) {
                        // Each chunk is a separate applyBatch transaction. For example, 450
                        // updates run as 200, 200 and 50, and a failure in a later chunk leaves
                        // the earlier chunks applied.
                        val chunks = updateOps.chunked(200)
                        for (chunk in chunks) {
                            contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
                        }
                    }

                    // Set photos for contacts in this batch (after raw contacts are created)
                    photosToSet.forEach { (contactIdx, photoBytes) ->
                        val rawContactId = rawContactIds[contactIdx]
                        // Builds raw_contacts/<id>/display_photo and writes the bytes through an
                        // "rw" descriptor. A null descriptor skips the photo without error.
                        val photoUri = Uri.withAppendedPath(
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                            ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                        )
                        contentResolver.openAssetFileDescriptor(photoUri, "rw")?.use { afd ->
                            afd.createOutputStream().use { stream ->
                                stream.write(photoBytes)
                            }
                        }
                    }

                    // Collect IDs in order (maintain order for result array)
                    val batchResults = rawContactIds.map { rawId -> contactIdMap[rawId]!!.toString() }
                    // IDs are appended in back-reference order, which is the input order within
                    // this batch.
                    results.addAll(batchResults)

                    // Reset for next batch
                    batch = ArrayList()
                    // The lists must be reset because back-references are indices into the current
                    // batch, and the next batch starts again from index 0.
                    contactBackRefs = ArrayList()
                    photosToSet = ArrayList()
                    contactsInBatch = ArrayList()
                }

                // forEach is inline, so each `return` inside this lambda leaves handleRequest
                // itself, not just the current iteration.
                contacts.forEach { contact ->
                    if (operationApplied) return

                    // Calculate back-reference for this contact
                    var backRef = batch.size
                    // Operations are built first only to learn their count. backRef is the index
                    // this contact's first operation will take in the batch.
                    val contactOps = ContactWriter.insertOperations(contact, account, backRef, batch.size, yieldAt)

                    // If adding this contact would exceed batch size and we already have operations, apply current batch with photos
                    if (batch.isNotEmpty() && batch.size + contactOps.size > 200) {
                        // For example, a batch holding 180 operations and a contact needing 25
                        // gives 205, which is over 200, so the batch is flushed first. A contact
                        // needing more than 200 operations on an empty batch still goes in whole.
                        applyBatchWithPhotos()
                        if (operationApplied) return
                        // Recalculate back-reference for new batch
                        backRef = batch.size
                        // The operations are rebuilt because their back-reference indices depend
                        // on their position. After the reset, batch.size is 0, so this contact now
                        // starts at index 0.
                        val newContactOps = ContactWriter.insertOperations(contact, account, backRef, batch.size, yieldAt)
                        contactBackRefs.add(backRef)
                        batch.addAll(newContactOps)
                    } else {
                        contactBackRefs.add(backRef)
                        batch.addAll(contactOps)
                    }

                    // Track contact and photo for this contact (photo will be set after raw contact is created)
                    contactsInBatch.add(contact)
                    // fullSize is preferred over thumbnail. A contact with neither gets no photo
                    // write.
                    val photoData = contact.photo
                    val photoBytes = photoData?.let { it.fullSize ?: it.thumbnail }
                    if (photoBytes != null) {
                        // This index points into contactsInBatch, which is also the position of
                        // the contact's raw ID in rawContactIds when the batch is flushed.
                        val contactIdx = contactsInBatch.size - 1
                        photosToSet.add(contactIdx to photoBytes)
                    }
                }

                // Apply remaining operations
                applyBatchWithPhotos()
                // Resolves with all collected IDs unless a batch rejected the call.
                if (!operationApplied) {
                    resolve(results, dispatcher)
                }
            }

            // Create a single contact
            10 -> {
                val contactMap = call.get("contact")!! as Map<*, *>
                val contact = Contact.fromMap(contactMap)

                val accountMap = call.get("account") as Map<*, *>?
                val account = mapToAccount(accountMap)
                    ?: ContactHelper.defaultAccount(context.contentResolver)

                // Create the raw contact
                val ops = ContactWriter.insertOperations(contact, account, 0, 0, null)
                // The first operation's URI identifies the new raw contact. For example,
                // ".../raw_contacts/57" gives rawContactId 57.
                val newUri = BatchApplier.applyAll(context.contentResolver, ops)[0].uri!!
                val rawContactId = ContentUris.parseId(newUri)

                // Get the aggregated contact ID from the raw contact ID
                val cursor = context.contentResolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                    "${ContactsContract.RawContacts._ID} = ?",
                    arrayOf(rawContactId.toString()),
                    null
                )

                // contactId is null when no row matches or the CONTACT_ID column is null. Either
                // case leads to the rejection below.
                val contactId = cursor?.use {
                    if (it.moveToFirst()) {
                        CursorExtensions.getLong(it, ContactsContract.RawContacts.CONTACT_ID)
                    } else null
                }

                if (contactId != null) {
                    // Option updates are applied only once the aggregated contact ID is known,
                    // because optionsUpdate is built from that ID.
                    val updateOp = ContactWriter.optionsUpdate(contactId, contact)
                    if (updateOp != null) {
                        val contentResolver = context.contentResolver
                        // A one-element list always forms a single chunk, so this makes exactly
                        // one applyBatch call.
                        for (chunk in listOf(updateOp).chunked(200)) {
                            contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
                        }
                    }

                    // Set photo if provided (after raw contact is created)
                    val photoData = contact.photo
                    // Uses the same photo choice as the batch insert: fullSize first, then
                    // thumbnail.
                    val photoBytes = photoData?.let { it.fullSize ?: it.thumbnail }
                    if (photoBytes != null) {
                        val photoUri = Uri.withAppendedPath(
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                            ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                        )
                        context.contentResolver.openAssetFileDescriptor(photoUri, "rw")?.use { afd ->
                            afd.createOutputStream().use { stream ->
                                stream.write(photoBytes)
                            }
                        }
                    }

                    // The resolved value is the aggregated contact ID, not the raw contact ID.
                    resolve(contactId.toString(), dispatcher)
                } else {
                    // The raw contact inserted above remains in the provider when this rejection
                    // happens.
                    reject(dispatcher, "Failed to get contact ID after creation")
                }
            }

            // Delete several contacts
            11 -> {
                val ids = (call.get("ids")!! as Iterable<*>).mapNotNull { it as? String }

                // An empty or all-non-string list resolves without touching the provider.
                if (ids.isEmpty()) {
                    resolve(null, dispatcher)
                    return
                }

                val contentResolver = context.contentResolver
                try {
                    // Deletes raw contacts by their aggregated CONTACT_ID, with at most 900
                    // placeholders per call; 2000 IDs run as 900, 900 and 200. Each delete stands
                    // alone, so an exception rejects after earlier chunks are already gone.
                    ids.chunked(900).forEach { chunk ->
                        val where = "${ContactsContract.RawContacts.CONTACT_ID} IN (${chunk.joinToString(",") { "?" }})"
                        val args = chunk.toTypedArray()
                        contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, where, args)
                    }
                    resolve(null, dispatcher)
                } catch (e: Exception) {
                    reject(dispatcher, "Failed to delete contacts: ${e.message}")
                }
            }

            // Delete a single contact
            12 -> {
                val id = call.get("id")!! as String

                val contentResolver = context.contentResolver
                // The id string is appended to the Contacts URI path. The delete count is ignored,
                // so an unknown id still resolves null.
                val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)
                contentResolver.delete(uri, null, null)
                resolve(null, dispatcher)
            }

            // Get contacts
            13 -> {
                // Absent properties become an empty set. Non-string entries are dropped and
                // duplicates collapse in the set.
                val properties = (call.get("properties") as List<*>?)?.mapNotNull { it as? String }?.toSet() ?: emptySet()
                val filterMap = call.get("filter") as Map<*, *>?
                val accountMap = call.get("account") as Map<*, *>?
                val account = mapToAccount(accountMap)
                // A null limit is passed through unchanged to queryContacts.
                val limit = call.get("limit") as Int?

                val contentResolver = context.contentResolver

                val contactsList = ContactQueries.queryContacts(contentResolver, properties, filterMap, account, limit)

                resolve(contactsList.map { it.toMap() }, dispatcher)
            }

            // Get a single contact
            14 -> {
                val id = call.get("id")!! as String
                val properties = (call.get("properties") as List<*>?)?.mapNotNull { it as? String }?.toSet() ?: emptySet()
                val accountMap = call.get("account") as Map<*, *>?
                val account = mapToAccount(accountMap)
                // Numeric entries of any Number type are widened to Long, and everything else is
                // dropped.
                val rawContactIds = (call.get("rawContactIds") as List<*>?)?.mapNotNull { (it as? Number)?.toLong() }
                // lookup defaults to false when the argument is absent.
                val lookup = call.get("lookup") as Boolean? ?: false

                val contentResolver = context.contentResolver
                val contact = ContactQueries.loadContact(contentResolver, id, properties, account, rawContactIds, lookup)
                if (contact != null) {
                    resolve(contact.toMap(), dispatcher)
                } else {
                    // A null result from loadContact, for whatever reason, is reported as not
                    // found.
                    reject(dispatcher, "Contact with ID $id not found")
                }
            }

            // Update several contacts
            15 -> {
                val contactsMap = call.get("contacts")!! as List<Map<*, *>>
                val contentResolver = context.contentResolver
                val contacts = contactsMap.map { Contact.fromMap(it) }

                // Contacts without an id are left out of contactIds. If none has one, the call
                // resolves with nothing changed. Otherwise the update loop rejects when it reaches
                // the first contact lacking an id.
                val contactIds = contacts.mapNotNull { it.id }

                if (contactIds.isEmpty()) {
                    resolve(null, dispatcher)
                    return
                }

                // All contacts must have metadata with the same set of properties
                var properties: Set<String> = emptySet()
                if (contacts.isNotEmpty()) {
                    // The first contact's metadata fixes the property set every other contact must
                    // match exactly. Set equality ignores order, so {"name","phones"} matches
                    // {"phones","name"}. These failures throw rather than reject.
                    val firstContactMetadata = contacts.first().metadata
                        ?: throw IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.")
                    properties = firstContactMetadata.properties
                    if (properties.isEmpty()) {
                        throw IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.")
                    }

                    // Validate all contacts have the same metadata properties
                    contacts.drop(1).forEach { contact ->
                        val metadata = contact.metadata
                            ?: throw IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.")
                        val contactProperties = metadata.properties
                        if (contactProperties.isEmpty()) {
                            throw IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.")
                        }
                        if (contactProperties != properties) {
                            throw IllegalStateException("All contacts must have the same set of properties in metadata. All contacts must be fetched with the same properties parameter.")
                        }
                    }
                }

                // Batch load raw contact IDs for all contacts
                val rawContactIdsByContact: Map<String, MutableList<Long>> = if (contactIds.isNotEmpty()) {
                    // Every ID is pre-seeded with an empty list, so a contact with no raw contacts
                    // shows up as an empty entry rather than a missing key.
                    val result = LinkedHashMap<String, MutableList<Long>>()
                    contactIds.forEach { contactId -> result[contactId] = ArrayList() }
                    // result is handed to the loader and then read back as the per-contact raw
                    // contact ID lists.
                    val loader = RawContactLoader(contentResolver, result, 1)
                    // At most 900 IDs are passed to the loader per call.
                    contactIds.chunked(900).forEach { chunk ->
                        loader.invoke(chunk)
                    }
                    result
                } else emptyMap()

                // Check for missing raw contacts
                val missingIds = contactIds.filter { !rawContactIdsByContact.containsKey(it) || rawContactIdsByContact[it]!!.isEmpty() }
                if (missingIds.isNotEmpty()) {
                    reject(dispatcher, "No raw contacts found for contact(s): ${missingIds.joinToString(", ")}")
                    return
                }

                // Batch fetch all contacts to update
                var contactsToUpdate: Map<String, Contact> = emptyMap()
                if (contactIds.isNotEmpty()) {
                    val result = LinkedHashMap<String, Contact>()
                    // MIME types, photo need and data projection are all derived from the shared
                    // metadata properties. The existing contacts are therefore loaded with the
                    // same properties the caller fetched them with.
                    val mimeTypes = ContactProjection.buildMimeTypes(properties)
                    val needsBatchPhoto = ContactQueries.needsBatchPhoto(mimeTypes)
                    val dataProjection = ContactProjection.buildDataProjection(properties)
                    // Fetch base contacts for all contact IDs
                    val baseRows = ContactQueries.fetchBaseRows(contentResolver, contactIds, properties, needsBatchPhoto)
                    // When fetchBaseRows returns nothing, contactsToUpdate stays empty and every
                    // ID is reported missing below.
                    if (baseRows.isNotEmpty()) {
                        // result is filled by the fetcher across the chunked calls and becomes the
                        // map of current contacts to compare against.
                        val contactsFetcher = ContactBatchFetcher(mimeTypes, needsBatchPhoto, contentResolver, properties, dataProjection, baseRows, rawContactIdsByContact, result)
                        contactIds.chunked(900).forEach { chunk ->
                            contactsFetcher.invoke(chunk)
                        }
                        contactsToUpdate = result
                    }
                }

                // Check for missing contacts
                val missingContactIds = contactIds.filter { !contactsToUpdate.containsKey(it) }
                // Like the raw-contact check, this rejects before any write.
                if (missingContactIds.isNotEmpty()) {
                    reject(dispatcher, "Contact(s) not found: ${missingContactIds.joinToString(", ")}")
                    return
                }

                // Process in batches to avoid transaction size limit
                var batch = ArrayList<ContentProviderOperation>()
                // Photos are keyed by the raw contact chosen for each update and written only
                // after all batches commit.
                val photosToSet = mutableListOf<Pair<Long, ByteArray>>() // (rawContactId, photoBytes)
                // Clearing is keyed by the aggregated contact ID together with all of its raw
                // contact IDs.
                val photosToClear = mutableListOf<Pair<Long, List<Long>>>() // (contactId, rawContactIds) - for clearing photos
                // Set when a batch fails or a contact has no id. From then on the loop returns
                // early and the final resolve is skipped.
                var operationApplied = false

                // Fetch default account once before the loop
                val defaultAccount = ContactHelper.defaultAccount(contentResolver)

                // Applies the pending operations in separate transactions of at most 200. An
                // exception rejects and sets the flag, and batch is cleared either way.
                fun applyBatch() {
                    if (batch.isNotEmpty() && !operationApplied) {
                        try {
                            val chunks = batch.chunked(200)
                            for (chunk in chunks) {
                                contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
                            }
                        } catch (e: Exception) {
                            reject(dispatcher, "Failed to apply batch: ${e.message}")
                            operationApplied = true
                        }
                        batch = ArrayList()
                    }
                }

                // As in the insert branch, each `return` here exits handleRequest.
                contacts.forEach { contact ->
                    if (operationApplied) return
                    val contactId = contact.id ?: run {
                        reject(dispatcher, "Contact ID is required for update")
                        operationApplied = true
                        return
                    }
                    // The `!!` holds because every contact ID passed both the raw-contact and the
                    // existing-contact checks above.
                    val rawContactIds = rawContactIdsByContact[contactId]!!
                    val existingContact = contactsToUpdate[contactId]!!

                    // Get or create raw contact ID
                    val rawContactId = ContactHelper.resolveRawContactId(
                        contentResolver,
                        existingContact,
                        contactId,
                        rawContactIds,
                        AccountSupplier(defaultAccount, 0)
                    )

                    // Build update operations
                    val updateOps = ContactWriter.updateOperations(contentResolver, existingContact, contact, properties, rawContactId)

                    // If adding this contact would exceed batch size and we already have operations, apply current batch
                    if (batch.isNotEmpty() && batch.size + updateOps.size > 200) {
                        // Update operations are added as built after a flush, whereas the insert
                        // branch rebuilds its operations for the new batch position.
                        applyBatch()
                        if (operationApplied) return
                    }

                    batch.addAll(updateOps)

                    // A provided photo is always written. Without one, an existing photo or
                    // thumbnail is cleared, so omitting the photo removes it.
                    val photoData = contact.photo
                    val photoBytes = photoData?.let { it.fullSize ?: it.thumbnail }
                    if (photoBytes != null) {
                        // Photo provided - set it (photo overrides thumbnail if both provided)
                        photosToSet.add(rawContactId to photoBytes)
                    } else {
                        // No photo or thumbnail provided - clear existing photo if any
                        val existingPhotoData = existingContact.photo
                        if (existingPhotoData?.thumbnail != null || existingPhotoData?.fullSize != null) {
                            photosToClear.add(contactId.toLong() to rawContactIds)
                        }
                    }
                }

                // Apply remaining operations
                applyBatch()
                // Photos are not touched when any batch failed.
                if (operationApplied) return

                // After batch transaction committed, update photos
                photosToSet.forEach { (rawContactId, photoBytes) ->
                    val photoUri = Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                        ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                    )
                    // A null descriptor skips the write silently.
                    contentResolver.openAssetFileDescriptor(photoUri, "rw")?.use { afd ->
                        afd.createOutputStream().use { stream ->
                            stream.write(photoBytes)
                        }
                    }
                }

                // Clear photos for contacts where no photo was provided
                photosToClear.forEach { (contactId, rawContactIds) ->
                    ContactUtils.clearRawContactPhoto(contentResolver, contactId, rawContactIds)
                }

                // Resolves null only after all batches, photo writes and photo clears have run.
                resolve(null, dispatcher)
            }

            // Update a single contact
            16 -> {
                val contact = Contact.fromMap(call.get("contact")!! as Map<*, *>)
                val contactId = contact.id
                // Unlike the batch branch, a missing id rejects before any metadata check.
                if (contactId == null) {
                    reject(dispatcher, "Contact ID is required for update")
                    return
                }
                // Missing metadata or an empty property set throws rather than rejects, matching
                // the batch update branch.
                val metadata = contact.metadata
                    ?: throw IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.")
                val properties = metadata.properties
                if (properties.isEmpty()) {
                    throw IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.")
                }

                val contentResolver = context.contentResolver
                // An empty result rejects before any write.
                val rawContactIds = ContactHelper.rawContactIds(null, contentResolver, contactId)
                if (rawContactIds.isEmpty()) {
                    reject(dispatcher, "No raw contacts found for contact: $contactId")
                    return
                }

                // The existing contact is loaded with the properties from the caller's metadata,
                // so the comparison in updateOperations covers the same fields.
                val existingContact = ContactQueries.loadContact(contentResolver, contactId, properties, null, rawContactIds, false)
                if (existingContact == null) {
                    reject(dispatcher, "Contact not found: $contactId")
                    return
                }

                // Get or create raw contact ID
                val rawContactId = ContactHelper.resolveRawContactId(
                    contentResolver,
                    existingContact,
                    contactId,
                    rawContactIds,
                    AccountSupplier(contentResolver, 1)
                )

                // The operations are applied in chunks of at most 200. Each chunk is its own
                // transaction.
                val updateOps = ContactWriter.updateOperations(contentResolver, existingContact, contact, properties, rawContactId)
                if (updateOps.isNotEmpty()) {
                    for (chunk in updateOps.chunked(200)) {
                        contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
                    }
                }

                val photoData = contact.photo
                val photoBytes = photoData?.let { it.fullSize ?: it.thumbnail }
                // The photo rule is the same as in the batch update, applied immediately instead
                // of deferred.
                if (photoBytes != null) {
                    val photoUri = Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                        ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                    )
                    contentResolver.openAssetFileDescriptor(photoUri, "rw")?.use { afd ->
                        afd.createOutputStream().use { stream ->
                            stream.write(photoBytes)
                        }
                    }
                } else {
                    // No photo or thumbnail provided - clear existing photo if any
                    val existingPhotoData = existingContact.photo
                    if (existingPhotoData?.thumbnail != null || existingPhotoData?.fullSize != null) {
                        // All of the contact's raw contact IDs are passed for clearing, not just
                        // the one chosen for the update.
                        ContactUtils.clearRawContactPhoto(contentResolver, contactId.toLong(), rawContactIds)
                    }
                }

                resolve(null, dispatcher)
            }

            // Add contacts to a group
            17 -> {
                val groupId = call.get("groupId")!! as String
                val contactIds = (call.get("contactIds")!! as Iterable<*>).mapNotNull { it as? String }
                val contentResolver = context.contentResolver
                // An empty list resolves before the group lookup, so even an unknown groupId
                // succeeds in that case.
                if (contactIds.isEmpty()) {
                    resolve(null, dispatcher)
                    return
                }

                val group = GroupInfo.find(contentResolver, groupId, false) ?: throw IllegalStateException("Group not found: $groupId")
                // Only raw contacts in the group's own account are added, because rawContactIds is
                // filtered by this account.
                val account = group.account ?: throw IllegalStateException("Group has no account: $groupId")

                val operations = mutableListOf<ContentProviderOperation>()
                contactIds.forEach { contactId ->
                    val rawContactIds = ContactHelper.rawContactIds(account, contentResolver, contactId)
                    // All operations are collected before any is applied, so a contact without a
                    // matching raw contact throws with nothing written.
                    if (rawContactIds.isEmpty()) {
                        throw IllegalStateException("No raw contacts found for contact: $contactId matching group account: ${account.type}/${account.name}")
                    }

                    // One GroupMembership data row is inserted per matching raw contact.
                    // withYieldAllowed lets the provider yield between these operations.
                    rawContactIds.forEach { rawId ->
                        val op =
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                                .withYieldAllowed(true)
                                .build()
                        operations.add(op)
                    }
                }

                try {
                    if (operations.isNotEmpty()) {
                        // Chunks of at most 200 are committed one by one, so a failure leaves
                        // earlier chunks applied.
                        val chunks = operations.chunked(200)
                        for (chunk in chunks) {
                            contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
                        }
                    }
                } catch (e: OperationApplicationException) {
                    // Only OperationApplicationException is wrapped with the group message; other
                    // exceptions propagate unchanged.
                    throw IllegalStateException("Failed to add contacts to group: ${e.message}", e)
                }
                resolve(null, dispatcher)
            }

            // Create a group
            18 -> {
                val name = call.get("name")!! as String
                val accountMap = call.get("account") as Map<*, *>?
                val accountKey = mapToAccount(accountMap)

                // Use provided account or fall back to default account
                val targetAccount = accountKey ?: ContactHelper.defaultAccount(context.contentResolver)

                // New groups are marked visible. The account columns are set only when an account
                // is known.
                val contentValues = ContentValues().apply {
                    put(ContactsContract.Groups.TITLE, name)
                    put(ContactsContract.Groups.GROUP_VISIBLE, 1)
                    targetAccount?.let { acc ->
                        put(ContactsContract.Groups.ACCOUNT_TYPE, acc.type)
                        put(ContactsContract.Groups.ACCOUNT_NAME, acc.name)
                    }
                }

                val uri = context.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, contentValues)
                if (uri == null) {
                    reject(dispatcher, "Failed to create group")
                    return
                }

                // The last path segment of the insert URI is the new group's row ID.
                val groupId = uri.lastPathSegment
                if (groupId == null) {
                    reject(dispatcher, "Failed to get group ID")
                    return
                }

                // A freshly created group is reported with a contact count of 0.
                val group = GroupInfo(groupId, name, targetAccount, 0)
                resolve(group.toMap(), dispatcher)
            }

            // Delete a group
            19 -> {
                val groupId = call.get("groupId")!! as String
                // Non-numeric IDs such as "abc" are rejected before any query, while "12" is
                // accepted.
                val groupIdLong = groupId.toLongOrNull()
                if (groupIdLong == null) {
                    reject(dispatcher, "Invalid group ID format")
                    return
                }

                val contentResolver = context.contentResolver
                val groupUri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupIdLong)
                val deleted = contentResolver.delete(groupUri, null, null)

                // A zero delete count covers both an unknown ID and a delete the provider refused.
                if (deleted == 0) {
                    reject(dispatcher, "Group not found or could not be deleted")
                    return
                }

                resolve(null, dispatcher)
            }

            // Get all groups, optionally limited to some accounts
            20 -> {
                // Non-map entries are dropped, and maps lacking a non-empty name or type are
                // dropped by mapToAccount. If every entry is dropped, no account filter is applied
                // and groups from all accounts are returned.
                val accountsList = (call.get("accounts") as List<*>?)?.mapNotNull { it as? Map<*, *> }
                val accounts = accountsList?.mapNotNull { accountMap ->
                    mapToAccount(accountMap)
                }
                val withContactCount = ContactHelper.booleanArg(call, "withContactCount", false)

                val contentResolver = context.contentResolver
                val selectionParts = ArrayList<String>()
                val selectionArgs = ArrayList<String>()
                if (accounts != null && accounts.isNotEmpty()) {
                    val accountClauses = accounts.map {
                        "(${ContactsContract.Groups.ACCOUNT_TYPE} = ? AND ${ContactsContract.Groups.ACCOUNT_NAME} = ?)"
                    }
                    // Two accounts give "((ACCOUNT_TYPE = ? AND ACCOUNT_NAME = ?) OR (ACCOUNT_TYPE
                    // = ? AND ACCOUNT_NAME = ?))". The args are then [type1, name1, type2, name2]
                    // in the same order.
                    selectionParts.add("(" + accountClauses.joinToString(" OR ") + ")")
                    accounts.forEach { account ->
                        selectionArgs.add(account.type)
                        selectionArgs.add(account.name)
                    }
                }
                // Auto-add, favorites, deleted and invisible groups are always excluded, whether
                // or not accounts were given.
                selectionParts.add("${ContactsContract.Groups.AUTO_ADD} = 0")
                selectionParts.add("${ContactsContract.Groups.FAVORITES} = 0")
                selectionParts.add("${ContactsContract.Groups.DELETED} = 0")
                selectionParts.add("${ContactsContract.Groups.GROUP_VISIBLE} = 1")
                val selection = selectionParts.joinToString(" AND ")
                // selectionArgs stays empty when no account filter was added, so null is passed
                // instead of an empty array.
                val args = if (selectionArgs.isEmpty()) null else selectionArgs.toTypedArray()

                val groups = contentResolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    arrayOf(
                        ContactsContract.Groups._ID,
                        ContactsContract.Groups.TITLE,
                        ContactsContract.Groups.ACCOUNT_TYPE,
                        ContactsContract.Groups.ACCOUNT_NAME
                    ),
                    selection,
                    args,
                    ContactsContract.Groups.TITLE
                )?.use { cursor ->
                    if (!cursor.moveToFirst()) {
                        emptyList()
                    } else {
                        buildList<GroupInfo> {
                            do {
                                val id = CursorExtensions.getString(cursor, ContactsContract.Groups._ID) ?: ""
                                val title = CursorExtensions.getString(cursor, ContactsContract.Groups.TITLE) ?: ""
                                val accountType = CursorExtensions.getString(cursor, ContactsContract.Groups.ACCOUNT_TYPE)
                                val accountName = CursorExtensions.getString(cursor, ContactsContract.Groups.ACCOUNT_NAME)
                                val account = if (accountType != null && accountName != null) AccountKey(accountType, accountName) else null
                                // When requested, contactCount runs one extra query per group row.
                                // Otherwise the count stays null.
                                val contactCount = if (withContactCount) GroupInfo.contactCount(contentResolver, id) else null
                                add(GroupInfo(id, title, account, contactCount))
                            } while (cursor.moveToNext())
                        }
                    }
                } ?: emptyList()
                val groupsList = groups.map { it.toMap() }
                resolve(groupsList, dispatcher)
            }

            // Get the groups a contact belongs to
            21 -> {
                val contactId = call.get("contactId")!! as String
                val contentResolver = context.contentResolver
                // Reads GroupMembership rows for the aggregated contact across all of its raw
                // contacts.
                val membershipsList = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID),
                    "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                    arrayOf(contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE),
                    null
                )?.use { cursor ->
                    val rows = if (!cursor.moveToFirst()) {
                        emptyList()
                    } else {
                        buildList<String> {
                            do {
                                add(CursorExtensions.getString(cursor, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID) ?: "")
                            } while (cursor.moveToNext())
                        }
                    }
                    // Rows whose GROUP_ROW_ID was null are removed here.
                    rows.filter { it.isNotEmpty() }
                } ?: emptyList()

                // A contact with no memberships skips the second query.
                val groups = if (membershipsList.isEmpty()) {
                    emptyList()
                } else {
                    // A group reached through two raw contacts appears twice in membershipsList,
                    // but the IN clause returns that group row once.
                    val placeholders = membershipsList.joinToString(",") { "?" }
                    val groupsWhere =
                        "${ContactsContract.Groups._ID} IN ($placeholders) AND " +
                            "${ContactsContract.Groups.AUTO_ADD} = 0 AND " +
                            "${ContactsContract.Groups.FAVORITES} = 0 AND " +
                            "${ContactsContract.Groups.DELETED} = 0 AND " +
                            "${ContactsContract.Groups.GROUP_VISIBLE} = 1"

                    contentResolver.query(
                        ContactsContract.Groups.CONTENT_URI,
                        arrayOf(
                            ContactsContract.Groups._ID,
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.ACCOUNT_TYPE,
                            ContactsContract.Groups.ACCOUNT_NAME
                        ),
                        groupsWhere,
                        membershipsList.toTypedArray(),
                        ContactsContract.Groups.TITLE
                    )?.use { cursor ->
                        if (!cursor.moveToFirst()) {
                            emptyList()
                        } else {
                            buildList<GroupInfo> {
                                do {
                                    val id = CursorExtensions.getString(cursor, ContactsContract.Groups._ID) ?: ""
                                    val title = CursorExtensions.getString(cursor, ContactsContract.Groups.TITLE) ?: ""
                                    val accountType = CursorExtensions.getString(cursor, ContactsContract.Groups.ACCOUNT_TYPE)
                                    val accountName = CursorExtensions.getString(cursor, ContactsContract.Groups.ACCOUNT_NAME)
                                    val account = if (accountType != null && accountName != null) AccountKey(accountType, accountName) else null
                                    // Contact counts are never computed for this listing.
                                    add(GroupInfo(id, title, account, null))
                                } while (cursor.moveToNext())
                            }
                        }
                    } ?: emptyList()
                }
                val groupsList = groups.map { it.toMap() }
                resolve(groupsList, dispatcher)
            }

            // Get a single group
            22 -> {
                val groupId = call.get("groupId")!! as String
                val withContactCount = ContactHelper.booleanArg(call, "withContactCount", false)

                val contentResolver = context.contentResolver
                // Unlike the other group branches, an unknown group resolves null instead of
                // rejecting.
                val group = GroupInfo.find(contentResolver, groupId, withContactCount)

                if (group != null) {
                    resolve(group.toMap(), dispatcher)
                } else {
                    // Return null for non-existent groups
                    resolve(null, dispatcher)
                }
            }

            // Remove contacts from a group
            23 -> {
                val groupId = call.get("groupId")!! as String
                val contactIds = (call.get("contactIds")!! as Iterable<*>).mapNotNull { it as? String }

                val contentResolver = context.contentResolver

                // Removes GroupMembership rows for the listed aggregated contacts from this one
                // group.
                val where =
                    "${ContactsContract.Data.MIMETYPE} = ? AND " +
                        "${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} = ? AND " +
                        "${ContactsContract.Data.CONTACT_ID} IN (${contactIds.joinToString(",") { "?" }})"

                // The argument order matches the placeholders: MIME type, group ID, then the
                // contact IDs. For ["5","9"] this gives [mime, groupId, "5", "9"].
                val args = arrayOf(
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId
                ) + contactIds.toTypedArray()

                // The delete count is ignored, so contacts that were not members still lead to a
                // null resolve.
                contentResolver.delete(ContactsContract.Data.CONTENT_URI, where, args)
                resolve(null, dispatcher)
            }

            // Rename a group
            24 -> {
                val groupId = call.get("groupId")!! as String
                val name = call.get("name")!! as String

                val groupUri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupId)
                val contentValues = ContentValues().apply {
                    put(ContactsContract.Groups.TITLE, name)
                }

                // A zero update count rejects, which covers an unknown group ID.
                val updated = context.contentResolver.update(groupUri, contentValues, null, null)
                if (updated == 0) {
                    reject(dispatcher, "Group not found or could not be updated")
                    return
                }

                resolve(null, dispatcher)
            }

            // Open the app's settings page
            25 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The "package" URI names this app, so its own details page opens.
                    data = Uri.fromParts("package", context.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                handler.post(CallbackRunnable(this, intent, dispatcher, 11))
            }

            // Get "me" contact (user's own profile)
            26 -> {
                // When no properties are given, ContactProjection.KNOWN_PROPERTIES is used.
                val properties = (call.get("properties") as List<*>?)?.mapNotNull { it as? String }?.toSet() ?: ContactProjection.KNOWN_PROPERTIES
                val contentResolver = context.contentResolver
                // The profile URI addresses the device user's own contact rather than the contacts
                // list.
                val profileUri = ContactsContract.Profile.CONTENT_URI
                val mimeTypes = ContactProjection.buildMimeTypes(properties)
                val needsBatchPhoto = ContactQueries.needsBatchPhoto(mimeTypes)
                val dataProjection = ContactProjection.buildDataProjection(properties)
                // The profile contact's builder is stored in this map under its ID string, and the
                // helper calls below fill it through the same map.
                val builders = LinkedHashMap<String, ContactBuilder>()

                // Only the first row of the profile query is used. profileId is null when there is
                // no profile.
                val profileId = contentResolver.query(
                    profileUri,
                    ContactProjection.buildProjection(properties, needsBatchPhoto),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val id = CursorExtensions.getString(cursor, ContactsContract.Contacts._ID) ?: ""
                        val builder = builders.getOrPut(id) { ContactBuilder(id) }
                        ContactCursorParser.parse(cursor, properties, builder)
                        // When needsBatchPhoto is true, the thumbnail is loaded from the row's
                        // PHOTO_THUMBNAIL_URI.
                        if (needsBatchPhoto) {
                            ContactQueries.loadThumbnail(builder, contentResolver, CursorExtensions.getString(cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
                        }
                        id
                    } else null
                }

                val contact = if (profileId != null) {
                    // Data rows are loaded only when some MIME types are requested and
                    // needsBatchPhoto is false.
                    if (mimeTypes.isNotEmpty() && !needsBatchPhoto) {
                        ContactQueries.loadContactData(contentResolver, profileId, null, null, null, properties, dataProjection, mimeTypes, builders)
                    }
                    val builder = builders[profileId]
                    if (builder != null) {
                        // rawContactInfo is attached before build so it can be part of the built
                        // contact.
                        builder.rawContactInfo = ContactHelper.rawContactInfo(contentResolver, profileId)
                        // Identifiers are fetched only when the "identifiers" property was asked
                        // for.
                        if (properties.contains("identifiers")) {
                            ContactQueries.loadIdentifiers(contentResolver, listOf(profileId), builders)
                        }
                        builder.build(properties, contentResolver)
                    } else null
                } else null

                // Resolves null when no profile row exists.
                resolve(contact?.toMap(), dispatcher)
            }

            // Get ringtones of a type
            27 -> {
                // type is optional and case-insensitive. "Alarm" maps to TYPE_ALARM, while an
                // absent or unknown value maps to TYPE_ALL.
                val type = (call.get("type") as String?)?.lowercase()

                val ringtoneType = when (type) {
                    "ringtone" -> RingtoneManager.TYPE_RINGTONE
                    "notification" -> RingtoneManager.TYPE_NOTIFICATION
                    "alarm" -> RingtoneManager.TYPE_ALARM
                    else -> RingtoneManager.TYPE_ALL
                }

                // Metadata is off by default for the list, unlike the single-ringtone branch.
                val withMetadata = ContactHelper.booleanArg(call, "withMetadata", false)

                val manager = RingtoneManager(context).apply {
                    // The type must be set before the cursor is read, because it decides which
                    // sounds the cursor lists.
                    setType(ringtoneType)
                }
                val systemRingtones = mutableListOf<Any?>()
                manager.cursor?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val uriObj = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX))
                        // Only load metadata if requested
                        val title = if (withMetadata) {
                            // The title is read only when metadata was requested, and the MIME
                            // type lookup below follows the same rule.
                            cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                        } else null
                        val mimeTypeResult = if (withMetadata) {
                            ContactUtils.ringtoneMimeType(context, uriObj)
                        } else null
                        systemRingtones.add(ContactUtils.ringtoneMap(context, uriObj, title, mimeTypeResult, withMetadata))
                    }
                }

                resolve(systemRingtones, dispatcher)
            }

            // Get the default ringtone URI of a type
            28 -> {
                // Here type is required and throws when absent. Lowercasing works the same as in
                // the list branch.
                val type = (call.get("type")!! as String).lowercase()
                val ringtoneType = when (type) {
                    "ringtone" -> RingtoneManager.TYPE_RINGTONE
                    "notification" -> RingtoneManager.TYPE_NOTIFICATION
                    "alarm" -> RingtoneManager.TYPE_ALARM
                    else -> RingtoneManager.TYPE_ALL
                }
                val defaultUri = RingtoneManager.getDefaultUri(ringtoneType)
                // A null default URI is resolved as null rather than rejected.
                resolve(defaultUri?.toString(), dispatcher)
            }

            // Get a single ringtone
            else -> {
                val ringtoneUriStr = call.get("ringtoneUri")!! as String
                val uri = Uri.parse(ringtoneUriStr)
                // Metadata defaults to true here, while the list branch defaults to false.
                val withMetadata = ContactHelper.booleanArg(call, "withMetadata", true)

                // Only create Ringtone object if metadata is requested
                var titleResult: String? = null
                if (withMetadata) {
                    // getRingtone can return null, which leaves titleResult null.
                    val ringtone = RingtoneManager.getRingtone(context, uri)
                    titleResult = ringtone?.getTitle(context)
                }

                val mimeTypeResult = if (withMetadata) {
                    ContactUtils.ringtoneMimeType(context, uri)
                } else null
                resolve(
                    ContactUtils
                        .ringtoneMap(context, uri, titleResult, mimeTypeResult, withMetadata),
                    dispatcher
                )
            }
        }
    }

    // Account from a map with non-empty "name" and "type" strings, else null
    private fun mapToAccount(accountMap: Map<*, *>?): AccountKey? {
        // Non-string values are treated like absent ones.
        val name = accountMap?.get("name") as? String
        val type = accountMap?.get("type") as? String
        // Both fields must be non-empty. For example, {"name":"me","type":"local"} gives
        // AccountKey("local", "me"), while a missing or empty field gives null.
        return if (!name.isNullOrEmpty() && !type.isNullOrEmpty()) AccountKey(type, name) else null
    }
}
