/*
 * Robolectric tests that drive the contacts and profile calls through the host's ok and err
 * helpers and check what comes back. Each test builds contacts as plain maps, writes them with
 * create or createAll, and reads them back with get or getAll. Reads add metadata and isPrimary
 * keys, so round-trip comparisons pass through strip first. An update works only on a contact that
 * was fetched with get, because update needs the metadata that get returns. The profile test
 * writes rows straight to the profile provider through the activity's content resolver, without
 * going through the calls under test.
 */
package app.contacts

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsTest : ContactsHost() {
    /**
     * These are all the property names that get can request, and get uses all of them by default.
     * The round-trip test expects the read metadata to list them back in sorted order.
     */
    private val all = listOf("name", "phone", "email", "address", "organization", "website", "socialMedia", "event",
        "relation", "note", "favorite", "ringtone", "sendToVoicemail", "photoThumbnail", "identifiers")
    /**
     * Gives only the value when no custom label is passed, and value plus label otherwise, as for
     * the custom "Boat" phone.
     */
    private fun label(value: String, label: String? = null) = if (label == null) mapOf("value" to value) else mapOf("value" to value, "label" to label)
    /**
     * The organization fixture is reused in the update test as the expected base once symbol and
     * officeLocation are changed.
     */
    private val org = mapOf("name" to "AE", "jobTitle" to "Programmer", "departmentName" to "R&D", "phoneticName" to "ay-ee",
        "jobDescription" to "codes", "symbol" to "AEL", "officeLocation" to "Room 2")
    /**
     * A contact that fills every property. Photo and android are checked apart from the others
     * because a read answers the photo under thumbnail instead of fullSize.
     */
    private val ada = mapOf(
        "name" to mapOf("first" to "Ada", "middle" to "King", "last" to "Lovelace", "nickname" to "Countess"),
        "phones" to listOf(mapOf("number" to "111", "label" to label("mobile")), mapOf("number" to "222", "label" to label("custom", "Boat"))),
        "emails" to listOf(mapOf("address" to "ada@example.org", "label" to label("work"))),
        "addresses" to listOf(mapOf("street" to "12 Square", "city" to "London", "state" to "LDN", "postalCode" to "SW1", "label" to label("home"))),
        "organizations" to listOf(org),
        "websites" to listOf(mapOf("url" to "https://ada.example", "label" to label("blog"))),
        "socialMedias" to listOf(mapOf("username" to "ada", "label" to label("skype"))),
        "events" to listOf(mapOf("year" to 1815, "month" to 12, "day" to 10, "label" to label("birthday")),
            mapOf("month" to 11, "day" to 27, "label" to label("anniversary"))),
        "relations" to listOf(mapOf("name" to "Byron", "label" to label("father"))),
        "notes" to listOf(mapOf("note" to "First programmer")),
        "photo" to mapOf("fullSize" to "AQIDBA=="),
        "android" to mapOf("isFavorite" to true, "customRingtone" to "content://ring/1"),
    )

    /** The map without the read-only keys a read adds. */
    private fun strip(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.filterKeys { it != "metadata" && it != "isPrimary" }.mapValues { strip(it.value) }
        is List<*> -> v.map(::strip)
        else -> v
    }

    /**
     * create answers the new contact's id, so the cast to String fails if the call answers
     * anything else.
     */
    private fun create(contact: Map<String, Any?>) = ok("contacts", "create", mapOf("contact" to contact)) as String
    private fun get(id: String, props: List<String> = all) = ok("contacts", "get", mapOf("id" to id, "properties" to props))

    @Test
    fun createThenGetGivesBackEveryField() {
        val got = get(create(ada))
        // Every key except photo and android must round-trip unchanged once the read-only keys are
        // stripped. The key is the assertion message, so a failure names the property.
        for (key in ada.keys - "photo" - "android") assertEquals(key, ada[key], strip(got.m(key)))
        // The display name joins first, middle and last with spaces, and leaves the nickname out.
        assertEquals("Ada King Lovelace", got.m("displayName"))
        assertEquals("AQIDBA==", got.m("photo").m("thumbnail"))
        assertEquals(true, got.m("android").m("isFavorite"))
        assertEquals("content://ring/1", got.m("android").m("customRingtone"))
        assertEquals(all.sorted(), got.m("metadata").m("properties"))
    }

    @Test
    fun updateDiffsEachPropertyAndClearsThePhoto() {
        val id = create(ada)
        // The update starts from a fetched copy so that it carries the metadata that update
        // requires.
        val before = get(id) as Map<*, *>
        val phones = before.l("phones")
        // This one change set edits the first phone and adds a second, clears the emails, and
        // changes two organization fields. It also renames the contact, unsets favorite, and sets
        // photo to null to remove it.
        val changed = before + mapOf(
            "phones" to listOf((phones[0] as Map<*, *>) + ("number" to "999"), mapOf("number" to "333", "label" to label("home"))),
            "emails" to emptyList<Any>(),
            "organizations" to listOf((before.l("organizations")[0] as Map<*, *>) + ("symbol" to "XYZ") + ("officeLocation" to "Hall")),
            "name" to (before.m("name") as Map<*, *>) + ("first" to "Augusta"),
            "android" to mapOf("isFavorite" to false),
            "photo" to null,
        )
        assertNull(ok("contacts", "update", mapOf("contact" to changed)))
        val after = get(id)
        assertEquals(listOf("999", "333"), after.l("phones").map { it.m("number") })
        // The edited first phone must keep the same metadata it had before the update.
        assertEquals(phones[0].m("metadata"), after.l("phones")[0].m("metadata"))
        assertEquals(emptyList<Any>(), after.l("emails"))
        assertEquals(listOf(org + ("symbol" to "XYZ") + ("officeLocation" to "Hall")), strip(after.l("organizations")))
        assertEquals("Augusta King Lovelace", after.m("displayName"))
        assertEquals(false, after.m("android").m("isFavorite"))
        assertNull(after.m("photo"))
        // Events are not in the change set, so they must read back exactly as before.
        assertEquals(strip(before.l("events")), strip(after.l("events")))
    }

    @Test
    fun updateNeedsTheFetchMetadata() {
        val id = create(mapOf("name" to mapOf("first" to "Bo")))
        // An update without metadata fails, and one without an id fails earlier with its own
        // message.
        assertTrue(err("contacts", "update", mapOf("contact" to mapOf("id" to id))).startsWith("Contact must have metadata"))
        assertEquals("Contact ID is required for update", err("contacts", "update", mapOf("contact" to mapOf("displayName" to "x"))))
        val a = get(id, listOf("phone")) as Map<*, *>
        val b = get(create(mapOf("name" to mapOf("first" to "Cy"))), listOf("email"))
        // updateAll rejects a batch whose contacts were fetched with different property sets, here
        // phone and email.
        assertTrue(err("contacts", "updateAll", mapOf("contacts" to listOf(a, b))).startsWith("All contacts must have the same set"))
        val a2 = a + ("phones" to listOf(mapOf("number" to "5", "label" to label("work"))))
        // b is fetched again with phone only, so both contacts now share one property set and the
        // batch is accepted.
        assertNull(ok("contacts", "updateAll", mapOf("contacts" to listOf(a2, get(b.m("id") as String, listOf("phone"))))))
        assertEquals(listOf("5"), get(id, listOf("phone")).l("phones").map { it.m("number") })
    }

    @Test
    fun createAllSplitsBatchesAndKeepsOrder() {
        // Three operations a contact: 70 contacts need two batches of at most 200.
        val contacts = (1..70).map { mapOf("name" to mapOf("first" to "P$it"), "phones" to listOf(mapOf("number" to "$it"))) }
        // The ids come back in input order, which the first and last lookups rely on, and all 70
        // are distinct.
        val ids = ok("contacts", "createAll", mapOf("contacts" to contacts)) as List<*>
        assertEquals(70, ids.toSet().size)
        assertEquals(listOf("P1", "P70"), listOf(ids[0], ids[69]).map { get(it as String).m("displayName") })
        assertEquals(listOf("70"), get(ids[69] as String).l("phones").map { it.m("number") })
    }

    @Test
    fun getAllFiltersByNameAccountAndLimit() {
        val work = mapOf("type" to "com.example", "name" to "w@example.org")
        create(mapOf("name" to mapOf("first" to "Zed")))
        // Only Ann is created under the work account, so the account filter finds her alone.
        val ann = ok("contacts", "create", mapOf("contact" to mapOf("name" to mapOf("first" to "Ann")), "account" to work))
        create(mapOf("name" to mapOf("first" to "Anna")))
        fun names(args: Map<String, Any?>) = (ok("contacts", "getAll", args) as List<*>).map { it.m("displayName") }
        // getAll sorts by display name, so Zed comes last although it was created first.
        assertEquals(listOf("Ann", "Anna", "Zed"), names(emptyMap()))
        // The name filter "Ann" matches both Ann and Anna, but not Zed.
        assertEquals(listOf("Ann", "Anna"), names(mapOf("filter" to mapOf("name" to "Ann"))))
        assertEquals(listOf("Ann"), names(mapOf("account" to work)))
        // The limit keeps the first two entries of the sorted list.
        assertEquals(listOf("Ann", "Anna"), names(mapOf("limit" to 2)))
        val one = get(ann as String, listOf("identifiers"))
        assertEquals(listOf(work), one.m("metadata").m("accounts"))
        // With lookup set to true, the lookup key from the identifiers property can stand in for
        // the id.
        val lookup = one.m("android").m("identifiers").m("lookupKey")
        assertEquals("Ann", ok("contacts", "get", mapOf("id" to lookup, "lookup" to true)).m("displayName"))
    }

    @Test
    fun deleteAndDeleteAll() {
        val ids = (1..3).map { create(mapOf("name" to mapOf("first" to "D$it"))) }
        // An empty id list is accepted and answers null.
        assertNull(ok("contacts", "deleteAll", mapOf("ids" to emptyList<String>())))
        assertNull(ok("contacts", "deleteAll", mapOf("ids" to ids.take(2))))
        assertNull(ok("contacts", "delete", mapOf("id" to ids[2])))
        assertEquals(emptyList<Any>(), ok("contacts", "getAll"))
        // Reading a deleted contact fails with a message that names its id.
        assertEquals("Contact with ID ${ids[0]} not found", err("contacts", "get", mapOf("id" to ids[0])))
    }

    @Test
    fun profileGivesTheMeContactOrNull() {
        // With no profile rows, the profile call answers null instead of an error.
        assertNull(ok("profile", "get"))
        val resolver = activity.contentResolver
        // Inserts an empty raw profile contact and takes its id from the last path segment of the
        // returned URI.
        val raw = resolver.insert(Profile.CONTENT_RAW_CONTACTS_URI, ContentValues())!!.lastPathSegment
        // The structured-name data row gives the profile a given name, and the display name is
        // derived from it.
        resolver.insert(Uri.withAppendedPath(Profile.CONTENT_URI, "data"), ContentValues().apply {
            put(Data.RAW_CONTACT_ID, raw); put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE); put(StructuredName.GIVEN_NAME, "Me")
        })
        val me = ok("profile", "get", mapOf("properties" to listOf("name")))
        assertEquals("Me", me.m("displayName"))
        assertEquals("Me", me.m("name").m("first"))
    }
}
