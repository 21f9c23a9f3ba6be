/*
 * Kind 0 gives true unless inner returns exactly true. Other kinds turn a null String into an
 * empty one.
 */
package app.contacts.ops

class NegateOrEmpty(val kind: Int, val inner: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> inner(p1) != true
            else -> (inner(p1) as String?).orEmpty()
        }
}
