/*
 * Collects a reserved phone number and a verification code for the BankBean passed in the bundle,
 * then opens the payment screen with a randomly drawn sample CardBean. initData must run first: it
 * loads the BankBean, creates the main-looper Handler that drives the get-code countdown and fills
 * the sample list. Leaving forward calls onDestroy, which drops the Handler so a later initData
 * builds a new one.
 */
package cn.selnorex.common.view.ui.payment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import java.util.Random

@SuppressWarnings("All")
class PaymentBankCardVerifyCodeUI(context: Context) : BaseUI(context) {
    companion object {
        private const val TAG = "PaymentBankCardVerifyCodeUI"
        /**
         * Message what-code shared by the click that starts the countdown, the Handler that
         * consumes it and onDestroy, which removes queued copies.
         */
        private var UPDATE_TEXT_TIME = 1001
    }

    //Views
    private var btn_next: Button? = null
    private var et_payment_bank_card_phone_number: EditText? = null
    private var et_payment_bank_card_verify_code: EditText? = null

    //变量
    private var bankBean: BankBean? = null
    private var num = 0
    private var testCardBeanList: MutableList<CardBean>? = null
    override fun init() {
        initView()
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        middle = View.inflate(context, R.layout.ui_payment_bank_card_add_verify_code, null) as ViewGroup
        btn_next = middle?.findViewById(R.id.btn_payment_add_bank_card_get_verify_code)
        et_payment_bank_card_phone_number = middle?.findViewById(R.id.et_payment_bank_card_phone_number)
        et_payment_bank_card_verify_code = middle?.findViewById(R.id.et_payment_bank_card_verify_code)
        setOnClickListener(middle?.findViewById(R.id.btn_payment_bank_card_verify_code_next), btn_next)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_add_bank_card_get_verify_code -> {
                //开始获取验证码的倒计时
                num = 60
                updateButtonState()
                updateButtonTextTime()
                // The Handler exists only after initData has loaded a BankBean and until
                // onDestroy; the first tick is sent at once, so the label drops to 59s almost
                // immediately.
                if (handler != null) {
                    handler?.sendEmptyMessage(UPDATE_TEXT_TIME)
                }
            }
            R.id.btn_payment_bank_card_verify_code_next -> {
                //关闭当前页面进入支付页面
                val phoneNumber = et_payment_bank_card_phone_number?.text.toString()
                // When checkEmptyString returns false the click ends here, so bankBean gets
                // neither value.
                if (!ToolUtil.checkEmptyString(context, phoneNumber, R.string.s_input_reservation_phone_empty)) {
                    return
                }
                //下面一行代码需要添加电话号码的正则表达式，否则电话号码不合法
                bankBean?.cardPhoneNumber = phoneNumber

                val code = et_payment_bank_card_verify_code?.text.toString()
                if (!ToolUtil.checkEmptyString(context, code, R.string.s_input_verify_code_empty)) {
                    return
                }
                bankBean?.vertifyCode = code

                testExportCardBean()
            }
            else -> {
            }
        }
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtonState() {
        // Pressed and disabled together while counting, so the button looks held down and ignores
        // taps; at zero it is enabled again.
        btn_next?.isPressed = num > 0
        btn_next?.isEnabled = !(num > 0)
    }

    /**
     * 更新按钮上的文字变化
     */
    private fun updateButtonTextTime() {
        btn_next?.text = if (num > 0) num.toString() + "s" else context.getString(R.string.s_get_verify_code)
    }

    @SuppressWarnings("Unsorted")
    private fun testExportCardBean() {
        val ran = Random()
        // nextInt(size) yields an index from 0 to size minus 1, so with the five samples any of 0
        // to 4; the list must already exist or the !! throws.
        val cardBean = testCardBeanList?.get(ran.nextInt(testCardBeanList?.size!!))
        cardBean?.cardCode = ToolUtil.bankCardReplaceWithStar(bankBean?.cardNumber)
        // A fresh Bundle replaces the incoming one, so only the card bean under BUNDLE_CARD_BEAN
        // reaches PaymentUI.
        bundle = Bundle()
        bundle?.putSerializable(PublicConstant.BUNDLE_CARD_BEAN, cardBean)
        UIManager.changeUI(PaymentUI::class.java, bundle, false)
        onDestroy()
    }

    override fun initData() {
        if (bundle == null) return

        // Resets the countdown display before the BankBean is read, so even an early return leaves
        // the button enabled with its default label.
        num = 0
        updateButtonTextTime()
        updateButtonState()

        // The bundle must carry a BankBean under BUNDLE_BANK_BEAN, since the cast does not accept
        // a missing value.
        bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean
        if (bankBean == null) {
            return
        }
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == UPDATE_TEXT_TIME) {
                        // Each tick lowers num by one and reschedules itself after 1000 ms while
                        // num is above zero; starting from 60 the last tick comes about 59 seconds
                        // later at 0, when the button is enabled again.
                        num -= 1
                        updateButtonTextTime()
                        if (num > 0) {
                            handler?.sendEmptyMessageDelayed(UPDATE_TEXT_TIME, 1000)
                        } else {
                            updateButtonState()
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(bankBean?.cardPhoneNumber)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_phone_number!!, R.string.s_input_reservation_phone)
        }
        if (TextUtils.isEmpty(bankBean?.vertifyCode)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_verify_code!!, R.string.s_input_verify_code)
        }
        initTestList()
    }

    private fun initTestList() {
        if (testCardBeanList == null) {
            testCardBeanList = ArrayList()
            testCardBeanList?.add(CardBean(R.string.s_bank_cmb, R.string.s_bank_type_credit, "", R.mipmap.bankcard_merchants))
            testCardBeanList?.add(CardBean(R.string.s_bank_icbc, R.string.s_bank_type_debet, "", R.mipmap.bankcard_icbc))
            testCardBeanList?.add(CardBean(R.string.s_bank_abc, R.string.s_bank_type_credit, "", R.mipmap.bankcard_abc))
            testCardBeanList?.add(CardBean(R.string.s_bank_ccb, R.string.s_bank_type_credit, "", R.mipmap.bankcard_ccb))
            testCardBeanList?.add(CardBean(R.string.s_bank_guangfa, R.string.s_bank_type_credit, "", R.mipmap.bankcard_guangfa))
        }
    }

    override fun onDestroy() {
        if (handler != null) {
            handler?.removeMessages(UPDATE_TEXT_TIME)
            handler = null
        }
    }

    override fun onPause() {
    }

    override fun goBack() {
        // Returns to the credit validity screen or the debit password screen depending on
        // isCredit, passing the current bundle; bankBean must be loaded or the !! throws.
        UIManager.changeUI(if (bankBean?.isCredit!!) PaymentCreditCardValidityUI::class.java else PaymentDebitCardPasswordUI::class.java, bundle, false)
    }

    override fun getID(): String? = ID.PAYMENT_BANK_CARD_VERIFY_CODE
}
