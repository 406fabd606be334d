/*
 * Shows one bank card or one transit card and, once the user confirms in a dialog, unbinds it.
 * initData reads the card beans and the transit-mode flag from the incoming bundle, then shows the
 * matching card layout. Confirming the dialog either sends a card-setting command through
 * PBluetooth when NFC is supported, or returns straight to PaymentUI with a new bundle. A
 * successful SET_NB_BANK_INFO reply removes the local card record and goes back to PaymentUI; a
 * failed reply only shows a toast. isTrafficType, set in initData, decides which bean every later
 * step uses.
 */
package cn.selnorex.common.view.ui.payment

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback

/**
 * Description　银行卡/公交卡解绑
 *
 */
class PaymentUnbindCardUI : BaseUI {
constructor(context: Context): super(context)
    private var cardBean: CardBean? = null
    /**
     * Stays false when initData gets no bundle, so the confirm flow then takes the bank-card path.
     */
    private var isTrafficType = false // 是否是公交卡的操作
    private var trafficCardBean: CardBean? = null
    private var rl_bank_card_item: RelativeLayout? = null
    var tv_payment_bank_card_name: TextView? = null
    var tv_payment_bank_card_type: TextView? = null
    var tv_payment_bank_card_code: TextView? = null
    private var rl_traffic_card_item: RelativeLayout? = null
    private var iv_payment_icon: ImageView? = null
    private var tv_payment_traffic_card_code: TextView? = null
    private var tv_payment_traffic_card_name: TextView? = null
    companion object {
        private val TAG = PaymentUnbindCardUI::class.java.simpleName
    }

    /**
     * Runs when the user taps OK in the unbind dialog opened by btn_next. It replaces any earlier
     * bundle with a new one that holds only the bean for the current mode, marked showAdd = true.
     * The transit bean also has its money reset to 0.0.
     */
    private val okCallBack: DialogUtil.DialogOkCallBack = object : DialogUtil.DialogOkCallBack {
        override fun onClickOK() {
            bundle = Bundle()
            if (isTrafficType) {
                trafficCardBean?.showAdd = true
                trafficCardBean?.money = 0.0
                bundle?.putSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN, trafficCardBean)
            } else {
                cardBean?.showAdd = true
                bundle?.putSerializable(PublicConstant.BUNDLE_CARD_BEAN, cardBean)
            }

            // Without NFC, no command is sent and the new bundle goes to PaymentUI. With NFC,
            // nothing happens past this point unless checkWatchBluetoothConn returns true.
            if (AppUtil.isSupportNFC()) {
                if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    val title = context.getString(R.string.s_loading)
                    DialogUtil.showProgressDialog(context, title, false, false, false)
                    var card_type = 0
                    var card_code: String? = ""
                    if (isTrafficType) {
                        // A transit card with indexType 0 gives type 1; any other indexType, or a
                        // null bean, gives 3 (for example indexType 2 gives 3). A bank card uses
                        // bankCardType, or 0 if the bean is null.
                        card_type = if (trafficCardBean != null && trafficCardBean?.indexType == 0) 1 else 3
                        card_code = trafficCardBean?.cardCode
                    } else {
                        card_type = cardBean?.bankCardType ?: 0
                        card_code = cardBean?.cardCode ?: ""
                    }
                    // The first flag is true for bank cards and false for transit cards. The reply
                    // arrives in onBluetoothSuccess or onBluetoothFail as SET_NB_BANK_INFO. On the
                    // transit path, card_code!! needs the bean and its cardCode to be non-null.
                    PBluetooth.sendNBBankOrTrafficCardSetting(pvBluetoothCallback, !isTrafficType, 2, card_type, false, card_code!!)
                }
            } else {
                UIManager.changeUI(PaymentUI::class.java, bundle, false)
            }
        }
    }

    /**
     * Inflates the layout into middle and caches the card views. Only btn_payment_add and btn_next
     * are registered, so they are the only ids that onClick handles.
     */
    override fun init() {
        val rootView = View.inflate(context, R.layout.ui_payment_card_unbind, null)
        middle = rootView as ViewGroup
        rl_bank_card_item = middle?.findViewById<View>(R.id.rl_bank_card_item) as RelativeLayout?
        tv_payment_bank_card_name = middle?.findViewById<View>(R.id.tv_payment_bank_card_name) as TextView?
        tv_payment_bank_card_type = middle?.findViewById<View>(R.id.tv_payment_bank_card_type) as TextView?
        tv_payment_bank_card_code = middle?.findViewById<View>(R.id.tv_payment_bank_card_code) as TextView?

        rl_traffic_card_item = middle?.findViewById<View>(R.id.rl_traffic_card_item) as RelativeLayout?
        iv_payment_icon = middle?.findViewById<View>(R.id.iv_payment_icon) as ImageView?
        tv_payment_traffic_card_code = middle?.findViewById<View>(R.id.tv_payment_traffic_card_code) as TextView?
        tv_payment_traffic_card_name = middle?.findViewById<View>(R.id.tv_payment_traffic_card_name) as TextView?
        setOnClickListener(middle?.findViewById<View>(R.id.btn_payment_add), middle?.findViewById<View>(R.id.btn_next))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_payment_add -> {
                // Reuses the bundle received in initData when there is one, so its other entries
                // go along to the recharge screen and only the transit bean entry is overwritten.
                if (bundle == null) bundle = Bundle()
                bundle?.putSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN, trafficCardBean)
                UIManager.changeUI(PaymentTrafficCardRechargeUI::class.java, bundle, false)
            }

            R.id.btn_next -> {
                // The dialog text is built by putting the localized word for the card type into
                // the s_unpair_capital format string.
                var typeStr = if (isTrafficType) context.getString(R.string.s_traffic_card) else context.getString(R.string.s_bank_card)
                typeStr = String.format(context.getString(R.string.s_unpair_capital), typeStr)
                // Needs a context that is an Activity. Tapping OK in the dialog runs okCallBack.
                ViewUtil.showUnbindDialog(context as Activity, typeStr, okCallBack)
            }
        }
    }

    override fun initData() {
        // With no bundle, both layouts keep their inflated visibility and no card data is filled
        // in.
        if (bundle == null) return
        // getBoolean returns false when the key is missing, so a bundle without the flag is
        // treated as a bank card.
        isTrafficType = bundle?.getBoolean(PublicConstant.BUNDLE_IS_TRAFFIC_TYPE)!!
        trafficCardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
        cardBean = bundle?.getSerializable(PublicConstant.BUNDLE_CARD_BEAN) as CardBean?
        rl_traffic_card_item?.visibility = if (isTrafficType) View.VISIBLE else View.GONE
        rl_bank_card_item?.visibility = if (isTrafficType) View.GONE else View.VISIBLE
        // Each block runs only when the bean is present and the mode matches. The resource ids
        // read with !! must be set, and indexType must be a valid index into trafficCardTypeArray.
        if (trafficCardBean != null && isTrafficType) {
            rl_traffic_card_item?.setBackgroundResource(trafficCardBean?.cardBgId!!)
            iv_payment_icon?.setImageBitmap(BitmapFactory.decodeResource(context.resources, trafficCardBean?.cardIconId!!))
            tv_payment_traffic_card_code?.setText(PublicConstant.trafficCardTypeArray[trafficCardBean?.indexType!!])
            tv_payment_traffic_card_name?.setText(trafficCardBean?.cardNameId!!)
        }
        if (cardBean != null && !isTrafficType) {
            rl_bank_card_item?.setBackgroundResource(cardBean?.cardBgId!!)
            // With NFC, the bean's cardName text is shown and the type line is left blank. Without
            // NFC, both labels come from the resource ids cardNameId and cardTypeId.
            if (AppUtil.isSupportNFC()) {
                tv_payment_bank_card_name?.text = cardBean?.cardName
                tv_payment_bank_card_type?.text = ""
            } else {
                tv_payment_bank_card_name?.setText(cardBean?.cardNameId!!)
                tv_payment_bank_card_type?.setText(cardBean?.cardTypeId!!)
            }
            tv_payment_bank_card_code?.text = cardBean?.cardCode
        }
    }


    /**
     * Back always opens PaymentUI without a bundle, whatever state the unbind flow is in.
     */
    override fun goBack() {
        UIManager.changeUI(PaymentUI::class.java)
    }

    /**
     * Only SET_NB_BANK_INFO is handled, and it covers transit cards too. The bean for the current
     * mode must be non-null, because it is removed from local data before the toast and the screen
     * change.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> {
                if (!isTrafficType) {
                    AppUtil.removeBankCard(cardBean!!) // 移除本地的银行卡数据
                } else {
                    AppUtil.removeTrafficCard(trafficCardBean!!) // 移除本地的公交卡数据
                }
                ViewUtil.showToastSuccess(context)
                UIManager.changeUI(PaymentUI::class.java)
            }
            else -> {}
        }
    }

    /**
     * On failure the local card data is kept and the screen stays open, so the user can try again.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO -> ViewUtil.showToastFailed(context)
            else -> {}
        }
    }

    override fun getID(): String? {
        return ID.PAYMENT_UNBIND_CARD
    }
}
