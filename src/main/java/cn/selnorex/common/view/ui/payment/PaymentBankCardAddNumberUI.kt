/*
 * Collects a cardholder name and card number for a new bank card, then either sends the card to a
 * connected watch over Bluetooth or passes it to the next entry screen. initData prepares the
 * shared bankBean, which is fresh when arriving from PaymentUI and otherwise restored from the
 * bundle. onClick validates the input, strips spaces and fills the bean. When NFC is supported it
 * looks up the card type, rejects unknown or repeated cards, shows a progress dialog and sends the
 * card setting, and on success the card is added to a JSON list in shared preferences. Without NFC
 * the bean travels in the bundle to a validity or password screen, chosen by isCredit.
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
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.BandCardEditText
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PaymentBankCardAddNumberUI(context: Context) : BaseUI(context) {
    /**
     * Shared by initData, which creates or restores it, and onClick, which fills it and forwards
     * it in the bundle.
     */
    private var bankBean: BankBean? = null
    private var et_payment_bank_card_cardholder: EditText? = null
    private var et_payment_bank_card_number: BandCardEditText? = null
    /**
     * Set in onClick from the card-number lookup and kept until onBluetoothSuccess saves it, so
     * the saved entry is the one from the most recent lookup.
     */
    private var mCardBean: CardBean? = null

    override fun init() {
        initView()
    }

    private fun initView() {
        // The edit-text fields are looked up from middle, so initView must run before initData,
        // which dereferences them with !!.
        middle = View.inflate(context, R.layout.ui_payment_bank_card_add, null) as ViewGroup
        et_payment_bank_card_cardholder = middle?.findViewById(R.id.et_payment_bank_card_cardholder)
        et_payment_bank_card_number = middle?.findViewById(R.id.et_payment_bank_card_number)
        setOnClickListener(middle?.findViewById(R.id.btn_payment_add_bank_card_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Work continues only when checkEmptyString returns true for the cardholder text; the
            // string resource is the message for the empty case.
            R.id.btn_payment_add_bank_card_next -> if (ToolUtil.checkEmptyString(
                    context,
                    et_payment_bank_card_cardholder?.text.toString(),
                    R.string.s_cardholder_empty
                )
            ) {
                val etCardNumberStr = et_payment_bank_card_number?.text.toString()
                if (ToolUtil.checkEmptyString(
                        context,
                        etCardNumberStr,
                        R.string.s_card_number_empty
                    )
                ) {
                    // The bundle is created lazily so the non-NFC branch below always has one to
                    // put the bean into.
                    if (bundle == null) bundle = Bundle()

                    // The length test below counts characters after removing spaces. For example,
                    // "6222 0000 1111 2222 333" becomes 19 digits, so isCredit is false, while
                    // "1234 5678 9012 3456" becomes 16, so it is true.
                    val card = etCardNumberStr.replace(" ".toRegex(), "")
                    bankBean?.cardHolder = et_payment_bank_card_cardholder?.text.toString()
                    bankBean?.cardNumber = card
                    // Card numbers of up to 16 digits are treated as credit cards
                    bankBean?.isCredit = card.length <= 16
                    // With NFC, the card is written to the watch here and the screen does not move
                    // on until a Bluetooth callback arrives. Without NFC, entry continues on
                    // another screen.
                    if (AppUtil.isSupportNFC()) {

                        mCardBean = AppUtil.getBankCardByCode(bankBean?.cardNumber!!, context)
                        if (mCardBean == null) {
                            ViewUtil.showToast(context, R.string.s_no_support_bank_type)
                            return
                        }
                        if (AppUtil.isExistSameBankCard(bankBean?.cardNumber!!)) {
                            ViewUtil.showToast(context, R.string.s_no_repeat_add_bank_card)
                            return
                        }
                        // Returns before any progress dialog is shown when checkWatchBluetoothConn
                        // reports no connection.
                        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return

                        DialogUtil.showProgressDialog(
                            context,
                            context.getString(R.string.s_loading),
                            false,
                            false,
                            false
                        )
                        val cardType = mCardBean?.bankCardType!!
                        // True only when no bank card exists yet, so the first card added is sent
                        // with the default flag set.
                        val defaultFlag = !AppUtil.isExistBankCard()
                        PBluetooth.sendNBBankOrTrafficCardSetting(
                            pvBluetoothCallback,
                            true,
                            0,
                            cardType,
                            defaultFlag,
                            bankBean?.cardNumber
                        )
                    } else {
                        bundle?.putSerializable(PublicConstant.BUNDLE_BANK_BEAN, bankBean)
                        LogUtil.i(
                            TAG,
                            "card.length: ${card.length}"
                        )
                        // isCredit was set just above from the card length, so the 16-or-fewer
                        // case goes to the validity screen and longer numbers go to the password
                        // screen.
                        UIManager.changeUI(
                            (if (bankBean?.isCredit!!)
                                PaymentCreditCardValidityUI::class.java
                            else
                                PaymentDebitCardPasswordUI::class.java),
                            bundle,
                            false
                        )
                    }
                }
            }
        }
    }

    override fun initData() {
        // Arriving from PaymentUI starts a new card. Any other predecessor restores the bean from
        // the bundle, and a missing bundle leaves the fields untouched.
        if (UIManager.lastUI == PaymentUI::class.java.simpleName) {
            bankBean = BankBean()
        } else {
            if (bundle == null) return
            bankBean = bundle?.getSerializable(PublicConstant.BUNDLE_BANK_BEAN) as BankBean
            if (bankBean == null) return
        }
        // A field is reset to its hint only when the bean has no value for it.
        if (TextUtils.isEmpty(bankBean?.cardHolder)) ViewUtil.resetEditText4Hint(
            et_payment_bank_card_cardholder!!,
            R.string.s_input_name
        )
        if (TextUtils.isEmpty(bankBean?.cardNumber)) ViewUtil.resetEditText4Hint(
            et_payment_bank_card_number!!,
            R.string.s_bank_card_tip
        )
    }

    override fun goBack() {
        // Closes the soft keyboard before switching back to PaymentUI.
        AppUtil.closeInputMethod(context, et_payment_bank_card_cardholder!!)
        UIManager.changeUI(PaymentUI::class.java)
    }

    override fun getID(): String? {
        return ID.PAYMENT_BANK_CARD_ADD
    }

    override fun onDestroy() {
    }

    /**
     * Only the SET_NB_BANK_INFO result is handled; other command results are ignored here.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {
                ViewUtil.showToastSuccess(context)
                // The card is persisted only after the watch confirms, and then the screen returns
                // to PaymentUI.
                if (mCardBean != null) saveCardBean(mCardBean!!)
                UIManager.changeUI(PaymentUI::class.java)
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> ViewUtil.showToastFailed(
                context
            )
            else -> {}
        }
    }

    private fun saveCardBean(cardBean: CardBean) {
        val cardBeans: MutableList<CardBean>
        // Reads the stored card list as a JSON string. An empty or missing value starts a new
        // list.
        val cardInfos = pvSpCall.getSPValue(PublicConstant.BANK_INFOS, 1) as String?
        if (TextUtils.isEmpty(cardInfos)) {
            cardBeans = ArrayList()
        } else {
            cardBeans = Gson().fromJson<MutableList<CardBean>>(
                cardInfos,
                object : TypeToken<List<CardBean>>() {}.type
            )
        }
        // The list grows by one entry on each successful send, and the whole list is re-serialized
        // and written back under the same key.
        cardBeans.add(cardBean)
        pvSpCall.setSPValue(PublicConstant.BANK_INFOS, Gson().toJson(cardBeans))
    }

    companion object {
        private val TAG = PaymentBankCardAddNumberUI::class.java.simpleName
    }

}
