/*
 * Pairs an account type with its name; toMap exports both.
 */
package accounts

/** A contacts account. */
data class AccountKey(val type: String, val name: String) {
    fun toMap(): Map<String, Any?> = mapOf("type" to type, "name" to name)
}
