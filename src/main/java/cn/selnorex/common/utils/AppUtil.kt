/*
 * Gathers app-wide helpers in one singleton object: default setting maps, bank and traffic card
 * records kept as JSON strings in PSP preferences, permission prompts, camera and gallery intents,
 * media-store lookups, screen and storage measurements, and the teardown sequences for leaving the
 * app, logging out, resetting Bluetooth or unpairing a device. Apart from the default fields, the
 * object keeps no state of its own; what it changes lives in PSP preferences, PublicVar, ServerVal
 * and the Bluetooth presenters. The exit paths run the private helpers baseCommonSave and
 * baseCommonDestroy in a fixed order, so the last heart rate is stored before Bluetooth
 * disconnects. Permission handling ties showRequestPermission, getPermissionNameByCode and
 * showPermissionDialog together through shared request codes 34311 to 34319. Camera preview setup
 * tries the widest supported size first and then falls back to two fixed sizes.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.Camera
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.box.ui.BoxingActivity
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnViewSaveListener
import cn.selnorex.common.model.CardBean
import cn.selnorex.common.view.manager.BottomManager
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.dialog.AppSettingsDialog
import cn.selnorex.common.view.ui.widget.CameraSurfaceView
import cn.selnorex.easyiotservice.service.NBGlobalService
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.logic.NetDownloadCache
import cn.selnorex.presenter.logic.NetUploadCache
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.remotecontrol.RemoteControlManager
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.Arrays
import java.util.Calendar
import java.util.UUID

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

object AppUtil {

    private val TAG = AppUtil::class.java.simpleName

    /**
     * Prefers DCIM/Screenshots under external storage; when that folder does not exist it returns
     * the Pictures/Screenshots path instead, whether or not that one exists.
     */
    private fun getScreenshotsPath(): String {
        var path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots"
        val dir = File(path)
        if (!dir.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots"
        }
        return path
    }

    //通用默认值
    private var DEFAULT_GOAL_STEP = 7000
    private var DEFAULT_GOAL_DISTANCE = 5
    private var DEFAULT_GOAL_SPORT_TIME = 60
    private var DEFAULT_GOAL_CALORIES = 350
    private var DEFAULT_GOAL_SLEEP = 8
    private val DEFAULT_UNIT = 0
    private var DEFAULT_PUSH_CALL = true
    private var DEFAULT_PUSH_MISCALL = true
    private var DEFAULT_PUSH_SMS = true
    private var DEFAULT_PUSH_EMAIL = true
    private var DEFAULT_PUSH_SOCIAL = true
    private val DEFAULT_PUSH_ANTI = false
    private var DEFAULT_PUSH_CALENDAR = true
    private var DEFAULT_WEATHER_CITY = "Beijing, China"

    /**
     * 界面状态默认值
     */
    private var DEFAULT_REMINDER_PROTOCOL = 1
    private val DEFAULT_IS_8003_SERVER_7006 = false
    private var DEFAULT_IS_SUPPORT_SPORT_TIME = true
    private var DEFAULT_IS_SUPPORT_NEW_SOCIAL = true
    private var DEFAULT_SOCIAL_SETTING_TYPE = 1

    /**
     * Builds a new HashMap on every call from the UI-state defaults below, keyed by preference
     * name, so a caller that changes it does not affect later calls; values are Int or Boolean
     * boxed as Any and must be cast by key.
     */
    fun getStateSPMap(): Map<String, Any> {
        val stateSPMap: MutableMap<String, Any> = HashMap()
        stateSPMap["reminder_protocol"] = DEFAULT_REMINDER_PROTOCOL
        stateSPMap["is_8003_server_7006"] = DEFAULT_IS_8003_SERVER_7006
        stateSPMap["is_support_sport_time"] = DEFAULT_IS_SUPPORT_SPORT_TIME
        stateSPMap["is_support_new_social"] = DEFAULT_IS_SUPPORT_NEW_SOCIAL
        stateSPMap["social_setting_type"] = DEFAULT_SOCIAL_SETTING_TYPE
        return stateSPMap
    }

    /**
     * 各字段的默认值
     */
    fun getDefaultMap(): Map<String, Any> {
        // New map per call of goal, unit, notification switch and weather city defaults, e.g.
        // goal_step maps to 7000 and anti_switch to false; values mix Int, Boolean and String, so
        // readers cast by key.
        val defaultMap: MutableMap<String, Any> = HashMap()
        defaultMap["goal_step"] = DEFAULT_GOAL_STEP
        defaultMap["goal_distance"] = DEFAULT_GOAL_DISTANCE
        defaultMap["goal_sport_time"] = DEFAULT_GOAL_SPORT_TIME
        defaultMap["goal_calories"] = DEFAULT_GOAL_CALORIES
        defaultMap["goal_sleep"] = DEFAULT_GOAL_SLEEP
        defaultMap["unit"] = DEFAULT_UNIT
        defaultMap["call_switch"] = DEFAULT_PUSH_CALL
        defaultMap["miscall_switch"] = DEFAULT_PUSH_MISCALL
        defaultMap["sms_switch"] = DEFAULT_PUSH_SMS
        defaultMap["email_switch"] = DEFAULT_PUSH_EMAIL
        defaultMap["social_switch"] = DEFAULT_PUSH_SOCIAL
        defaultMap["anti_switch"] = DEFAULT_PUSH_ANTI
        defaultMap["calendar_switch"] = DEFAULT_PUSH_CALENDAR
        defaultMap["weather_city"] = DEFAULT_WEATHER_CITY
        return defaultMap
    }

    /**
     * 用户是否设置过银行卡的缓存
     *
     * @return true:已经有了  false:没有
     */
    fun isExistBankCard(): Boolean {
        // The whole bank list is one JSON array string; a null or empty preference means no card,
        // decided without parsing.
        val spValue = PSP.getSPValue(PublicConstant.BANK_INFOS, 1) as String?
        if (TextUtils.isEmpty(spValue)) {
            return false
        }

        // The anonymous TypeToken subclass keeps the List<CardBean> element type at runtime for
        // Gson; a JSON literal null decodes to a null list, which the next line counts as no card,
        // as it does an empty list.
        val cardBeansList = Gson().fromJson<List<CardBean>>(spValue, object : TypeToken<List<CardBean>>() {

        }.type)
        return !(cardBeansList == null || cardBeansList.size == 0)
    }

    /**
     * 检查北京和深圳交通卡的缓存
     *
     * @return true:两张交通卡都未设置  false:已设置任一交通卡
     */
    fun isExistTrafficCard(): Boolean {
        // Returns false as soon as the first traffic preference holds anything, so the second key
        // is read only when the first is empty; true means both are empty.
        var trafficInfoBJ = PSP.getSPValue(PublicConstant.BEIJING_TRAFFIC_INFO, 1) as String?
        if (!TextUtils.isEmpty(trafficInfoBJ)) {
            return false
        }

        var trafficInfoSZ = PSP.getSPValue(PublicConstant.SHENZHEN_TRAFFIC_INFO, 1) as String?
        return TextUtils.isEmpty(trafficInfoSZ)
    }

    /**
     * 检测GPS是否开启
     *
     * @param context
     * @param isShowTip
     * @return
     */
    fun checkGPSStatus(context: Context, isShowTip: Boolean): Boolean {
        // Passes isMaunal as true, so the settings dialog is shown whenever GPS is off and
        // isShowTip is set.
        return checkGPSStatus(context, isShowTip, true)
    }


    fun checkGPSStatus(context: Context, isShowTip: Boolean, isMaunal: Boolean): Boolean {
        // The value returned is always the status read here; the dialog only prompts the user, and
        // the outcome of the settings screen reaches the activity later through onActivityResult
        // with request code 6666.
        val isPass = DeviceUtil.checkGPSStatus(context)
        if (!isPass && isShowTip) {
            if (isMaunal) {
                // Requires the current UI's context to be an Activity; a null currentUI or a
                // non-Activity context makes this cast throw.
                val activity = UIManager.currentUI?.context as Activity
                // Posting to the UI thread lets this method be called from a background thread
                // while the dialog is still built on the main thread.
                activity.runOnUiThread {
                    DialogUtil.showChooseGrayGoogleDialog(activity, -1, R.string.s_public_open_gps_tip, object : DialogUtil.DialogOkCallBack {
                        override fun onClickOK() {
                            val openLocationSourceIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            activity.startActivityForResult(openLocationSourceIntent, 6666)
                        }
                    })
                }
            }
        }
        return isPass
    }

    fun isUpdateSoftware(context: Context): Boolean {
        var isNeedUpdate = false
        val lastSoftwareVersionCode = PSP.getLastSoftwareVersionCode()

        // Stays 1 if the package lookup throws, so a failed lookup reports an update only when the
        // stored code is below 1.
        var mAppCode = 1 // 软件版本号
        try {
            mAppCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil.i(TAG, "lastSoftwareVersionCode = $lastSoftwareVersionCode")
        LogUtil.i(TAG, "mAppCode = $mAppCode")

        // Only a strictly higher installed code counts: stored 5 and installed 6 give true, equal
        // codes give false. The stored code is not updated here, so the result stays true until
        // another caller saves the new code.
        if (mAppCode > lastSoftwareVersionCode) {
            isNeedUpdate = true
        }
        return isNeedUpdate
    }

    /**
     * 动作：1.退出App 2.退出账号 3.重置蓝牙
     */
    fun onlyMainActivityExit(context: Context, isExitAllApp: Boolean, isExitAccount: Boolean) {
        // isExitAllApp takes precedence over isExitAccount; when both are false only
        // baseCommonSave runs, storing the heart rate and checking OTA data while Bluetooth stays
        // connected.
        if (isExitAllApp) { //退出App
            // Full exit closes dialogs and Bluetooth first, then tears down each UI manager, the
            // Bluetooth service, both network caches, remote control and push, and finally posts
            // an EventBus message asking the foreground service to close.
            baseCommonDestroy(context)
            UIManager.onActivityDestroy()
            UIManager.onDestroy()
            BottomManager.onDestroy()
            TitleManager.onDestroy()
            PBluetooth.endService()
            NetDownloadCache.INSTANCE.onDestroy()
            NetUploadCache.INSTANCE.onDestroy()
            RemoteControlManager.unregister()
            PresenterAppContext.INSTANCE.onExitPush()
            ToolUtil.setStartNetBackgroundTask(context, false)
            //通知关闭前台服务
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_CLOSE_FOREGROUND_SERVER"))
        } else if (isExitAccount) { //退出账号(手机存储的数据)
            // baseCommonSave comes before baseCommonDestroy, so the heart rate is read from the
            // Bluetooth presenter before the disconnect in baseCommonDestroy.
            baseCommonSave(PBluetooth)
            baseCommonDestroy(context)
            // Both the in-memory ServerVal token and the stored token are blanked, then MAC, auto
            // login and avatar path are cleared.
            ServerVal.accessToken = ""
            PSP.setToken("")
            PBluetooth.disConnect()
            PBluetoothScan.stopScan()
            PSP.setMAC("")
            PBluetooth.resetService()
            PSP.setAutoLogin(false)
            PSP.setImagePath("")
            //如果是第三方登陆切换账号的时候，直接清空邮箱账号的缓存
            if (PSP.getThirdPartLogin()) {
                PSP.setEmail("")
            }
            // The third-party flag is cleared only after the check above has read it.
            PSP.setThirdPartLogin(false)
            // Names the avatar file from the user info id still held in PSP, and runs before the
            // in-memory user info is set to null.
            deletePhoneFile(context, PSP)
            PublicVar.setUserInfo(null)
            ToolUtil.setConnectNetBackgroundTask(false)
        } else { //重置蓝牙
            baseCommonSave(PBluetooth)
        }
    }

    /**
     * @desp: 结束相关操作流程
     * @param context
     */
    fun baseCommonDestroy(context: Context) {
        // Shared by app exit and account exit: closes any dialog, clears the new-version flag,
        // stops scanning and disconnects, then force-stops the NB service through the custom-type
        // helper with a blank Intent.
        DialogUtil.closeDialog()
        PublicVar.existNewVersion = false
        PBluetoothScan.stopScan()
        PBluetooth.disConnect()
        //处理各38项目服务
        DiffUIFromCustomTypeUtil.resetNBService(context, Intent(), true)
    }

    /**
     * @desp: 处理解绑所需的公共操作
     * @param pvBluetoothCall
     */
    private fun baseCommonSave(pvBluetoothCall: PVBluetoothCall) {
        // Runs in the account-exit and Bluetooth-reset paths; the heart rate is stored before the
        // OTA check.
        DialogUtil.closeDialog()
        //重新解绑时必须重置当前心率值
        resetHeartRateValue(pvBluetoothCall)
        //判断是否需要保存升级OTA数据库
        DiffUIFromCustomTypeUtil.isUpdateOTAOnDestory()
    }

    /**
     * @desp: 删除缓存照片
     * @param context
     * @param pvSpCall
     */
    fun deletePhoneFile(context: Context, pvSpCall: PVSPCall) {
        //删除在本地存储的图片
        var key = pvSpCall.userInfoId.toString() + ".jpg"
        // File.delete returns false for a missing file and the result is ignored, so each delete
        // here simply does nothing when its file is absent.
        val filePath = File(context.filesDir, key)
        filePath.delete()
        // The three temp photo paths are fixed values from PublicConstant and are deleted
        // regardless of which user took them.
        val absoluteFile = File(PublicConstant.PATH_TEMP_PHOTO_SNAP)
        absoluteFile.delete()
        val cameraFile = File(PublicConstant.PATH_TEMP_PHOTO)
        cameraFile.delete()
        val stickFile = File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
        stickFile.delete()
    }

    /**
     * @desp: 重置心率缓存值
     * @param pvBluetoothCall
     */
    private fun resetHeartRateValue(pvBluetoothCall: PVBluetoothCall) {
        // Reads the realtime heart rate from the Bluetooth presenter and hands it to the Int
        // overload; the Boolean result is dropped.
        resetHeartRateValue(pvBluetoothCall.realTimeHeartRateValue)
    }

    /**
     * Stores only positive readings as the last realtime heart rate: 72 is saved and returns true,
     * while 0 or a negative value keeps the previously stored reading and returns false.
     */
    fun resetHeartRateValue(realHeartRateValue: Int): Boolean {
        var isContainsHeartRate = false
        if (realHeartRateValue > 0) {//如果心率存在则记录
            PSP.setLastRealTimeHeartrate(realHeartRateValue)
            isContainsHeartRate = true
        }
        return isContainsHeartRate
    }

    /**
     * 根据设备类型开启或停止NBGlobalService
     *
     * @param isForceClose 是否强制关闭
     */
    fun resetNBService(context: Context, intent: Intent?, isForceClose: Boolean) {
        // Force close ignores both the device type and the passed intent.
        if (isForceClose) {
            context.stopService(Intent(context, NBGlobalService::class.java))
            return
        }
        // Starts the service only for device type WNB11-A and stops it for any other type,
        // including an empty one after unpairing.
        if ("WNB11-A" == PSP.getDeviceType()) {
            // Reuses the caller's intent with its extras and overwrites its target class; a null
            // intent gets a new empty one.
            val serviceIntent = intent ?: Intent()
            serviceIntent.setClass(context, NBGlobalService::class.java)
            context.startService(serviceIntent)
        } else {
            context.stopService(Intent(context, NBGlobalService::class.java))
        }
    }

    /**
     * 显示打开权限弹框
     *
     * @param context
     * @param requestCode
     * @param perms
     */
    fun showPermissionDialog(context: Context, requestCode: Int, perms: List<String>): AppSettingsDialog? {
        // Returns a shown dialog only when at least one of perms is permanently denied; otherwise
        // nothing is shown and null is returned, and the caller is left to request the permissions
        // normally.
        var appSettingsDialog: AppSettingsDialog?
        if (EasyPermissions.somePermissionPermanentlyDenied(context, perms)) {//权限中包含任意一个选择了拒绝并且不再询问
            var sb = StringBuilder()
            sb.append(AppUtil.getPermissionNameByCode(context, requestCode))
            // Codes 34311 to 34318 already name one group in the header text, so the permission
            // list is appended only for other codes, such as 34319 used by the all-permissions
            // request in showRequestPermission.
            if (requestCode < 34311 || requestCode >= 34319) {
                sb.append(AppUtil.returnRequirePermission(context, perms))
            }
            // context must be an Activity here or the cast throws; the settings dialog reports
            // back under the given request code.
            appSettingsDialog = AppSettingsDialog.Builder(context as Activity, sb.toString())
                    .setTitle(context.getString(R.string.s_permission_denied_title))
                    .setPositiveButton(context.getString(R.string.s_settings))
                    .setNegativeButton(context.getString(R.string.s_cancel), null)
                    .setRequestCode(requestCode)
                    .build()
            appSettingsDialog?.let {
                it.show()
                return it
            }
        }
        return null
    }

    /**
     * 34317 has no case of its own and falls to the generic all-permissions text, as does 34319
     * and any other code.
     */
    private fun getPermissionNameByCode(context: Context, requestCode: Int): String {
        return when (requestCode) {
            34311 -> updateAppName(context, R.string.s_permission_sms_auth)
            34312 -> updateAppName(context, R.string.s_permission_location_auth)
            34313 -> updateAppName(context, R.string.s_permission_phone_auth)
            34314 -> updateAppName(context, R.string.s_permission_contact_auth)
            34315 -> updateAppName(context, R.string.s_permission_camera_auth)
            34316 -> updateAppName(context, R.string.s_permission_storage_auth)
            34318 -> updateAppName(context, R.string.s_permission_calendar_auth)
            else -> updateAppName(context, R.string.s_permission_all_auth)
        }
    }

    fun returnRequirePermission(context: Context, perms: List<String>): String {
        // Builds one line per permission group, each starting with a newline and a space, so the
        // result can be appended straight after the header text.
        var sb = StringBuilder()
        //SMS,电话，联系人，储存，定位，日历。每类只添加一个
        var appendResult = booleanArrayOf(
                false, //储存
                false, //短信
                false, //联系人
                false, //电话
                false, //定位
                false  //日历
        )
        //给sb的内容添加具体权限
        for (permission in perms) {
            // Each flag in appendResult marks a group already written, so several permissions from
            // one group yield one line: READ_SMS and SEND_SMS give a single SMS line, while a
            // permission outside these groups, such as CAMERA, adds nothing.
            when (permission) {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE" -> if (!appendResult[0]) {
                    sb.append("\n " + context.getString(R.string.s_permission_storage))
                    appendResult[0] = true
                }
                "android.permission.READ_SMS",
                "android.permission.RECEIVE_MMS",
                "android.permission.SEND_SMS" -> if (!appendResult[1]) {
                    sb.append("\n " + context.getString(R.string.s_permission_sms))
                    appendResult[1] = true
                }
                "android.permission.WRITE_CONTACTS",
                "android.permission.GET_ACCOUNTS",
                "android.permission.READ_CONTACTS" -> if (!appendResult[2]) {
                    sb.append("\n " + context.getString(R.string.s_permission_contact))
                    appendResult[2] = true
                }
                "android.permission.READ_CALL_LOG",
                "android.permission.READ_PHONE_STATE",
                "android.permission.CALL_PHONE" -> if (!appendResult[3]) {
                    sb.append("\n " + context.getString(R.string.s_permission_phone))
                    appendResult[3] = true
                }
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION" -> if (!appendResult[4]) {
                    sb.append("\n " + context.getString(R.string.s_permission_location))
                    appendResult[4] = true
                }
                "android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR" -> if (!appendResult[5]) {
                    sb.append("\n " + context.getString(R.string.s_permission_calendar))
                    appendResult[5] = true
                }
            }
        }
        return sb.toString()
    }

    /**
     * 根据资源id，用应用名填充占位参数
     *
     * @param resId
     * @return
     */
    fun updateAppName(context: Context, resId: Int): String {
        // The resource text must hold a format placeholder for the app name; String.format fills
        // it using the default locale, and a text without a placeholder is returned unchanged.
        var content = context.getString(resId)
        return String.format(content, context.getString(R.string.app_name))
    }

    /**
     * 请求权限
     *
     * @param context
     * @param type
     */
    fun showRequestPermission(context: Context, type: Int) {
        // Each single-group case uses its type as the request code, matching the names in
        // getPermissionNameByCode; any other type, including 34317, requests every permission in
        // PublicConstant.permissionArray under code 34319.
        when (type) {
            34311 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_sms_open), 34311, "android.permission.READ_SMS", "android.permission.SEND_SMS")
            34312 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_location_open), 34312, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
            34313 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_phone_open), 34313, "android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.CALL_PHONE")
            34314 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_contact_open), 34314, "android.permission.READ_CONTACTS")
            34315 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_camera_open), 34315, "android.permission.CAMERA")
            34316 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_storage_open), 34316, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            34318 -> EasyPermissions.requestPermissions(context, context.getString(R.string.s_permission_calendar_open), 34318, "android.permission.READ_CALENDAR")
            else -> {
                var content = context.getString(R.string.app_name) + " " + context.getString(R.string.s_permission_all_open)
                EasyPermissions.requestPermissions(context, content, 34319, *PublicConstant.permissionArray)
            }
        }
    }

    /**
     * 开启相机
     */
    fun startCamera(activity: Activity, requestCode: Int) {
        // Returns without any callback when no camera app can handle the capture intent; the
        // method also does nothing when external storage is not mounted.
        if (!isHaveCame(activity, MediaStore.ACTION_IMAGE_CAPTURE)) {
            return
        }
        val sdStatus = Environment.getExternalStorageState()
        if (sdStatus == Environment.MEDIA_MOUNTED) {
            // mkdir creates only the last path segment, whose parent here is the external storage
            // root; its result is not checked.
            var path = Environment.getExternalStorageDirectory().toString() + File.separator + PublicConstant.BASE_PTAH_NAME
            var dir = File(path)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // Fixed file name, so each capture through this overload overwrites the previous
            // temp_snap1.jpg.
            var file = File(dir, "temp_snap1.jpg")
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= 24) {
                /**
                 * 当系统版本 >= 24时，调用FileProvider.getUriForFile获取Uri
                 */
                var fileUri = FileProvider.getUriForFile(activity, PublicVar.authority!!, file)
                LogUtil.i(TAG, "SDK>=24相机拍摄存储的uri:" + fileUri.scheme + ":" + fileUri.schemeSpecificPart)
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
            }
            // Because EXTRA_OUTPUT is set, the camera app writes the photo to the file and the
            // result intent does not carry the image.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Same flow as the overload above, but with a caller-chosen file name inside the same base
     * folder, so different names keep earlier captures.
     */
    fun startCamera(activity: Activity, fileName: String, requestCode: Int) {
        if (!isHaveCame(activity, MediaStore.ACTION_IMAGE_CAPTURE)) {
            return
        }
        val sdStatus = Environment.getExternalStorageState()
        if (sdStatus == Environment.MEDIA_MOUNTED) {
            var path = Environment.getExternalStorageDirectory().toString() + File.separator + PublicConstant.BASE_PTAH_NAME
            var dir = File(path)
            if (!dir.exists()) {
                dir.mkdir()
            }
            var file = File(dir, fileName)
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= 24) {
                /**
                 * 当系统版本 >= 24时，调用FileProvider.getUriForFile获取Uri
                 */
                var fileUri = FileProvider.getUriForFile(activity, PublicVar.authority!!, file)
                LogUtil.i(TAG, "SDK>=24相机拍摄存储的uri:" + fileUri.scheme + ":" + fileUri.schemeSpecificPart)
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * @desp:构建分享到目标APP的Intent
     * @param uri
     * @param position
     * @return
     */
    fun getShareIntent(uri: Uri, position: Int): Intent {
        // Positions 0 to 4 pin the intent to one fixed share activity by package and class name;
        // any other position leaves it implicit, so the system resolves a handler. The read grant
        // lets the target open a content URI.
        var intent = Intent()
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        when (position) {
            0 ->
                //微信好友
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            1 ->
                //微信朋友圈
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            2 ->
                //手机QQ
                intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            3 ->
                //QQ空间
                intent.component = ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity")
            4 ->
                //微博
                intent.component = ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity")
        }
        return intent
    }

    /**
     * @desp:判断是否安装了目标应用
     * @param context
     * @param intent
     * @return
     */
    fun isInstalled(context: Context, intent: Intent): Boolean {
        // resolveActivity returns null when no activity matches, so for a pinned component this
        // tells whether that app is installed before the intent is started.
        var resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) ?: return false
        return true
    }

    /**
     * @desp:分享到社交应用没安装时的提示语
     * @param context
     * @param position
     */
    fun showShareAppNotInstalled(context: Context, position: Int) {
        // Uses the same position numbering as getShareIntent; 0 and 1 share one message and other
        // positions show nothing. context must be an Activity.
        when (position) {
            0, 1 -> ToastUtil.showToast(context as Activity, R.string.s_no_install_wechat)
            2 -> ToastUtil.showToast(context as Activity, R.string.s_no_install_mobileqq)
            3 -> ToastUtil.showToast(context as Activity, R.string.s_no_install_qzone)
            4 -> ToastUtil.showToast(context as Activity, R.string.s_no_install_weibo)
        }
    }

    /**
     * @desp: 判断是否有能打开摄像机的app
     * @param context
     * @param intentName
     * @return
     */
    private fun isHaveCame(context: Context, intentName: String): Boolean {
        // True when at least one activity can handle the given intent action with the default
        // category.
        var pm = context.packageManager
        var intent = Intent(intentName)
        var activitiesList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activitiesList.size > 0) {
            return true
        }
        return false
    }

    /**
     * 保存图片路径到媒体库
     */
    fun addMediaStore(context: Context, targetFile: File, path: String) {
        // Inserts a row describing targetFile directly and then also asks the media scanner to
        // scan path; path is scanned as given and is not checked against targetFile.
        val resolver = context.contentResolver
        val values = ContentValues(5)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, targetFile.name)
        values.put(MediaStore.Images.Media.DATA, targetFile.path)
        // Add the date meta data to ensure the image is added at the front of the gallery
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        // DATE_MODIFIED is stored in seconds, hence the division by 1000; SIZE is the byte length
        // at call time, 0 if the file is missing.
        values.put(MediaStore.Images.Media.SIZE, targetFile.length())
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // A one-element array filled with path, since scanFile takes parallel arrays of paths and
        // MIME types.
        var paths = arrayOfNulls<String>(1)
        Arrays.fill(paths, path)
        MediaScannerConnection.scanFile(context, paths, arrayOf("image/jpeg"), null)
    }

    /**
     * Returns the clockwise rotation in degrees to apply to the preview for the given camera id
     * under the current display rotation.
     */
    fun setCameraDisplayOrientation(activity: Activity,cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        LogUtil.e(TAG, "-----角度是degress : " + degrees)
        // Front cameras are mirrored, so the sum is negated modulo 360: sensor 270 with display 90
        // gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360  // compensate the mirror
            //小米5s相机预览倒转问题
            if (Build.MODEL == "MI 5s") {
                // This one model always gets 270, whatever the display rotation.
                result = 270
            }
        } else {  // back-facing
            // Back camera: sensor 90 with display 0 gives 90, with display 90 gives (90 - 90 +
            // 360) % 360 = 0; adding 360 keeps the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360
        }
        return result
    }

    /*
    判断是否有某项权限
     */
    fun isOpenPermission(context: Context, vararg perms: String): Boolean {
        // True only when every listed permission is granted.
        return EasyPermissions.hasPermissions(context, *perms)
    }

    fun closeInputMethod(context: Context, et: View?) {
        // A null view returns before the system service is fetched.
        if (et == null) {
            return
        }

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        closeInputMethod(et, imm)
    }

    fun closeInputMethod(et: View?, imm: InputMethodManager) {
        if (et != null) {
            // The view's window token picks which window's keyboard is hidden, so the view must be
            // attached to a window.
            imm.hideSoftInputFromWindow(et.windowToken, 0)//强制隐藏键盘
        }
    }

    fun showInputMethod(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        showInputMethod(view, imm)
    }

    fun showInputMethod(view: View?, imm: InputMethodManager) {
        if (view != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
            // closeInputMethod.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)//强制显示键盘
        }
    }

    /**
     * Returns [width, height] in pixels from getMetrics, which can leave out system bars;
     * getTotalHeight gives the full display size.
     */
    fun getScreenWidthAndHeight(context: Context): IntArray {
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return intArrayOf(dm.widthPixels, dm.heightPixels)
    }

    /**
     * 获得屏幕真实宽高，包含底部导航栏的高度
     */
    fun getTotalHeight(context: Context): IntArray {
        val result = intArrayOf(0, 0)
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = mWindowManager.defaultDisplay
        val dm = DisplayMetrics()
        try {
            // getRealMetrics is looked up and called by reflection; if that fails the result stays
            // [0, 0], so callers must treat zeros as unknown.
            val c = Class.forName("android.view.Display")
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, dm)
            result[0] = dm.widthPixels
            result[1] = dm.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 打开图库的方式一
     */
    fun openDocument(activity: Activity, requestCode: Int): Boolean {
        try {
            // Opens the in-app single-image picker; any exception while starting is caught and
            // reported as false instead of propagating.
            Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                    .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image))
                    .withIntent(activity, BoxingActivity::class.java)
                    .start(activity, requestCode)
            return true
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * 打开图库
     */
    fun openContent(activity: Activity, requestCode: Int): Boolean {
        try {
            // Uses the system ACTION_GET_CONTENT picker limited to openable images; returns false
            // when no activity handles it or starting fails.
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Queries the newest image in the camera folder and in the screenshots folder separately and
     * returns the newer as (date modified in seconds, file path), or null when neither folder has
     * an image.
     */
    fun getLatestPhoto(context: Context): Pair<Long, String>? {
        val path1 = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera"
        val path2 = getScreenshotsPath()

        // The queries match MediaStore's bucket_id column against the hash of each lowercased
        // folder path.
        var bucket_id1 = getBucketId(path1)
        var bucket_id2 = getBucketId(path2)
        var projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED)
        var where = "bucket_id = ?"
        var args_1 = arrayOf(bucket_id1)
        var args_2 = arrayOf(bucket_id2)
        var sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        var path1And1: Pair<Long, String>? = null
        var path1And2: Pair<Long, String>? = null

        //分别查询相机目录和截图目录中最新的图片
        var cursor: Cursor?
        cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, args_1, sortOrder)
        // moveToFirst is false on an empty result, leaving the pair null; the cursor is closed
        // either way.
        if (cursor != null && cursor.moveToFirst()) {
            path1And1 = Pair(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
        }
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }

        cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, args_2, sortOrder)
        if (cursor != null && cursor.moveToFirst()) {
            path1And2 = Pair(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
        }
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }

        if (path1And1 != null && path1And2 != null) {
            // Strict comparison, so on equal timestamps the screenshot wins: 100 against 100
            // returns path1And2.
            return if (path1And1.first > path1And2.first) path1And1 else path1And2
        }
        if (path1And1 != null && path1And2 == null) {
            return path1And1
        }
        if (path1And1 == null && path1And2 != null) {
            return path1And2
        }
        return null
    }

    private fun getBucketId(path: String): String {
        // Lowercases first, so two paths differing only in case get the same id.
        return path.toLowerCase().hashCode().toString()
    }

    fun getAppNameByType(context: Context, type: Byte): String {
        // Maps notification app type codes to display names; codes without a case, such as 14, 15
        // and 19, return an empty string.
        when (type.toInt()) {
            7 -> return context.getString(R.string.s_wechat)
            8 -> return context.getString(R.string.s_Viber)
            9 -> return context.getString(R.string.s_Snapchat)
            10 -> return context.getString(R.string.s_whatsapp)
            11 -> return context.getString(R.string.s_mobileqq)
            12 -> return context.getString(R.string.s_facebook_katana)
            13 -> return context.getString(R.string.s_Hangouts)
            16 -> return context.getString(R.string.s_instagram)
            17 -> return context.getString(R.string.s_twitter)
            18 -> return context.getString(R.string.s_Linkedin)
            20 -> return context.getString(R.string.s_line)
            21 -> return context.getString(R.string.s_skype_verizon)
            else -> return ""
        }
    }

    /**
     * @desp: 解绑设备，清除设备相关的缓存
     * @param context
     * @param pvSpCall
     */
    fun proUnpair(context: Context, pvSpCall: PVSPCall) {
        //关闭前重置心率缓存
        resetHeartRateValue(PBluetooth)
        //每次断开连接记录断开时的信息
        BuglyUtil.recordDeviceInfo()
        // Service reset and scan stop follow the heart rate save and device record above, so both
        // read the still-paired state.
        PBluetooth.resetService()
        PBluetoothScan.stopScan()
        ToolUtil.setConnectNetBackgroundTask(false)

        //判断是否编辑OTA升级所需的数据
        DiffUIFromCustomTypeUtil.isUpdateOTAResetEmpty()
        // disable turns the phone's Bluetooth radio off; a null adapter means the device has no
        // Bluetooth and this step is skipped.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        //判断是否支持蓝牙
        if (mBluetoothAdapter != null) {
            //关闭蓝牙
            mBluetoothAdapter.disable()
        }
        PublicVar.existNewVersion = false
        // The last watch ID and type are kept before both are cleared, so the account key can
        // still name the watch just unpaired.
        pvSpCall.lastWatchID = pvSpCall.watchID
        pvSpCall.lastDeviceType = pvSpCall.deviceType
        // Every device field is cleared after the last-device values are copied; heart rate
        // support goes back to true and the last experience time to 0.
        pvSpCall.deviceType = ""
        pvSpCall.setMAC("")
        pvSpCall.deviceName = ""
        pvSpCall.watchID = ""
        pvSpCall.deviceVersion = ""
        pvSpCall.setIsSupportHeartRate(true)
        pvSpCall.lastExperienceTime = 0L
        pvSpCall.setIMEI("")
        //处理各38项目服务
        DiffUIFromCustomTypeUtil.resetNBService(context, Intent(), true)
        // The success toast is shown before the bind screen is started.
        ViewUtil.showToastSuccess(context, false)
        //清空自定义一些配置
        ToolUtil.setDeviceTypeConfig("")
        //进行下一步(跳转到绑定activity)
        DiffUIFromCustomTypeUtil.goNextStartBindUI()
    }

    /**
     * 是否是中国的手机号
     *
     * @param phoneNum
     * @return
     */
    fun isChinaPhone(phoneNum: String): Boolean {
        var isChina = false
        // Only the length is checked: any 11-character string, digits or not, gives true.
        if (phoneNum.length == 11) {
            isChina = true
        }
        return isChina
    }

    /**
     * 通过银行卡号查询返回银行对像
     *
     * @param cardCode
     * @return 银行对像
     */
    fun getBankCardByCode(cardCode: String, context: Context): CardBean? {
        // bank_head and bank_name must be parallel arrays of equal length; the first matching
        // prefix in array order wins, so a shorter prefix listed before a longer one shadows it.
        var bankObj: CardBean? = CardBean(cardCode, context.getString(R.string.s_unknow_bank_card), -1, R.mipmap.bankcard_yinlian)
        var isSuc = false
        var bankHeadArr = context.resources.getStringArray(R.array.bank_head)
        var bankNameArr = context.resources.getStringArray(R.array.bank_name)
        //循环
        for (i in bankHeadArr.indices) {
            var bankHead = bankHeadArr[i]
            //判断卡号前几位是否匹配
            if (cardCode.startsWith(bankHead)) {
                var bankName = bankNameArr[i]
                bankObj!!.cardName = bankName
                var name = bankObj.cardName
                // The type is chosen by substring of the matched name, checked top to bottom,
                // giving type 1 to 13 and a card image; a name matching none of them sets bankObj
                // to null.
                when {
                    name!!.contains("工商银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_icbc
                        bankObj!!.bankCardType = 1
                    }
                    name!!.contains("农业银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_abc
                        bankObj!!.bankCardType = 2
                    }
                    name!!.contains("中国银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_china
                        bankObj!!.bankCardType = 3
                    }
                    name!!.contains("建设银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_ccb
                        bankObj!!.bankCardType = 4
                    }
                    name!!.contains("邮政储蓄银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_postal
                        bankObj!!.bankCardType = 5
                    }
                    name!!.contains("交通银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_communications
                        bankObj!!.bankCardType = 6
                    }
                    name!!.contains("中信银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_citic
                        bankObj!!.bankCardType = 7
                    }
                    name!!.contains("招商银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_merchants
                        bankObj!!.bankCardType = 8
                    }
                    name!!.contains("光大银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_everbright
                        bankObj!!.bankCardType = 9
                    }
                    name!!.contains("华夏银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_yinlian
                        bankObj!!.bankCardType = 10
                    }
                    name!!.contains("浦东发展银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_shanghai_pudong
                        bankObj!!.bankCardType = 11
                    }
                    name!!.contains("民生银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_minsheng
                        bankObj!!.bankCardType = 12
                    }
                    name!!.contains("广发银行") -> {
                        bankObj!!.cardBgId = R.mipmap.bankcard_guangfa
                        bankObj!!.bankCardType = 13
                    }
                    else -> bankObj = null
                }
                isSuc = true
                break
            }
        }
        // Returns null when no prefix matches or when the matched name is none of the listed
        // banks; otherwise the card with code, name, image and a type from 1 to 13.
        return if (isSuc) bankObj else null
    }

    /**
     * 是否有相同的银行卡
     *
     * @param cardNum
     * @return true:存在 false:不存在
     */
    fun isExistSameBankCard(cardNum: String): Boolean {
        // Reads the same JSON list as isExistBankCard; an empty preference returns false without
        // parsing.
        val bankInfoJsonString = PSP.getSPValue(PublicConstant.BANK_INFOS, 1) as String?
        if (!TextUtils.isEmpty(bankInfoJsonString)) {
            val oldList = Gson().fromJson<List<CardBean>>(bankInfoJsonString, object : TypeToken<List<CardBean>>() {

            }.type)

            //是否有相同的银行卡
            val dCardBean = CardBean()
            // The probe carries only cardCode, so whether contains finds a match depends on how
            // CardBean defines equality.
            dCardBean.cardCode = cardNum
            return oldList.contains(dCardBean)
        }

        return false
    }

    /**
     * 删除某张银行卡
     *
     * @param cardBean
     */
    fun removeBankCard(cardBean: CardBean) {
        val bankInfoJsonString = PSP.getSPValue(PublicConstant.BANK_INFOS, 1) as String?
        if (!TextUtils.isEmpty(bankInfoJsonString)) {
            // Decodes the list, removes the first element equal to cardBean by CardBean's equals,
            // and writes the whole list back as JSON; an empty stored value leaves storage
            // untouched.
            val oldList = Gson().fromJson<MutableList<CardBean>>(bankInfoJsonString, object : TypeToken<MutableList<CardBean>>() {

            }.type)
            oldList.remove(cardBean)
            PSP.setSPValue(PublicConstant.BANK_INFOS, Gson().toJson(oldList))
        }
    }

    /**
     * 删除交通卡
     *
     * @param cardBean
     */
    fun removeTrafficCard(cardBean: CardBean) {
        // indexType 0 clears the first traffic key and any other value clears the second, matching
        // saveTrafficBean's key choice.
        if (cardBean.indexType == 0) {   //北京交通卡
            PSP.setSPValue(PublicConstant.BEIJING_TRAFFIC_INFO, "")
        } else {                               //深圳交通卡
            PSP.setSPValue(PublicConstant.SHENZHEN_TRAFFIC_INFO, "")
        }
    }

    /**
     * 存储交通卡信息
     *
     * @param cardBean
     */
    fun saveTrafficBean(cardBean: CardBean) {
        // Same indexType rule as removeTrafficCard; the whole bean is stored as JSON, replacing
        // any earlier card under that key.
        val key = if (cardBean.indexType == 0)
            PublicConstant.BEIJING_TRAFFIC_INFO
        else
            PublicConstant.SHENZHEN_TRAFFIC_INFO
        PSP.setSPValue(key, Gson().toJson(cardBean))
    }

    /**
     * 将视图保存为图片
     *
     * @param activity     Activity
     * @param view         需要保存为图片的视图对象
     * @param saveListener 回调监听器
     */
    fun saveViewToPhotoFile(activity: Activity, view: View, saveListener: OnViewSaveListener) {
        // Failures before the scan call onSaveFailed on the calling thread, while the scan outcome
        // is delivered on the UI thread.
        var saveDir = File(PublicConstant.SHARE_PHOTO_DIR)
        if (!saveDir.exists()) {
            val res = saveDir.mkdirs()
            if (!res) {
                saveListener.onSaveFailed()
                return
            }
        }

        //将视图转换为图片
        var bitmap: Bitmap? = ImageUtil.getBitmap(view)
        if (bitmap == null) {
            saveListener.onSaveFailed()
            return
        }

        //命名图片，并用于将图片保存为文件
        val picName = UUID.randomUUID().toString() + ".png"
        val photoFile = File(saveDir, picName)

        //将bitmap对象保存为图片文件
        val picPath = photoFile.path
        // Quality 100 has no effect for PNG, which is lossless; a false result from ImageUtil ends
        // the save.
        val isOk = ImageUtil.saveBitmapToImage(bitmap, picPath, Bitmap.CompressFormat.PNG, 100)
        if (!isOk) {
            saveListener.onSaveFailed()
            return
        }

        //扫描文件后才能在手机的Gallery中看到该文件
        MediaScannerConnection.scanFile(activity, arrayOf(picPath), arrayOf("image/*"), object : MediaScannerConnection.OnScanCompletedListener {
            // The scanner calls back on its own thread; a null path or uri is reported as
            // onSaveFailed even though the file stays on disk.
            override fun onScanCompleted(path: String?, uri: Uri?) {
                activity.runOnUiThread({
                    //在UI线程中回调
                    if (uri == null || path == null) {
                        saveListener.onSaveFailed()
                        return@runOnUiThread
                    }
                    saveListener.onSaveSuccess(path, uri)
                })
            }
        })
    }

    /**
     * 更新用户信息至手环
     */
    fun updateUserInfoToWatch(pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback,pvSpCall: PVSPCall) {
        // The sync flag is cleared before the connection check, so it is false afterwards even
        // when nothing was sent.
        pvSpCall.setSyncUserInfoToWatch(false)
        if (pvBluetoothCall.isConnect) {
            // Age is the difference of calendar years: a birth year ten years before the current
            // one gives 10, whatever the birthday month.
            pvBluetoothCall.setUserInfo(pvBluetoothCallback,
                    pvSpCall.gender,
                    Calendar.getInstance().get(Calendar.YEAR) - pvSpCall.birthdayYear,
                    pvSpCall.height,
                    pvSpCall.weight)
        }
    }

    fun isSupportNFC(): Boolean {
        // True only for device types WNB11-A and P01B, read through DiffUIFromDeviceTypeUtil
        // rather than PSP.
        return when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
            "WNB11-A",
            "P01B" -> true
            else -> false
        }
    }

    /**
     * 设置拍照预览大小
     */
    fun setCameraPreviewParamsCopy(context: Context, camera: Camera, surfaceView: CameraSurfaceView) {
        //获得相机参数
        var isSuc = false
        // Same size choice and fallbacks as setCameraPreviewParams below, but the focus mode is
        // left as the camera has it.
        var parameters = camera.parameters
        //获得屏幕分辨率
        var point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(point)
        var ints = AppUtil.getScreenWidthAndHeight(context)
        var screenHeight = point.y
        var screenWidth = point.x
        //设置摄像头拍照大小，一定要是摄像头固有的尺寸。比如华为PLK其中一种cameraSize为 1440*1080
        var supportedPreviewSizes: List<Camera.Size>? = parameters.supportedPreviewSizes
        var previewSize: Camera.Size? = null
        // Keeps the widest supported size and the earlier entry on equal widths: from 1280x720,
        // 1920x1080 and 640x480 it picks 1920x1080.
        if (supportedPreviewSizes != null && supportedPreviewSizes.size > 0) {
            previewSize = supportedPreviewSizes[0]
            for (itemPreviewSize in supportedPreviewSizes) {
                if (itemPreviewSize.width > previewSize!!.width) {
                    previewSize = itemPreviewSize
                }
            }
        }
        try {
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height)
                LogUtil.i(TAG, "previewSize.width : " + previewSize.width)
                LogUtil.i(TAG, "previewSize.height : " + previewSize.height)
                camera.parameters = parameters
                //设置surfaceView长宽比例
                surfaceView.setAspectSize(previewSize.height, previewSize.width)
            } else {
                isSuc = true
            }
        } catch (ignored: Exception) {
            isSuc = true
            ignored.printStackTrace()
        }

        // The flag set true above marks that no size was found or the camera rejected it;
        // 1920x1080 is tried next, then 1280x720 only if that also throws.
        if (isSuc) {
            try {
                parameters.setPreviewSize(1920, 1080)
                camera.parameters = parameters
                //设置surfaceView长宽比例
                surfaceView.setAspectSize(1080, 1920)
                isSuc = false
            } catch (ignored: Exception) {
                isSuc = true
                ignored.printStackTrace()
            }
        }
        if (isSuc) {
            try {
                parameters.setPreviewSize(1280, 720)
                camera.parameters = parameters
                //设置surfaceView长宽比例
                surfaceView.setAspectSize(720, 1280)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * 设置拍照预览大小
     */
    fun setCameraPreviewParams(context: Context, camera: Camera, surfaceView: CameraSurfaceView) {
        //获得相机参数
        var isSuc = false
        // Focus mode is set on this parameters object, so it reaches the camera with every
        // parameters assignment below, fallbacks included.
        var parameters = camera.parameters
        //设置聚焦模式：连续视频
        parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        //获得屏幕分辨率
        var point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(point)
        var ints = AppUtil.getScreenWidthAndHeight(context)
        var screenHeight = point.y
        var screenWidth = point.x
        //设置摄像头拍照大小，一定要是摄像头固有的尺寸。比如华为PLK其中一种cameraSize为 1440*1080
        var supportedPreviewSizes: List<Camera.Size>? = parameters.supportedPreviewSizes
        var previewSize: Camera.Size? = null
        // Widest supported width wins, earlier entry on ties; a null or empty list leaves
        // previewSize null and goes straight to the fallbacks.
        if (supportedPreviewSizes != null && supportedPreviewSizes.size > 0) {
            previewSize = supportedPreviewSizes[0]
            for (itemPreviewSize in supportedPreviewSizes) {
                if (itemPreviewSize.width > previewSize!!.width) {
                    previewSize = itemPreviewSize
                }
            }
        }
        try {
            if (previewSize != null) {
                // Camera sizes are given width first; the surface call below passes them swapped,
                // so 1920x1080 sets the aspect as 1080 then 1920.
                parameters.setPreviewSize(previewSize.width, previewSize.height)
                LogUtil.i(TAG, "previewSize.width : " + previewSize.width)
                LogUtil.i(TAG, "previewSize.height : " + previewSize.height)
                // Assigning parameters is where the camera rejects an unsupported value by
                // throwing, which sends control to the fallbacks.
                camera.parameters = parameters
                //设置surfaceView长宽比例
                surfaceView.setAspectSize(previewSize.height, previewSize.width)
            } else {
                isSuc = true
            }
        } catch (ignored: Exception) {
            isSuc = true
            ignored.printStackTrace()
        }

        // First fallback is 1920x1080; if the camera rejects it, 1280x720 is tried last, and a
        // failure there is only logged, so the camera keeps whatever parameters it had.
        if (isSuc) {
            try {
                parameters.setPreviewSize(1920, 1080)
                camera.parameters = parameters
                //设置surfaceView长宽比例
                surfaceView.setAspectSize(1080, 1920)
                isSuc = false
            } catch (ignored: Exception) {
                isSuc = true
                ignored.printStackTrace()
            }
        }
        if (isSuc) {
            try {
                parameters.setPreviewSize(1280, 720)
                camera.parameters = parameters
                //设置surfaceView长宽比例
                surfaceView.setAspectSize(720, 1280)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * 加载用户头像
     */
    fun updateHeadPhoto(headPhotoView: SimpleDraweeView, pvSpCall: PVSPCall) {
        // gender 1 selects the female default; every other value, not only 0, selects the male
        // one.
        var headDefaultId = R.mipmap.profile_avatar_man_sel
        //gender (0:male,1:female)
        if (pvSpCall.gender == 1) {
            headDefaultId = R.mipmap.profile_avatar_women_sel
        }

        headPhotoView.hierarchy.setPlaceholderImage(headDefaultId)
        if (!TextUtils.isEmpty(pvSpCall.imagePath)) {
            //网络获得的图片
            headPhotoView.setImageURI(pvSpCall.imagePath)
        } else if (pvSpCall.gender == 1) { //如果照片为空，则采用默认的
            headPhotoView.setImageURI("res://" + headPhotoView.context.packageName + "/" + R.mipmap.profile_avatar_women_sel)
        } else {
            headPhotoView.setImageURI("res://" + headPhotoView.context.packageName + "/" + R.mipmap.profile_avatar_man_sel)
        }
    }

    /**
     * 加载用户头像
     */
    fun updateHeadPhoto(headPhotoView: SimpleDraweeView, pvSpCall: PVSPCall, uri: Uri, context: Context) {
        var placeholderImage = R.mipmap.profile_avatar_man_sel
        //gender (0:male,1:female)
        if (pvSpCall.gender == 1) {
            placeholderImage = R.mipmap.profile_avatar_women_sel
        }

        headPhotoView.hierarchy.setPlaceholderImage(placeholderImage)
        // Loads the given uri regardless of the stored image path; context is handed to Fresco as
        // the caller context.
        headPhotoView.setImageURI(uri, context)
    }

    /**
     * 获取缓存目录所在磁盘的可用空间
     */
    fun getSystemMemoryInfo(context: Context): Float {
        // Returns the free space in MB on the filesystem holding the cache directory, as computed
        // by getDataTotalSize.
        return AppUtil.getDataTotalSize(context)
    }

    fun isLowMemory(context: Context): Boolean {
        // Low means under 200 MB free where the cache directory lives.
        return 200 > AppUtil.getSystemMemoryInfo(context)
    }

    /**
     * 获取缓存路径所在磁盘的可用容量
     *
     * @param context
     * @return 可用空间大小，单位：MB
     */
    fun getDataTotalSize(context: Context): Float {
        val statFs = StatFs(context.cacheDir.absolutePath)
        val blockSize = statFs.blockSize.toLong()
        val availableBlocks = statFs.availableBlocks.toLong()
        // Dividing each factor by 1024 gives megabytes: 4096-byte blocks and 262144 free blocks
        // give 4 * 256 = 1024 MB, computed in Float so very large sizes lose precision.
        val memInfo = blockSize.toFloat() / 1024f * (availableBlocks.toFloat() / 1024f)
        Log.v("memInfo", "(blockSize/1024)* (availableBlocks /1024):" + memInfo)
        return memInfo
    }

    private fun mainOnDestroy() {
    }
}
