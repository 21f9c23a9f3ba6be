/*
 * Robolectric tests for the accounts and groups calls, run through the same host helpers as the
 * contacts tests. Accounts come from a shadowed AccountManager and from the contacts
 * default-account setting. A group is created under the account it is given, or under the default
 * account when it is given none and a default is set. The membership test creates contacts under
 * one account and checks that a contact joins only groups in an account where it has raw contacts.
 */
package app.contacts

import android.accounts.Account
import android.accounts.AccountManager
import android.provider.ContactsContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupsTest : ContactsHost() {
    /**
     * Accounts are passed as type and name maps, the same shape that the accounts calls answer.
     */
    private val work = mapOf("type" to "com.example", "name" to "w@example.org")
    private val home = mapOf("type" to "com.example", "name" to "h@example.org")

    /**
     * Groups default to the work account, and passing null leaves the choice to the default
     * account.
     */
    private fun group(name: String, account: Map<String, String>? = work) = ok("groups", "create", mapOf("name" to name, "account" to account)) as Map<*, *>
    private fun contact(account: Map<String, String>) =
        ok("contacts", "create", mapOf("contact" to mapOf("name" to mapOf("first" to "Ann")), "account" to account)) as String
    private fun titles(args: Map<String, Any?>? = null) = (ok("groups", "getAll", args) as List<*>).map { it.m("name") }

    @Test
    fun accountsListTheDeviceAndDefaultAccounts() {
        shadowOf(AccountManager.get(activity)).addAccount(Account("w@example.org", "com.example"))
        // getAll lists the single account added to the shadowed AccountManager.
        assertEquals(listOf(work), ok("accounts", "getAll"))
        // No default account exists until the contacts settings set one.
        assertNull(ok("accounts", "getDefault"))
        ContactsContract.Settings.setDefaultAccount(activity.contentResolver, Account("h@example.org", "com.example"))
        assertEquals(home, ok("accounts", "getDefault"))
        // showDefaultPicker answers null and starts the system activity for choosing the default
        // account.
        assertNull(ok("accounts", "showDefaultPicker"))
        assertEquals(ContactsContract.Settings.ACTION_SET_DEFAULT_ACCOUNT, shadowOf(activity.application).nextStartedActivity.action)
    }

    @Test
    fun routersAnswerUnknownMethodsAndThrows() {
        // An unknown method is answered as not implemented rather than as an error.
        assertFalse(send("groups", "archive").implemented)
        // A missing required argument throws inside the job; the router answers it as an error.
        assertEquals("flutter_contacts_error", send("groups", "update", mapOf("groupId" to "1")).errorCode)
    }

    @Test
    fun createListRenameDelete() {
        val family = group("Family")
        // A new group has exactly id, name, account and a contactCount of 0.
        assertEquals(mapOf("id" to family.m("id"), "name" to "Family", "account" to work, "contactCount" to 0), family)
        ContactsContract.Settings.setDefaultAccount(activity.contentResolver, Account("h@example.org", "com.example"))
        // The group is given no account, so it takes the default account (home) that was just set.
        val other = group("Other", null)
        assertEquals(home, other.m("account"))
        val zoo = group("Zoo", home)["id"]
        // getAll lists groups sorted by name.
        assertEquals(listOf("Family", "Other", "Zoo"), titles())
        assertEquals(listOf("Other", "Zoo"), titles(mapOf("accounts" to listOf(home))))
        assertNull(ok("groups", "update", mapOf("groupId" to zoo, "name" to "Aviary")))
        assertEquals("Aviary", ok("groups", "get", mapOf("groupId" to zoo)).m("name"))
        // A numeric id that matches no group and a non-numeric id fail with different messages.
        assertEquals("Group not found or could not be updated", err("groups", "update", mapOf("groupId" to "99", "name" to "x")))
        assertEquals("Invalid group ID format", err("groups", "delete", mapOf("groupId" to "abc")))
        assertNull(ok("groups", "delete", mapOf("groupId" to zoo)))
        // Deleting the same group a second time fails.
        assertEquals("Group not found or could not be deleted", err("groups", "delete", mapOf("groupId" to zoo)))
        // get answers null for a missing group instead of an error.
        assertNull(ok("groups", "get", mapOf("groupId" to zoo)))
        assertEquals(listOf("Family", "Other"), titles())
    }

    @Test
    fun membershipFollowsTheGroupAccount() {
        val family = group("Family")["id"]
        val friends = group("Friends")["id"]
        val ann = contact(work)
        // Bob exists only under the home account, so he cannot join the work-account groups.
        val bob = contact(home)
        assertNull(ok("groups", "addContacts", mapOf("groupId" to family, "contactIds" to listOf(ann))))
        assertNull(ok("groups", "addContacts", mapOf("groupId" to friends, "contactIds" to listOf(ann))))
        assertEquals(listOf("Family", "Friends"), (ok("groups", "getOf", mapOf("contactId" to ann)) as List<*>).map { it.m("name") })
        assertEquals(1, ok("groups", "get", mapOf("groupId" to family, "withContactCount" to true)).m("contactCount"))
        // withContactCount fills the count for each group, and Ann is the one member of both
        // groups.
        assertEquals(listOf(1, 1), (ok("groups", "getAll", mapOf("withContactCount" to true)) as List<*>).map { it.m("contactCount") })
        // The error names the contact and the group account as type/name.
        assertEquals("No raw contacts found for contact: $bob matching group account: com.example/w@example.org",
            err("groups", "addContacts", mapOf("groupId" to family, "contactIds" to listOf(bob))))
        val local = group("Local", null)["id"]
        // A group created with no account, and with no default set, rejects any additions.
        assertEquals("Group has no account: $local", err("groups", "addContacts", mapOf("groupId" to local, "contactIds" to listOf(ann))))
        assertNull(ok("groups", "removeContacts", mapOf("groupId" to family, "contactIds" to listOf(ann))))
        assertEquals(listOf("Friends"), (ok("groups", "getOf", mapOf("contactId" to ann)) as List<*>).map { it.m("name") })
    }
}
