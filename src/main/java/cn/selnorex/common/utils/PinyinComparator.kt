package cn.selnorex.common.utils

import cn.selnorex.common.model.SortModel

/**
 * Orders contacts by their sort letter A..Z; contacts under "#" (no letter) come last.
 */
class PinyinComparator : Comparator<SortModel> {

    override fun compare(o1: SortModel, o2: SortModel): Int {
        val l1 = o1.sortLetters ?: "#"
        val l2 = o2.sortLetters ?: "#"
        return when {
            l1 == l2 -> 0
            l1 == "#" -> 1
            l2 == "#" -> -1
            else -> l1.compareTo(l2)
        }
    }
}
