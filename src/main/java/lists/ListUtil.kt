package lists

object ListUtil {
    fun <E> newChangeList(): ChangeList<E> = ChangeList()

    /** Freezes the list and hands it back. */
    fun <E> seal(list: ChangeList<E>): ChangeList<E> = list.apply { seal() }
}
