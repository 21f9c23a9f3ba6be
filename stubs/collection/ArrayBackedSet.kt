// Stand-in for androidx ArraySet: the shortcut category set.
package collection

class ArrayBackedSet<E>(capacity: Int) : MutableSet<E> by LinkedHashSet<E>(capacity)
