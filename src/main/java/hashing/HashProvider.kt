package hashing

/** Current snapshot: id to hash. */
fun interface HashProvider {
    /**
     * Each call returns a snapshot mapping each id to its hash.
     */
    fun hashes(): Map<String, Int>
}
