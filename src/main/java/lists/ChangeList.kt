package lists

/** A list under construction; ListUtil.seal freezes it. */
class ChangeList<E> : ArrayList<E>() {
    private var sealed = false

    internal fun seal() { sealed = true }

    private fun check() = check(!sealed) { "list is sealed" }
    override fun add(element: E): Boolean { check(); return super.add(element) }
    override fun addAll(elements: Collection<E>): Boolean { check(); return super.addAll(elements) }
}
