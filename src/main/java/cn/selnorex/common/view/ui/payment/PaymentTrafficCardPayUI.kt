/*
 * Lets the user pick Alipay or WeChat as the payment method for a traffic card, shows the chosen
 * card, and requires agreement to its protocol before continuing. init builds the two-item list
 * from mode and inflates the layout, and list clicks write mode back and rebuild the list.
 * initData then fills the card views and the two-colour agreement text from a CardBean in the
 * bundle, storing the protocol name in conditionDesc. The next button checks the agreement box,
 * then the watch Bluetooth connection, and only then opens the download screen with the same
 * bundle.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter

class PaymentTrafficCardPayUI : BaseUI {

    /**
     * 0 selects Alipay and any other value selects WeChat; initShowItemList passes 0 to the
     * selected item and 1 to the other.
     */
    private var mode: Int = 0
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var rl_traffic_card_item: RelativeLayout? = null
    private var iv_payment_icon: ImageView? = null
    private var tv_payment_bank_card_name: TextView? = null
    private var tv_payment_bank_card_code: TextView? = null
    private var cb_register_agree: CheckBox? = null
    private var tv_traffic_pay_desc: TextView? = null
    private var tv_traffic_agree_desc: TextView? = null
    //  protocol
    private var conditionDesc: String? = null
    private var showItems: MutableList<ShowItem> = ArrayList<ShowItem>()


    constructor(context: Context) : super(context)


    override fun init() {
        initShowItemList()
        initView()
    }

    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        // With mode 0 this yields Alipay 0 and WeChat 1; with mode 1 it yields Alipay 1 and WeChat
        // 0.
        showItems.add(ShowItem(R.mipmap.alipay_icons, context.getString(R.string.s_alipay),if(mode==0) 0 else 1))
        showItems.add(ShowItem(R.mipmap.wechat_icons, context.getString(R.string.s_wechat_pay), if(mode==1) 0 else 1))

    }

    private fun initView() {
        val middleView = View.inflate(context, R.layout.ui_payment_traffic_card_add, null) as ViewGroup
        // middle must be assigned first, because every findViewById below reads from it.
        middle = middleView
        cb_register_agree = middle?.findViewById(R.id.cb_register_agree) as CheckBox?
        tv_traffic_pay_desc = middle?.findViewById(R.id.tv_traffic_pay_desc) as TextView?
        tv_traffic_agree_desc = middle?.findViewById(R.id.tv_traffic_agree_desc) as TextView?
        rl_traffic_card_item = middle?.findViewById(R.id.rl_traffic_card_item) as RelativeLayout?
        iv_payment_icon = middle?.findViewById(R.id.iv_payment_icon) as ImageView?
        tv_payment_bank_card_name = middle?.findViewById(R.id.tv_payment_traffic_card_name) as TextView?
        tv_payment_bank_card_code = middle?.findViewById(R.id.tv_payment_traffic_card_code) as TextView?
        val recyclerView: RecyclerView = ViewUtil.setRecyclerView(context, middle?.findViewById(R.id.rv_payment_traffic) as RecyclerView)
        adapter = SettingTypeRecyclerAdapter()
        recyclerView.setAdapter(adapter)
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Position 0 is Alipay, matching the order the items were added in
                // initShowItemList.
                mode = if (position == 0) 0 else 1
                updateView()
            }

            override fun onToggleClick(v: View, position: Int) {
            }
        })
        adapter?.addDatas(showItems)

        val btn_next = middle?.findViewById(R.id.btn_next) as Button?
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next)
        setOnClickListener(btn_next)
    }

    private fun updateView() {
        // Rebuilds the items from the new mode and passes them to the adapter again, so the
        // selection marks follow the click.
        initShowItemList()
        if (adapter != null) {
            adapter?.addDatas(showItems)

        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                // The !! requires the checkbox to have been found in initView.
                if (cb_register_agree?.isChecked!!.not()) {
                    // conditionDesc is set in initData, so the toast names the loaded card's
                    // protocol.
                    ViewUtil.showToast(context, String.format(context.getString(R.string.s_agree_traffic_card_protocol), conditionDesc))
                    return
                }
                // Navigation happens only when checkWatchBluetoothConn returns true, and the
                // bundle is forwarded unchanged so the download screen receives the same card.
                if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    UIManager.changeUI(PaymentTrafficCardDownloadUI::class.java, bundle, false)

                }
            }
        }

    }

    override fun initData() {
        // Without a bundle, the card views keep their layout defaults and conditionDesc stays
        // unset.
        if (bundle == null) {
            return
        }
        var cardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
        if (cardBean != null) {
            // Loading a card resets the selection to Alipay for the next list rebuild.
            mode=0
            rl_traffic_card_item?.background = context.resources.getDrawable(cardBean.cardBgId)
            iv_payment_icon?.setImageBitmap(BitmapFactory.decodeResource(context.resources, cardBean.cardIconId))
            tv_payment_bank_card_name?.setText(cardBean.cardNameId)
            // indexType indexes three PublicConstant arrays here and below, so it must lie within
            // each array's range.
            tv_payment_bank_card_code?.setText(PublicConstant.trafficCardTypeArray[cardBean.indexType])
            // The box starts unchecked for every loaded card, so next is blocked until the user
            // ticks it.
            cb_register_agree?.isChecked = false
            tv_traffic_pay_desc?.setText(PublicConstant.trafficCardPayDescArray[cardBean.indexType])
            var string = context.getString(R.string.s_agree) + " "
            conditionDesc = context.getString(PublicConstant.trafficCardAgreeDescArray1[cardBean.indexType])
            val sb_spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(string + conditionDesc!!)
            val foregroundColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.colorTextCustomLight))
            // The agree prefix with its trailing space gets the light text colour. For example, if
            // the prefix is 6 characters long, this span covers 0 to 6.
            sb_spannableStringBuilder.setSpan(foregroundColorSpan, 0, string.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val foregroundColorSpan2 = ForegroundColorSpan(context.resources.getColor(R.color.colorPaymentBlue))
            // The protocol name gets the blue colour, from the end of the prefix to the end of the
            // full text. In the example above, that is 6 to the total length.
            sb_spannableStringBuilder.setSpan(foregroundColorSpan2, string.length, (string + conditionDesc!!).length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_traffic_agree_desc?.text = sb_spannableStringBuilder
        }
    }

    override fun goBack() {
        // Returns to PaymentUI without passing the bundle.
        UIManager.changeUI(PaymentUI::class.java)
    }


    override fun getID(): String? {
        // UIManager identifies this screen by this ID.
        return ID.PAYMENT_TRAFFIC_CARD_ADD
    }


    companion object {
        private val TAG = "PaymentTrafficCardPayUI"
    }


}
