/*
 * Lets the user pick a card validity period as year and month on a two-wheel dialog and type a
 * security code, then forwards the BankBean to the verification-code screen. initData must run
 * first: it loads the BankBean, resets the selection to the current year and month and builds the
 * lists the dialog shows. The dialog edits temporary positions and commits them only on OK, which
 * also writes the chosen period into the text view.
 */
package cn.selnorex.common.view.ui.payment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.BankBean
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import java.util.Calendar

class PaymentCreditCardValidityUI(context: Context) : BaseUI(context) {
    companion object {
        private const val TAG = "PaymentCreditCardValidityUI"
    }

    //Views
    private var et_payment_bank_card_cardholder: TextView? = null
    private var et_payment_bank_card_number: EditText? = null

    //variable
    private var bankBean: BankBean? = null
    /**
     * Year strings starting at the current year; a wheel position is an offset from year.
     */
    private var yearList: MutableList<String>? = null
    private var monthList: MutableList<String>? = null
    private var yearSelectPos = 0
    private var monthSelectPos = 0
    /**
     * Year the list was built from; initData clears the list once the calendar year has moved on,
     * so initList rebuilds it.
     */
    private var year = 0
    private var timeStr: String? = null

    override fun init() {
        middle = View.inflate(context, R.layout.ui_payment_bank_card_add_time, null) as ViewGroup
        et_payment_bank_card_cardholder = middle?.findViewById(R.id.et_payment_bank_card_cardholder)
        et_payment_bank_card_number = middle?.findViewById(R.id.et_payment_bank_card_number)
        setOnClickListener(et_payment_bank_card_cardholder, middle?.findViewById(R.id.btn_payment_add_bank_card_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.et_payment_bank_card_cardholder -> showWheelDialog()
            R.id.btn_payment_add_bank_card_next -> {
                //检查输入是否合法
                val cardholder = et_payment_bank_card_cardholder?.text.toString()
                if (!ToolUtil.checkEmptyString(context, cardholder, R.string.s_validity_period_empty)) {
                    return
                }

                val number = et_payment_bank_card_number?.text.toString()
                if (!ToolUtil.checkEmptyString(context, number, R.string.s_security_code_empty)) {
                    return
                }

                // Rejects a past month in the current year: Calendar.MONTH is zero-based like
                // monthSelectPos, so if it is 4 and the user chose month 3 (position 2) the click
                // ends here with no message; the current month itself passes.
                if (yearSelectPos == 0 && monthSelectPos < Calendar.getInstance().get(Calendar.MONTH)) {
                    return
                }

                //进入下一页
                bankBean?.validityPeriod = cardholder
                bankBean?.securityCode = number
                // Reuses the incoming bundle so its other entries stay for the next screen.
                if (bundle == null) {
                    bundle = Bundle()
                }
                bundle?.putSerializable(PublicConstant.BUNDLE_BANK_BEAN, bankBean)
                UIManager.changeUI(PaymentBankCardVerifyCodeUI::class.java, bundle, false)
            }
            else -> {
            }
        }
    }

    override fun initData() {
        if (bundle == null) return
        bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean
        if (bankBean == null) return
        val calendar = Calendar.getInstance()
        yearSelectPos = 0
        // Calendar.MONTH runs 0 to 11, matching the positions in monthList, so the default
        // selection is the current month.
        monthSelectPos = calendar.get(Calendar.MONTH)

        if (year != calendar.get(Calendar.YEAR)) {
            yearList?.clear()
        }
        year = calendar.get(Calendar.YEAR)

        initList()
        if (TextUtils.isEmpty(bankBean?.validityPeriod)) {
            ViewUtil.resetTextView4Hint(et_payment_bank_card_cardholder!!, R.string.s_click_validity_period)
        }
        if (TextUtils.isEmpty(bankBean?.securityCode)) {
            ViewUtil.resetEditText4Hint(et_payment_bank_card_number!!, R.string.s_security_code_tip)
        }
    }

    private fun initList() {
        if (yearList == null || yearList?.size == 0) {
            yearList = ArrayList()
            // One hundred entries, year through year plus 99.
            for (i in 0..99){
                yearList?.add((year + i).toString())
            }
        }
        if (monthList == null) {
            monthList = ArrayList()
            for (i in 1..12){
                monthList?.add(i.toString())
            }
        }
    }

    override fun onDestroy() {
    }

    override fun goBack() {
        // Back goes to the card-number screen with the same bundle.
        UIManager.changeUI(PaymentBankCardAddNumberUI::class.java, bundle, false)
    }

    override fun getID(): String? = ID.PAYMENT_BANK_CARD_ADD

    @SuppressWarnings("Unchecked")
    private fun showWheelDialog() {
        DialogUtil.showWheelCustomDialog(context as Activity, yearList, yearSelectPos, null, 0, monthList, monthSelectPos, object : WheelCustomDialog.OnWheelDialogStatusClickListener {
            // Copies of the committed positions; wheel moves change only these, so a dialog closed
            // without OK leaves the selection unchanged.
            private var tempYearSelectPos = yearSelectPos
            private var tempMonthSelectPos = monthSelectPos

            override fun onOkWheelStatusClick() {
                yearSelectPos = tempYearSelectPos
                monthSelectPos = tempMonthSelectPos
                // Year position 2 and month position 6 give (year + 2)-7; the month is not
                // zero-padded.
                timeStr = "${year + yearSelectPos}-${monthSelectPos + 1}"
                et_payment_bank_card_cardholder?.text = timeStr
            }

            override fun endSelect(v: View, id: Int, text: String) {
                when (v.tag as Int) {
                    // The wheel view's tag must be an Int; left wheel text converts back to an
                    // offset from year, right wheel text back to a zero-based month.
                    WheelLinearLayout.LEFT_TAG -> tempYearSelectPos = text.toInt() - year
                    WheelLinearLayout.RIGHT_TAG -> tempMonthSelectPos = text.toInt() - 1
                }
            }
        })
    }

}
