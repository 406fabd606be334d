package cn.selnorex.common.model

import java.io.Serializable

/**
 * The bank card being added, filled in step by step by the payment screens: number and holder,
 * phone and verify code, and for a credit card its validity and security code, for a debit card
 * its transaction password.
 */
class BankBean : Serializable {
    var cardHolder: String? = null
    var cardNumber: String? = null
    var isCredit: Boolean = false
    var cardPhoneNumber: String? = null
    var vertifyCode: String? = null
    var validityPeriod: String? = null
    var securityCode: String? = null
    var transactionPassword: String? = null

    override fun toString(): String {
        return "BankBean{cardHolder=$cardHolder, cardNumber=$cardNumber, isCredit=$isCredit, cardPhoneNumber=$cardPhoneNumber}"
    }
}
