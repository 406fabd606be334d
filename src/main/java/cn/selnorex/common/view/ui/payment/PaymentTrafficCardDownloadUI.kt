/*
 * Shows the traffic card chosen on the previous screen, runs a simulated download on a progress
 * bar, then writes the card to the watch. initData fills the card view from the bundled CardBean
 * and starts a main-looper Handler loop that raises progress every 300 ms. When progress passes
 * 90, the bean gets a random code and is stored in the bundle. With NFC and a connected watch, a
 * Bluetooth setting command is sent and the outcome arrives in onBluetoothSuccess or
 * onBluetoothFail; without NFC it goes straight to PaymentUI.
 */
package cn.selnorex.common.view.ui.payment

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import cn.selnorex.bluetooth.util.LogUtil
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
import java.util.Random

/**
 * <p>
 * des: 交通卡下载
 * </p>
 */
class PaymentTrafficCardDownloadUI(context: Context) : BaseUI(context) {
    private var pb_payment_traffic: ProgressBar? = null
    private var rl_traffic_card_item :RelativeLayout? = null
    private var iv_payment_icon: ImageView? = null

    private var tv_payment_bank_card_name: TextView? = null
    private var tv_payment_bank_card_code: TextView? = null
    /**
     * The progress bar value steps through 0, 20, 40, 60, 80 and 100, and the first message that
     * finds it above 90 finishes the download.
     */
    private var progress: Int = 0
    private var trafficCardBean: CardBean? = null

    override fun init() {
        this.middle = View.inflate(context, R.layout.ui_payment_traffic_card_download, null) as ViewGroup
        this.pb_payment_traffic = middle?.findViewById(R.id.pb_payment_traffic) as ProgressBar?
        this.rl_traffic_card_item = middle?.findViewById(R.id.rl_traffic_card_item) as RelativeLayout?
        this.iv_payment_icon = middle?.findViewById(R.id.iv_payment_icon) as ImageView?
        this.tv_payment_bank_card_name = middle?.findViewById(R.id.tv_payment_traffic_card_name) as TextView?
        this.tv_payment_bank_card_code = middle?.findViewById(R.id.tv_payment_traffic_card_code) as TextView?
    }

    override fun initData() {
        if (bundle == null) return
        trafficCardBean = bundle?.getSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN) as CardBean?
        if (trafficCardBean == null) {
            return
        }

        // The bean's background, icon and name resource ids and its indexType must be set, as each
        // is read with !!.
        rl_traffic_card_item?.background = context.resources.getDrawable(trafficCardBean?.cardBgId!!)
        iv_payment_icon?.setImageBitmap(BitmapFactory.decodeResource(context.resources, trafficCardBean?.cardIconId!!))
        tv_payment_bank_card_name?.setText(trafficCardBean?.cardNameId!!)
        // indexType is used as the index into trafficCardTypeArray.
        tv_payment_bank_card_code?.setText(PublicConstant.trafficCardTypeArray[trafficCardBean?.indexType!!])

        // The handler is built once and kept, so later initData calls reuse the same loop.
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == UPDATE_PROGRESS) {
                        // Trace: five ticks take progress from 0 to 100, about 1.2 s after the
                        // first message, and the sixth tick, at about 1.5 s, runs the else branch.
                        if (progress <= 90) {
                            progress = progress + 20
                            updateProgressView()
                            handler?.sendEmptyMessageDelayed(UPDATE_PROGRESS, 300)
                        } else {
                            val random = Random()
                            // nextInt(10000) gives 0..9999, so the code is a five-digit number
                            // from 10000 to 19999.
                            val code = 10000 + random.nextInt(10000)
                            trafficCardBean?.cardCode=code.toString()
                            // isShowAdd is cleared and money is set to 0.0 before the bean is
                            // stored in the bundle.
                            trafficCardBean?.isShowAdd=false
                            trafficCardBean?.money=0.0

                            if (bundle == null) {
                                bundle = Bundle()
                            }
                            bundle?.putSerializable(PublicConstant.BUNDLE_TRAFFIC_CARD_BEAN, trafficCardBean)
                            if (AppUtil.isSupportNFC()) {
                                // Proceeds only when the check returns true; otherwise nothing
                                // more happens on this tick and no new message is queued.
                                if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                                    updateProgressView()
                                    DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
                                    // An indexType of 0 maps to type 1, and any other value maps
                                    // to 3.
                                    val type = if (trafficCardBean?.indexType == 0) 1 else 3
                                    PBluetooth.sendNBBankOrTrafficCardSetting(pvBluetoothCallback, false, 0, type, AppUtil.isExistTrafficCard(), trafficCardBean?.cardCode)
                                }
                            } else {
                                UIManager.changeUI(PaymentUI::class.java, bundle, false)
                            }
                        }
                    }
                }
            }
        }

        handler?.sendEmptyMessage(UPDATE_PROGRESS)
        // Resetting here restarts the count from 0 each time initData runs.
        progress = 0
    }

    /**
     * Returns without passing a bundle.
     */
    override fun goBack() {
        UIManager.changeUI(PaymentTrafficCardPayUI::class.java)
    }

    override fun getID(): String? {
        return ID.PAYMENT_TRAFFIC_CARD_DOWNLOAD
    }


    private fun updateProgressView() {
        pb_payment_traffic?.setProgress(progress)
    }

    /**
     * Only SET_NB_BANK_INFO is handled: the bean with its new code is saved before switching to
     * PaymentUI, while the final log line runs for every type.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
       when(bluetoothCommandType){
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO ->{
              LogUtil.i(TAG,"操作交通卡成功")
                ViewUtil.showToastSuccess(context)
                AppUtil.saveTrafficBean(trafficCardBean!!)
                UIManager.changeUI(PaymentUI::class.java)
            }
            else -> {}
        }
        LogUtil.i(TAG,"成功")
    }

    /**
     * On failure the bean is not saved; only its isShowAdd flag is cleared before returning to
     * PaymentUI.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when(bluetoothCommandType){
            PVBluetoothCallback.BluetoothCommandType.SET_NB_BANK_INFO ->{
                LogUtil.i(TAG,"操作交通卡失败")
                ViewUtil.showToastFailed(context)
                trafficCardBean?.isShowAdd=false
                UIManager.changeUI(PaymentUI::class.java)
            }
            else -> {}
        }
    }

    companion object {
        private val TAG = PaymentTrafficCardDownloadUI::class.java.simpleName
        /**
         * The what value that marks a progress tick for the handler.
         */
        private var UPDATE_PROGRESS = 1003
    }
}
