/*
 * A MutableSet delegating to an insertion-ordered backing set. After backing.build(), any add
 * throws IllegalStateException. EMPTY is built at once, so nothing can be added to it.
 */
package collections

/** The Data MIME types a query reads; frozen by backing.build(). */
class PropertySelection private constructor(val backing: Backing) : MutableSet<String> by backing {
    constructor() : this(Backing())

    class Backing : LinkedHashSet<String>() {
        private var built = false
        fun build() { built = true }
        override fun add(element: String): Boolean { check(!built) { "selection is built" }; return super.add(element) }
    }

    companion object {
        val EMPTY = PropertySelection().apply { backing.build() }
    }
}
