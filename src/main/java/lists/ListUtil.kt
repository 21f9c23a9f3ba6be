package lists

import java.util.Collections

object ListUtil {
    /**
     * Each call returns a new, empty list that the caller may change.
     */
    fun <E> newChangeList(): ChangeList<E> = ChangeList()

    /** Hands back a copy of the list that cannot change. */
    fun <E> freeze(list: ChangeList<E>): List<E> = Collections.unmodifiableList(ArrayList(list))
}
