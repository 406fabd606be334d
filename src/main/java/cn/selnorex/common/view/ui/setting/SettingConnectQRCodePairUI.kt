/*
 * Drives a screen that scans a pairing QR code with the camera and binds the watch the code
 * describes over Bluetooth. Surface callbacks ask for the camera, grantedCameraDetail opens it
 * through QRCodeSDK and a CaptureActivityHandler, and decoded text comes back through callBack
 * into handleResult. handleResult parses the device fields, stops the camera, shows a progress
 * dialog, starts a 90-second failure timer and connects by MAC while also scanning by name. An
 * EventBus "connected" message schedules the bind order on the main-looper handler, and the bind
 * result ends the flow in showPairResult, while goBack returns to SettingConnectQRCodeTipUI.
 */
package cn.selnorex.common.view.ui.setting

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.QRCodeSDK
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.CameraSurfaceView
import cn.selnorex.interfaces.DecodeCallBack
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.qrCode.decode.CaptureActivityHandler

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingConnectQRCodePairUI(context: Context) : BaseUI(context), SurfaceHolder.Callback {

    companion object {
        var TAG = "SettingConnectQRCodePai"
        private var HANDLER_DELAY_WHAT = 101
        /**
         * 1000 * 90 is 90,000 ms, so the failure timer posted in handleResult fires after 90
         * seconds.
         */
        private var TIME_THREE_MINUTES: Long = 1000 * 90
        private var HANDLER_FRAMELAYOUT = 102
        private var HANDLER_REINIT_CAMERA = 103
    }

    /**
     * Set when a camera start has been requested from surfaceCreated or the dialog callback. It is
     * cleared by onPause and surfaceDestroyed.
     */
    private var mIsStartCamera: Boolean = false
    private var mSurfaceView: CameraSurfaceView? = null
    private var deviceType = ""
    private var deviceVersion = ""
    private var watchID = ""
    /**
     * After a scan, this holds the colon-separated MAC built from the QR field. A name match
     * during the Bluetooth scan replaces it with the device's own address.
     */
    var mac = ""
    var deviceName = ""
    //表示页面是否已经进行跳转
    private var isChangeUI = false
    /**
     * Becomes true in connectToWatch. goBack clears pvSpCall.watchID only while this is false.
     */
    private var isConnect = false
    private var mCaptureActivityHandler: CaptureActivityHandler? = null
    private var mHolder: SurfaceHolder? = null
    /**
     * Guards grantedCameraDetail so initCamera runs once per surface. It is reset whenever the
     * camera is released or the surface is destroyed.
     */
    private var mHasSurface: Boolean = false
    private var fl_content: View? = null
    private var mLayoutRoot: RelativeLayout? = null

    init {
        Log.d(TAG, "SettingConnectQRCodePairUI: ")
    }

    override fun init() {
        setEventBus(true)
        Log.d(TAG, "init: ")
        middle = View.inflate(context, R.layout.ui_setting_connect_qr_code_pair, null) as ViewGroup
        mSurfaceView = middle?.findViewById<View>(R.id.qc_code_sample_surface_view) as CameraSurfaceView?
        fl_content = middle?.findViewById<View>(R.id.fl_content)
        // The root is kept so onActivityResume can re-add the surface view. The two text views
        // below get colorTextSelectWhite unless the custom type is one of the four listed names,
        // which use ViewUIConfig.topTextColor instead.
        mLayoutRoot = middle?.findViewById<View>(R.id.layout_root) as RelativeLayout?
        val iv_back = middle?.findViewById<View>(R.id.iv_back) as ImageView?
        DiffUIFromCustomTypeUtil.updateTextColor(context, if (
        !("selnorex" == DiffUIFromCustomTypeUtil.returnCustomType()
                || "TechFusion" == DiffUIFromCustomTypeUtil.returnCustomType()
                || "titan" == DiffUIFromCustomTypeUtil.returnCustomType()
                || "aigo" == DiffUIFromCustomTypeUtil.returnCustomType())) R.color.colorTextSelectWhite else ViewUIConfig.topTextColor,
                middle?.findViewById<View>(R.id.tv_show_text) as TextView?,
                middle?.findViewById<View>(R.id.tv_show_content) as TextView?)
        DiffUIFromCustomTypeUtil.updateImageView(context, iv_back)
        setOnClickListener(iv_back)
        // The SDK gets its context and camera setup here, before initCamera later calls
        // openDriver.
        QRCodeSDK.INSTANCE.initContext(context)
        QRCodeSDK.INSTANCE.initCamera()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                Log.d(TAG, "onClick: ")
                goBack()
            }
        }
    }

    /**
     * Registers this screen as the surface callback, so surfaceCreated will start the camera
     * request. It also resets all three flags to false through the chained assignment.
     */
    override fun initData() {
        mSurfaceView?.setZOrderOnTop(false)
        mHolder = mSurfaceView?.holder
        mHolder?.addCallback(this)
        mHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        mHasSurface = false
        isConnect = mHasSurface
        isChangeUI = isConnect
        LogUtil.i(TAG, "initData: ")
        // The handler is built only once, so the 500 ms reveal of fl_content happens only on the
        // first initData.
        if (null == handler) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == HANDLER_DELAY_WHAT) {
                        // This relies on mac and deviceType having been filled in by handleResult
                        // before the connection event arrives.
                        DiffNotUIFromDeviceTypeUtil.sendBindDeviceProtocolOrder(mac, deviceType, false,
                                pvBluetoothCall, pvBluetoothCallback!!)
                    } else if (msg.what == HANDLER_FRAMELAYOUT) {
                        fl_content?.visibility = View.VISIBLE
                    } else if (msg.what == HANDLER_REINIT_CAMERA) {
                        initCamera(mHolder)
                    }
                }
            }
            handler?.sendEmptyMessageDelayed(HANDLER_FRAMELAYOUT, 500)
        }
    }

    override fun onActivityPause() {
        super.onActivityPause()
        Log.d(TAG, "onActivityPause: ")
        onPause()
    }

    override fun onActivityResume() {
        // Removing the surface view and adding it back at index 0 re-attaches it to the window, so
        // a new surface and surfaceCreated can follow after a pause.
        if (!mIsStartCamera) {
            mLayoutRoot?.removeView(mSurfaceView)
            mLayoutRoot?.addView(mSurfaceView, 0)
        }
        onResume()
    }

    /**
     * Releases the decoder and camera driver and detaches the surface callback; the dialog
     * callback in handleResult re-adds that callback. If releasing throws, the screen leaves
     * through goBack.
     */
    override fun onPause() {
        LogUtil.i(TAG, "onPause: ")
        mIsStartCamera = false
        if (mCaptureActivityHandler != null) {
            try {
                mCaptureActivityHandler!!.quitSynchronously()
                mCaptureActivityHandler = null
                mHasSurface = false
                if (mSurfaceView != null) {
                    mHolder?.removeCallback(this)
                }
                QRCodeSDK.INSTANCE.closeDriver()
            } catch (e: Exception) {
                goBack()
            }
        }
    }

    override fun onDestroy() {
        LogUtil.i(TAG, "onStop: ")
        mSurfaceView = null
        super.onDestroy()
    }

    /**
     * Unregisters from EventBus, stops scanning and cancels the failure timer, so nothing from a
     * half-done pairing fires after the screen changes.
     */
    override fun goBack() {
        setEventBus(false)
        Log.d(TAG, "goBack: ")
        if (!isConnect) {
            pvSpCall.watchID = ""
        }
        pvBluetoothScanCall.stopScan()
        if (handler != null) {
            handler?.removeCallbacks(failedViewRunnable)
        }
        UIManager.changeUI(SettingConnectQRCodeTipUI::class.java)
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when (bluetoothCommandType) {
            // Success and failure take the same path; isSuccess carries the outcome into
            // showPairResult.
            PVBluetoothCallback.BluetoothCommandType.BIND_SUCCESS, PVBluetoothCallback.BluetoothCommandType.BIND_FAIL -> {
                LogUtil.i(TAG, "绑定结果: $isSuccess")
                showPairResult(isSuccess)
            }
            else -> {
            }
        }
    }

    override fun getID(): String? {
        return ID.SETTING_CONNECT_OPEN_DEVICE_QR_CODE_SCAN
    }

    override fun grantedCameraDetail() {
        // It needs surfaceCreated (or the dialog callback) to have set mIsStartCamera first. The
        // mHasSurface check stops a second grant from opening the camera twice.
        if (!mHasSurface && mIsStartCamera) {
            mHasSurface = true
            initCamera(mHolder)
        }
    }

    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        Log.d(TAG, "initCamera: ")
        // If the driver does not open, no decoder is created, and mHasSurface stays true until the
        // next pause or surface loss.
        if (!QRCodeSDK.INSTANCE.openDriver(surfaceHolder)) {
            LogUtil.i(TAG, "不能打开相机，请确认是否有相机权限")
            return
        }
        if (mCaptureActivityHandler == null) {
            try {
                mCaptureActivityHandler = CaptureActivityHandler(callBack)
            } catch (ioe: Exception) {
                // When creating the decoder throws, the driver is closed and HANDLER_REINIT_CAMERA
                // retries the whole open after 2 seconds.
                QRCodeSDK.INSTANCE.closeDriver()
                handler?.sendEmptyMessageDelayed(HANDLER_REINIT_CAMERA, 2000)
            }
        }
    }

    private fun showPairResult(isPairSuccess: Boolean) {
        Log.d(TAG, "showPairResult: ")
        if (null != handler) {
            handler?.removeCallbacks(failedViewRunnable)
        }
        // Setting isChangeUI makes the progress-dialog callback in handleResult return without
        // undoing the connection.
        isChangeUI = true
        setEventBus(false)
        ToolUtil.showPairResult(context, bundle, isPairSuccess, false, mac, deviceName, deviceType, deviceVersion, watchID,
                pvSpCall, pvDbCall, pvBluetoothCall)
    }

    /**
     * Posted for 90 s in handleResult. It is removed by showPairResult, goBack and the dialog
     * callback.
     */
    private val failedViewRunnable = Runnable { showPairResult(false) }

    /**
     * Called when a decode yields empty text, so scanning continues instead of stopping.
     */
    private fun restartPreview() {
        Log.d(TAG, "restartPreview: ")
        if (mCaptureActivityHandler != null) {
            if (mCaptureActivityHandler != null) {
                try {
                    mCaptureActivityHandler!!.restartPreviewAndDecode()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun handleResult(resultString: String) {
        Log.d(TAG, "handleResult: ")
        if (!TextUtils.isEmpty(resultString)) {
            if (resultString.contains("Info=")) {
                // For "xInfo=N|aabbccddeeff|S|V|T", element 1 is "N|aabbccddeeff|S|V|T". The
                // fields are then name, MAC hex, SN, version and an optional device type.
                val split = resultString.split("Info=".toRegex()).dropLastWhile { it.isEmpty() }
                val deviceInfoStr = split.toTypedArray()[1]
                val deviceInfoArray = deviceInfoStr.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // With fewer than four fields nothing happens: no toast and no preview restart.
                if (deviceInfoArray.size >= 4) {
                    deviceType = if (deviceInfoArray.size > 4) deviceInfoArray[4] else ""
                    LogUtil.i(TAG, "绑定 扫描成功设备名:" + deviceInfoArray[0] + " MAC地址:" + deviceInfoArray[1] + " SN:" + deviceInfoArray[2] + " 版本号:" + deviceInfoArray[3] + ",deviceType: "
                            + deviceType + ",customType: " + CustomConfig.customType)
                    // A name starting with "ITING V+" that has no type field is treated as type
                    // "WNB11-A".
                    if (deviceInfoArray[0].startsWith("ITING V+") && TextUtils.isEmpty(deviceType)) {
                        deviceType = "WNB11-A"
                    }
                    // An unsupported device is reported as such and the page returns.
                    if (DiffUIFromCustomTypeUtil.isUnsupportedDevice(deviceType)) {
                        showFailedDevice()
                        return
                    }
                    deviceVersion = deviceInfoArray[3]
                    watchID = deviceInfoArray[2]
                    isChangeUI = false
                    // The callback does nothing once a pair result has been shown. Otherwise it
                    // drops the connection attempt, cancels the pending bind and timer, and asks
                    // for the camera again.
                    DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, true, true) {dialog ->
                        if (isChangeUI) {
                            return@showProgressDialog
                        }
                        isConnect = false
                        pvBluetoothScanCall.stopScan()
                        pvBluetoothCall.disConnect(mac)
                        handler?.removeMessages(HANDLER_DELAY_WHAT)
                        handler?.removeCallbacks(failedViewRunnable)
                        onResume()
                        mHolder?.addCallback(this)
                        mIsStartCamera = true
                        grantedPermissionType = 1
                        openPermissionCamera()
                    }
                    handler?.postDelayed(failedViewRunnable, TIME_THREE_MINUTES)
                    // Stops the camera so no further codes are decoded while this device is being
                    // connected.
                    onPause()
                    deviceName = deviceInfoArray[0]
                    val sb = deviceInfoArray[1].toUpperCase(Locale.US)
                    // 每两位加一个冒号，拼成MAC地址
                    val macSB = StringBuilder()
                    var i = 0
                    // This walks the hex two characters at a time: "aabbccddeeff" becomes
                    // "AABBCCDDEEFF" and then "AA:BB:CC:DD:EE:FF" once the trailing colon is
                    // deleted.
                    while (i < sb.length) {
                        val temp = sb.substring(i, i + 2)
                        macSB.append(temp)
                        macSB.append(":")
                        i += 2
                    }
                    macSB.deleteCharAt(macSB.length - 1)
                    mac = macSB.toString()
                    // Re-registering is needed to receive the "connected" message, because goBack
                    // and showPairResult unregister.
                    setEventBus(true)
                    // A direct connect is tried with the QR MAC first. The scan below can then
                    // retry with the address of a device whose advertised name equals the QR name.
                    connectToWatch()

                    pvBluetoothScanCall.startScan(object : IBluetoothScanResultCallBack {
                        override fun onLeScan(device: BluetoothDevice, signalStrength: Int) {
                            // The body runs on the UI thread because it changes mac and deviceName
                            // and starts a connection.
                            getActivity().runOnUiThread {
                                if (!TextUtils.isEmpty(device.name)
                                        && !TextUtils.isEmpty(device.address)) {
                                    LogUtil.e(TAG, "绑定: 扫描到的(" + deviceName + ") ,deviceNameStr: " + deviceInfoArray[0])
                                    // Only an exact match with the first QR field counts.
                                    // connectToWatch then stops the scan, so the first match wins.
                                    if (device.name == deviceInfoArray[0]) {
                                        deviceName = device.name
                                        mac = device.address
                                        LogUtil.w(TAG, "绑定: 找到目标设备:$deviceName")
                                        connectToWatch()
                                    }
                                }
                            }
                        }

                        override fun onStopScan(isTimeoutStopScan: Boolean) {
                            LogUtil.i(TAG, "停止扫描")
                        }
                    })
                }
            } else {
                showFailedDevice()
            }
        } else {
            showFailedDevice()
        }
    }

    private fun showFailedDevice() {
        ViewUtil.showToast(context, R.string.s_can_not_support_device)
        goBack()
    }

    /**
     * The holder is saved for later initCamera calls. The flag check keeps repeated surface
     * creation from asking for permission twice.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        mHolder = holder
        LogUtil.i(TAG, "surfaceCreated: ")
        if (!mIsStartCamera) {
            mIsStartCamera = true
            grantedPermissionType = 1
            openPermissionCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogUtil.i(TAG, "surfaceChanged: ")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogUtil.i(TAG, "surfaceDestroyed: ")
        // Clearing both flags lets the next surfaceCreated request the camera again and lets
        // grantedCameraDetail reopen it.
        mHasSurface = false
        mIsStartCamera = false

    }

    /**
     * The decoder reads the current handler through getCaptureActivityHandler. Text it decodes
     * goes to handleResult, and empty text restarts decoding.
     */
    private val callBack = object : DecodeCallBack {
        override fun getCaptureActivityHandler(): CaptureActivityHandler? {
            return mCaptureActivityHandler
        }

        override fun handleDecode(result: String) {
            LogUtil.i(TAG, "扫描返回结果--result: $result")
            if (!TextUtils.isEmpty(result)) {
                handleResult(result)
            } else {
                restartPreview()
            }
        }
    }

    fun connectToWatch() {
        // Marking the screen as connected keeps pvSpCall.watchID when goBack runs. Scanning is
        // stopped before connecting, so the scan does not trigger another connect.
        isConnect = true
        pvBluetoothScanCall.stopScan()
        pvBluetoothCall.connect(mac)
    }

    /**
     * This runs on the main thread and only while the EventBus registration is on. The 1000 ms
     * delay before the bind order goes through HANDLER_DELAY_WHAT, which the dialog callback can
     * cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: String?) {
        if (null == msg) return
        when (msg) {
            "cn.selnorex.bluetooth.connected" -> {
                LogUtil.i(TAG, "蓝牙已经连接")
                handler?.sendEmptyMessageDelayed(HANDLER_DELAY_WHAT, 1000)
            }
        }
    }
}
