package fields

/** One row of the blocked-number provider. */
class BlockedNumberInfo(val number: String, val e164Number: String?) {
    /**
     * e164Number may be null; the map then keeps the key with a null value.
     */
    fun toMap(): Map<String, Any?> = mapOf("originalNumber" to number, "e164Number" to e164Number)
}
