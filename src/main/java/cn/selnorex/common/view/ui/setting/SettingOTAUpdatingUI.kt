/*
 * Runs the screen shown while new firmware is sent to a connected device over Bluetooth, and moves
 * to a result screen when it ends. initData arms a 90-second watchdog, waits two seconds, then
 * starts one of two update calls on pvOtaCall; iUpdateProgressCallBack feeds the progress bar and
 * reports the final result. After a result the device is reconnected, proUpdateResult asks for its
 * version, and onBluetoothSuccess or onBluetoothFail either retry every two seconds or hand off to
 * SettingOTAResultUI through showUpdateResult. EventBus messages (Bluetooth off, service started,
 * GATT discovered) feed the same path, and isUpdateOnDestroy, set in onDestroy, stops late
 * callbacks from driving the UI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.OtaManager
import cn.selnorex.ota.implement.MOta
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.LogUtil

import java.util.Arrays
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shared state between the update callback, the handler runnables, the timer and the EventBus
 * handlers lives in the fields below, so every exit path must clear the handler and the OTA
 * callbacks.
 */
class SettingOTAUpdatingUI(context: Context) : BaseUI(context) {

    private var mUpdateResult = false
    private var btn_finish: Button? = null
    private var isUpdated = false
    private var pb_setting_ota_updating: ProgressBar? = null
    private var iv_setting_ota_update_ing: ImageView? = null
    /**
     * Created only in proUpdateResult when the device is not yet connected after a successful
     * update, and cancelled in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Reset to false in initData and set to true in onDestroy; proUpdateResult and the delayed
     * GATT runnable return early when it is true.
     */
    private var isUpdateOnDestroy: Boolean = false

    /**
     * Holds every delayed runnable on this screen: the watchdog, the start of the update and the
     * version retries. removeCallbacksAndMessages(null) drops all of them at once.
     */
    private var mHandler = object : Handler() {

    }

    companion object {
        private var TAG = "SettingOTAUpdatingUI"
    }

    override fun getID(): String? {
        return ID.SETTING_OTA_UPDATING
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_ota_updating, null) as ViewGroup

        pb_setting_ota_updating = middle?.findViewById(R.id.pb_setting_ota_updating) as ProgressBar?
        iv_setting_ota_update_ing = middle?.findViewById(R.id.iv_setting_ota_update_ing) as ImageView?

        btn_finish = middle?.findViewById(R.id.btn_finish) as Button?
        btn_finish?.let {
            btn_finish?.setOnClickListener(this)
        }

        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById(R.id.tv_show_text0) as TextView, middle?.findViewById(R.id.tv_show_text1) as TextView)
        DiffUIFromCustomTypeUtil.updateOTAProgressBG(context, pb_setting_ota_updating)

        // Drops OTA callbacks left registered by an earlier run before this screen starts a new
        // one.
        pvOtaCall.clearCallback()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
        // 点击完成按钮
            R.id.btn_finish -> {
                // The update is finished, so the new-version flag is cleared before leaving.
                PublicVar.existNewVersion = false
                // Returns to SettingUI only if that was the previous screen, otherwise to
                // ActivityUI, then removes this screen from the manager.
                UIManager.changeUI(if (UIManager.lastUI == SettingUI::class.java!!.getSimpleName()) SettingUI::class.java else ActivityUI::class.java)
                UIManager.deleteUI(SettingOTAUpdatingUI::class.java)
            }
            else -> {
            }
        }
    }

    override fun initData() {
        // Clears runnables from an earlier entry, so only one watchdog and one delayed start are
        // pending.
        mHandler.removeCallbacksAndMessages(null)
        // Treat the update as failed if no progress has been reported within 90 seconds
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                // After 90 seconds a progress of 0 means no package was ever reported, so the run
                // counts as failed; any progress above 0 leaves the update running.
                if (pb_setting_ota_updating != null && pb_setting_ota_updating?.progress == 0) {
                    LogUtil.e(TAG, TAG + "响应超时")
                    proUpdateResult(false)
                }
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null)
                }
            }
        }, 90000)

        // Uses a fixed start image for one package and device-type pair; every other case takes
        // its image from DiffUIFromCustomTypeUtil.
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P02AGZ" == DeviceConfig.deviceType) {
            iv_setting_ota_update_ing?.setImageResource(R.mipmap.aigo_ota_start_bw01)
        } else {
            DiffUIFromCustomTypeUtil.updateOTAStartBG(context, iv_setting_ota_update_ing)
        }

        btn_finish?.visibility = View.GONE
        pb_setting_ota_updating?.visibility = View.VISIBLE
        setEventBus(true)
        // Keeps the screen awake during the transfer; onPause clears the flag.
        getActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // This flag is set to true again in onDestroy.
        OtaApolloCommand.stop = false
        // Background network work is switched off for the update and switched back on in
        // proUpdateResult or the GATT-discovered runnable.
        ToolUtil.setConnectNetBackgroundTask(false)

        // 进来先取消提示框
        isUpdateOnDestroy = false
        DialogUtil.closeDialog()
        // Resets progress to 0 so the watchdog judges only this run.
        pb_setting_ota_updating?.progress = 0
        isUpdated = false
        // 进来先停止扫描设备
        pvBluetoothScanCall.stopScan()

        val dfuName = DeviceConfig.dfuName
        val serverOTAPathVersion = PublicVar.otaPathVersion
        LogUtil.i(TAG, "serverOTAPathVersion: " + serverOTAPathVersion?.toString())

        // Both a DFU name and a server version record are needed; if either is missing the user
        // sees a failure toast and is sent back.
        if (!TextUtils.isEmpty(dfuName) && serverOTAPathVersion != null) {
            // The update starts two seconds after the screen opens.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    // If updateOTA rejects this version for the device, no transfer starts and the
                    // screen goes back.
                    if (DiffNotUIFromDeviceTypeUtil.updateOTA(serverOTAPathVersion!!)) {
                        ViewUtil.setDrawerLockMode(false)
                        val picturePathArray = serverOTAPathVersion?.picturePathArray
                        // Chooses the call from the paths: an empty apolloPath with a non-empty
                        // nordicPath uses update with the first picture path (or "" if there are
                        // none); anything else, for example both paths set, uses updateApollo with
                        // the whole picture array.
                        if (TextUtils.isEmpty(serverOTAPathVersion?.apolloPath) && !TextUtils.isEmpty(serverOTAPathVersion?.nordicPath)) {
                            pvOtaCall.update(
                                    dfuName,
                                    serverOTAPathVersion?.touchPanelPath,
                                    serverOTAPathVersion?.heartRatePath,
                                    serverOTAPathVersion?.freeScalePath,
                                    if (picturePathArray != null && picturePathArray.isNotEmpty()) picturePathArray?.get(0) else "",
                                    "",
                                    serverOTAPathVersion?.nordicPath,
                                    iUpdateProgressCallBack,
                                    pvBluetoothCallback)
                            // Without this return, updateApollo would also run after update.
                            return
                        }
                        pvOtaCall.updateApollo(
                                dfuName,
                                serverOTAPathVersion?.touchPanelPath,
                                serverOTAPathVersion?.heartRatePath,
                                picturePathArray,
                                "",
                                serverOTAPathVersion?.apolloPath,
                                iUpdateProgressCallBack,
                                pvBluetoothCallback)
                    } else {
                        goFailedBack()
                    }
                }
            }, 2000)

        } else {
            ToastUtil.showToast(R.string.s_failed)
            goFailedBack()
        }
    }

    /**
     * Receives transfer events from the OTA layer; the bar shows progress against max, so 30 of
     * 120 packages fills a quarter.
     */
    private val iUpdateProgressCallBack = object : IUpdateProgressCallBack {
        override fun curUpdateProgress(curPackage: Int) {
            pb_setting_ota_updating?.progress = curPackage!!
        }

        override fun curUpdateMax(totalPackage: Int) {
            LogUtil.i(TAG, "升级完成--:totalPackage$totalPackage")
            pb_setting_ota_updating?.max = totalPackage!!
        }

        // Ends both OTA services and removes every pending runnable, including the watchdog, so a
        // timeout cannot report a second result after this one.
        override fun updateResult(result: Boolean) {

            OtaManager.endService()
            pvOtaCall.clearCallback()
            MOta.endService()
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null)
            }
            LogUtil.e(TAG, "updateResult : $result")
            // Acts only while this screen is still the current UI.
            if (UIManager.currentUI != null && UIManager.currentUI!!.javaClass.simpleName == SettingOTAUpdatingUI::class.java.simpleName) {
                mUpdateResult = result
                // One device type restarts the Bluetooth service, and handEventBusMsg connects
                // when START_SERVICE_SUCCESS arrives; other types turn on auto-reconnect and
                // connect directly.
                if ("L38I_OEM1_Portronics" == pvSpCall.deviceType) {
                    pvBluetoothCall.startService()
                } else {
                    pvBluetoothCall.setIsAutoReconnect(pvSpCall.mac, true)
                    pvBluetoothCall.connect(pvSpCall.mac)
                }
                // Clears the stored "OTA updating" flag now that the transfer is over.
                pvSpCall.setSPValue(PublicConstant.SP_OTA_UPDATEING, false)
                LogUtil.i(TAG, "升级结果: " + result)
                pvOtaCall.clearCallback()
                proUpdateResult(result)
            }
        }
    }

    /**
     * Turns a result into UI. Success shows the finish button and asks for the new device version;
     * failure goes straight to the result screen.
     */
    private fun proUpdateResult(result: Boolean) {
        LogUtil.e(TAG, "显示OTA结果")
        if (isUpdateOnDestroy) {
            return
        }
        ToolUtil.setConnectNetBackgroundTask(true)
        if (result) {
            btn_finish?.visibility = View.VISIBLE
            pb_setting_ota_updating?.visibility = View.INVISIBLE

            LogUtil.i(TAG, "升级成功,现在获取版本号")
            // The version can be requested only over a live connection.
            if (PBluetooth.isConnect()) {
                DiffUIFromDeviceTypeUtil.getDeviceVersionAfterOTA(pvBluetoothCall, pvBluetoothCallback!!)
            } else {

                // schedule(task, delay) runs once after two seconds; if the device is still not
                // connected then, the version request comes from the GATT-discovered handler
                // instead.
                timer = Timer()
                timer?.let {
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            if (PBluetooth.isConnect()) {
                                if (timer != null) {
                                    timer?.cancel()
                                }
                                DiffUIFromDeviceTypeUtil.getDeviceVersionAfterOTA(pvBluetoothCall, pvBluetoothCallback!!)
                            }
                        }
                    }, 2000)
                }
            }
            // OTA升级过后 连接设备成功后 发送获取版本号的命令;
        } else {
            // A failure needs no version read, so the result screen opens at once.
            showUpdateResult(false)
        }
    }

    override fun onPause() {
        LogUtil.i(TAG, "onPause 执行了")
        getActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    /**
     * Marks the screen as destroyed first, so pending callbacks skip UI work, then stops the
     * timer, the OTA service and all handler runnables.
     */
    override fun onDestroy() {
        LogUtil.e(TAG, "onDestroy")
        super.onDestroy()
        setEventBus(false)
        if (timer != null) {
            timer?.cancel()
        }
        timer = null
        isUpdateOnDestroy = true
        OtaManager.endService()
        pvOtaCall.clearCallback()
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }
        OtaApolloCommand.stop = true
        LogUtil.i(TAG, "onDestroy 执行了")

    }

    /**
     * A successful version read, plain or extended, uploads the version to the server and shows
     * success.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: BluetoothCommandType) {
        if (bluetoothCommandType === BluetoothCommandType.GET_DEVICE_VERSION || bluetoothCommandType === BluetoothCommandType.GET_DEVICE_VERSION_EX) {
            val deviceVersion = pvSpCall.deviceVersion
            // 上传服务器版本号
            pvServerCall.updateDeviceVersion(Arrays.asList(pvSpCall.watchID), pvSpCall.userInfoId, deviceVersion, pvServerCallback)
            PublicVar.existNewVersion = false
            showUpdateResult(true)
        }
    }

    /**
     * A failed extended read falls back to the post-OTA read, and a failed plain read retries
     * itself, each two seconds later; these retries repeat on every failure. A failure to enter
     * update mode ends the run as failed.
     */
    override fun onBluetoothFail(bluetoothCommandType: BluetoothCommandType) {
        if (bluetoothCommandType === BluetoothCommandType.GET_DEVICE_VERSION_EX) {
            LogUtil.i(TAG, "获取版本号(05)失败,重新获取版本号(01)")
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    pvBluetoothCall.getDeviceVersionAfterOTA(pvBluetoothCallback)
                }
            }, 2000)
        } else if (bluetoothCommandType === BluetoothCommandType.GET_DEVICE_VERSION) {
            try {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        pvBluetoothCall.getDeviceVersion(pvBluetoothCallback)
                    }
                }, 2000)
            } catch (e: Exception) {
            }

        } else if (bluetoothCommandType === BluetoothCommandType.ENTER_UPDATE_MODE) {
            LogUtil.e(TAG, "进入OTA模式失败")
            showUpdateResult(false)
        }
    }

    /**
     * Passes the result and the previous screen to SettingOTAResultUI so it can return there.
     * existNewVersion stays true after a failure, so the update is still offered.
     */
    private fun showUpdateResult(isSuccess: Boolean) {
        isUpdated = true
        val bundle = Bundle()
        bundle.putBoolean("dfuResult", isSuccess)
        bundle.putString("lastUI", UIManager.lastUI)
        PublicVar.existNewVersion = !isSuccess
        LogUtil.i(TAG, "191 existNewVersion is " + PublicVar.existNewVersion)
        UIManager.changeUI(SettingOTAResultUI::class.java!!, bundle, false)
        UIManager.deleteUI(SettingOTAUpdatingUI::class.java)
        pvBluetoothCall.clearSendCommand()
        OtaManager.endService()
    }

    /**
     * Bluetooth turning off during the update is reported as a failed update through the same
     * callback that a real result uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(callBackInfo: UIModuleCallBackInfo?) {
        LogUtil.e(TAG, "onCallBackHandle")
        if (callBackInfo == null || TextUtils.isEmpty(callBackInfo.msgType)) {
            return
        }
        when (callBackInfo.msgType) {
            "MSG_TYPE_BLUETOOTH_OFF" -> {

                UIManager.currentUI?.onBluetoothOff()
                iUpdateProgressCallBack?.updateResult(false)
            }
            else -> {
            }
        }

    }

    /**
     * Follows the reconnect after a result: a restarted service leads to a connect, and a
     * discovered GATT leads to a version request two seconds later, skipped if the screen has been
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handEventBusMsg(bluetoothMessage: BluetoothMessage?) {
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) {
            return
        }
        when (bluetoothMessage.msgType) {
            "cn.selnorex.bluetooth.START_SERVICE_SUCCESS" -> {
                pvBluetoothCall.connect(pvSpCall.mac)
            }
            "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED" -> {
                LogUtil.e(TAG, "handEventBusMsg 响应超时")
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (isUpdateOnDestroy) {
                            return
                        }
                        ToolUtil.setConnectNetBackgroundTask(true)
                        DiffUIFromDeviceTypeUtil.getDeviceVersionAfterOTA(pvBluetoothCall, pvBluetoothCallback!!)

                    }
                }, 2000)
            }
            else -> {
            }
        }
    }

    /**
     * Leaves the screen after a failure to start. If checkWatchBluetoothConnType returns true it
     * only navigates back; otherwise it first turns off background network work and stops
     * scanning.
     */
    fun goFailedBack() {
        if (ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)) {
            UIManager.changeUI(if (UIManager.lastUI == SettingUI::class.java!!.getSimpleName()) SettingUI::class.java else ActivityUI::class.java)
            UIManager.deleteUI(SettingOTAUpdatingUI::class.java)
            return
        }

        ToolUtil.setConnectNetBackgroundTask(false)
        pvBluetoothScanCall.stopScan()
        UIManager.changeUI(if (UIManager.lastUI == SettingUI::class.java!!.getSimpleName()) SettingUI::class.java else ActivityUI::class.java)
        UIManager.deleteUI(SettingOTAUpdatingUI::class.java)
    }
}
