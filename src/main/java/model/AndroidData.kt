package model

import accounts.AccountKey

/** The contact's Android-only extras. */
data class AndroidData(
    val isFavorite: Boolean?, val customRingtone: String?, val sendToVoicemail: Boolean?,
    val lastUpdatedTimestamp: Long?, val identifiers: ContactIdentifiers?, val debugData: Map<String, String>?,
)

/**
 * rawContacts is never null; decoding turns a missing list into an empty one.
 */
data class ContactIdentifiers(val lookupKey: String?, val rawContacts: List<RawContactRef>)

/** The property set a contact was fetched with, and the accounts of its raw contacts. */
data class ContactMetadata(val properties: Set<String>, val accounts: List<Map<String, String>>)

data class RawContactRef(val rawContactId: String?, val sourceId: String?, val account: AccountKey?)
