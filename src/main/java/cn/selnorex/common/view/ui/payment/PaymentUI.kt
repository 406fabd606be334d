/*
 * Shows a payment screen whose one RecyclerView lists either the bound bank cards or two fixed
 * traffic-card slots, switching between two adapters with a pair of tab buttons. initData seeds
 * the traffic slots and applies any card bean handed back in the bundle by the verify-code or
 * unbind screens. When NFC is supported it also reloads saved cards from shared preferences, then
 * builds the adapters and refreshes the tab state. isTrafficCardType decides both which adapter is
 * attached and which buttons and tips are visible. Tapping a card stores it in the shared bundle
 * and opens the unbind or traffic-pay screen.
 */
package cn.selnorex.common.view.ui.payment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.BankCardRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.TrafficCardRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class PaymentUI(context: Context) : BaseUI(context) {

    private var v_payment: View? = null
    //银行卡，交通卡单选按钮
    private var btn_bank_card: Button? = null
    private var btn_traffic_card: Button? = null
    //添加银行卡
    private var btn_payment_add_bank_card: Button? = null
    //绑定卡信息列表
    private var rv_payment: RecyclerView? = null
    /**
     * Replaced by a new list in loadBankCardList; the click listeners read this field at click
     * time, so they always index the current list.
     */
    private var bankCardBeanList: MutableList<CardBean> = ArrayList()
    private var trafficCardBeanList: MutableList<CardBean> = ArrayList()
    private var trafficCardAdapter: TrafficCardRecyclerAdapter? = null
    private var bankCardAdapter: BankCardRecyclerAdapter? = null
    /**
     * Bank card handed back from the verify-code or unbind screen; initAdapter adds or removes it
     * from bankCardBeanList according to its isShowAdd flag.
     */
    private var cardBean: CardBean? = null
    /**
     * Traffic card handed back in the bundle; it is written into trafficCardBeanList at its
     * indexType slot.
     */
    private var trafficCardBean: CardBean? = null
    //说明
    private var tv_payment_card_tip: TextView? = null
    //修改默认卡
    private var tv_payment_change: TextView? = null
    //默认选中卡位置
    private var selectBankCardPos = 0
    //选中全局银行卡还是交通卡，默认银行卡
    private var isTrafficCardType = false

    companion object {
        private var TAG: String? = "PaymentUI"
    }

    override fun init() {
        initView()
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.ui_payment, null)
        middle = view as ViewGroup
        rv_payment = ViewUtil.setRecyclerView(context, middle?.findViewById(R.id.rv_payment) as RecyclerView)
        btn_bank_card = middle?.findViewById(R.id.btn_bank_card)
        btn_traffic_card = middle?.findViewById(R.id.btn_traffic_card)
        btn_payment_add_bank_card = middle?.findViewById(R.id.btn_payment_add_bank_card)
        tv_payment_card_tip = middle?.findViewById(R.id.tv_payment_card_tip)
        tv_payment_change = middle?.findViewById(R.id.tv_payment_change)
        v_payment = middle?.findViewById(R.id.v_payment)

        // Only the initial state; initButtonAndTextView sets the tip's visibility again from the
        // tab and list size.
        if (AppUtil.isSupportNFC()) {
            tv_payment_card_tip?.setVisibility(View.GONE)
        }

        setOnClickListener(btn_bank_card, btn_traffic_card, btn_payment_add_bank_card, tv_payment_change)
    }

    /**
     * 初始化交通卡列表
     */
    private fun initList() {
        // Seeds only when empty, so repeated initData calls do not duplicate entries; slot 0 is
        // Beijing and slot 1 Shenzhen, and later code overwrites these slots by indexType.
        if (trafficCardBeanList.size == 0) {
            trafficCardBeanList.add(CardBean(R.string.s_beijing_tong, R.mipmap.traffic_card_beijingtong2, R.mipmap.beijingtong, true))
            trafficCardBeanList.add(CardBean(R.string.s_shenzhen_tong, R.mipmap.traffic_card_shenzhentong2, R.mipmap.shenzhentong, true))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_bank_card, R.id.btn_traffic_card -> {
                // The bank button gives false and the traffic button gives true, which then picks
                // both the button styling and the adapter.
                isTrafficCardType = v.id != R.id.btn_bank_card
                initButtonAndTextView()
                showRecyclerList()
            }
            R.id.btn_payment_add_bank_card -> {
                /**
                 * 添加银行卡
                 */
                UIManager.changeUI(PaymentBankCardAddNumberUI::class.java)
                // Cleared so that a later initData with no bundle does not re-apply a stale card
                // in initAdapter.
                cardBean = null
            }
            R.id.tv_payment_change -> {
                // With no bound cards there is nothing to offer in the wheel.
                if (bankCardBeanList.isEmpty()) {
                    return
                }
                var bankList = ArrayList<String>()
                for (bankCardBean in bankCardBeanList) {
                    // Builds a label from the card name and its code with every asterisk removed,
                    // e.g. a code "****1234" gives "Name (1234) " with a trailing space; endSelect
                    // matches on this exact text.
                    var cardCode = "${context.getString(bankCardBean.cardNameId)} (${bankCardBean.cardCode?.replace("\\*".toRegex(), "")}) "
                    bankList.add(cardCode)
                }

                // Opens the wheel preset at the current default card.
                DialogUtil.showWheelCustomDialog(context as Activity, null, 0, bankList, selectBankCardPos, null, 0, object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                    // Scrolling only updates this copy; the choice is committed to
                    // selectBankCardPos when OK is pressed, so cancelling keeps the old default.
                    private var selectBankCardTempPos = selectBankCardPos

                    override fun onOkWheelStatusClick() {
                        selectBankCardPos = selectBankCardTempPos
                        updateDefaultView()
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        LogUtil.i(TAG, "id: $id")
                        // Maps the selected text back to its index by the first matching label; if
                        // two cards share a label the first one wins, and unmatched text leaves
                        // the temporary position unchanged.
                        for (position in 0 until bankList.size) {
                            if (text == bankList[position]) {
                                selectBankCardTempPos = position
                                break
                            }
                        }
                    }
                })
            }
        }
    }

    override fun initData() {
        initList()
        if (bundle != null) {
            // The bank card bean is taken from the bundle only when returning from the verify-code
            // or unbind screen; any other way of arriving clears it.
            if (UIManager.lastUI == PaymentBankCardVerifyCodeUI::class.java.simpleName
                    || UIManager.lastUI == PaymentUnbindCardUI::class.java.simpleName) {
                cardBean = bundle?.getSerializable(PublicConstant.BUNDLE_CARD_BEAN) as CardBean
            } else {
                cardBean = null
            }

            trafficCardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
            if (this.trafficCardBean != null) {
                // indexType was set to the row position by showUnbindUI, so the returned card
                // replaces the same slot.
                trafficCardBeanList.set(trafficCardBean?.indexType!!, trafficCardBean!!)
            }
        }

        selectBankCardPos = 0
        // Saved cards are loaded only on NFC devices; otherwise the lists keep whatever they
        // already hold.
        if (AppUtil.isSupportNFC()) {
            loadBankCardList()
            loadTrafficCardList()
        }
        initAdapter()
        initButtonAndTextView()
    }

    private fun loadBankCardList() {
        // A fresh list, so entries from a previous load are dropped before the stored ones are
        // read.
        bankCardBeanList = ArrayList()
        val listStr = pvSpCall.getSPValue(PublicConstant.BANK_INFOS, 1) as String?
        if (!TextUtils.isEmpty(listStr)) {
            // The TypeToken keeps the generic element type so Gson builds CardBean objects rather
            // than maps.
            val tempBankCardBeanList = Gson().fromJson<List<CardBean>>(listStr, object : TypeToken<List<CardBean>>() {

            }.type)
            this.bankCardBeanList.addAll(tempBankCardBeanList)
        }
        // The bank count is asked of the watch only while it is connected; the reply comes back
        // through onBluetoothSuccess or onBluetoothFail.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            PBluetooth.getNBBankCount(pvBluetoothCallback)
        }
    }

    private fun loadTrafficCardList() {
        // Every slot is first put back into the add state; each saved card then replaces its slot
        // with isShowAdd false, marking it as bound.
        if (trafficCardBeanList.size > 0) {
            for (cardBean in trafficCardBeanList) {
                cardBean.isShowAdd = true
            }
        }

        val beijingTrafficCardStr = pvSpCall.getSPValue(PublicConstant.BEIJING_TRAFFIC_INFO, 1) as String?
        if (!TextUtils.isEmpty(beijingTrafficCardStr)) {
            val beijingTrafficCard = Gson().fromJson(beijingTrafficCardStr, CardBean::class.java)
            beijingTrafficCard.isShowAdd = false
            // The stored indexType chooses slot 0 or 1 to overwrite.
            trafficCardBeanList[beijingTrafficCard.indexType!!] = beijingTrafficCard
        }

        val shenzhenTrafficCardStr = pvSpCall.getSPValue(PublicConstant.SHENZHEN_TRAFFIC_INFO, 1) as String?
        if (!TextUtils.isEmpty(shenzhenTrafficCardStr)) {
            val shenzhenTrafficCard = Gson().fromJson(shenzhenTrafficCardStr, CardBean::class.java)
            shenzhenTrafficCard.isShowAdd = false
            trafficCardBeanList[shenzhenTrafficCard.indexType!!] = shenzhenTrafficCard
        }
    }

    private fun initAdapter() {
        /**
         * 从银行卡验证码或解绑界面返回时，添加或移除对应的银行卡
         */
        if (cardBean != null) {
            // isShowAdd true marks a card that was unbound, so it is removed (matched through
            // CardBean equals); false marks a newly bound card, so it is appended.
            if (cardBean?.isShowAdd!!) {
                bankCardBeanList.remove(cardBean!!)
            } else {
                bankCardBeanList.add(cardBean!!)
            }
        }
        LogUtil.i(TAG, "bankCardBeanList: ${bankCardBeanList.size}")
        // Adapters and listeners are created once and reused; each initData call only pushes the
        // current lists into them.
        if (bankCardAdapter == null) {
            //初始化适配器
            bankCardAdapter = BankCardRecyclerAdapter()
            bankCardAdapter?.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // Ignores positions beyond the current list.
                    if(bankCardBeanList.size>position){
                        showUnbindUI(bankCardBeanList[position], true, position, false)
                    }
                }
            })
        }

        if (trafficCardAdapter == null) {
            trafficCardAdapter = TrafficCardRecyclerAdapter()
            trafficCardAdapter?.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // Rows whose view tag is negative do nothing when tapped.
                    val tag = v.tag as Int
                    if (tag >= 0) {
                        if(trafficCardBeanList.size>position){
                            val cardBean = trafficCardBeanList[position]
                            // A bound card (isShowAdd false) opens the unbind screen, while an
                            // unbound one opens the traffic-pay screen.
                            showUnbindUI(cardBean, !cardBean.isShowAdd!!, position, true)
                        }
                    }
                }
            })
        }
        trafficCardAdapter?.addDatas(trafficCardBeanList)
        bankCardAdapter?.addDatas(bankCardBeanList)
        showRecyclerList()
    }

    /**
     * 显示某个卡对应的UI界面
     */
    fun showUnbindUI(cardBean: CardBean?, isChangeUnbind: Boolean, position: Int, isTraffic: Boolean) {
        if (cardBean == null) return
        if (bundle == null) {
            bundle = Bundle()
        }
        // Records the row position as indexType so that a card handed back can be put into the
        // same slot.
        cardBean.indexType=position
        // The key depends on isTraffic, matching the key initData reads back for that kind of
        // card.
        bundle?.putSerializable(if (isTraffic) PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN else PublicConstant.BUNDLE_CARD_BEAN, cardBean as Serializable?)
        bundle?.putBoolean(PublicConstant.BUNDLE_IS_TRAFFIC_TYPE, isTraffic)
        UIManager.changeUI(if (isChangeUnbind) PaymentUnbindCardUI::class.java else PaymentTrafficCardPayUI::class.java, bundle, false)
        // Cleared so that the pending bank card is not applied again when this screen initialises
        // next time.
        this.cardBean = null
    }

    override fun goBack() {
        bankCardBeanList.clear()
        ViewUtil.showExitApp(context as Activity)
    }

    override fun getID(): String? {
        return ID.PAYMENT
    }

    /**
     * 更新按钮状态及对应的显示内容
     */
    private fun initButtonAndTextView() {
        // The selected tab gets white text and the blue selector, while the other tab gets the
        // light text color and the blank floor image.
        btn_bank_card?.setTextColor(if (isTrafficCardType) context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_traffic_card?.setTextColor(if (!isTrafficCardType) context.resources.getColor(R.color.colorTextCustomLight) else Color.WHITE)
        btn_bank_card?.background = if (isTrafficCardType)( context.resources.getDrawable(R.mipmap.setting_img_floor_blank)) else (context.resources.getDrawable(R.drawable.blue_button_selector))
        btn_traffic_card?.background = if (!isTrafficCardType) context.resources.getDrawable(R.mipmap.setting_img_floor_blank) else context.resources.getDrawable(R.drawable.blue_button_selector)
        btn_payment_add_bank_card?.visibility = if (isTrafficCardType) View.GONE else View.VISIBLE
        tv_payment_card_tip?.setText(if (isTrafficCardType) R.string.s_traffic_card_tip else R.string.s_bank_card_desc)
        val bankCardListSize = bankCardBeanList.size
        // The change-default link is shown only on the bank tab when at least one card is bound.
        tv_payment_change?.visibility = if (isTrafficCardType || bankCardListSize <= 0) View.GONE else View.VISIBLE
        // On NFC devices the link is always hidden, overriding the line above.
        if (AppUtil.isSupportNFC()) {
            tv_payment_change?.visibility = View.GONE
        }
        // The tip and v_payment are shown on the traffic tab or when no bank card is bound, and
        // hidden otherwise.
        tv_payment_card_tip?.visibility = if (isTrafficCardType || bankCardListSize <= 0) View.VISIBLE else View.GONE
        v_payment?.visibility = if (isTrafficCardType || bankCardListSize <= 0) View.VISIBLE else View.GONE

        // updateDefaultView indexes the list, so it is called only on the bank tab with a
        // non-empty list.
        if (!isTrafficCardType && bankCardListSize > 0) {
            updateDefaultView()
        }
    }

    private fun showRecyclerList() {
        rv_payment?.adapter = (if (isTrafficCardType) trafficCardAdapter else bankCardAdapter)
    }

    /**
     * 更新默认卡显示
     */
    private fun updateDefaultView() {
        // Relies on selectBankCardPos being inside the list; it is set from wheel positions or
        // reset to 0.
        var cardCode = bankCardBeanList[selectBankCardPos].cardCode
        cardCode = cardCode?.replace("\\*".toRegex(), "")
        // For a code "****1234" the link reads the change-default text followed by "(1234) >".
        tv_payment_change?.text = "${context.getString(R.string.s_change_default_bank_card)}(${cardCode}) >"
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_NB_BANK_COUNT -> {
                // The reply bytes are read from the connection state cached for this device's MAC.
                val bluetoothVar = PBluetooth.getBluetoothVarByMAC(deviceMac)
                if (bluetoothVar != null) {
                    LogUtil.i(TAG, "获取银行卡条数成功:" + ParseUtil.byteArrayToHexString(bluetoothVar.customResponseByteArray))
                    val byteArray = bluetoothVar.customResponseByteArray
                    val byteCommand = byteArray[0]
                } else {
                    // With no cached state for the MAC, the command is handled as a failure, which
                    // logs it.
                    onBluetoothFail(bluetoothCommandType)
                }
            }
            else -> {
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_NB_BANK_COUNT -> LogUtil.i(TAG, "获取银行卡条数失败")
            else -> {
            }
        }
    }

}
