/*
 * Turns a set of requested property names into three query inputs for the Android contacts
 * provider: contact-level columns, data-row columns and the MIME types of the data rows to select.
 * Each builder only tests whether a name is in the set, so unknown names are ignored, and the
 * order of the set has no effect on the output. The data-column list and the MIME selection use
 * the same property gates, so one property adds both its columns and its row kind. An empty set
 * still yields the fixed base columns, and the MIME selection falls back to
 * PropertySelection.EMPTY.
 */
package app.contacts.ops

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import lists.ChangeList
import collections.PropertySelection
import lists.ListUtil

/**
 * Projection and MIME-type planning for contact queries. No I/O.
 */
object ContactProjection {

    /**
     * Fifteen property names. The builders below test membership against strings like these, and
     * buildProjection also reacts to "identifiers", which is not listed here.
     */
    val KNOWN_PROPERTIES: Set<String> = setOf(
        "name", "phone", "email", "address", "organization", "website",
        "socialMedia", "event", "relation", "note", "favorite", "ringtone", "sendToVoicemail", "timestamp",
        "photoThumbnail",
    )

    /**
     * Builds contact-level columns in a fixed order: _ID and DISPLAY_NAME come first on every
     * call, then at most one column per flag. Example: properties {"favorite", "timestamp"} with
     * includePhoto false gives [_ID, DISPLAY_NAME, STARRED, CONTACT_LAST_UPDATED_TIMESTAMP], and
     * an empty set gives just the first two.
     */
    fun buildProjection(properties: Set<String>, includePhoto: Boolean): Array<String> {
        val projection = ListUtil.newChangeList<String>()
        projection.add(CommonDataKinds.Contactables._ID)
        projection.add(CommonDataKinds.Contactables.DISPLAY_NAME)
        if ("favorite" in properties) projection.add(CommonDataKinds.Contactables.STARRED)
        if ("ringtone" in properties) projection.add(CommonDataKinds.Contactables.CUSTOM_RINGTONE)
        if ("sendToVoicemail" in properties) projection.add(CommonDataKinds.Contactables.SEND_TO_VOICEMAIL)
        if ("timestamp" in properties) projection.add(CommonDataKinds.Contactables.CONTACT_LAST_UPDATED_TIMESTAMP)
        if ("identifiers" in properties) projection.add(CommonDataKinds.Contactables.LOOKUP_KEY)
        // The thumbnail URI column follows the includePhoto argument, not the "photoThumbnail"
        // property.
        if (includePhoto) projection.add(CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI)
        // Returned as an array because a ContentResolver query takes its projection as String[].
        return ListUtil.freeze(projection).toTypedArray()
    }

    /**
     * Builds columns for generic data rows, where each row's MIMETYPE decides what its shared data
     * columns mean. The four id and type columns come first in every result, so each row can be
     * tied back to its contact and raw contact. The kind-specific constants below are aliases of
     * the shared DATA1 to DATA15 columns, so several properties can add the same name:
     * Phone.NUMBER and Email.ADDRESS are both DATA1.
     */
    fun buildDataProjection(properties: Set<String>): List<String> {
        val projection = ListUtil.newChangeList<String>()
        projection.add(ContactsContract.Data.CONTACT_ID)
        projection.add(ContactsContract.Data.MIMETYPE)
        projection.add(ContactsContract.Data._ID)
        projection.add(ContactsContract.RawContacts.Entity.RAW_CONTACT_ID)
        // DATA15 holds the photo row's thumbnail bytes.
        if ("photoThumbnail" in properties) projection.add(ContactsContract.CommonDataKinds.Photo.DATA15)
        if ("name" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ),
            )
        }
        if ("phone" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.LABEL,
                    ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
                ),
            )
        }
        if ("email" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Email.ADDRESS,
                    ContactsContract.CommonDataKinds.Email.TYPE,
                    ContactsContract.CommonDataKinds.Email.LABEL,
                    ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
                ),
            )
        }
        if ("address" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                    ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                    ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
                    ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
                    ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                    ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                    ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
                ),
            )
        }
        if ("organization" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Organization.COMPANY,
                    ContactsContract.CommonDataKinds.Organization.TITLE,
                    ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                    ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION,
                    ContactsContract.CommonDataKinds.Organization.SYMBOL,
                    ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME,
                    ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION,
                ),
            )
        }
        if ("website" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Website.URL,
                    ContactsContract.CommonDataKinds.Website.TYPE,
                    ContactsContract.CommonDataKinds.Website.LABEL,
                ),
            )
        }
        // Social-media handles are read from instant-messaging rows, and PROTOCOL with
        // CUSTOM_PROTOCOL tells which service a row belongs to.
        if ("socialMedia" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Im.DATA,
                    ContactsContract.CommonDataKinds.Im.PROTOCOL,
                    ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
                ),
            )
        }
        if ("event" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Event.START_DATE,
                    ContactsContract.CommonDataKinds.Event.TYPE,
                    ContactsContract.CommonDataKinds.Event.LABEL,
                ),
            )
        }
        if ("relation" in properties) {
            projection.addAll(
                listOf(
                    ContactsContract.CommonDataKinds.Relation.NAME,
                    ContactsContract.CommonDataKinds.Relation.TYPE,
                    ContactsContract.CommonDataKinds.Relation.LABEL,
                ),
            )
        }
        if ("note" in properties) {
            projection.add(ContactsContract.CommonDataKinds.Note.NOTE)
        }
        return ListUtil.freeze(projection)
    }

    /**
     * Collects the MIME types of the data rows that the requested properties need, using the same
     * gates as buildDataProjection. "name" adds two types, StructuredName and Nickname, so
     * {"name", "phone"} gives three entries. Contact-level names such as "favorite" add none.
     */
    fun buildMimeTypes(properties: Set<String>): PropertySelection {
        val mimeTypes = PropertySelection()
        if ("photoThumbnail" in properties) {
            mimeTypes.add(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
        }
        if ("name" in properties) {
            mimeTypes.add(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
            mimeTypes.add(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
        }
        if ("phone" in properties) {
            mimeTypes.add(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
        }
        if ("email" in properties) {
            mimeTypes.add(CommonDataKinds.Email.CONTENT_ITEM_TYPE)
        }
        if ("address" in properties) {
            mimeTypes.add(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
        }
        if ("organization" in properties) {
            mimeTypes.add(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
        }
        if ("website" in properties) {
            mimeTypes.add(CommonDataKinds.Website.CONTENT_ITEM_TYPE)
        }
        if ("socialMedia" in properties) {
            mimeTypes.add(CommonDataKinds.Im.CONTENT_ITEM_TYPE)
        }
        if ("event" in properties) {
            mimeTypes.add(CommonDataKinds.Event.CONTENT_ITEM_TYPE)
        }
        if ("relation" in properties) {
            mimeTypes.add(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
        }
        if ("note" in properties) {
            mimeTypes.add(CommonDataKinds.Note.CONTENT_ITEM_TYPE)
        }
        mimeTypes.backing.build()
        // When nothing was added, the shared EMPTY selection is returned in place of the fresh
        // instance.
        return mimeTypes.takeIf { it.size > 0 } ?: PropertySelection.EMPTY
    }

    // Sorts the list by the key the selector returns.
    fun <E> sortedBy(list: List<E>, selector: (E) -> Comparable<*>?): List<E> =
        list.sortedWith(compareBy(selector))
}
