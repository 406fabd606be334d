/*
 * Maps the connected watch's type string to the matching Bluetooth command, parameter set or
 * stored preference, for features whose behaviour differs by model but whose screens do not. Most
 * methods read the current type from returnDeviceType() and branch with a when on literal type
 * strings. The result is either a returned value or a single request on the passed
 * PVBluetoothCall, whose results come back through the passed PVBluetoothCallback. The object
 * keeps no state between calls apart from the log tag, so the methods can be called in any order.
 */
package cn.selnorex.common.device

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import cn.selnorex.bluetooth.mode.CustomizeWatchFaceBT
import cn.selnorex.common.LemovtBluetooth
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil.returnDeviceType
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.ota.mode.OTAPathVersion
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.LogUtil

import java.io.File
import java.util.Calendar

/**
 * 该工具类 是存放区别设备型号，而不是改变UI，对应的逻辑
 */
object DiffNotUIFromDeviceTypeUtil {

    /**
     * Log tag for the OTA path dump, the custom watch face point dump and the bind-type message
     * below.
     */
    private var TAG = "DiffNotUIFromDeviceType"

    /**
     * Exact string match on the current type, so a variant suffix or different case returns false;
     * this result also picks the custom watch face protocol below.
     */
    fun isWBT21(): Boolean {
        return returnDeviceType() == "WBT21-A"
    }

    fun isNB11(): Boolean {
        return returnDeviceType() == "WNB11-A"
    }

    /**
     * 获取设置页，高级开关蓝牙
     */
    fun updateSettingAdvanceToggleBluetooth(context: Context, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        if (DeviceConfig.isSupportProtocolSet) {
            return
        }
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }
        when (returnDeviceType()) {
            "L42A", "L42B", "L38I_3Plus",
            "W06S", "L42C", "X23P",
            "L11" -> {
                return
            }
        }

        pvBluetoothCall.getUsageHabits(pvBluetoothCallback)
        pvBluetoothCall.getSwitchSetting(pvBluetoothCallback)
        if (CustomConfig.uiNotificationTextLarge) {
            pvBluetoothCall.getNotificationsTextSize(pvBluetoothCallback)
        }
    }

    /**
     * @return 返回值如果为true则可以升级，如果为false则不升级
     */
    fun updateOTA(serverOTAPathVersion: OTAPathVersion): Boolean {
        var isUpdate = true
        // 检查OTA固件路径是否存在
        serverOTAPathVersion.apolloPath = checkPath(serverOTAPathVersion.apolloPath)
        serverOTAPathVersion.touchPanelPath = checkPath(serverOTAPathVersion.touchPanelPath)
        serverOTAPathVersion.heartRatePath = checkPath(serverOTAPathVersion.heartRatePath)
        serverOTAPathVersion.nordicPath = checkPath(serverOTAPathVersion.nordicPath)
        serverOTAPathVersion.freeScalePath = checkPath(serverOTAPathVersion.freeScalePath)
        // Listed types count nordicPath or freeScalePath as firmware, and all others count
        // apolloPath. For example, on another type with apolloPath pointing at a deleted file,
        // checkPath blanks it, and if the picture, touch panel and heart rate entries are also
        // empty the result is false.
        when (returnDeviceType()) {
            "L38I_3Plus", "L28U", "L38U", "L42A", "L42B", "L42C",
            "L53C", "L38I_OEM1_Portronics" -> {
                isUpdate = !(TextUtils.isEmpty(serverOTAPathVersion.nordicPath) && TextUtils.isEmpty(serverOTAPathVersion.freeScalePath) &&
                        (null == serverOTAPathVersion.picturePathArray || serverOTAPathVersion.picturePathArray.isEmpty()) &&
                        TextUtils.isEmpty(serverOTAPathVersion.touchPanelPath) && TextUtils.isEmpty(serverOTAPathVersion.heartRatePath))
            }
            else -> {
                isUpdate = !(TextUtils.isEmpty(serverOTAPathVersion.apolloPath) && (null == serverOTAPathVersion.picturePathArray || serverOTAPathVersion.picturePathArray.isEmpty()) &&
                        TextUtils.isEmpty(serverOTAPathVersion.touchPanelPath) && TextUtils.isEmpty(serverOTAPathVersion.heartRatePath))
            }
        }
        // Logs only when an update will go ahead.
        if (isUpdate) {
            LogUtil.i(TAG, "OTAPathVersion: " + serverOTAPathVersion.toString())
        }
        return isUpdate
    }

    /**
     * 检查路径是否存在
     */
    private fun checkPath(path: String): String {
        return if (TextUtils.isEmpty(path)) {
            ""
        } else {
            if (File(path).exists()) {
                path
            } else {
                ""
            }
        }
    }

    /**
     * Returns the switch-setting number for the current type: 13 for the L38I_OEM1 variant and 14
     * for every other type.
     */
    fun updateSetSwitchSettingBluetooth(): Int {
        return when (returnDeviceType()) {
            "L38I_OEM1_Portronics" -> 13
            else -> 14
        }
    }

    /**
     * 对应从sp 获取勿扰接口
     */
    fun updateDoNotDisturbGetSp(pvSpCall: PVSPCall): Boolean {
        return when (returnDeviceType()) {
            "L38I_OEM1_Portronics" -> pvSpCall.getRaiseWakeSwitch()
            else -> pvSpCall.getDoNotDisturbSwitch()
        }
    }

    /**
     * 获取勿扰接口
     */
    fun updateDoNotDisturbGetOrder(context: Context, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }
        when (DeviceConfig.deviceType) {
            "L38I_OEM1_Portronics" -> pvBluetoothCall.getSwitchSetting(pvBluetoothCallback)
            else -> pvBluetoothCall.getDoNotDisturb(pvBluetoothCallback)
        }
    }

    /**
     * 设置勿扰接口
     */
    fun updateDoNotDisturbSetOrder(context: Context, sw: Boolean, sHour: Int, sMin: Int, eHour: Int, eMin: Int, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }
        return when (returnDeviceType()) {
            "L38I_OEM1_Portronics" -> pvBluetoothCall.setSwitchSetting(pvBluetoothCallback, 14, !sw)
            else -> pvBluetoothCall.setDoNotDisturb(pvBluetoothCallback, sw, sHour, sMin, eHour, eMin)
        }
    }

    /**
     * 对活动界面的数据进行同步
     */
    fun updateActivityOrder(pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        // Each branch starts one sync. W06S and X23P go through the shared singleton's syncData
        // instead of PVBluetoothCall, and the other types OR the sync flags into one mask, so a
        // single call requests several kinds of data.
        when (returnDeviceType()) {
            "W06S" -> LemovtBluetooth.sInstance.syncData(pvBluetoothCallback)
            "X23P" -> LemovtBluetooth.sInstance.syncData(pvBluetoothCallback)
            "WNB11-A" -> {
                pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_REAL_TIME_SPORT or PVBluetoothCall.SYNC_TYPE_GET_GPS)
            }
            "L38I_OEM1_Portronics" -> pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_DEVICE_DISPLAY)
            else -> {
                //获取心率和单位
                pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT)
            }
        }


    }

    /**
     * 时间表和表盘的数据发送
     */
    fun updateTimeSurfaceSettingOrder(is24h: Int, pvSpCall: PVSPCall, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {

        // Every branch except L53C converts is24h the same way: 0 becomes 2 and any other value
        // becomes 1. The other fields come from stored preferences or fixed values, depending on
        // the model.
        when (returnDeviceType()) {
            "L38U", "L28U",
            "L38I_3Plus" -> {
                // is24h == 0 sends 2 and any other value sends 1. The 0xff values in the other
                // branches appear to be fields this call leaves unchanged.
                pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, pvSpCall.getDateFormat(), if (is24h == 0) 2 else 1, pvSpCall.getBatteryShow(),
                        pvSpCall.getLunarFormat(), pvSpCall.getScreenFormat(), pvSpCall.getBackgroundStyle(), pvSpCall.getSportDataShow(),
                        pvSpCall.getUsernameFormat())
            }
            "L53C" -> {
                // L53C carries the clock format in its date-time command, so it also sends the
                // current local time.
                val c = Calendar.getInstance()
                // Calendar months start at 0, hence the +1. Here the flag is the other way round
                // from the other branches: is24h == 0 sends 1 and any other value sends 0.
                pvBluetoothCall.setDateTime(pvBluetoothCallback, c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH], c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE], c[Calendar.SECOND], if (is24h == 0) 1 else 0, 0)
            }
            "L42A", "L42B" -> pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, 0xff, if (is24h == 0) 2 else 1, 0xff, 0xff, 0xff,
                    pvSpCall.getBackgroundStyle(), 0xff, 0xff)
            "L42C" -> pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, 0xff, if (is24h == 0) 2 else 1, 0xff, 0xff, 0xff,
                    pvSpCall.getBackgroundStyle(), 0xff, 0xff)
            "L38I_OEM1_Portronics" -> {
                // Like the L38U group, but the last two fields are fixed to 0 instead of the
                // stored sport data and username settings.
                pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, pvSpCall.getDateFormat(), if (is24h == 0) 2 else 1, pvSpCall.getBatteryShow(), pvSpCall.getLunarFormat(),
                        pvSpCall.getScreenFormat(), pvSpCall.getBackgroundStyle(), 0, 0)
            }
            else -> pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, 0xff, if (is24h == 0) 2 else 1, 0xff, 0xff,
                    0xff, 0xff, 0xff, 0xff)
        }

    }

    /**
     * 更新默认表盘下标
     */
    fun updateDefaultWatchFaceSettingOrder(position: Int, pvSpCall: PVSPCall, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {

        // The watch face index goes in the sixth field, the slot that
        // updateTimeSurfaceSettingOrder fills with the background style. The L42 types also resend
        // the stored date format and the clock format taken from ToolUtil.returnIs24h.
        return when (returnDeviceType()) {
            "L42A", "L42B", "L42C" -> pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, pvSpCall.getDateFormat(), if (ToolUtil.returnIs24h(pvSpCall) == 0) 2 else 1, 0xff, 0xff,
                    0xff, position, 0xff, 0xff)
            else -> pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, 0xff, 0xff, 0xff, 0xff, 0xff,
                    position, 0xff, 0xff)
        }
    }

    /**
     * 获取自定义表盘配置数据
     */
    fun getCustomizeWatchFaceOrder(bCRC: ByteArray, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        // Protocol selector is 1 on WBT21 and 0 otherwise, matching the choice made in
        // setCustomizeWatchFaceOrder.
        pvBluetoothCall.getCustomizeWatchFace(pvBluetoothCallback, if (isWBT21()) 1 else 0, bCRC)
    }

    /**
     * 删除自定义表盘
     */
    fun delCustomizeWatchFaceOrder(delBin: ByteArray, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        // The face is identified by a CRC16 of its bin data, worked out with the same WBT21 flag
        // used for the protocol selector.
        pvBluetoothCall.delCustomizeWatchFace(pvBluetoothCallback, if (isWBT21()) 1 else 0, false, OtaUtil.crc16(delBin, isWBT21()))
    }

    /**
     * 发送自定义表盘的配置数据
     */
    fun setCustomizeWatchFaceOrder(bCRC: ByteArray, isOTA: Boolean, pointArray: Array<String>, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        val customizeWatchFaceBT = CustomizeWatchFaceBT()
        if (isWBT21()) {
            // Every element below is guarded by a size check on its last index and skipped when
            // its first value is 255. For example, an array of 8 entries sets only heart rate and
            // steps, and entries "255,0,0,0" at 4..7 leave the step coordinate unset.
            customizeWatchFaceBT.protocolType = 2
            if (pointArray.size > 3) {
                // Integer.valueOf either returns a value or throws NumberFormatException, so the
                // null test never matches and a non-numeric entry aborts the whole call.
                val startX0 = Integer.valueOf(pointArray[0])
                if (startX0 == null || startX0 != 255) {//心率
                    customizeWatchFaceBT.heartRateCoordinate = returnByteArray4(pointArray[0], pointArray[1], pointArray[2], pointArray[3])
                }
            }
            if (pointArray.size > 7) {
                val startX0 = Integer.valueOf(pointArray[4])
                if (startX0 == null || startX0 != 255) {//步数
                    customizeWatchFaceBT.stepCoordinate = returnByteArray4(pointArray[4], pointArray[5], pointArray[6], pointArray[7])
                }
            }
            if (pointArray.size > 11) {
                val startX0 = Integer.valueOf(pointArray[8])
                if (startX0 == null || startX0 != 255) {//卡路里
                    customizeWatchFaceBT.caloriesCoordinate = returnByteArray4(pointArray[8], pointArray[9], pointArray[10], pointArray[11])
                }
            }
            if (pointArray.size > 15) {
                val startX0 = Integer.valueOf(pointArray[12])
                if (startX0 == null || startX0 != 255) {//距离
                    customizeWatchFaceBT.distanceCoordinate = returnByteArray4(pointArray[12], pointArray[13], pointArray[14], pointArray[15])
                }
            }
            if (pointArray.size > 19) {
                val startX0 = Integer.valueOf(pointArray[16])
                if (startX0 == null || startX0 != 255) {//日期
                    customizeWatchFaceBT.dateCoordinate = returnByteArray4(pointArray[16], pointArray[17], pointArray[18], pointArray[19])
                }
            }
            if (pointArray.size > 23) {
                val startX0 = Integer.valueOf(pointArray[20])
                if (startX0 == null || startX0 != 255) {//天气
                    customizeWatchFaceBT.weatherCoordinate = returnByteArray4(pointArray[20], pointArray[21], pointArray[22], pointArray[23])
                }
            }
            if (pointArray.size > 27) {
                val startX0 = Integer.valueOf(pointArray[24])
                if (startX0 == null || startX0 != 255) {//电量
                    customizeWatchFaceBT.batteryCoordinate = returnByteArray4(pointArray[24], pointArray[25], pointArray[26], pointArray[27])
                }
            }
            if (pointArray.size > 31) {
                val startX0 = Integer.valueOf(pointArray[28])
                if (startX0 == null || startX0 != 255) {//运动时间
                    customizeWatchFaceBT.sportTimeCoordinate = returnByteArray4(pointArray[28], pointArray[29], pointArray[30], pointArray[31])
                }
            }
            // From index 32 the entries are single numbers (face style, then pointer style)
            // instead of blocks of four.
            if (pointArray.size > 32) {
                var startX0 = Integer.valueOf(pointArray[32])
                if (startX0 == null || startX0 != 255) {//表盘样式
                    customizeWatchFaceBT.watchFaceStyle = Integer.parseInt(pointArray[32])
                }
            }
            if (pointArray.size > 33) {
                var startX0 = Integer.valueOf(pointArray[33])
                if (startX0 == null || startX0 != 255) {//表盘笔刷样式
                    customizeWatchFaceBT.pointStyle = Integer.parseInt(pointArray[33])
                }
            }
            // The second time zone reads indices 34..37, so it is set only when all four are
            // present.
            if (pointArray.size > 37) {
                val startX0 = Integer.valueOf(pointArray[34])
                if (startX0 == null || startX0 != 255) {//第二时区
                    customizeWatchFaceBT.secondTimeZoneCoordinate = returnByteArray4(pointArray[34], pointArray[35], pointArray[36], pointArray[37])
                }
            }
        } else {
            // This branch reads indices 0..17 without a size check, so it needs at least 18
            // entries. The optional second time zone pair needs 20.
            customizeWatchFaceBT.protocolType = 1
            customizeWatchFaceBT.heartRateCoordinate = returnByteArray2(pointArray[0], pointArray[1])//心率
            customizeWatchFaceBT.stepCoordinate = returnByteArray2(pointArray[2], pointArray[3])//步数
            customizeWatchFaceBT.caloriesCoordinate = returnByteArray2(pointArray[4], pointArray[5])//卡路里
            customizeWatchFaceBT.distanceCoordinate = returnByteArray2(pointArray[6], pointArray[7])//距离
            customizeWatchFaceBT.dateCoordinate = returnByteArray2(pointArray[8], pointArray[9])//日期
            customizeWatchFaceBT.weatherCoordinate = returnByteArray2(pointArray[10], pointArray[11])//天气
            customizeWatchFaceBT.batteryCoordinate = returnByteArray2(pointArray[12], pointArray[13])//电量
            customizeWatchFaceBT.sportTimeCoordinate = returnByteArray2(pointArray[14], pointArray[15])//运动时间
            customizeWatchFaceBT.watchFaceStyle = Integer.parseInt(pointArray[16])//表盘类型
            customizeWatchFaceBT.pointStyle = Integer.parseInt(pointArray[17])//表盘颜色风格
            if (pointArray.size > 19) {
                customizeWatchFaceBT.secondTimeZoneCoordinate = returnByteArray2(pointArray[18], pointArray[19])//第二时区卡片
            }
        }
        // Logs the raw point strings before sending, which is the only record of the input if the
        // watch rejects it.
        LogUtil.i(TAG, " number-pointArray: " + pointArray.contentToString() + ",isOTA: " + isOTA)
        pvBluetoothCall.setCustomizeWatchFace(pvBluetoothCallback, if (isWBT21()) 1 else 0, isOTA, bCRC, customizeWatchFaceBT)
    }

    /**
     * toByte() keeps only the low 8 bits, so "255" is sent as -1 and "300" as 44. Values above 255
     * wrap around silently.
     */
    private fun returnByteArray4(key1: String, key2: String, key3: String, key4: String): ByteArray {
        return byteArrayOf(Integer.parseInt(key1).toByte(), Integer.parseInt(key2).toByte(), Integer.parseInt(key3).toByte(), Integer.parseInt(key4).toByte())
    }

    private fun returnByteArray2(key1: String, key2: String): ByteArray {
        return byteArrayOf(Integer.parseInt(key1).toByte(), Integer.parseInt(key2).toByte())
    }

    /**
     * 绑定走到最后一步，对应指令发送
     */
    fun sendBindDeviceProtocolOrder(mac: String, deviceType: String, isP01TW: Boolean, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        var bindType = PVBluetoothCall.BIND_TYPE_SET_LANGUAGE or PVBluetoothCall.BIND_TYPE_SET_TIME_SURFACE_SETTING or PVBluetoothCall.BIND_TYPE_SET_UNIT or PVBluetoothCall.BIND_TYPE_SET_USER_INFO or PVBluetoothCall.BIND_TYPE_SUPPORT_QR_CODE_PAIR
        if (DeviceConfig.isHandyBind || isP01TW) {
            bindType = bindType + (PVBluetoothCall.BIND_TYPE_GET_WATCH_ID or PVBluetoothCall.BIND_TYPE_GET_DEVICE_VERSION)
        }
        if (DeviceConfig.isSupportProtocolSet) {
            bindType = bindType + PVBluetoothCall.BIND_TYPE_SUPPORT_PROTOCOL_SET
        }
        if (CustomConfig.uiTimeZone) {
            bindType = bindType + PVBluetoothCall.SUPPORT_TIME_ZONE
        }
        when (deviceType) {
            "WNB11-A" -> {
                // Unlike the additions above, the IMEI flag is ORed in, so it is set once even if
                // the mask already holds it.
                bindType = bindType or PVBluetoothCall.BIND_TYPE_GET_IMEI
                LogUtil.i(TAG, "设置bindType为imei")
            }
        }
        pvBluetoothCall.bindDevice(pvBluetoothCallback, bindType, deviceType, mac)
    }

    /**
     * 开始腕带配对
     */
    fun startPairWristBand(context: Context, mac: String, handler: Handler?, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        if (!TextUtils.isEmpty(mac) && handler != null) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    var bindType = PVBluetoothCall.BIND_TYPE_GET_WATCH_ID or PVBluetoothCall.BIND_TYPE_GET_DEVICE_VERSION or PVBluetoothCall.BIND_TYPE_SET_LANGUAGE or PVBluetoothCall.BIND_TYPE_SET_UNIT or
                            PVBluetoothCall.BIND_TYPE_SET_USER_INFO
                    var tempDeviceType = returnDeviceType()
                    when (tempDeviceType) {
                        "X3056" -> {
                            // X3056 replaces the whole mask, dropping the language and unit flags.
                            bindType = PVBluetoothCall.BIND_TYPE_GET_WATCH_ID or PVBluetoothCall.BIND_TYPE_GET_DEVICE_VERSION or PVBluetoothCall.BIND_TYPE_SET_USER_INFO
                        }
                        "L11" -> {
                            // Subtracting clears the language bit only because the starting mask
                            // always has it set.
                            bindType -= PVBluetoothCall.BIND_TYPE_SET_LANGUAGE
                        }
                        "L28T" -> {
                            bindType += PVBluetoothCall.BIND_TYPE_PROTOCOL_6E
                        }
                        "P01ATW", "W007GTW", "W007GT", "W007HT", "P01AZL" -> {
                            // These types take the full bind path with isP01TW true, which also
                            // asks for the watch ID and device version. Returning here skips the
                            // generic bind below.
                            sendBindDeviceProtocolOrder(mac, tempDeviceType, true, pvBluetoothCall, pvBluetoothCallback)
                            return
                        }
                        "X23P" -> {
                            // X23P and W06S bind through the shared singleton, not
                            // PVBluetoothCall, and so never reach startSendPairOrder.
                            LemovtBluetooth.sInstance.bindDevice(pvBluetoothCallback, mac)
                            return
                        }
                        "W06S" -> {
                            LemovtBluetooth.sInstance.bindDevice(pvBluetoothCallback, mac)
                            return
                        }
                    }
                    startSendPairOrder(bindType, tempDeviceType, mac, pvBluetoothCall, pvBluetoothCallback)
                }
            }, 2000)
        }
    }

    /**
     * Sends the bind request with the mask already chosen for the type, and adds no flags of its
     * own.
     */
    private fun startSendPairOrder(bindType: Int, tempDeviceType: String, mac: String, pvBluetoothCall: PVBluetoothCall, pvBluetoothCallback: PVBluetoothCallback) {
        pvBluetoothCall.bindDevice(pvBluetoothCallback, bindType, tempDeviceType, mac)
    }

    /**
     * 重置L11的日期格式
     */
    fun resetL11DateFormat(pvSpCall: PVSPCall) {
        val dateFormat = pvSpCall.getDateFormat()
        // 12/24小时时间制
        if (dateFormat and 0x01 > 0) {
            // Time format is only set to 2 when bit 0x01 is on; when the bit is clear, the stored
            // time format is left unchanged.
            pvSpCall.setTimeFormat(2)
        }
        // 电池显示
        pvSpCall.setBatteryShow(dateFormat and 0x20)

        // 设置日期格式
        if (dateFormat == 0x01 || dateFormat == 0 || dateFormat == 0x03 || dateFormat == 0x02 || dateFormat == 0x09 || dateFormat == 0x08 || dateFormat == 0x0B || dateFormat == 0x0A ||
                dateFormat == 0x19 || dateFormat == 0x18 || dateFormat == 0x1B || dateFormat == 0x1A) {
            pvSpCall.setDateFormat(-1)
        } else if (dateFormat and 0x10 > 0) {
            pvSpCall.setDateFormat(1)
        } else if (dateFormat and 0x08 > 0) {
            pvSpCall.setDateFormat(2)
        } else if (dateFormat and 0x04 > 0) {
            pvSpCall.setDateFormat(3)
        }
    }

}
