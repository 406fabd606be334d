/*
 * Extends Contact with sortLetters, an attr int and a SortToken, and passes name, number and
 * sortKey to Contact unchanged. Its toString also prints the inherited check field.
 */
package cn.selnorex.common.model

class SortModel(name: String, number: String, sortKey: String) : Contact(name, number, sortKey) {

    var sortLetters: String? = null
    var attr: Int = 0
    var sortToken = SortToken()

    override fun toString(): String {
        return "SortModel{" +
                "sortLetters='" + sortLetters + '\''.toString() +
                ", attr=" + attr +
                ", sortToken=" + sortToken +
                ", check=" + check +
                '}'.toString()
    }
}
