package lists

/** A list under construction; ListUtil.seal freezes it. */
class ChangeList<E> : ArrayList<E>() {
    var sealed = false
        private set

    internal fun seal() { sealed = true }

    private fun check() = check(!sealed) { "list is sealed" }
    override fun add(element: E): Boolean { check(); return super.add(element) }
    override fun add(index: Int, element: E) { check(); super.add(index, element) }
    override fun addAll(elements: Collection<E>): Boolean { check(); return super.addAll(elements) }
    override fun removeAt(index: Int): E { check(); return super.removeAt(index) }
    override fun set(index: Int, element: E): E { check(); return super.set(index, element) }
}
