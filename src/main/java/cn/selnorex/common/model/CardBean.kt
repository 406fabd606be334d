package cn.selnorex.common.model

import java.io.Serializable

/**
 * A bank or traffic card of the payment screens, stored as JSON. Two cards are the same card when
 * their codes are equal.
 */
class CardBean : Serializable {
    var cardNameId: Int = 0
    var cardName: String? = null
    var cardTypeId: Int = 0
    var cardCode: String? = null
    var cardBgId: Int = 0
    var cardIconId: Int = 0
    var bankCardType: Int = 0
    /** The traffic card's place in the list (0 Beijing, 1 Shenzhen). */
    var indexType: Int = 0
    var money: Double = 0.0
    /** A traffic card not yet added: the row shows the add button. */
    var showAdd: Boolean = false

    var isShowAdd: Boolean
        get() = showAdd
        @JvmName("setIsShowAdd")
        set(value) {
            showAdd = value
        }

    constructor()

    /** A traffic card that can be added. */
    constructor(cardNameId: Int, cardBgId: Int, cardIconId: Int, isShowAdd: Boolean) {
        this.cardNameId = cardNameId
        this.cardBgId = cardBgId
        this.cardIconId = cardIconId
        this.showAdd = isShowAdd
    }

    /** A bank card of a known bank. */
    constructor(cardNameId: Int, cardTypeId: Int, cardCode: String, cardBgId: Int) {
        this.cardNameId = cardNameId
        this.cardTypeId = cardTypeId
        this.cardCode = cardCode
        this.cardBgId = cardBgId
    }

    /** A bank card found by its number, the bank given by name. */
    constructor(cardCode: String, cardName: String, cardTypeId: Int, cardBgId: Int) {
        this.cardCode = cardCode
        this.cardName = cardName
        this.cardTypeId = cardTypeId
        this.cardBgId = cardBgId
    }

    override fun equals(other: Any?): Boolean {
        return other is CardBean && cardCode == other.cardCode
    }

    override fun hashCode(): Int {
        return cardCode?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CardBean{cardNameId=$cardNameId, cardName=$cardName, cardCode=$cardCode, indexType=$indexType, money=$money, showAdd=$showAdd}"
    }
}
