/*
 * Collects the transaction password while a debit card is being added. initData takes the BankBean
 * passed in the bundle. The next button checks that the field isn't empty, writes the password
 * into that bean and forwards the bundle to the verify-code screen. goBack returns the same bundle
 * to the card-number screen.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * <p>
 * des:输入交易密码
 * </p>
 */
class PaymentDebitCardPasswordUI(context: Context) : BaseUI(context) {
    /**
     * Loaded from the bundle in initData, it carries the card details between steps and receives
     * the password entered here.
     */
    private var bankBean: BankBean? = null
    private var et_payment_debit_card_traders_password: EditText? = null

    override fun init() {
        initView()
    }

    private fun initView() {

        this.middle = View.inflate(context, R.layout.ui_payment_debit_card_add, null) as ViewGroup
        this.et_payment_debit_card_traders_password = middle?.findViewById(R.id.et_payment_debit_card_traders_password) as EditText?

        setOnClickListener(this.middle?.findViewById(R.id.btn_payment_add_debit_card_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_add_debit_card_next -> {
                val transPassword = et_payment_debit_card_traders_password?.text.toString()
                // Continues only when checkEmptyString returns true; the string resource is the
                // message used for an empty password.
                if (ToolUtil.checkEmptyString(context, transPassword, R.string.s_traders_password_empty)) {
                    bankBean?.transactionPassword=transPassword
                    // A bundle is created if none arrived, so the bean can still be handed to the
                    // next screen.
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    bundle?.putSerializable(PublicConstant.BUNDLE_BANK_BEAN, bankBean)
                    UIManager.changeUI(PaymentBankCardVerifyCodeUI::class.java, bundle, false)
                }
            }
            else -> {

            }
        }
    }

    override fun initData() {
        if (bundle == null) {
            return
        }
        bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean
        if (bankBean == null) {
            return
        }
       // The hint is reset only when the bean holds no password yet, so the field is left as is
       // when one was already set.
       if(TextUtils.isEmpty(bankBean?.transactionPassword)){
           ViewUtil.resetEditText4Hint(et_payment_debit_card_traders_password!!, R.string.s_input_password)
       }
    }

    override fun goBack() {
        UIManager.changeUI(PaymentBankCardAddNumberUI::class.java, bundle, false)
    }

    override fun getID(): String? {
        return ID.PAYMENT_DEBIT_CARD_ADD
    }

    override fun onDestroy() {

    }

    companion object {
        private val TAG = "PaymentDebitCardPasswordUI"
    }
}
