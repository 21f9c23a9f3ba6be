/*
 * Implements one function object that turns contact model types into string-keyed maps and back,
 * with the integer kind fixed at construction choosing which conversion runs. Kinds 3, 4 and 6
 * through 16 read a model and write a map, and most nullable fields are added only when present.
 * Kinds 5, 17 through 28 and any other value read a map into a model. Nested values reuse the same
 * class: kind 8 builds a kind-3 mapper, which encodes each raw contact with kind 4, while kind 22
 * hands a kind-5 mapper to JsonHelpers.decodeList. An instance holds nothing but kind, so no state
 * carries over between calls.
 */
package model

import accounts.AccountKey
import android.util.Base64

/**
 * Converts contact models to their map form and back; [kind] selects the conversion.
 */
class JsonMapper(
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * Input is cast to the type the kind expects, so passing the wrong type throws
     * ClassCastException. Kinds outside 0 to 28, including negative ones, fall through to the
     * Website decoder in else.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        // True for every hundredth index.
        0 -> ((input as Int) + 1) % 100 == 0
        // Kinds 1 and 2 ignore the input and always return the same one-character string.
        1 -> "?"
        2 -> "?"
        3 -> {
            val identifiers = input as ContactIdentifiers
            buildMap<String, Any?> {
                identifiers.lookupKey?.let { put("lookupKey", it) }
                // The rawContacts list is written by JsonHelpers.encodeList with a kind-4 mapper
                // for each element, and the kind-5 decoder used under kind 22 reads it back.
                // lookupKey is left out, not stored as null, when absent.
                JsonHelpers.encodeList(this, "rawContacts", identifiers.rawContacts, JsonMapper(4))
            }
        }
        4 -> {
            val ref = input as RawContactRef
            buildMap<String, Any?> {
                ref.rawContactId?.let { put("rawContactId", it) }
                ref.sourceId?.let { put("sourceId", it) }
                // The account is nested as whatever map AccountKey.toMap produces, and kind 5
                // reads name and type keys from that nested map.
                ref.account?.let { put("account", it.toMap()) }
            }
        }
        5 -> {
            val json = input as Map<String, Any?>
            val accountMap = json["account"] as? Map<String, Any?>
            val account = accountMap?.let {
                val name = it["name"] as? String
                val type = it["type"] as? String
                // An account with a missing or empty name or type becomes null, so {name: "",
                // type: "x"} yields a RawContactRef with no account. AccountKey takes type first,
                // then name.
                if (name.isNullOrEmpty() || type.isNullOrEmpty()) null else AccountKey(type, name)
            }
            // A rawContactId or sourceId that is absent or is not a string becomes null instead of
            // throwing.
            RawContactRef(
                rawContactId = json["rawContactId"] as? String,
                sourceId = json["sourceId"] as? String,
                account = account,
            )
        }
        6 -> {
            val name = input as StructuredName
            // Unlike kinds 3, 4 and 8, which use buildMap, the encoders from here on return a
            // MutableMap.
            mutableMapOf<String, Any?>().apply {
                name.first?.let { put("first", it) }
                name.middle?.let { put("middle", it) }
                name.last?.let { put("last", it) }
                name.prefix?.let { put("prefix", it) }
                name.suffix?.let { put("suffix", it) }
                name.phoneticFirst?.let { put("phoneticFirst", it) }
                name.phoneticMiddle?.let { put("phoneticMiddle", it) }
                name.phoneticLast?.let { put("phoneticLast", it) }
                name.nickname?.let { put("nickname", it) }
                name.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        7 -> {
            val note = input as Note
            mutableMapOf<String, Any?>().apply {
                // The note key is put unconditionally, unlike metadata, so an encoded note always
                // carries that key.
                put("note", note.note)
                note.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        8 -> {
            val c = input as AndroidData
            buildMap<String, Any?> {
                c.isFavorite?.let { put("isFavorite", it) }
                c.customRingtone?.let { put("customRingtone", it) }
                c.sendToVoicemail?.let { put("sendToVoicemail", it) }
                c.lastUpdatedTimestamp?.let { put("lastUpdatedTimestamp", it) }
                // identifiers goes through a fresh kind-3 mapper, which in turn encodes each raw
                // contact with kind 4.
                c.identifiers?.let { put("identifiers", JsonMapper(3)(it)) }
                c.debugData?.let { put("debugData", it) }
            }
        }
        9 -> {
            val metadata = input as ContactMetadata
            // properties is sorted before output so the order does not depend on set iteration,
            // for example {"b", "a"} becomes ["a", "b"]. Kind 23 turns it back into a set.
            mapOf(
                "properties" to metadata.properties.sorted(),
                "accounts" to metadata.accounts,
            )
        }
        10 -> {
            val email = input as EmailAddress
            mutableMapOf<String, Any?>().apply {
                put("address", email.address)
                // address and label are always written, label through Label.toJson, while
                // isPrimary and metadata appear only when non-null.
                put("label", email.label.toJson())
                email.isPrimary?.let { put("isPrimary", it) }
                email.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        11 -> {
            val address = input as AddressRow
            mutableMapOf<String, Any?>().apply {
                // label is the only address key always present, so an address with every other
                // field null encodes to a map holding just label.
                put("label", address.label.toJson())
                address.formatted?.let { put("formatted", it) }
                address.street?.let { put("street", it) }
                address.city?.let { put("city", it) }
                address.state?.let { put("state", it) }
                address.postalCode?.let { put("postalCode", it) }
                address.country?.let { put("country", it) }
                address.poBox?.let { put("poBox", it) }
                address.neighborhood?.let { put("neighborhood", it) }
                address.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        12 -> {
            val org = input as Organization
            mutableMapOf<String, Any?>().apply {
                // Every organization field is optional, so an Organization whose fields are all
                // null encodes to an empty map.
                org.name?.let { put("name", it) }
                org.jobTitle?.let { put("jobTitle", it) }
                org.departmentName?.let { put("departmentName", it) }
                org.phoneticName?.let { put("phoneticName", it) }
                org.jobDescription?.let { put("jobDescription", it) }
                org.symbol?.let { put("symbol", it) }
                org.officeLocation?.let { put("officeLocation", it) }
                org.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        13 -> {
            val website = input as Website
            mutableMapOf<String, Any?>().apply {
                // url and label are always written, and kind 29 or any unmatched kind reads them
                // back.
                put("url", website.url)
                put("label", website.label.toJson())
                website.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        14 -> {
            val message = input as InstantMessage
            mutableMapOf<String, Any?>().apply {
                put("username", message.username)
                put("label", message.label.toJson())
                message.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        15 -> {
            val event = input as DateEvent
            mutableMapOf<String, Any?>().apply {
                // month and day are always written and year only when set, which lines up with
                // kind 19 leaving year null when the key is missing.
                put("month", event.month)
                put("day", event.day)
                put("label", event.label.toJson())
                event.year?.let { put("year", it) }
                event.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        16 -> {
            val relation = input as Relation
            mutableMapOf<String, Any?>().apply {
                put("name", relation.name)
                put("label", relation.label.toJson())
                relation.metadata?.let { put("metadata", it.toJson()) }
            }
        }
        17 -> {
            val json = input as Map<String, Any?>
            // Each image is decoded with Base64.DEFAULT. A string that fails to decode gives null
            // for that image alone rather than failing the whole PhotoData, and a missing or
            // non-string value also gives null.
            val thumbnail = (json["thumbnail"] as? String)?.let { thumbnailString ->
                try {
                    Base64.decode(thumbnailString, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            val fullSize = (json["fullSize"] as? String)?.let { fullSizeString ->
                try {
                    Base64.decode(fullSizeString, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            PhotoData(
                thumbnail = thumbnail,
                fullSize = fullSize,
                metadata = (json["metadata"] as? Map<String, Any?>)?.let(PropertyMetadata::fromJson),
            )
        }
        18 -> {
            val json = input as Map<String, Any?>
            InstantMessage(
                username = json["username"] as String,
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
        19 -> {
            val json = input as Map<String, Any?>
            // year stays null when absent, but month and day default to 1. A value of another
            // number type fails the as? Int check and also takes the default, so {month: 5L} gives
            // month 1.
            DateEvent(
                year = json["year"] as? Int,
                month = json["month"] as? Int ?: 1,
                day = json["day"] as? Int ?: 1,
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
        20 -> {
            val json = input as Map<String, Any?>
            Relation(
                name = json["name"] as String,
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
        21 -> {
            val json = input as Map<String, Any?>
            Note(
                note = json["note"] as String,
                metadata = (json["metadata"] as? Map<String, Any?>)?.let(PropertyMetadata::fromJson),
            )
        }
        22 -> {
            val json = input as Map<String, Any?>
            // lastUpdatedTimestamp accepts any Number and widens it to Long, so an Int 5 becomes
            // 5L. Nested raw contacts are decoded by a kind-5 mapper, and null entries are dropped
            // with filterNotNull.
            AndroidData(
                isFavorite = JsonHelpers.decodeOptional("isFavorite", json) as Boolean?,
                customRingtone = JsonHelpers.decodeOptional("customRingtone", json) as String?,
                sendToVoicemail = JsonHelpers.decodeOptional("sendToVoicemail", json) as Boolean?,
                lastUpdatedTimestamp = (json["lastUpdatedTimestamp"] as? Number)?.toLong(),
                identifiers = (json["identifiers"] as? Map<String, Any?>)?.let { idsJson ->
                    ContactIdentifiers(
                        lookupKey = JsonHelpers.decodeOptional("lookupKey", idsJson) as String?,
                        rawContacts = JsonHelpers.decodeList(idsJson, "rawContacts", JsonMapper(5)).filterNotNull(),
                    )
                },
                debugData = JsonHelpers.decodeOptional("debugData", json) as Map<String, String>?,
            )
        }
        23 -> {
            val json = input as Map<String, Any?>
            // Every properties element must be a string, or the cast throws, and duplicates
            // collapse in toSet. An accounts entry that is not a map, or lacks a string name or
            // type, is skipped, so [{name: "a"}] decodes to an empty list.
            ContactMetadata(
                properties = ((json["properties"] as? List<*>) ?: emptyList<Any?>())
                    .map { it as String }.toSet(),
                accounts = ((json["accounts"] as? List<*>) ?: emptyList<Any?>()).mapNotNull { item ->
                    val account = item as? Map<String, Any?> ?: return@mapNotNull null
                    val name = account["name"] as? String ?: return@mapNotNull null
                    val type = account["type"] as? String ?: return@mapNotNull null
                    mapOf("name" to name, "type" to type)
                },
            )
        }
        24 -> {
            val json = input as Map<String, Any?>
            // metadata here is built from only dataId and rawContactId instead of
            // PropertyMetadata.fromJson, so no other metadata key is read for names.
            StructuredName(
                first = json["first"] as? String,
                middle = json["middle"] as? String,
                last = json["last"] as? String,
                prefix = json["prefix"] as? String,
                suffix = json["suffix"] as? String,
                phoneticFirst = json["phoneticFirst"] as? String,
                phoneticMiddle = json["phoneticMiddle"] as? String,
                phoneticLast = json["phoneticLast"] as? String,
                nickname = json["nickname"] as? String,
                metadata = (json["metadata"] as? Map<String, Any?>)?.let { metaJson ->
                    PropertyMetadata(
                        dataId = metaJson["dataId"] as? String,
                        rawContactId = metaJson["rawContactId"] as? String,
                    )
                },
            )
        }
        25 -> {
            val json = input as Map<String, Any?>
            // number is required and cast without a fallback. normalizedNumber and isPrimary
            // become null when absent or of another type.
            PhoneNumber(
                number = json["number"] as String,
                normalizedNumber = json["normalizedNumber"] as? String,
                isPrimary = json["isPrimary"] as? Boolean,
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
        26 -> {
            val json = input as Map<String, Any?>
            EmailAddress(
                address = json["address"] as String,
                isPrimary = json["isPrimary"] as? Boolean,
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
        27 -> {
            val json = input as Map<String, Any?>
            // Every address field except label is optional. label comes from
            // JsonHelpers.decodeLabel and metadata from decodeOptionalObject.
            AddressRow(
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                formatted = json["formatted"] as? String,
                street = json["street"] as? String,
                city = json["city"] as? String,
                state = json["state"] as? String,
                postalCode = json["postalCode"] as? String,
                country = json["country"] as? String,
                poBox = json["poBox"] as? String,
                neighborhood = json["neighborhood"] as? String,
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
        28 -> {
            val json = input as Map<String, Any?>
            // metadata here is read with an as? cast followed by PropertyMetadata.fromJson, the
            // same way as kinds 17 and 21, rather than through decodeOptionalObject.
            Organization(
                name = json["name"] as? String,
                jobTitle = json["jobTitle"] as? String,
                departmentName = json["departmentName"] as? String,
                phoneticName = json["phoneticName"] as? String,
                jobDescription = json["jobDescription"] as? String,
                symbol = json["symbol"] as? String,
                officeLocation = json["officeLocation"] as? String,
                metadata = (json["metadata"] as? Map<String, Any?>)?.let(PropertyMetadata::fromJson),
            )
        }
        else -> {
            // Reached for kind 29 and for every other unmatched value. url is required, so a map
            // without a string url makes the cast throw.
            val json = input as Map<String, Any?>
            Website(
                url = json["url"] as String,
                label = JsonHelpers.decodeLabel(json, Label::fromJson),
                metadata = JsonHelpers.decodeOptionalObject(json, "metadata", PropertyMetadata::fromJson),
            )
        }
    }
}
