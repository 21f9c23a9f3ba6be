package lists

/** A list under construction; ListUtil.freeze hands back a copy that cannot change. */
class ChangeList<E> : ArrayList<E>()
