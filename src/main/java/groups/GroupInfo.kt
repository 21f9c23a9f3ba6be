package groups

import accounts.AccountKey

class GroupInfo(val id: String, val title: String, val account: AccountKey?, val contactCount: Int?) {
    fun toMap(): Map<String, Any?> =
        mapOf("id" to id, "name" to title, "account" to account?.toMap(), "contactCount" to contactCount)
}
