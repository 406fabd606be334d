/*
 * Shows a traffic card's name, number and balance and lets the user add money to it, either with
 * one of five preset amount buttons or a custom amount typed into a field, paid via one of two
 * listed payment methods. The clickButtonPos field is the selection state shared by the click,
 * focus and message handlers: a preset index, -1 for the custom field, or -2 once a recharge has
 * been applied. Pressing next shows a loading dialog and posts a delayed message. The handler
 * built in initData then adds the chosen amount to the card bean's money, refreshes the balance
 * text and clears the selection.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter

import java.util.ArrayList

class PaymentTrafficCardRechargeUI(context: Context) : BaseUI(context) {

    private var tv_traffic_card_name: TextView? = null
    private var tv_traffic_card_number: TextView? = null
    private var tv_traffic_card_overage_value: TextView? = null
    private var tv_traffic_card_yuan: TextView? = null
    private var et_payment_other_yuan: EditText? = null
    private var ll_payment_other_yuan: LinearLayout? = null
    /**
     * Holds the five preset buttons in the same order as moneyArray, so a list index also indexes
     * the matching amount.
     */
    private var moneyList: MutableList<Button>? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var showItems: MutableList<ShowItem> = mutableListOf()

    private var mode: Int = 0//0:支付宝 1：微信
    private var trafficCardBean: CardBean? = null
    /**
     * Starts at -1, so no preset button is highlighted when the screen first appears.
     */
    private var clickButtonPos = -1
    /**
     * Each index matches the button at the same index in moneyList and the clickButtonPos value
     * set in onClick, e.g. index 3 is the 100 button and adds 100.0.
     */
    private val moneyArray = intArrayOf(20, 30, 50, 100, 200)

    override fun init() {
        initShowItemList()
        initView()
        initListener()
    }

    /**
     * Each payment method gets 0 in its third argument when it matches mode and 1 otherwise, which
     * is how the list marks the selected method.
     */
    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        showItems.add(ShowItem(R.mipmap.alipay_icons, context.getString(R.string.s_alipay), if (mode == 0) 0 else 1))
        showItems.add(ShowItem(R.mipmap.wechat_icons, context.getString(R.string.s_wechat_pay), if (mode == 1) 0 else 1))
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_payment_traffic_card_recharge, null) as ViewGroup
        tv_traffic_card_name = middle?.findViewById(R.id.tv_traffic_card_name) as TextView?
        tv_traffic_card_number = middle?.findViewById(R.id.tv_traffic_card_number) as TextView?
        tv_traffic_card_overage_value = middle?.findViewById(R.id.tv_traffic_card_overage_value) as TextView?
        tv_traffic_card_yuan = middle?.findViewById(R.id.tv_traffic_card_yuan) as TextView?
        et_payment_other_yuan = middle?.findViewById(R.id.et_payment_other_yuan) as EditText?
        ll_payment_other_yuan = middle?.findViewById(R.id.ll_payment_other_yuan) as LinearLayout?
        moneyList = ArrayList()
        // The add order here fixes the index each button has in updateButtonList and must match
        // moneyArray.
        moneyList?.add(middle?.findViewById(R.id.btn_payment_20yuan) as Button)
        moneyList?.add(middle?.findViewById(R.id.btn_payment_30yuan) as Button)
        moneyList?.add(middle?.findViewById(R.id.btn_payment_50yuan) as Button)
        moneyList?.add(middle?.findViewById(R.id.btn_payment_100yuan) as Button)
        moneyList?.add(middle?.findViewById(R.id.btn_payment_200yuan) as Button)
        val rv: RecyclerView = ViewUtil.setRecyclerView(context, middle?.findViewById(R.id.rv_payment_traffic) as RecyclerView)
        adapter = SettingTypeRecyclerAdapter()
        rv.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Position 0 selects mode 0; every other position selects mode 1.
                mode = if (position == 0) {
                    0
                } else {
                    1
                }
                updateView()
            }

            override fun onToggleClick(v: View, position: Int) {
            }
        })
        adapter?.addDatas(showItems)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById(R.id.btn_next))
    }

    private fun initListener() {
        moneyList!!.forEach { button ->
            setOnClickListener(button)
        }

        setOnClickListener(et_payment_other_yuan, middle?.findViewById(R.id.btn_next))
        // Gaining focus on the custom field drops any preset selection. Any focus change, gained
        // or lost, repaints the buttons and field.
        et_payment_other_yuan?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                clickButtonPos = -1
            }
            updateButtonList()
        }
        et_payment_other_yuan?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Rebuilds the payment-method items from the current mode, so the selected marker follows the
     * tapped row.
     */
    private fun updateView() {
        initShowItemList()
        if (adapter == null) {
            return
        }
        adapter?.addDatas(showItems)
    }

    /**
     * Highlights only the button whose index equals clickButtonPos. All others get the normal
     * background and the light text colour.
     */
    private fun updateButtonList() {
        moneyList!!.run {
            for ((index) in moneyList!!.withIndex()) {
                moneyList!![index].apply {
                    setBackgroundResource(if (index == clickButtonPos) R.drawable.bar_payment_add_center_press_bg else R.drawable.bar_payment_add_center_bg)
                    setTextColor(if (index == clickButtonPos) Color.WHITE else this@PaymentTrafficCardRechargeUI.context.resources.getColor(R.color.colorTextCustomLight))
                }
            }
        }
        // The field looks focused only when no preset is selected and no recharge has just
        // finished. For example, -1 gives true, while 2 or -2 gives false and clears the field.
        updateEditTextFocus(!returnClickPosIsLegal() && clickButtonPos != -2)
    }

    /**
     * When not focused, the field's text is erased, its hint is restored and the keyboard is
     * closed, so a preset choice discards any typed amount.
     */
    private fun updateEditTextFocus(hasFocus: Boolean) {
        tv_traffic_card_yuan?.setVisibility(if (hasFocus) View.VISIBLE else View.GONE)
        et_payment_other_yuan?.setHint("")
        if (!hasFocus) {
            et_payment_other_yuan?.setText("")
            et_payment_other_yuan?.setHint(R.string.s_other_amount)
            AppUtil.closeInputMethod(context, et_payment_other_yuan!!)
        }
        et_payment_other_yuan?.isCursorVisible = hasFocus
        ll_payment_other_yuan?.setBackgroundResource(if (hasFocus) R.drawable.bar_payment_add_center_press_bg else R.drawable.bar_payment_add_center_bg)
    }

    /**
     * A position is valid only if it is a real button index, 0 through 4. Both -1 and -2 fail this
     * check.
     */
    private fun returnClickPosIsLegal(): Boolean {
        return clickButtonPos >= 0 && clickButtonPos < moneyList!!.size
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                DialogUtil.showLoadingDialog(context, true)
                // Sends nothing if initData found no bundle or card bean, because the handler is
                // created only after the card loads.
                handler?.sendEmptyMessageDelayed(UPDATE_MONEY, 2000)
            }
            R.id.btn_payment_20yuan -> clickButtonPos = 0
            R.id.btn_payment_30yuan -> clickButtonPos = 1
            R.id.btn_payment_50yuan -> clickButtonPos = 2
            R.id.btn_payment_100yuan -> clickButtonPos = 3
            R.id.btn_payment_200yuan -> clickButtonPos = 4
            R.id.et_payment_other_yuan -> {
                clickButtonPos = -1
            }
        }
        // Runs after every click, including next. Pressing next leaves clickButtonPos unchanged,
        // so the current highlight stays until the message arrives.
        updateButtonList()
    }

    override fun initData() {
        // Payment mode is reset to the first method each time data is loaded.
        mode = 0
        // If there is no bundle or no card bean, the method returns before the views are filled
        // and before the handler is created.
        val bundle: Bundle = this.bundle ?: return
        trafficCardBean = bundle.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
        if (trafficCardBean == null) {
            return
        }
        tv_traffic_card_yuan?.setVisibility(View.GONE)
        tv_traffic_card_name?.setText(trafficCardBean?.cardNameId!!)
        tv_traffic_card_number?.setText(trafficCardBean!!.cardCode)
        updateMoneyView()
        if (handler == null) {
            // Runs on the main looper, so the view updates below happen on the UI thread. The
            // handler is created only once and reused on later loads.
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        UPDATE_MONEY -> {
                            DialogUtil.closeDialog()
                            val isLegal: Boolean = returnClickPosIsLegal()
                            //不点击按钮则按输入框数字增加余额，点击按钮按对应数字增加余额
                            if (!isLegal) {
                                // The loop below strips characters up to and including the space
                                // from both ends. It scans forward to the first visible character,
                                // then backward from the end. For example, "  35 " gives st=2 and
                                // end=3, leaving "35".
                                var moneyStr: String = et_payment_other_yuan?.text.toString()
                                val len = moneyStr.length
                                var st = 0
                                var end = len - 1
                                var notEmpty = false
                                while (st <= end) {
                                    val index = if (notEmpty) end else st
                                    if (moneyStr[index] <= ' ') {
                                        if (!notEmpty) {
                                            st++
                                        } else {
                                            end--
                                        }
                                    } else {
                                        if (!notEmpty) {
                                            notEmpty = true
                                        } else {
                                            break
                                        }
                                    }
                                }
                                moneyStr = moneyStr.subSequence(st, end + 1).toString() //获取去掉前后空格的字符串
                                // An empty or non-numeric entry returns before the reset steps.
                                // The selection and the field's contents stay as they were, and
                                // the balance does not change.
                                if (TextUtils.isEmpty(moneyStr)) {
                                    return
                                }
                                val amount: Double = moneyStr.toDoubleOrNull() ?: return
                                trafficCardBean?.run { money += amount }
                            } else {
                                // For example, with clickButtonPos 2 this adds moneyArray[2],
                                // which is 50, to the balance.
                                trafficCardBean?.run { money += moneyArray.get(clickButtonPos).toDouble() }
                            }
                            // Setting -2 makes updateButtonList clear every button highlight and
                            // also treat the custom field as unfocused, which empties it.
                            clickButtonPos = -2
                            updateMoneyView()
                            updateButtonList()
                        }
                    }
                }
            }
        }
    }

    private fun updateMoneyView() {
        tv_traffic_card_overage_value?.setText(trafficCardBean?.money.toString())
    }

    /**
     * Hides the keyboard before switching screens so it does not stay open over the next UI.
     */
    override fun goBack() {
        AppUtil.closeInputMethod(context, et_payment_other_yuan!!)
        UIManager.changeUI(PaymentUnbindCardUI::class.java)
    }

    companion object {
        private val TAG = "PaymentTrafficCardRechargeUI"
        /**
         * The message code that onClick posts and the handler in initData matches to apply the
         * recharge.
         */
        private var UPDATE_MONEY = 1004
    }

    override fun getID(): String? {
        return ID.PAYMENT_TRAFFIC_CARD_RECHARGE
    }
}
