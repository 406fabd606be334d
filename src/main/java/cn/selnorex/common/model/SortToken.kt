package cn.selnorex.common.model

/**
 * The spellings a contact is searched by: the initials (simpleSpell) and the whole pinyin
 * (wholeSpell). Both start empty and are built up word by word.
 */
class SortToken {
    var simpleSpell: String? = ""
    var wholeSpell: String? = ""

    override fun toString(): String {
        return "SortToken{simpleSpell=$simpleSpell, wholeSpell=$wholeSpell}"
    }
}
