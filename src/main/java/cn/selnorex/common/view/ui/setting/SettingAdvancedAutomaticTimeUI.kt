/*
 * Drives a watch-hand time calibration screen with two modes: automatic and manual. In automatic
 * mode, camera preview frames of the watch face are cropped to the scan box, saved as a JPEG and
 * handed to DynamicTimeSDK. In manual mode, the user steps through the hour, minute and optional
 * second hands and moves them over Bluetooth. The surface callback opens the camera,
 * previewCallback throttles frames into processImage, and mCalibrationResult turns the returned
 * hand angles into watch commands through setTimeAndFinish. In manual mode, clock holds the lock
 * state and curStep walks a fixed step sequence through doBackNext and updateView. Normal
 * completion of both modes is driven by onBluetoothResult, and onPause must be called with the
 * mode being left, because it either releases the camera or sends a different watch command.
 */
package cn.selnorex.common.view.ui.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.DynamicTimeSDK
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.AutomaticTimeView
import cn.selnorex.common.view.ui.widget.CameraSurfaceView
import cn.selnorex.interfaces.ResultCallBack
import cn.selnorex.presenter.interfaces.IRemoteAutomaticControl
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

class SettingAdvancedAutomaticTimeUI(context: Context) : BaseUI(context), SurfaceHolder.Callback {

    /**
     * Success code passed to showFaceCalibrationResult; a negative code means "not scanned yet"
     * and any other non-zero code means failure.
     */
    private var RESULT_OK = 0
    private var atv_setting_advanced_settings_automatic_rotate: AutomaticTimeView? = null
    private var btn_next: Button? = null
    private var btn_setting_system: Button? = null
    private var btn_system_device: Button? = null
    /**
     * True from the moment machineTiming is sent until the MACHINE_TIME result arrives; while set,
     * onClick refuses to switch modes.
     */
    private var calibrationResult: Boolean = false
    /**
     * Consecutive rotate callbacks in one direction; each direction resets the other, and ten in a
     * row start a continuous move.
     */
    private var clockwiseCount: Int = 0
    private var counterClockwiseCount: Int = 0
    /**
     * Continuous-move state of the dial: 0 stopped, 1 moving clockwise, 2 moving counterclockwise;
     * a repeat command in the current direction is suppressed.
     */
    private var curRotate: Int = 0
    /**
     * Manual-mode step, one of the STEP_START/HOUR/MINUTE/SECOND/SYNC values; it is also passed to
     * the watch move commands.
     */
    private var curStep: Int = 0
    /**
     * True for camera-based calibration; derived from DeviceConfig.uiAutomaticTime in init and
     * flipped by the mode switch buttons.
     */
    private var isAutoCalibration: Boolean = true
    /**
     * Stays false in this class, so a clockwise gesture sends direction true and a
     * counterclockwise gesture sends false.
     */
    private var isClockwise: Boolean = false
    /**
     * Set when the user starts the manual unlock and cleared by the SET_DATE_TIME result; while
     * true, exitUI and the mode switch show a toast instead of leaving.
     */
    private var isMustSetTime: Boolean = false
    //是否显示秒针 true：显示  false：不显示
    private var isShowSecond: Boolean = false
    private var isTwoLine: Int = 0
    private var iv_increase: ImageView? = null
    private var iv_reduce: ImageView? = null
    /**
     * Name of the screen shown before this one, captured in initData; it decides whether leaving
     * returns to SettingAdvancedSettingUI or moves on.
     */
    private var lastUI: String? = null
    private var ll_setting_advanced_settings_automatic_reduce_increase: LinearLayout? = null
    private var mCamera: Camera? = null
    /**
     * Set only after the unlock result arrives in automatic mode, so frames are not analysed while
     * the watch is still being unlocked.
     */
    private var mCanProcessImage: Boolean = false
    /**
     * Guards grantedCameraDetail so the camera is opened once per created surface.
     */
    private var mHasSurface: Boolean = false
    private var mHolder: SurfaceHolder? = null
    /**
     * Crop rectangle and its side length are computed from the first analysed frame and then
     * reused for every later frame.
     */
    private var mImageRect: Rect? = null
    private var mImgScanBox: ImageView? = null
    private var mIsProcessImage: Boolean = false
    /**
     * True between surfaceCreated and surfaceDestroyed/onPause; the camera is only opened while it
     * is set.
     */
    private var mIsStartCamera: Boolean = false
    private var mIsWaitAnges: Boolean = false
    private var mRectImageWidth: Int = 0
    private var mSurfaceView: CameraSurfaceView? = null
    /**
     * Start time of an automatic attempt, used only to log how many seconds recognition took.
     */
    private var passTimeStamp: Long = 0
    private var rl_automatic_show: LinearLayout? = null
    private var rl_show_calibration: RelativeLayout? = null
    /**
     * Direction last sent with a continuous move; stop() resends it so the watch stops the move it
     * started.
     */
    private var stopDirection: Boolean = false
    private var tv_error_tip: TextView? = null
    private var tv_setting_advanced_settings_automatic_tip: TextView? = null

    /**
     * Each analysed frame overwrites this JPEG; deleteCacheFile removes it when the screen is
     * created.
     */
    private val inputPath = Environment.getExternalStorageDirectory().absolutePath + "/src.jpg"
    private val saveVideoPath = Environment.getExternalStorageDirectory().absolutePath + "/vidio.mp4"

    /**
     * Cleared by setTimeAndFinish so no further frames are counted or analysed; re-armed when
     * automatic mode is initialised.
     */
    private var flag: Boolean = true
    /**
     * Frame counter for throttling: starting at -5, the first frame is analysed when count passes
     * 10, i.e. the 16th frame.
     */
    private var count = -5

    //步骤
    private var clock = STEP_CLOCK

    private val RESULT__FAIL_OVERLAP = -1
    /**
     * Receives the SDK results: type 1 reports that no hand angles are available yet and type 2
     * carries the recognised angles.
     */
    private val mCalibrationResult = object : ResultCallBack {
        override fun onResult(resultType: Int, args: Array<Any?>?) {
            when (resultType) {
                1 -> {    //图像处理中
                    // Resetting to 0 makes previewCallback wait 11 more frames before handing the
                    // next image to the SDK.
                    count = 0
                    if (canMove) {
                        // canMove keeps at most one single-step minute nudge outstanding; it is
                        // cleared until that command's callback returns.
                        setMinuteMoveALittle()
                    }
                }
                2 -> {    //图像处理完成后回调
                    canMove = true
                    isTwoLine = 0
                    if (args != null && args.isNotEmpty()) {
                        //处理成功 计算相关功能
                        val hourAngle = args[0].toString().toDouble()
                        val minuteAngle = args[1].toString().toDouble()
                        setTimeAndFinish(hourAngle, minuteAngle)
                    }
                }
            }
        }
    }

    /**
     * Runs on each camera preview frame; it only counts frames while flag is set, and it analyses
     * a frame only when no analysis is running and the unlock has completed.
     */
    private val previewCallback =
            object : Camera.PreviewCallback {
                override fun onPreviewFrame(bytes: ByteArray, camera: Camera) {
                    if (flag) {
                        count++
                        if (count > 10 && !mIsProcessImage && mCanProcessImage) {
                            processImage(bytes, camera)
                        }
                    }
                }
            }

    private val remoteAutomaticControl: IRemoteAutomaticControl = object :IRemoteAutomaticControl{
        // Registered only in automatic mode by initData; a remote end-of-calibration request
        // leaves the screen through goBack.
        override fun endRectify() {//收到远程结束校时时需要判断，如果是手动校时,则不返回
            if (!isAutoCalibration){
                return
            }
            goBack()
        }

    }

    /**
     * 图片处理
     */
    private fun processImage(bytes: ByteArray, camera: Camera) {
        // Both views must have been laid out, because their sizes scale the crop; a zero-sized
        // scan box means layout is not done yet.
        if (camera.parameters == null) {
            return
        }
        val parameters = camera.parameters
        val previewSize = parameters.previewSize ?: return

        if (mImgScanBox!!.width == 0) {
            return
        }
        if (mSurfaceView!!.width == 0) {
            if (mSurfaceView!!.height == 0) {
                return
            }
        }

        // Set before the asynchronous work starts so overlapping frames are skipped; it is reset
        // in both the success and the error handler.
        mIsProcessImage = true

        Observable.just(bytes)
                .map {
                    val image = YuvImage(bytes, ImageFormat.NV21, previewSize.width, previewSize.height, null) //该结构输出图片的格式为YUV图
                    val stream = BufferedOutputStream(FileOutputStream(inputPath))

                    if (mRectImageWidth == 0) {
                        // Preview is rotated 90°, so image height pairs with surface width.
                        // Example: with a 1280x720 frame, a 1080x1920 surface and a 540 box,
                        // min(720·540/1080, 1280·540/1920) gives 360.
                        mRectImageWidth = Math.min(image.height * mImgScanBox!!.width / mSurfaceView!!.width, image.width * mImgScanBox!!.width / mSurfaceView!!.height)
                    }

                    if (mImageRect == null) {
                        mImageRect = Rect()
                        // Centres the square. Continuing the example, the rectangle is left 460,
                        // top 180, right 820 and bottom 540.
                        mImageRect!!.set((image.width - mRectImageWidth) / 2, (image.height - mRectImageWidth) / 2, (image.width + mRectImageWidth) / 2, (image.height + mRectImageWidth) / 2)
                    }

                    image.compressToJpeg(mImageRect, 100, stream)
                    stream.flush()
                    stream.close()

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //pointerType == 0最大值优先;pointerType == 1 中间值优先

                    if (DeviceConfig.deviceType.equals("P02A", false) || DeviceConfig.deviceType.equals("P02AGZ", false)) {
                        val pointerType = 1
                        Log.e("processImageNew","pointerType:"+pointerType)
                        DynamicTimeSDK.INSTANCE.startDynamicTime(pointerType, mCalibrationResult)
                    } else {
                        val pointerType = 0
                        Log.e("processImageNew","pointerType:"+pointerType)
                        DynamicTimeSDK.INSTANCE.startDynamicTime(pointerType, mCalibrationResult)
                    }

                    mIsProcessImage = false


                }, {
                    mIsProcessImage = false
                    it.printStackTrace()
                })
    }

    /**
     * Inflates the layout, binds the views, applies the per-customer styling and wires the click
     * listener. The starting mode is read from DeviceConfig, any old frame JPEG is deleted and the
     * SDK is initialised.
     */
    @SuppressLint("WrongConstant")
    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_advanced_setting_automatic_time, null) as ViewGroup

        mSurfaceView = middle?.findViewById(R.id.capture_surfaceview)
        mImgScanBox = middle?.findViewById(R.id.iv_scan_box)
        tv_error_tip = middle?.findViewById(R.id.tv_tip)
        btn_setting_system = middle?.findViewById(R.id.btn_setting_system)
        btn_system_device = middle?.findViewById(R.id.btn_system_device)
        rl_show_calibration = middle?.findViewById(R.id.rl_show_calibration)
        rl_automatic_show = middle?.findViewById(R.id.rl_automatic_show)
        ll_setting_advanced_settings_automatic_reduce_increase = middle?.findViewById(R.id.ll_setting_advanced_settings_automatic_reduce_increase)
        atv_setting_advanced_settings_automatic_rotate = middle?.findViewById(R.id.atv_setting_advanced_settings_automatic_rotate)
        btn_next = middle?.findViewById(R.id.btn_next)
        tv_setting_advanced_settings_automatic_tip = middle?.findViewById(R.id.tv_setting_advanced_settings_automatic_tip)
        iv_increase = middle?.findViewById(R.id.iv_increase)
        iv_reduce = middle?.findViewById(R.id.iv_reduce)

        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById<View>(R.id.tv_show_text) as TextView)
        DiffUIFromCustomTypeUtil.updateAutomaticTimeTitleBG(middle?.findViewById<View>(R.id.rl_calibration_title) as RelativeLayout)
        val iv_back = middle?.findViewById<ImageView>(R.id.iv_back)
        DiffUIFromCustomTypeUtil.updateImageView(context, iv_back)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, tv_setting_advanced_settings_automatic_tip)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btn_next)
        DiffUIFromCustomTypeUtil.updateAutomaticIncreaseAndReduce(context, iv_increase, iv_reduce)


        setOnClickListener(btn_setting_system, btn_system_device, iv_back, iv_reduce, iv_increase, btn_next)
        isAutoCalibration = DeviceConfig.uiAutomaticTime == 2
        deleteCacheFile()

        DynamicTimeSDK.INSTANCE.initDynamicTime(context)
    }

    /**
     * Rebuilds the same path as inputPath, so it removes the JPEG left by an earlier session.
     */
    private fun deleteCacheFile() {
        val inputPath = Environment.getExternalStorageDirectory().absolutePath + "/src.jpg"
        val file = File(inputPath)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_setting_system, R.id.btn_system_device -> {
                // && binds before ||, so the switch is blocked either during a manual unlock/sync
                // or while a machine-timing result is pending.
                if (!isAutoCalibration && isMustSetTime || calibrationResult) {
                    ViewUtil.showToast(context, R.string.s_must_finish_sync_time)
                    return
                }
                // Tears down the current mode using its own flag before the flag is changed; the
                // order matters because onPause(true) releases the camera and onPause(false) sends
                // a different watch command.
                onPause(isAutoCalibration)
                isAutoCalibration = (v.id == R.id.btn_setting_system)
                onActivityResume()
            }
            R.id.iv_back -> {
                goBack()
            }
            // Single-step nudges are allowed only when the watch is connected, unlocked and has no
            // page command pending; the direction is true for increase and false for reduce.
            R.id.iv_increase -> {//增加 顺时针
                LogUtil.i(TAG, "微调 增加")

                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                if (clock == STEP_CLOCK) {
                    DialogUtil.showTipDialog(context as Activity?, R.string.s_please_unlock_first)
                    return
                }
                if (!pvBluetoothCall.checkContainPageCommand()) {
                    pvBluetoothCall.watchMoveOne(pvBluetoothCallback, curStep, true, 2)
                }
            }
            R.id.iv_reduce -> { //减少 逆时针
                LogUtil.i(TAG, "微调 减少")

                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }

                if (clock == STEP_CLOCK) {
                    DialogUtil.showTipDialog(context as Activity?, R.string.s_please_unlock_first)
                    return
                }
                if (!pvBluetoothCall.checkContainPageCommand()) {

                    pvBluetoothCall.watchMoveOne(pvBluetoothCallback, curStep, false, 2)
                }
            }

            R.id.btn_next -> {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                // While locked, the button starts the unlock; the WATCH_MOVE_UNLOCK result then
                // unlocks the controls and advances to the hour step.
                if (clock == STEP_CLOCK) {
                    LogUtil.i(TAG, "解锁")
                    isMustSetTime = true
                    DialogUtil.showLoadingDialog(context, true)
                    pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, STEP_MINUTE, true, 2) //自动解锁
                    LogUtil.i(TAG, "R.id.btn_next---pvBluetoothCall.watchMoveKeep 221")

                } else { //下一步 或 时间同步
                    LogUtil.i(TAG, "下一步")
                    // At the final step the phone's current date and time are sent; Calendar.MONTH
                    // is zero-based, so +1 gives 1–12.
                    if (curStep == STEP_SYNC) {
                        LogUtil.i(TAG, "时间同步")
                        DialogUtil.showLoadingDialog(context, true)
                        val timeDefaults = TimeUtil.getTimeZone4City()
                        //参数说明 回调对象, 年, 月, 日, 时, 分, 秒, ...
                        pvBluetoothCall.setDateTime(pvBluetoothCallback, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND), 0, 1, timeDefaults[0], timeDefaults[1], timeDefaults[2], *arrayOfNulls(0))
                    } else {
                        doBackNext(true)
                    }
                }
            }
        }
    }

    /**
     * Resets the per-entry state, shows the manual-title row only when CustomConfig allows it, and
     * builds the mode's UI through initButtonView. Remote end requests are registered only for
     * automatic mode.
     */
    override fun initData() {
        LogUtil.e(TAG, "initData...")

        if (middle != null) {
            val ll_title_calibratior = middle?.findViewById<View>(R.id.ll_title_calibratior)
            ll_title_calibratior?.visibility = if (CustomConfig.uiManualTime) View.VISIBLE else View.GONE
        }

        mHasSurface = false
        isShowSecond = DeviceConfig.uiSecondHand
        lastUI = UIManager.lastUI
        // The handler is created lazily and later posts the delayed screen change after a
        // successful machine timing.
        if (null == handler) {
            handler = Handler(Looper.getMainLooper())
        }
        mIsWaitAnges = false
        mIsProcessImage = false
        initButtonView(isAutoCalibration)
        DynamicTimeSDK.INSTANCE.setParam(intArrayOf(7))

        if (isAutoCalibration)
            RemoteControlManager.registerRemoteAutomatic(remoteAutomaticControl)
        else
            RemoteControlManager.unregisterRemoteAutomatic()
    }

    /**
     * 初始化手表显示区域
     */
    private fun initAutomaticView() {
        atv_setting_advanced_settings_automatic_rotate?.setIsOnDraw(true)

        // Dial gestures only start a continuous move after ten same-direction callbacks and only
        // stop it through stop(). Example: the tenth clockwise callback sends the move, an
        // eleventh does nothing because curRotate is already 1, and one counterclockwise callback
        // resets clockwiseCount to 0.
        atv_setting_advanced_settings_automatic_rotate?.setRotateCallBack(object : AutomaticTimeView.RotateCallBack {
            override fun clockwise() { //顺时针
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }

                if (clock == STEP_CLOCK) {
                    return
                }
                clockwiseCount++
                counterClockwiseCount = 0
                if (!pvBluetoothCall.checkContainPageCommand() && curRotate != 1 && clockwiseCount >= 10) {
                    curRotate = 1
                    clockwiseCount = 0


                    // At the sync step the rotation state is still recorded, but no move command
                    // is sent.
                    if (curStep == STEP_SYNC) return
                    stopDirection = !isClockwise
                    pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, curStep, stopDirection, 1)
                    LogUtil.i(TAG, "clockwise isClockwise is " + isClockwise)
                    LogUtil.i(TAG, "clockwise---pvBluetoothCall.watchMoveKeep 267")
                }
            }

            override fun counterClockwise() {//逆时针
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                if (clock == STEP_CLOCK) {
                    return
                }

                counterClockwiseCount++
                clockwiseCount = 0

                if (!pvBluetoothCall.checkContainPageCommand() && curRotate != 2 && counterClockwiseCount >= 10) {
                    curRotate = 2
                    counterClockwiseCount = 0

                    if (curStep == STEP_SYNC) return
                    stopDirection = isClockwise
                    pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, curStep, stopDirection, 1)
                    LogUtil.i(TAG, "counterClockwise isClockwise is " + isClockwise)
                    LogUtil.i(TAG, "counterClockwise---pvBluetoothCall.watchMoveKeep 287")

                }
            }

            override fun stop() {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                if (clock == STEP_CLOCK) {
                    DialogUtil.showTipDialog(context as Activity?, R.string.s_please_unlock_first)
                    return
                }
                // Clearing the counters and curRotate lets the next gesture in either direction
                // start a fresh move.
                curRotate = 0
                clockwiseCount = 0
                counterClockwiseCount = 0

                pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, curStep, stopDirection, 0)
                LogUtil.i(TAG, "stop isClockwise is " + isClockwise)
                LogUtil.i(TAG, "stop---pvBluetoothCall.watchMoveKeep 304")
            }
        })
    }


    /**
     * 初始化控制
     */
    private fun initButtonView(isInitData: Boolean) {
        LogUtil.i(TAG, "initButtonView 执行了" + " isAutoCalibration is " + isAutoCalibration)
        ViewUtil.setSwitchButtonToggleBackground(context, btn_setting_system, btn_system_device, !isAutoCalibration)
        rl_automatic_show?.visibility = if (isAutoCalibration) View.GONE else View.VISIBLE
        rl_show_calibration?.visibility = if (isAutoCalibration) View.VISIBLE else View.GONE
        parseLast(!isAutoCalibration,isInitData)

        if (!isAutoCalibration) { //手动校时
            isUnlock(true)
            curStep = STEP_START
            updateView()
            isMustSetTime = false

            initAutomaticView()
        } else {
            // The -1 code shows the "put the device into the scan box" prompt until a result
            // arrives.
            showFaceCalibrationResult(RESULT__FAIL_OVERLAP)
            mHolder = mSurfaceView?.getHolder()
            // Adding the callback makes surfaceCreated open the camera once the surface exists.
            mHolder?.addCallback(this)
            mHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            flag = true
            calibrationResult = false
            passTimeStamp = System.currentTimeMillis()
            DynamicTimeSDK.INSTANCE.initDynamicTime(context)

            if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return
            // Frame analysis stays off until the unlock sent on the next line reports back.
            mCanProcessImage = false
            pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, STEP_MINUTE, true, 2) //自动解锁
            LogUtil.i(TAG, "initButtonView---pvBluetoothCall.watchMoveKeep 335")
        }
    }

    /**
     * 暂停操作
     */
    fun onPause(isCalibration: Boolean) {
        mIsStartCamera = false
        handler?.removeCallbacksAndMessages(null)
        if (isCalibration) {
            mHasSurface = false
            if (null != mHolder && mSurfaceView != null) {
                mHolder!!.removeCallback(this)
            }
            try {
                if (null != mCamera) {
                    mCamera!!.setPreviewCallback(null)
                    mCamera!!.stopPreview()
                    mCamera!!.release()
                }
                mCamera = null

                // An early return here skips the log line at the end of the method.
                if (!ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, true)) return
                pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, STEP_MINUTE, true, 5)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            if (!ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, true)) return
            pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, STEP_MINUTE, true, 3)
            LogUtil.i(TAG, "onPause---pvBluetoothCall.watchMoveKeep 362")
        }
        LogUtil.e(TAG, "onPause--执行了 isAutoCalibration is $isCalibration, (null == mHolder) is ${null == mHolder},(null == mCamera) is ${null == mCamera}")
    }

    /**
     * isCalibration is true when the screen is entering manual mode: a watch command is sent and
     * any camera preview is stopped. Otherwise the existing camera's preview is handled;
     * exceptions from either path are swallowed.
     */
    private fun parseLast(isCalibration: Boolean,isInitData: Boolean) {
        LogUtil.i(TAG, "parseLast---执行")

        try {
            if (isCalibration) {
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return
                pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, STEP_MINUTE, true, 5)
                mCamera?.stopPreview()
                LogUtil.i(TAG, "parseLast---pvBluetoothCall.watchMoveKeep 376")

            } else {
                if (isInitData) {
                    mCamera?.stopPreview()
                    mCamera?.release()
                }
                mCamera?.startPreview()
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityPause() {
        super.onActivityPause()
        onPause()
    }
    /**
     * When the camera is not running in automatic mode, removing and re-adding the surface view
     * recreates its surface, which fires surfaceCreated again and reopens the camera.
     */
    override fun onActivityResume() {
        if (!mIsStartCamera) {
            if (isAutoCalibration) {
                rl_show_calibration!!.removeView(mSurfaceView)
                rl_show_calibration!!.addView(mSurfaceView, 0)
            }
        }
        onResume()
    }


    override fun onPause() {
        onPause(isAutoCalibration)
    }

    override fun onDestroy() {
        LogUtil.i(TAG, "onStop: ")
        mSurfaceView = null
        super.onDestroy()
    }

    /**
     * In manual mode, the hour and start steps leave the screen through exitUI; doBackNext(false)
     * still runs afterwards. Automatic mode leaves through goNext0rBack.
     */
    override fun goBack() {
        if (!isAutoCalibration) {
            if (curStep == STEP_HOUR || curStep == STEP_START) {
                exitUI()
            }
            doBackNext(false)
        } else {
            goNext0rBack(true)
        }
    }

    /**
     * Step values must stay distinct, because curStep and clock are compared against them and
     * doBackNext walks START(-1) → HOUR(0) → MINUTE(1) → SECOND(2) → SYNC(3).
     */
    companion object {
        private var STEP_START = -1
        private var STEP_MINUTE = 1
        private var STEP_SECOND = 2
        private val STEP_HOUR = 0
        private var STEP_SYNC = 3
        private var STEP_UNCLOCK = 4
        private var STEP_CLOCK = 5
        private var TAG = "SettingAdvancedAutomaticTimeUI"
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_AUTOMATIC_TIME
    }

    /**
     * Opens the camera only when a surface exists and it has not been opened for that surface yet.
     */
    override fun grantedCameraDetail() {
        if (!mHasSurface && mIsStartCamera) {
            mHasSurface = true
            initCamera()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, list: List<String>) {
        goBack()
    }

    /**
     * Camera.open() opens the first back-facing camera. The preview display must be set before
     * startPreview, and the preview callback then feeds frames to previewCallback.
     */
    private fun initCamera() {
        try {
            LogUtil.i(TAG, "grantedCameraDetail 执行了")
            if (mCamera == null) {
                mCamera = Camera.open()
            }
            // Rotates the preview 90°, which is why processImage pairs image height with surface
            // width.
            mCamera?.setDisplayOrientation(90)

            AppUtil.setCameraPreviewParams(context, mCamera!!, mSurfaceView!!)

            try {
                mCamera?.setPreviewDisplay(mHolder)
                mCamera?.startPreview()
                mCamera?.setPreviewCallback(previewCallback)
            } catch (e: IOException) {
                LogUtil.i(TAG, "设置相机预览失败")
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: BluetoothCommandType, isSuccess: Boolean) {

        LogUtil.i(TAG, "goResult--" + "bluetoothComman" + "dType: " + bluetoothCommandType.name + ",isSuccess: " + isSuccess)

        when (bluetoothCommandType) {

            // Clearing calibrationResult re-enables the mode switch; on success the screen changes
            // after 300 ms, which onPause can still cancel through the handler.
            BluetoothCommandType.MACHINE_TIME -> {
                calibrationResult = false
                showFaceCalibrationResult(if (!isSuccess) 1 else RESULT_OK)
                if (!isSuccess) return
                if (null == handler) {
                    handler = Handler(Looper.getMainLooper())
                }
                handler?.postDelayed({
                    goNext0rBack(true)
                }, 300)
            }

            BluetoothCommandType.WATCH_MOVE_UNLOCK -> {
                DialogUtil.closeDialog()
                // Only the manual unlock started from btn_next reacts: success unlocks the
                // controls and advances from STEP_START to STEP_HOUR, and failure keeps the lock.
                if (!isAutoCalibration && isMustSetTime) { //不是自动校时 && 必须同步校时

                    isUnlock(!isSuccess)
                    if (isSuccess) {
                        doBackNext(true)
                    }
                }
                if (isAutoCalibration) { //自动校时
                    // Automatic mode enables frame analysis on any unlock result, successful or
                    // not.
                    mCanProcessImage = true

                }
            }

            BluetoothCommandType.SET_DATE_TIME -> {
                // isMustSetTime is cleared even on failure, so the user can leave the screen
                // afterwards.
                isMustSetTime = false
                if (isSuccess) {
                    DialogUtil.closeDialog()
                    exitUI()
                }
            }
else -> {}
        }
    }

    /**
     * In automatic mode it only dismisses the settings dialog. In manual mode it leaves only when
     * no sync is pending: it records the sync time when moving on to SettingAllSetUI, returns to
     * SettingAdvancedSettingUI when that was the previous screen, and removes this screen.
     */
    private fun exitUI() {
        if (isAutoCalibration) {
            mAppSettingsDialog?.dismiss()
            return

        }
        if (!isMustSetTime) {
            if (lastUI != SettingAdvancedSettingUI::class.java.simpleName) {
                pvSpCall.lastSyncTime = System.currentTimeMillis()
                UIManager.changeUI(SettingAllSetUI::class.java, false)
            } else {
                UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
            }
            UIManager.deleteUI(SettingAdvancedAutomaticTimeUI::class.java)
        } else {
            ViewUtil.showToast(context, R.string.s_must_finish_sync_time)
        }
    }

    /**
     * 手动和自动校时控制显示
     * @param isSuccess
     */
    private fun showFaceCalibrationResult(isSuccess: Int) {
        // Example: -1 shows the scan-box prompt, 0 shows success and 1 shows failure; the text
        // colour follows the same code.
        tv_error_tip?.setText(if (isSuccess < 0) R.string.s_put_device_into_the_scan_box else if (isSuccess == RESULT_OK) R.string.s_calibrated_successful_tip else R.string.s_calibrated_failed_tip)
        DiffUIFromCustomTypeUtil.updateCalibrationResultTextColor(context, tv_error_tip, isSuccess)
    }

    /**
     * Sends a final move command if the watch is connected, switches screens, then removes this
     * screen from UIManager.
     */
    private fun goNext0rBack(isNext: Boolean) {
        if (ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, true)) {
            pvBluetoothCall.watchMoveKeep(pvBluetoothCallback, STEP_MINUTE, true, 5)
        }
        commonNextOrBack(isNext)
        LogUtil.i(TAG, "goNext0rBack---pvBluetoothCall.watchMoveKeep 560")
        UIManager.deleteUI(SettingAdvancedAutomaticTimeUI::class.java)
    }

    private fun commonNextOrBack(isNext: Boolean) {
        // Example: coming from SettingAdvancedSettingUI always returns there; otherwise isNext
        // chooses SettingAllSetUI and false chooses SettingConnectPairResultUI.
        UIManager.changeUI(if (lastUI == SettingAdvancedSettingUI::class.java.simpleName)
            SettingAdvancedSettingUI::class.java else if (isNext) SettingAllSetUI::class.java else SettingConnectPairResultUI::class.java)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        LogUtil.e(TAG, "surfaceCreated---执行")
        // Stores the holder the camera will draw into, marks the camera as wanted, then requests
        // permission; grantedCameraDetail does the actual open.
        mHolder = holder
        mIsStartCamera = true
        grantedPermissionType = 1
        openPermissionCamera()

    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogUtil.e(TAG, "surfaceChanged---执行")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogUtil.e(TAG, "surfaceDestroyed---执行")
        // Clearing both flags lets the next surfaceCreated and permission grant open the camera
        // again.
        mIsStartCamera = false
        mHasSurface = false
    }


    /**
     * Returns the value farthest from the average; ties keep the earlier value because the
     * comparison is strict. Example: [10, 12, 20] has average 14, distances 4, 2 and 6, so it
     * returns 20. An empty list throws on values[0].
     */
    private fun findMaxDiffValue(values: ArrayList<Double>): Double {
        var diff = 0.0
        var maxAngle = values[0]
        val both = calcAvgValue(values)
        for (value in values) {
            val absVale = Math.abs(both - value)
            if (absVale > diff) {
                diff = absVale
                maxAngle = value
            }
        }

        return maxAngle
    }

    /**
     * An empty list gives 0.0/0 = NaN.
     */
    private fun calcAvgValue(values: ArrayList<Double>): Double {
        var sum = 0.0
        values.forEach {
            sum += it
        }
        return sum / values.size.toDouble()
    }

    /**
     * 设置校时时间并发送校时命令
     */
    private fun setTimeAndFinish(hourAngle: Double, minuteAngle: Double) {
        // Stopping frame counting first means no further images are analysed, even if the
        // connection check below returns early.
        flag = false
        val timeDefaults = TimeUtil.getTimeZone4City()

        //参数说明 回调对象, 年, 月, 日, 时, 分, 秒, ...
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return
        // The phone's clock is sent before the hand positions so the watch knows the target time.
        pvBluetoothCall.setDateTime(pvBluetoothCallback, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND), 0, 0, timeDefaults[0], timeDefaults[1], timeDefaults[2], *arrayOfNulls(0))



        /*
         * 角度位转换
         * x轴正方向为0，逆时针为角度增加方向
         */
        val hourRotaryNum = StrictMath.round(hourAngle).toInt()
        val minuteRotaryNum = StrictMath.round(minuteAngle).toInt()
        LogUtil.i(TAG, "setTimeAndFinish->原始时钟转: " + hourAngle)
        LogUtil.i(TAG, "setTimeAndFinish->原始分钟转: " + minuteAngle)

        var hNum = hourRotaryNum
        if (hourRotaryNum >= 360) {
            // Only one wrap is applied. Example: 359.6° rounds to 360 and becomes 0, so angles are
            // expected in 0–719.
            hNum = hourRotaryNum - 360
        }


        var mNum = minuteRotaryNum
        if (minuteRotaryNum >= 360) {
            mNum = minuteRotaryNum - 360
        }
        LogUtil.i(TAG, "--------发送校时命令------时针逆时针转:" + hNum + "度" + ",分钟逆时针转:" + mNum + "度" + ", 用时: " + ((System.currentTimeMillis() - passTimeStamp) / 1000) + " 秒")
        // Logs the reading as degrees/30 hours and degrees/6 minutes; e.g. 95° and 183° log as
        // 3:30.
        LogUtil.i(TAG, "当前识别时间:" + hNum / 30 + ":" + (mNum.toDouble() * 1.0 / 6).toInt())

        pvBluetoothCall.machineTiming(pvBluetoothCallback, hNum, mNum, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), Calendar.getInstance().get(Calendar.SECOND), 2)
        // Blocks mode switching until the MACHINE_TIME result clears it.
        calibrationResult = true
    }

    var canMove = true

    //缓慢移动分针
    private fun setMinuteMoveALittle() {
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }

        canMove = false

        pvBluetoothCall.watchMoveOne(object : PVBluetoothCallback {
            override fun onSuccess(objects: Array<Any>?, len: Int, dataType: Int, mac: String?, bluetoothCommandType: BluetoothCommandType?) {
                canMove = true
            }

            override fun onFail(mac: String?, bluetoothCommandType: BluetoothCommandType?) {
                canMove = true
            }
        }, STEP_MINUTE, true, 10)
    }

    /**
     * 看手表是否已解锁
     */
    fun isUnlock(isUnClock: Boolean) {
        LogUtil.i(TAG, "isUnClock is " + isUnClock)
        clock = if (isUnClock) STEP_CLOCK else STEP_UNCLOCK
        btn_next?.setText(if (isUnClock) R.string.s_start else R.string.s_next)
    }

    /**
     * Forward with no second hand: START → HOUR → MINUTE → SYNC, and SYNC stays SYNC. Backward
     * from SYNC returns to SECOND or MINUTE depending on isShowSecond, and START and HOUR stay
     * put. Any other value is left unchanged before the view is refreshed.
     */
    private fun doBackNext(isNext: Boolean) { //下一步 回退上一步
        LogUtil.i(TAG, "before: " + "curStep is " + curStep + ",isNext is " + isNext)
        if (curStep == STEP_START) {
            curStep = if (isNext) STEP_HOUR else STEP_START
        } else if (curStep == STEP_HOUR) {
            curStep = if (isNext) STEP_MINUTE else STEP_HOUR
        } else if (curStep == STEP_MINUTE) {
            curStep = if (isNext) if (isShowSecond) STEP_SECOND else STEP_SYNC else STEP_HOUR
        } else if (curStep == STEP_SECOND) {
            curStep = if (isNext) STEP_SYNC else STEP_MINUTE
        } else if (curStep == STEP_SYNC) {
            curStep = if (isNext) STEP_SYNC else if (!isShowSecond) STEP_MINUTE else STEP_SECOND
        }
        updateView()
        LogUtil.i(TAG, "after: " + "curStep is " + curStep + ",isNext is " + isNext)
    }

    /**
     * 更新手表显示
     */
    private fun updateView() {
        if (curStep == STEP_START) {
            atv_setting_advanced_settings_automatic_rotate?.setIsOnDraw(true)
            ll_setting_advanced_settings_automatic_reduce_increase?.visibility = View.VISIBLE
            atv_setting_advanced_settings_automatic_rotate?.setBackgroundResource(ViewUIConfigUtil.returnSettingAutomaticMinuteBG())
            tv_setting_advanced_settings_automatic_tip?.setText(R.string.s_start_calibrtae_watch)
            btn_next?.setText(R.string.s_start)
        } else if (curStep == STEP_MINUTE) {
            atv_setting_advanced_settings_automatic_rotate?.setIsOnDraw(true)
            ll_setting_advanced_settings_automatic_reduce_increase?.visibility = View.VISIBLE
            atv_setting_advanced_settings_automatic_rotate?.setBackgroundResource(ViewUIConfigUtil.returnSettingAutomaticMinuteBG())
            tv_setting_advanced_settings_automatic_tip?.setText(R.string.s_start_calibrtae1)
            btn_next?.setText(R.string.s_next)
        } else if (curStep == STEP_SECOND) {
            atv_setting_advanced_settings_automatic_rotate?.setIsOnDraw(true)
            ll_setting_advanced_settings_automatic_reduce_increase?.visibility = View.VISIBLE
            atv_setting_advanced_settings_automatic_rotate?.setBackgroundResource(ViewUIConfigUtil.returnSettingAutomaticMinuteBG())
            tv_setting_advanced_settings_automatic_tip?.setText(R.string.s_start_calibrtae1)
            btn_next?.setText(R.string.s_next)
        } else if (curStep == STEP_HOUR) {
            atv_setting_advanced_settings_automatic_rotate?.setIsOnDraw(true)
            ll_setting_advanced_settings_automatic_reduce_increase?.visibility = View.VISIBLE
            atv_setting_advanced_settings_automatic_rotate?.setBackgroundResource(ViewUIConfigUtil.returnSettingAutomaticHourBG())
            tv_setting_advanced_settings_automatic_tip?.setText(R.string.s_hands_12)
            btn_next?.setText(R.string.s_next)
        } else if (curStep == STEP_SYNC) {
            atv_setting_advanced_settings_automatic_rotate?.setIsOnDraw(false)
            // INVISIBLE keeps the row's layout space so the dial does not shift at the final step.
            ll_setting_advanced_settings_automatic_reduce_increase?.visibility = View.INVISIBLE
            atv_setting_advanced_settings_automatic_rotate?.setBackgroundResource(ViewUIConfigUtil.returnSettingAutomaticCompleteBG())
            tv_setting_advanced_settings_automatic_tip?.setText(R.string.s_hands_right_time)
            btn_next?.setText(if (ViewUIConfig.isAllview) R.string.s_home else R.string.s_down)
        }
    }

    /**
     * Losing Bluetooth closes any loading dialog. Automatic mode leaves through goBack; manual
     * mode leaves directly, skipping exitUI's pending-sync check and the sync time record.
     */
    override fun onBluetoothOff() {
        super.onBluetoothOff()
        DialogUtil.closeDialog()

        if (this.isAutoCalibration) {
            goBack()
        } else {

            if (lastUI != SettingAdvancedSettingUI::class.java.simpleName) {
                UIManager.changeUI(SettingAllSetUI::class.java, false)
            } else {
                UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
            }
            UIManager.deleteUI(SettingAdvancedAutomaticTimeUI::class.java)
        }
    }
}
