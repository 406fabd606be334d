/*
 * Scans for Bluetooth wrist bands, lists matching names in a wheel dialog, and connects to and
 * pairs with the one the user confirms. A tap on the scan button passes location and Bluetooth
 * checks, starts a scan and shows the dialog. Scan results are added on the UI thread to
 * bluetoothList and deviceAndMac, while a main-looper handler refreshes the dialog every 50 ms
 * whenever the list has grown, until the scan's stop message ends the loop. Confirming a name
 * stops the scan, stores the name and MAC in bundle and connects; the listed device types pair
 * here under a one-second timeout counter, and all others move to a tip screen. Real or timed-out
 * bind results go through showPairResult, and a scan that finds nothing puts the button into a
 * retry state.
 */
package cn.selnorex.common.view.ui.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse

/**
 * 连接手表-扫描蓝牙设备,并选择设备进行绑定
 */
@SuppressLint("InflateParams")
class SettingConnectWristBandPairUI(context: Context) : BaseUI(context) {
    companion object {
        internal val TAG = SettingConnectWristBandPairUI::class.java.simpleName
        /**
         * HANDLER_UPDATE_DATE keeps the refresh loop running, while HANDLER_END_DATE does one last
         * refresh and cancels pending updates.
         */
        private val HANDLER_UPDATE_DATE = 100
        internal val HANDLER_END_DATE = 101
    }

    private var btn_next: Button? = null//扫描按钮
    private var dialog: WheelCustomDialog? = null
    private var tv_show_text: TextView? = null
    /**
     * Names in the order they were found, without duplicates; deviceAndMac maps each name to its
     * MAC, so only the first device seen with a given name is kept.
     */
    private val bluetoothList = ArrayList<String>()
    private var deviceAndMac: MutableMap<String, String> = HashMap()
    private var deviceName: String = ""
    /**
     * Size of bluetoothList at the last dialog refresh; updateDialog redraws only when the list
     * has grown past it.
     */
    private var listLength: Int = 0
    /**
     * Wheel index last picked by the user; reset to 0 in initData and never negative.
     */
    private var selectPos: Int = 0
    /**
     * Result of the last bind; goBack reads it to decide whether to clear the stored watch ID.
     */
    private var isConnect: Boolean = false


    private var iv_setting_connect_qr_code_tip: ImageView? = null
    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_connect_open_wrist_band_tip, null) as ViewGroup
        //下方的图
        iv_setting_connect_qr_code_tip =
                middle?.findViewById(R.id.iv_setting_connect_qr_code_tip)
        //扫描按钮
        btn_next = middle?.findViewById(R.id.btn_setting_connect_open_scanning)
        //提示文字(扫描不到设备,提示文字)
        tv_show_text = middle?.findViewById(R.id.tv_show_text)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, tv_show_text!!)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next!!)
        setOnClickListener(btn_next!!)
    }

    /**
     * False only after a scan ended with an empty list; it decides whether a tap scans or just
     * resets the screen, and which text setView shows.
     */
    var isSuccessBind = true//设备是否关闭蓝牙，查找不到设备(是否成功)。(默认为成功)。
    /**
     * Both checks run before the id switch, so any tap does nothing without location permission or
     * usable Bluetooth.
     */
    override fun onClick(v: View) {
        //检查定位权限，没有则返回
        if (!DeviceUtil.checkGPSPermission(context)) return
        //如果检查到系统蓝牙不可用，则返回
        if (!ToolUtil.checkBluetoothStatus(
                        context,
                        context.resources.getString(R.string.s_bluetooth_not_supported)
                )
        )
            return
        when (v.id) {
            R.id.btn_setting_connect_open_scanning -> {
                //扫描不到设备(重连) or  设备可用时(扫描)
                if (!isSuccessBind) {
                    LogUtil.i(TAG, "失败了,重试")
                    // In the retry state, a tap only clears pending work and the list and restores
                    // the scan view; the next tap scans.
                    onPause()
                    isSuccessBind = true
                    setView()
                } else {
                    //扫描蓝牙，找到对应的设备名称
                    startScan()
                    //一开始的长度为
                    listLength = bluetoothList.size
                    showDialog()
                    // Starts the refresh loop; the handler drops the message and stops looping
                    // whenever the dialog is not visible.
                    handler?.sendEmptyMessageDelayed(
                            HANDLER_UPDATE_DATE,
                            100
                    )
                }
            }

            else -> {

            }
        }
    }

    override fun getID(): String? = ID.SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND

    override fun initData() {
        super.initData()
        LogUtil.i(TAG, "initData->deviceType:${DeviceConfig.deviceType!!}")
        iv_setting_connect_qr_code_tip?.setImageResource(DiffUIFromDeviceTypeUtil.updateWristBandPairBackground())
        // Clears per-visit state so re-entering the screen starts with an empty list and a fresh
        // dialog.
        deviceAndMac.clear()
        bluetoothList.clear()
        selectPos = 0
        initBuild()
        isSuccessBind = true
        setView()
        if (handler==null){
            handler = @SuppressLint("HandlerLeak")
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        HANDLER_UPDATE_DATE, HANDLER_END_DATE -> {
                            // A hidden or missing dialog ends the loop, because the message is not
                            // re-posted.
                            if (dialog == null || dialog?.isVisible != true)
                                return
                            updateDialog()
                            if (msg.what == HANDLER_UPDATE_DATE) {
                                // Each update re-posts itself after 50 ms; the end message removes
                                // any queued update, so the loop stops after a final refresh.
                                handler?.sendEmptyMessageDelayed(HANDLER_UPDATE_DATE, 50)
                            } else {
                                handler?.removeMessages(HANDLER_UPDATE_DATE)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onPause() {
        ToolUtil.setHandlerIsNull(handler, pairTimeOutRunnable)
        // Only the name list is cleared here; deviceAndMac keeps its entries until initData.
        if (bluetoothList.size > 0) bluetoothList.clear()
    }

    override fun goBack() {
        pvBluetoothScanCall.stopScan()//停止搜索
        if (bundle == null) bundle = Bundle()
        // Tells the previous screen that it was reached from manual binding.
        bundle!!.putBoolean(PublicConstant.BUNDLE_IS_HAND_BINDING, true)
        UIManager.changeUI(SettingConnectOpenBluetoothTipUI::class.java, bundle)
        // Leaving without a successful bind resets the stored watch ID to an empty string for this
        // device type.
        if (ToolUtil.deviceTypeIsL28T() && !isConnect) {
            pvSpCall.setWatchID("")
        }
    }

    override fun onServerSuccess(
            requestType: PVServerCallback.RequestType,
            baseResponse: BaseResponse?
    ) {
        LogUtil.i(TAG, "onServerSuccess: 绑定成功")
    }

    /**
     * 绑定回调
     */
    override fun onBluetoothResult(
            bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType,
            isSuccess: Boolean
    ) {
        // Both command types are handled the same way and only isSuccess decides the outcome,
        // which is why the timeout can report failure under BIND_SUCCESS.
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.BIND_SUCCESS,
            PVBluetoothCallback.BluetoothCommandType.BIND_FAIL -> {
                LogUtil.i(TAG, "绑定结果: $isSuccess")
                //具体的绑定情况显示-> 成功/失败
                showPairResult(isSuccess)
            }
            else -> {

            }
        }
    }

    ///////////////////////以下是自己定义的方法//////////////////////////////////////////////

    /**
     * 选中设备的mac地址
     */
    private var mac: String = ""

    private var tempDeviceName : String = "" //暂存滚轮选中的设备名
    /**
     * 初始化选择设备项 dialog
     */
    private fun initBuild() {
        LogUtil.i(TAG, "initBuild...")
        deviceName = ""
        tempDeviceName = ""
        mac = ""
        dialog = DialogUtil.initWheelCustomDialog(object : WheelCustomDialog.OnWheelDialogStatusClickListener {
            override fun onOkWheelStatusClick() {
                // If the wheel was never moved, the first listed name is used; for example, with
                // the list [A, B] and no scroll, A is chosen.
                deviceName = if (!TextUtils.isEmpty(tempDeviceName)) tempDeviceName else if (bluetoothList.size > 0) bluetoothList[0] else ""

                // With an empty list and no selection, a toast is shown and nothing connects.
                if (TextUtils.isEmpty(deviceName)) {
                    ViewUtil.showToast(context, R.string.s_select_bind_device)
                    return
                }
                pvBluetoothScanCall.stopScan()
                // The MAC is looked up by name; a missing entry gives "", and then the timeout and
                // progress dialog are skipped while connect and startPairWristBand still run.
                mac = deviceAndMac[deviceName] ?: ""
                LogUtil.i(TAG, "165-start-deviceName: $deviceName ,\n mac: $mac,deviceAndMac.size: ${deviceAndMac.size}")
                if (bundle == null) bundle = Bundle()
                bundle?.putString(PublicConstant.BUNDLE_MAC, mac)
                bundle?.putString(PublicConstant.BUNDLE_DEVICE_NAME, deviceName)
                pvBluetoothCall.connect(mac)
                when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                    "P01ATW", "P01AZL", "W007GT", "W007HT", "L28T", "W06S", "X23P", "L38I_OEM1_Portronics", "W007GTW" -> {
                        // The counter and bind flag are reset before the timeout runnable starts
                        // ticking once per second.
                        timeCount = 0
                        isConnect = false
                        if (handler == null) {
                            handler = Handler(Looper.getMainLooper())
                        }
                        if (!TextUtils.isEmpty(mac)) handler?.postDelayed(pairTimeOutRunnable, 1000)

                        if (!TextUtils.isEmpty(mac)) DialogUtil.showProgressDialog( context, context.getString(R.string.s_loading), false, false, false, null)
                        DiffNotUIFromDeviceTypeUtil.startPairWristBand( context, mac, handler, pvBluetoothCall, pvBluetoothCallback!!)
                    }
                    else -> {
                        UIManager.changeUI(SettingConnectWristBandPairTipUI::class.java, bundle, false)
                    }
                }
            }

            override fun endSelect(v: View, id: Int, text: String) {
                //温轮选择到的设备名
                tempDeviceName = text
                // indexOf returns -1 for a name not in the list, and that value is raised to 0.
                selectPos = bluetoothList.indexOf(text).coerceAtLeast(0)
                LogUtil.i(TAG, "165--tempDeviceName: $tempDeviceName")
            }
        })
    }
    /***
     * 更新dialog的内容
     */
    @Synchronized
    private fun updateDialog() {
        // For example, with listLength 2 and three names, the dialog redraws and listLength
        // becomes 3; with three names again, nothing happens.
        if (bluetoothList.size > listLength) {
            dialog?.refreshData(mutableListOf(), 0, bluetoothList, selectPos, mutableListOf(), 0)
            listLength = bluetoothList.size
        }
    }

    /**
     * 绑定超时计时
     */
    private val pairTimeOutRunnable: Runnable = object : Runnable {
        // Each run adds one second; with a limit of 3, the runs at 1, 2 and 3 s would end at the
        // third with a failed result, and earlier runs re-post themselves.
        override fun run() {
            timeCount++
            //绑定超时
            if (timeCount >= PublicConstant.PAIR_TIMEOUT) {
                //超时按绑定失败处理
                onBluetoothResult(
                        PVBluetoothCallback.BluetoothCommandType.BIND_SUCCESS,
                        false
                )
                LogUtil.i(TAG, "绑定超时到...")
            } else {
                handler?.postDelayed(this, 1000)
            }
        }
    }

    private var timeCount: Int = 0// 计时

    internal fun setView(){
        // Text and button style both follow isSuccessBind, so every state change must be followed
        // by a call to this.
        tv_show_text?.setText(if (isSuccessBind) R.string.s_active_wrist_band_screen else R.string.s_cannot_see_again)
        ViewUtil.showButtonSuccessOrFailed(btn_next, isSuccessBind)
    }
    /***
     * 扫描设备
     */
    private fun startScan() {
        LogUtil.i(TAG, "startScan...")
        //取消扫描
        pvBluetoothScanCall.stopScan()
        //开始蓝牙扫描
        pvBluetoothScanCall.startScan(object : IBluetoothScanResultCallBack {
            override fun onLeScan(device: BluetoothDevice, signalStrength: Int) {
                (context as Activity).runOnUiThread(
                        Runnable() {
                            kotlin.run {
                                val deviceNameStr = device.name
                                val macStr = device.address
                                // Devices without a name or an address are skipped.
                                if (TextUtils.isEmpty(macStr) || TextUtils.isEmpty(deviceNameStr)) {
                                    return@Runnable
                                }
                                //以下是扫描显示名字需过滤的区间
                                if (DeviceConfig.checkDeviceName(deviceNameStr) && !bluetoothList.contains(deviceNameStr)) {
                                    bluetoothList.add(deviceNameStr)
                                    deviceAndMac[deviceNameStr] = macStr
                                    LogUtil.i(TAG, "165: 加入的deviceNameStr: $deviceNameStr,macStr: $macStr")
                                }
                            }
                        })
            }

            override fun onStopScan(isTimeoutStopScan: Boolean) {
                LogUtil.i(TAG, "停止扫描")
                if (handler != null) {
                    // Triggers the final dialog refresh and stops the refresh loop.
                    handler?.sendEmptyMessage(HANDLER_END_DATE)
                }
                //如果扫描到的设备为0,扫描不到了
                if (bluetoothList.isEmpty()) {
                    // If nothing was found, the dialog closes and the screen switches to the retry
                    // state.
                    DialogUtil.closeDialog()
                    isSuccessBind = false
                    setView()
                }
            }
        })
    }

    /***
     * 显示所有的设备
     */
    private fun showDialog() {
        LogUtil.i(TAG, "showDialog...")
        dialog?.let {
            // A visible dialog is refreshed in place, while a hidden one gets its data and is then
            // shown.
            if (it.isVisible ) {
                    dialog?.refreshData(mutableListOf(), 0, bluetoothList, selectPos, mutableListOf(), 0)
            }else{
                dialog?.setData(null,0,bluetoothList,selectPos,null,0)
                    dialog?.show(context as Activity)
            }
        }
    }
    /**
     * 绑定结果
     */
    private fun showPairResult(isBindSuccess: Boolean) {
        isConnect = isBindSuccess
        // Cancelling the timer keeps a late timeout from reporting failure after a real result.
        if (handler != null)  handler?.removeCallbacks(pairTimeOutRunnable)
        DialogUtil.closeDialog()
        LogUtil.i(TAG, "deviceType: ${pvSpCall.deviceType}")
        // A non-empty stored device type that differs from the current one switches the device
        // config before the result is handed off.
        if (!TextUtils.isEmpty(pvSpCall.deviceType) && DiffUIFromDeviceTypeUtil.returnDeviceType() != pvSpCall.deviceType) {
            ToolUtil.setDeviceTypeConfig(pvSpCall.deviceType)
        }
        ToolUtil.showPairResult(context, bundle, isBindSuccess, true, mac, deviceName, "", "", "", pvSpCall, pvDbCall, pvBluetoothCall)
    }
}
