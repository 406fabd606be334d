/*
 * Runs the wristband binding step: it reads the mac and device name from the bundle, starts a bind
 * through `DiffNotUIFromDeviceTypeUtil` and shows a progress dialog. It then waits for
 * `BIND_SUCCESS` or `BIND_FAIL` in `onBluetoothResult`, while a runnable ticking once per second
 * counts toward `PublicConstant.PAIR_TIMEOUT`. Both the result and the timeout end in
 * `showPairResult`, which for L11 may reconnect and retry. Otherwise it stops the countdown,
 * closes the dialog and passes the result to `ToolUtil.showPairResult`. The `handler` is shared:
 * `initData` creates it on the main looper, `onPause` replaces it through
 * `ToolUtil.setHandlerIsNull`, and the runnable reposts itself only while it is non-null.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

/**
 * 配对
 */
class SettingConnectWristBandPairTipUI(context: Context) : BaseUI(context) {

    companion object {
        private var TAG: String = "SettingConnectWristBand"
    }

    private var deviceName: String? = null
    /**
     * mac
     */
    private var mac: String? = null //00:00:00:00:00:00
    private var iv_setting_connect_qr_code_tip: ImageView? = null
    /**
     * Counts bind attempts since the last `initData`, which resets it.
     */
    private var mBindTimes: Int = 0
    private val MAX_BIND_TIMES = 5
    /**
     * 倒数计时计数,当到了设置的时间后就时间到
     */
    private var timeCount: Int = 0

    /**
     * Holds the last bind result; `goBack` clears the stored watch ID when this is false.
     */
    private var isConnect = false

    /**
     * Each run is posted 1000 ms after the previous one, so failure is reported after
     * `PAIR_TIMEOUT` runs, counted from the first post in `initData` or from a retry's reset.
     */
    private val pairTimeOutRunnable = object : Runnable {

        override fun run() {
            timeCount++
            if (timeCount >= PublicConstant.PAIR_TIMEOUT) {
                showPairResult(false)
                LogUtil.i(TAG, "绑定超时到...")
            } else {
                // Once `onPause` has cleared the handler, the chain stops without reporting a
                // result.
                if (handler != null) {
                    this@SettingConnectWristBandPairTipUI.handler?.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * 显示绑定结果UI
     *
     * @param isBindSuccess 绑定是否成功,true-绑定成功,false-绑定失败
     */
    private fun showPairResult(isBindSuccess: Boolean) {
        //L11绑定失败时,若蓝牙可用且未超过最大绑定次数,则重新连接并再次绑定
        if ("L11" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
            // For L11 a failure reconnects and retries while Bluetooth is available. mBindTimes is
            // incremented inside startBindDevice, and the check uses <=, so up to MAX_BIND_TIMES +
            // 1 attempts can run. The retry restarts the timeout countdown and returns early,
            // which leaves the dialog open.
            if (!isBindSuccess && ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported))
                    && mBindTimes <= MAX_BIND_TIMES) {
                timeCount = 0
                handler?.removeCallbacks(pairTimeOutRunnable)
                handler?.postDelayed(pairTimeOutRunnable, 1000)
                pvBluetoothCall.connect(mac)
                startBindDevice()
                return
            }
        }
        // Stored before the dialog closes, so a later `goBack` knows whether binding succeeded.
        isConnect = isBindSuccess
        // Removing the runnable stops a late timeout from reporting a second, failed result after
        // a real one.
        handler?.removeCallbacks(pairTimeOutRunnable)
        DialogUtil.closeDialog()
        // Hands the bundle, result, mac, device name and the three presenter callbacks to
        // `ToolUtil.showPairResult`.
        ToolUtil.showPairResult(context, bundle, isBindSuccess, true, mac!!, deviceName!!,"", "","",
                pvSpCall, pvDbCall, pvBluetoothCall)
    }

    /**
     * 初始化
     */
    override fun init() {
        this.middle = View.inflate(context, R.layout.ui_setting_connect_wrist_band_tip, null) as ViewGroup
        iv_setting_connect_qr_code_tip = middle?.findViewById(R.id.iv_setting_connect_qr_code_tip)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, findViewById(R.id.tv_show_text) as TextView)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Both counters restart on every entry, so retries and the timeout begin fresh.
        timeCount = 0
        mBindTimes = 0
        //更新提示手环图示
        iv_setting_connect_qr_code_tip?.setImageResource(DiffUIFromDeviceTypeUtil.updateWristBandPairTipBackground())
        if (bundle != null) {
            // These are read only when a bundle exists; otherwise the fields keep their earlier
            // values.
            mac = bundle?.getString(PublicConstant.BUNDLE_MAC)
            deviceName = bundle?.getString(PublicConstant.BUNDLE_DEVICE_NAME)
        }
        // When this check fails, no countdown or binding starts and the handler is not created
        // here.
        if (!ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported))) {//如果蓝牙为空或未打开,蓝牙相关UI不执行逻辑
            return
        }
        if (handler == null) {
            // The main looper makes the timeout runnable run on the UI thread, where it can touch
            // the dialog.
            handler = Handler(Looper.getMainLooper())
        }
        // The countdown, progress dialog and binding start only when a mac was passed in.
        if (!TextUtils.isEmpty(mac)) {
            //开始绑定倒计时
            handler?.postDelayed(pairTimeOutRunnable, 1000)
            DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false, null)
            // The countdown is posted before the bind starts, so the timeout covers the whole
            // attempt.
            startBindDevice()
        }
    }

    override fun onPause() {
        // `onPause` keeps the handler returned for this handler and runnable; the runnable reposts
        // only while it is non-null.
        handler = ToolUtil.setHandlerIsNull(handler, pairTimeOutRunnable)
    }

    override fun goBack() {
        // The service is reset before switching back, and the watch ID is cleared only when no
        // bind succeeded.
        pvBluetoothCall.resetService()
        UIManager.changeUI(SettingConnectWristBandPairUI::class.java, false)
        if (!isConnect) {
            pvSpCall.setWatchID("")
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // Both bind commands lead to `showPairResult`; `isSuccess`, not the command type, decides
        // the outcome.
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.BIND_SUCCESS,
            PVBluetoothCallback.BluetoothCommandType.BIND_FAIL -> {
                LogUtil.i(TAG, "绑定结果: $isSuccess")
                showPairResult(isSuccess)
            }
            else -> {}
        }
    }

    /**
     * 每个UI都应当有自己的标识,以后有时候UI切换,跳转,后退等操作就不必管UI怎么写的,只需要通过唯一标识确定当前UI,
     * 以后UI加了什么特殊逻辑,只要改变getID(),在Manager中写对应的特殊逻辑即可,让代码更符合开闭法则
     *
     * @return id
     */
    override fun getID(): String? {
        return ID.SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP
    }

    /**
     * 开始绑定手环
     */
    private fun startBindDevice() {
        // Incremented before every bind, including the retries started from `showPairResult`.
        mBindTimes++
        DiffNotUIFromDeviceTypeUtil.startPairWristBand(context, mac!!, handler, pvBluetoothCall, pvBluetoothCallback!!)
    }
}
