/*
 * Scans a pairing QR code from the camera preview and binds the watch it names over Bluetooth.
 * Once the surface exists the camera opens. Each preview frame is cropped to a centred square,
 * compressed to JPEG and decoded off the main thread, but only while no scan has finished and no
 * other frame is being decoded. A non-empty result is split into name, MAC, serial, version and an
 * optional type, and the page connects by that MAC while a Bluetooth scan reconnects to any device
 * whose name matches. An EventBus "connected" message queues the bind command one second later,
 * and the bind result, Bluetooth turning off or a 90-second timeout all end in showPairResult,
 * which hands over to the result page and destroys this one.
 */
package cn.selnorex.common.view.ui.setting

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.BitmapUtils
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.CustomQRCodeView
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.CameraSurfaceView
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.logic.WeatherLocation
import cn.selnorex.presenter.util.LogUtil
import cn.bingoogolapple.qrcode.core.QRCodeView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Timer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Des: 扫描连接
 */
class SettingConnectQRCodePairNewUI(context: Context):BaseUI(context),QRCodeView.Delegate,SurfaceHolder.Callback,Camera.AutoFocusCallback {
    companion object {
        val TAG = "SettingConnectQRNewUI"
        /**
         * 90 * 1000 ms = 90 seconds, the delay before failedViewRunnable reports a failed bind.
         */
        private val TIME_THREE_MINUTES = 90 * 1000L
        /**
         * Message code that initData's handler answers by sending the bind command;
         * handleEventBusMsg queues it one second after connecting.
         */
        private val HANDLER_DELAY_WHAT = 101
    }
    /**
     * Colon-separated upper-case address built from the QR code; a Bluetooth scan match replaces
     * it with the advertised address.
     */
    var mac = ""
    var deviceName = ""
    /**
     * Fifth QR field, empty when absent except for names starting with "ITING V+".
     */
    private var deviceType = ""
    private var deviceVersion = ""
    private var watchID = ""

    /**
     * Holder of mCsvScan; initData registers this page as its callback, so the surface lifecycle
     * opens and closes the camera.
     */
    private var mHolder: SurfaceHolder? = null
    /**
     * Centred crop built on the first decoded frame and reused for every later frame.
     */
    private var mImageRect: Rect? = null
    /**
     * Side of that square in preview pixels; 0 until the first frame computes it.
     */
    private var mRectImageWidth = 0
    private var mCsvScan: CameraSurfaceView? = null
    private var mIvScanBox: CustomQRCodeView? = null
    private var mCamera: Camera? = null

    /**
     * Set by connectToWatch; goBack clears the stored watch ID only while this is false.
     */
    private var isConnect = false
    /**
     * Set by showPairResult so the progress dialog callback does nothing once a result is shown.
     */
    private var isChangeUI = false
    private var mDisposable: Disposable? = null
    /**
     * Drives the repeating autofocus; the inherited handler is the one that carries the timeout
     * and the bind message.
     */
    private var mHandler = Handler()
    private var autoFocusTimer: Timer? = null
    /**
     * True while one frame is being decoded; frames arriving meanwhile are dropped.
     */
    private var mIsProcessImage = false
    /**
     * Set when a QR text is decoded; stops frame processing and the autofocus loop until the
     * dialog callback clears it.
     */
    private var mIsScanFinish = false
    /**
     * Reused JPEG buffer created in initData with 512 KB capacity, reset before each frame and
     * dropped in onDestroy.
     */
    private var mByteArrayOutputStream: ByteArrayOutputStream? = null

    /**
     * 超时后 绑定失败时静默调用的
     */
    private val failedViewRunnable = Runnable {
        // Posted 90 s after a code is accepted; showPairResult, goBack and the dialog callback
        // remove it.
        showPairResult(false)
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        // The camera is opened only here, because setPreviewDisplay needs a live surface.
        initCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        closeCamera()
    }

    /**
     * 扫码成功回调
     */
    override fun onScanQRCodeSuccess(result: String?) {
        LogUtil.i(TAG, "onScanQRCodeSuccess 执行了,result:"+result)
        // processImage calls this only with a non-empty string.
        handleResult(result!!)
    }

    /**
     * 处理扫码结果
     */
    private fun handleResult(resultString: String){
        Log.d(TAG, "handleResult: ")
        if (!TextUtils.isEmpty(resultString) && resultString.contains("Info=")) {
            // Index 1 is the text after the first "Info=", e.g. "x?Info=W1|a1b2c3d4e5f6|S9|1.2|T1"
            // gives "W1|a1b2c3d4e5f6|S9|1.2|T1".
            val codes = resultString.split("Info=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val deviceMsg = codes[1]
            // The pipe is escaped because split takes a regex; the example yields name W1, MAC
            // a1b2c3d4e5f6, serial S9, version 1.2, type T1.
            val deviceStr = deviceMsg.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With fewer than four fields the result is ignored without a message.
            if (deviceStr.size >= 4) {
                deviceType = if (deviceStr.size> 4)deviceStr[4] else ""
                LogUtil.i(TAG, "绑定 扫描成功设备名:" + deviceStr[0] + " MAC地址:" + deviceStr[1]
                        + " SN:" + deviceStr[2] + " 版本号:" + deviceStr[3]+",deviceType: "+ deviceType+",customType: "+CustomConfig.customType)

                if (deviceStr[0].startsWith("ITING V+") && TextUtils.isEmpty(deviceType)) { //ITING V+ 未带设备类型时默认 WNB11-A
                    deviceType =  "WNB11-A"
                }
                // An unsupported device is rejected and the page goes back.
                if (DiffUIFromCustomTypeUtil.isUnsupportedDevice(deviceType)) {
                    showFailedDevice()
                    return
                }
                deviceVersion = deviceStr[3]
                watchID = deviceStr[2]
                isChangeUI=false
                // The timeout starts before connecting; a bind result or Bluetooth-off event
                // arriving first removes it.
                handler?.postDelayed(failedViewRunnable, TIME_THREE_MINUTES)
                // onPause here only cancels autoFocusTimer; the preview keeps running, but its
                // frames are skipped because mIsScanFinish is true.
                onPause()
                deviceName = deviceStr[0]
                if (!TextUtils.isEmpty(deviceName)) {
                    // Only in the aigo package: device type P02AGZ requires "BW02" in the name and
                    // P01AGZ requires "BW01"; every other case passes.
                    if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P02AGZ" == DeviceConfig.deviceType) {
                        if (!deviceName.contains("BW02")) {
                            showFailedDevice()
                            return
                        }
                    } else if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P01AGZ" == DeviceConfig.deviceType) {
                        if (!deviceName.contains("BW01")){
                            showFailedDevice()
                            return
                        }
                    }
                }
                // When the dialog invokes this callback before any result, it stops the scan,
                // disconnects, drops the pending bind message and timeout, clears mIsScanFinish so
                // frames decode again, and restarts autofocus.
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false) { dialog ->
                    if (isChangeUI) {
                        return@showProgressDialog
                    }
                    isConnect = false
                    pvBluetoothScanCall.stopScan()
                    pvBluetoothCall.disConnect(mac)
                    handler?.removeMessages(HANDLER_DELAY_WHAT)
                    handler?.removeCallbacks(failedViewRunnable)
                    mIsScanFinish = false
                    autoCameraFocus()
                    onResume()
                    // Both grantedPermissionType and openPermissionCamera are inherited from
                    // BaseUI.
                    grantedPermissionType = 1
                    openPermissionCamera()
                }
                // Puts a colon after every two characters and removes the last one: "a1b2c3d4e5f6"
                // becomes "A1:B2:C3:D4:E5:F6". The input needs an even length, because
                // substring(i, i + 2) reads two characters each time.
                mac = deviceStr[1].toUpperCase(Locale.US).run {
                    val stringBuilder = StringBuilder()
                    var i = 0
                    while (i < this.length) {
                        val str = this.substring(i, i + 2)
                        stringBuilder.append(str).append(":")
                        i += 2
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                    return@run stringBuilder.toString()
                }
                // Registers for EventBus before connecting so the "connected" message reaches
                // handleEventBusMsg.
                setEventBus(true)
               // The first attempt uses the MAC from the QR code; the scan below provides a second
               // route.
               connectToWatch()
                pvBluetoothScanCall.startScan(object : IBluetoothScanResultCallBack {
                    override fun onLeScan(device: BluetoothDevice, signalStrength: Int) {
                        getActivity().runOnUiThread {
                            if (!TextUtils.isEmpty(device.name) && !TextUtils.isEmpty(device.address)) {
                                LogUtil.e(TAG, "绑定: 扫描到的(" + deviceName + ") ,deviceNameStr: " + deviceStr[0])
                                // The advertised name must equal the QR name field exactly; on a
                                // match the MAC is replaced and connectToWatch stops the scan and
                                // connects again.
                                if (device.name == deviceStr[0].toString()) {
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
            // Empty text, or text without "Info=", shows the unsupported-device toast and returns
            // to the tip page.
            showFailedDevice()
        }
    }

    /**
     * 绑定结果
     */
    fun showPairResult(isPairSuccess:Boolean) {
        Log.d(TAG, "showPairResult: ")
        // Removing the timeout first keeps a success from being followed by a late failure call.
        handler?.removeCallbacks(failedViewRunnable)
        isChangeUI = true
        setEventBus(false)
        // Bluetooth is switched off only on failure.
        if (!isPairSuccess){
            //绑定失败时 将蓝牙关闭
            BluetoothAdapter.getDefaultAdapter()?.disable()
        }
        ToolUtil.showPairResult(context,bundle,isPairSuccess,false,mac,deviceName,deviceType,deviceVersion,watchID,pvSpCall,pvDbCall,pvBluetoothCall)
        //开启一次天气数据同步
        WeatherLocation.instance.onStart()
        WeatherLocation.instance.onResume()
        //移除当前界面
        UIManager.deleteUI(SettingConnectQRCodePairNewUI::class.java)
        onDestroy()
    }

    private fun showFailedDevice() {
        ViewUtil.showToast(context, R.string.s_can_not_support_device)
        // goBack also removes the timeout, which covers the rejections that happen after it was
        // posted.
        goBack()
    }

    fun connectToWatch() {
        // Set before connecting so that goBack keeps the stored watch ID.
        isConnect = true
        pvBluetoothScanCall.stopScan()
        pvBluetoothCall.connect(mac)
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错")
    }

    /**
     * Inflates the layout and finds the views; the !! calls throw if the layout lacks csv_scan or
     * iv_scan_box_new. The surface callback is added later, in initData.
     */
    override fun init() {
        val view = View.inflate(context, R.layout.ui_setting_connect_qr_code_pair_new, null)
        middle = view as ViewGroup
        mCsvScan = middle?.findViewById<CameraSurfaceView>(R.id.csv_scan)!!
        mIvScanBox = middle?.findViewById<CustomQRCodeView>(R.id.iv_scan_box_new)!!
        autoFocusTimer = Timer()
        val ivBack = middle?.findViewById<ImageView>(R.id.iv_back)
        val color = if ("selnorex" == DiffUIFromCustomTypeUtil.returnCustomType() && "TechFusion" == DiffUIFromCustomTypeUtil.returnCustomType() && "titan" == DiffUIFromCustomTypeUtil.returnCustomType() && "aigo" == DiffUIFromCustomTypeUtil.returnCustomType()) {
            R.color.colorTextSelectWhite
        } else ViewUIConfig.topTextColor
        DiffUIFromCustomTypeUtil.updateTextColor(context, color, middle?.findViewById(R.id.tv_show_content))
        DiffUIFromCustomTypeUtil.updateImageView(context, ivBack)
        setOnClickListener(ivBack)
        // Tapping the preview restarts the 3-second autofocus cycle.
        setOnClickListener(mCsvScan)
        mHolder = mCsvScan?.holder
        mHolder?.setKeepScreenOn(true)
        mHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    /**
     * Camera frame callback; a frame is skipped while a scan is finished or a decode is running.
     */
    private val previewCallback = Camera.PreviewCallback { data, camera ->
        if (!mIsScanFinish && !mIsProcessImage) {
            processImage(data!!, camera)
        }
    }

    private fun processImage(data:ByteArray,camera:Camera?) {
        // Without a preview size the frame is dropped and the busy flag stays clear.
        val previewSize = camera?.parameters?.previewSize ?:return
        val imageView = mIvScanBox
        // Frames are skipped until the views are laid out, because the crop size uses mIvScanBox's
        // width and height.
        if (imageView != null && imageView.width == 0) return
        val surfaceView = mCsvScan
        if (surfaceView != null && surfaceView.width == 0) return
        val surfaceView2 = mCsvScan
        if (surfaceView2 != null && surfaceView2.height == 0) return
        // Set before subscribing and cleared in both the success and error consumers, so only one
        // decode runs at a time.
        mIsProcessImage = true
        mDisposable = Observable.just(data).map(object : Function<ByteArray, String> {
            override fun apply(bs: ByteArray): String {
                val image = YuvImage(bs, ImageFormat.NV21, previewSize.width,
                        previewSize.height, null)
                mByteArrayOutputStream?.reset()
                // The first term reduces to image.height. With a 1280x720 preview and a 600x600
                // box this gives min(720, 1280) = 720.
                if (mRectImageWidth == 0) {
                    mRectImageWidth = Math.min(image.height * mIvScanBox!!.width / mIvScanBox!!.width,
                            image.width * mIvScanBox!!.width / mIvScanBox!!.height)
                }
                if (mImageRect == null) {
                    mImageRect = Rect()
                    // Centres the square: for the example above it is (280, 0, 1000, 720).
                    mImageRect?.set((image.width - mRectImageWidth) / 2,
                            (image.height - mRectImageWidth) / 2,
                            (image.width + mRectImageWidth) / 2,
                            (image.height + mRectImageWidth) / 2
                    )
                }
                image.compressToJpeg(mImageRect, 100, mByteArrayOutputStream)
                val compressData = mByteArrayOutputStream?.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(mByteArrayOutputStream?.toByteArray(), 0,
                        compressData!!.size)
                // Null becomes "" because an RxJava 2 map must not emit null; an empty string
                // means no code was found.
                var result = BitmapUtils.decodeQRCode(bitmap)
                if (result == null) {
                    LogUtil.i(TAG, "没有识别到二维码")
                    result = ""
                }
                return result
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<String> {
                    override fun accept(result: String?) {
                        mIsProcessImage = false
                        // An empty result only clears the busy flag, so the next frame is tried.
                        if (!TextUtils.isEmpty(result)) {
                            mIsScanFinish = true
                            // Ends the autofocus loop once a code is read.
                            mHandler.removeCallbacks(mAutoFocusRunnable)
                            onScanQRCodeSuccess(result)
                        }
                    }
                }, object : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable?) {
                // Decode errors clear the flag so that scanning continues.
                mIsProcessImage = false
            }
        })
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv_back ->{
                Log.d(TAG, "onClick: ")
                goBack()
            }
            R.id.csv_scan ->{
                autoCameraFocus()
            }
        }
    }

    /**
     * Cancels and restarts autofocus, then reposts itself every 3 s; the loop ends when a scan has
     * finished or the camera is closed at run time.
     */
    private val mAutoFocusRunnable = object :Runnable{
        override fun run() {
            if (!mIsScanFinish && mCamera != null) {
                try {
                    mCamera?.cancelAutoFocus()
                } catch (e: Exception) {
                    LogUtil.i(TAG, "取消自动聚焦失败")
                    e.printStackTrace()
                }
                try {
                    mCamera?.autoFocus(this@SettingConnectQRCodePairNewUI)
                } catch (e: Exception) {
                    LogUtil.i(TAG, "自动聚焦失败")
                    e.printStackTrace()
                }
                mHandler.postDelayed(this, 3000)
            }
        }
    }
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onAutoFocus(success: Boolean, camera: Camera?) {

    }

    private fun autoCameraFocus() {
        // Removing first leaves only one pending run, so repeated taps do not start parallel
        // loops.
        mHandler.removeCallbacks(mAutoFocusRunnable)
        mHandler.postDelayed(mAutoFocusRunnable, 3000)
    }

    override fun initData() {
        isConnect = false
        // Both flags become false.
        isChangeUI = isConnect
        LogUtil.i(TAG, "initData: ")
        // The handler is created only once, on the main looper; its message sends the bind command
        // with the current mac and deviceType, which the scan may have updated.
        if (null == handler){
            handler = object : Handler(Looper.getMainLooper()){
                override fun handleMessage(msg: Message) {
                    if(msg.what == HANDLER_DELAY_WHAT){
                        DiffNotUIFromDeviceTypeUtil.sendBindDeviceProtocolOrder(mac,deviceType,false,pvBluetoothCall,pvBluetoothCallback!!)
                    }
                }
            }
        }
        mByteArrayOutputStream = ByteArrayOutputStream(1024 * 512)
        //为 SurfaceHolder 设置 Callback 接口
        mHolder?.addCallback(this)
    }

    private fun closeCamera() {
        if (null != mCamera) {
            // The preview callback is detached before stopping, so no frame arrives at a released
            // camera.
            mCamera?.setPreviewCallback(null)
            mCamera?.stopPreview()
            mCamera?.release()
        }
        mCamera = null
        mIsProcessImage = false
    }

    private fun initCamera() {
        try {
            // Closing first keeps a repeated surfaceCreated from opening a second camera instance.
            closeCamera()
            //获取到摄像头
            if (null == mCamera) {
                mCamera = Camera.open()
            }
            //设置相机预览
            mCamera?.setDisplayOrientation(90)
            if (null != getActivity()){
                AppUtil.setCameraPreviewParamsCopy(getActivity(), mCamera!!,mCsvScan!!)
            }else{
                // Caught by the outer catch below, which only prints it.
                throw RuntimeException("Activity is null")
            }
            try {
                mCamera?.setPreviewDisplay(mHolder)
                mCamera?.startPreview()
                // The frame callback is attached after the preview has started.
                mCamera?.setPreviewCallback(previewCallback)
            } catch (e: IOException) {
                LogUtil.i(TAG,"设置相机预览失败")
                e.printStackTrace()
            }
            try {
                mCamera?.autoFocus(this)
            } catch (e: Exception) {
                LogUtil.i(TAG, "设置自动聚焦失败")
                e.printStackTrace()
            }
            autoCameraFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG, "onResume 执行了")
    }

    override fun onPause() {
        LogUtil.i(TAG, "onPause 执行了")
        // The camera is not closed here; surfaceDestroyed and onDestroy close it.
        autoFocusTimer?.cancel()
        autoFocusTimer = null
    }

    /**
     * Can run more than once (from showPairResult, goBack and onActivityDestroy); each step here
     * tolerates an already-released state.
     */
    override fun onDestroy() {
        LogUtil.i(TAG, "onDestroy 执行了")
        mHolder?.removeCallback(this)
        mHandler.removeCallbacksAndMessages(null)
        closeCamera()
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
        autoFocusTimer?.cancel()
        autoFocusTimer = null
        mByteArrayOutputStream = null
    }

    override fun onActivityResume() {
        onResume()
    }

    override fun onActivityPause() {
        onPause()
    }

    override fun onActivityDestroy() {
        onDestroy()
    }

    override fun getID(): String? {
        return ID.SETTING_CONNECT_OPEN_DEVICE_QR_CODE_SCAN
    }

    override fun goBack() {
        setEventBus(false)
        Log.d(TAG, "goBack: ")
        if (!isConnect){
            pvSpCall.setWatchID("")
        }
        //停止扫描
        pvBluetoothScanCall.stopScan()
        handler?.removeCallbacks(failedViewRunnable)
        // Switches to SettingConnectQRCodeTipUI before deleting this page.
        UIManager.changeUI(SettingConnectQRCodeTipUI::class.java)
        UIManager.deleteUI(SettingConnectQRCodePairNewUI::class.java)
        onDestroy()
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when(bluetoothCommandType){
            // Both bind outcomes go to showPairResult, with isSuccess deciding which result is
            // shown.
            PVBluetoothCallback.BluetoothCommandType.BIND_SUCCESS, PVBluetoothCallback.BluetoothCommandType.BIND_FAIL->{
                LogUtil.i(TAG,"绑定结果: "+isSuccess)
                showPairResult(isSuccess)
            }
            else->{  }
        }
    }

    override fun onBluetoothOff() {
        // Losing Bluetooth counts as a failed bind.
        showPairResult(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: String?) {
        if (msg != null) {
            when (msg) {
                "cn.selnorex.bluetooth.connected" -> {
                    LogUtil.i(TAG, "蓝牙已经连接")
                    // The bind command goes out one second after connecting; the dialog callback
                    // removes it if it is still pending.
                    handler?.sendEmptyMessageDelayed(HANDLER_DELAY_WHAT, 1000)
                }
                else -> {
                }
            }
        }
    }
}
