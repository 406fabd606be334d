/*
 * Holds one process-wide set of feature switches that says which screens and functions the app
 * offers for the connected watch model. setConfig drives everything: it restores defaults through
 * setDefault, stores the model string, and overrides switches per model. It also pushes related
 * settings into PSP and PBluetooth, fills the Bluetooth name prefix list, and may flip the
 * switches in CustomConfig. checkDeviceName later matches advertised names against that prefix
 * list. dfuName joins the OTA prefix chosen by setConfig with the stored device name, so it is
 * only meaningful after setConfig has run for a non-empty type.
 */
package cn.selnorex.common.device

import android.text.TextUtils
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.L38IRemoteControl
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.view.manager.BottomManager
import cn.selnorex.presenter.device.DeviceType
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.mode.Weather
import cn.selnorex.presenter.util.LogUtil
import java.util.Locale

/**
 * 项目模块配置类
 */
object DeviceConfig {

    /**
     * Alias for the PSP object. The stored device name read by dfuName and every write of reminder
     * protocol, social flags and auto-weather go through it.
     */
    private val pvSpCall = PSP
    /**
     * Alias for the PBluetooth object, used only to set the 03 pair protocol flags in setDefault
     * and in the L11 and L28T branches.
     */
    private val pvBluetoothCall = PBluetooth

    // 运动时长
    var funSportTime = true

    //心率
    var funHeartRate = true

    //睡眠
    var funSleepTime = true

    //锻炼
    var funWorkouts = false

    //是否是一键绑定表
    var isHandyBind = false

    //单位配置
    var uiUnit = true

    //心率设置
    var uiHeartRateSetting = true

    //提醒
    var uiNotification = true

    //目标设置
    var uiGoal = true

    //快捷键支持远程拍照
    var uiCamera = true

    //表盘
    var uiWatchFaceType: String = ""

    //高级设置
    var uiAdvancedSetting = true

    //复位
    var uiReset = true

    //久坐提醒
    var uiInactivityAlert = true

    //活动卡路里
    var uiCaloriesType = true

    //活跃卡路里
    var uiActiveCaloriesType = true

    //预设睡眠
    var uiPresetSleep = true

    //天气
    var uiWeather = true

    //左手模式
    var uiLeftMode = true

    //关机模式
    var uiPowerOffMode = true

    //是否支持抬手亮屏设置
    var uiWristFlick = true

    //时间格式
    var uiTimeFormat = true

    //亮屏时间
    var uiScreenTime = true

    //校时
    var uiAutomaticTime = 0

    //免打扰
    var uiDoNotDisturb = true

    //贪睡
    var uiSnooze = true

    //是否支持震动强度设置
    var uiShockLevel = false

    //恢复出厂
    var uiRestoreFactory = true

    //是否是NB模式
    var isNBMode = false

    //是否支持私有协议设置免打扰时间段、提醒间隔、sos功能设置
    var isSupportProtocolSet = false

    //是否支持私有协议设置提醒震动强度
    var uiReminderShock = true

    //是否支持私有协议设置通知震动强度
    var uiNotificationShock = false

    //设置免打扰时间
    var uiNotDisturbTimeSetting = true

    //sos功能
    var uiSos = false

    // 支持设备推送秒针样式
    var uiSecondHand = false

    // 支持设备推送副表盘时区
    var uiSecondTimeZone = false

    // 支持设备推送副表盘->Handy时间
    var uiHandyTime = false

    /**
     * Null until the first setConfig. setDefault then sets it to "", and setConfig replaces that
     * with its argument, which may be null again.
     */
    var deviceType: String? = null

    //复位后是否需要解除配对
    var isNeedUnpairAfterReset = false

    /**
     * Empty after setDefault, and filled from DeviceType.getOTAPrefixByDeviceType only when
     * setConfig receives a non-empty type. It forms the first part of dfuName.
     */
    var otaPrefix = ""

    //蓝牙名称前缀列表
    var bluetoothPrefixList: MutableList<String>? = ArrayList()

    // 支付
    var uiPayment = false

    // 心率变异性
    var uiHeartRateVariability = false

    // 提醒
    var uiReminder = true

    // 排行榜
    var uiLeaderBoard = true

    // 是否支持屏幕亮度调节
    var uiScreenBrightness = false

    // 是否支持手表秒
    var uiSupportWatchSecond = false

    // 快捷设置
    var uiShortcutSettings = false

    // 是否支持APP端云端天气
    var uiNavWeather = false

    // 通讯录
    var uiPhoneBook = false

    /**
     * 升级名称的获取
     *
     * @return ota升级名称
     */
    val dfuName: String
        get() {
            val name = pvSpCall.deviceName
            val sB = StringBuilder()
            sB.append(otaPrefix)
            // When deviceType is empty or null, or is L38I_OEM1_Portronics, the result is
            // otaPrefix alone. After setConfig with an empty type, otaPrefix is also empty.
            if (!TextUtils.isEmpty(deviceType)
                && deviceType != "L38I_OEM1_Portronics"
            ) {         // 不为空且不是 L38I_OEM1_Portronics 时，截取设备名称末尾5位
                // Uses the whole stored name when it has fewer than 5
                // characters. Example: otaPrefix "OTA_" with name "Watch12345" gives "OTA_12345".
                val stringBuilder = name.takeLast(5)
                sB.append(stringBuilder)
            }
            LogUtil.i(TAG, "ota\u5347\u7ea7\u7684\u5168\u79f0: $sB")
            val appendOtaName = sB.toString()
            return appendOtaName
        }

    /**
     * Each call starts from setDefault, so switches, prefixes and PSP/PBluetooth settings from a
     * previously configured model do not carry over. Changes made to CustomConfig are not undone
     * by setDefault, so they persist until a later branch sets them again.
     */
    fun setConfig(tempDeviceType: String?) {
        LogUtil.i(TAG, "setConfig->tempDeviceType:$tempDeviceType")
        // Must run before deviceType is assigned, because setDefault overwrites deviceType,
        // otaPrefix and uiWatchFaceType with "" and clears bluetoothPrefixList.
        setDefault()
        deviceType = tempDeviceType
        // Several branches, W06S/X23P and L28T, clear this again, so for them the watch face type
        // ends up empty despite a non-empty model.
        uiWatchFaceType = deviceType ?: ""                    // 表盘赋值是根据设备类型而定
        // Null or empty input stops here with the defaults in place. This also skips the
        // setSocialSettingType call at the end, so PSP keeps whatever social setting type it had.
        if (TextUtils.isEmpty(deviceType)) {
            return
        }
        otaPrefix = DeviceType.getOTAPrefixByDeviceType(deviceType)
        if (deviceType != null) {
            // A model string that matches no branch keeps every default and still reaches the
            // social setting write below.
            when (deviceType) {
                "WNB11-A" -> {
                    // The chained assignments copy one value down the chain. Here true reaches
                    // uiHeartRateVariability, uiSos and funWorkouts, and the false from uiSnooze
                    // reaches uiDoNotDisturb, uiPowerOffMode, uiLeftMode and uiCamera.
                    uiPayment = true
                    uiHeartRateVariability = uiPayment
                    uiSos = uiHeartRateVariability
                    funWorkouts = uiSos
                    isNeedUnpairAfterReset = true
                    uiSnooze = false
                    uiDoNotDisturb = uiSnooze
                    uiPowerOffMode = uiDoNotDisturb
                    uiLeftMode = uiPowerOffMode
                    uiCamera = uiLeftMode
                    pvSpCall.setReminderProtocol(3)
                    // setDefault already reloaded the bottom bar with default switches, so
                    // branches reload again after changing theirs.
                    BottomManager.reloadBottom()
                }
                "W007C", "P01A" -> if (CustomConfig.customType == "ALLVIEW") {
                    unSupport4CustomConfig(true)
                }
                "TM_W007C" -> {
                    // The prefix list is empty after setDefault, so the prefixes added in a branch
                    // are the only names checkDeviceName accepts for that model.
                    bluetoothPrefixList?.add("TM-HYBRID")
                    isSupportProtocolSet = false
                }
                "P01AGZ" -> {
                    bluetoothPrefixList?.add("aigo-BW01")
                    isSupportProtocolSet = false
                }
                "P02AGZ" -> {
                    bluetoothPrefixList?.add("aigo-BW02")
                    isSupportProtocolSet = false
                }
                "P01ATW", "P01AZL", "W007GT", "W007HT", "W007GTW" -> {
                    // The five models share one prefix, but only W007GT and W007HT lose heart rate
                    // and its settings screen.
                    if (deviceType == "W007GT" || deviceType == "W007HT") {
                        funHeartRate = false
                        uiHeartRateSetting = false
                    }
                    bluetoothPrefixList?.add("Tian Wang Ino T1")
                }
                "L38I_3Plus" -> {
                    // isSupportProtocolSet false is copied down to uiReminderShock through
                    // uiCaloriesType, ten switches in all. unSupport4CustomConfig(false) then
                    // clears every CustomConfig switch, including isSupportSingleSocial, so the
                    // final social setting type write sends 0.
                    isHandyBind = true
                    isSupportProtocolSet = false
                    uiReminderShock = isSupportProtocolSet
                    uiNotificationShock = uiReminderShock
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiAutomaticTime = 0
                    unSupport4CustomConfig(false)
                    bluetoothPrefixList?.add("HR #")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(-1)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "P01B" -> if (PublicConstant.titanPackageName != GlobalApplication.context!!.packageName) {     // 非 Titan 包名时支持支付
                    uiPayment = true
                    BottomManager.reloadBottom()
                }
                "W06S", "X23P" -> {
                    // The first chain turns off funSportTime, funHeartRate and funWorkouts. The
                    // second turns off twelve more, from uiNotificationShock to uiTimeFormat.
                    // uiAutomaticTime drops from the default 2 to 0. The second time zone and the
                    // handy time setting become available.
                    isHandyBind = true
                    isSupportProtocolSet = false
                    funSportTime = isSupportProtocolSet
                    funHeartRate = funSportTime
                    funWorkouts = funHeartRate
                    uiReminderShock = false
                    uiNotificationShock = uiReminderShock
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiHeartRateSetting = uiCaloriesType
                    uiTimeFormat = uiHeartRateSetting
                    uiAutomaticTime = 0
                    uiCamera = false
                    uiSecondTimeZone = true
                    uiHandyTime = uiSecondTimeZone
                    uiWatchFaceType = ""
                    bluetoothPrefixList?.add("X23P")
                    bluetoothPrefixList?.add("W06S")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(-1)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "L42A" -> {
                    // funWorkouts copies isHandyBind, so this model gains workouts while losing
                    // the private-protocol settings below.
                    isHandyBind = true
                    funWorkouts = isHandyBind
                    isSupportProtocolSet = false
                    uiReminderShock = false                // 震动由标准协议控制
                    uiNotificationShock = uiReminderShock
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiAutomaticTime = 0
                    unSupport4CustomConfig(false)
                    bluetoothPrefixList?.add("VIBE")
                    bluetoothPrefixList?.add("ITING Y1")
                    bluetoothPrefixList?.add("TOUCH")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(-1)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "L42B" -> {
                    // True from uiPhoneBook reaches isHandyBind, uiShockLevel and funWorkouts. The
                    // later chain of false starts again from uiReminderShock.
                    uiPhoneBook = true
                    isHandyBind = uiPhoneBook
                    uiShockLevel = isHandyBind
                    funWorkouts = uiShockLevel
                    isSupportProtocolSet = false                            // 设备的私有协议用于下发免打扰时间、提醒间隔
                    uiReminderShock = false
                    uiNotificationShock = uiReminderShock
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiAutomaticTime = 0
                    unSupport4CustomConfig(false)
                    bluetoothPrefixList?.add("Allwatch")
                    bluetoothPrefixList?.add("ITING Y2")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(-1)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "L11" -> {
                    // Sleep, heart rate and sport time all take the false from
                    // isSupportProtocolSet. This branch does not call BottomManager.reloadBottom,
                    // so the last reload is the one setDefault made with default switches.
                    uiScreenBrightness = true
                    isHandyBind = uiScreenBrightness
                    isSupportProtocolSet = false                            // 设备的私有协议用于下发免打扰时间、提醒间隔
                    funSleepTime = isSupportProtocolSet
                    funHeartRate = funSleepTime
                    funSportTime = funHeartRate
                    uiTimeFormat = false
                    uiNotificationShock = uiTimeFormat
                    uiReminderShock = uiNotificationShock
                    uiSnooze = uiReminderShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiAutomaticTime = 0
                    uiCamera = uiCaloriesType
                    uiHeartRateSetting = uiCaloriesType
                    bluetoothPrefixList?.add("Yogg x")
                    bluetoothPrefixList?.add("ITING M1")
                    // Same arguments as setDefault passes, so the pair protocol flags are left as
                    // the defaults.
                    pvBluetoothCall.setIsSend03PairProtocolType(true, false, false)
                    pvSpCall.setIsSupportNewSocial(false)
                    // Reminder protocol 0, unlike the 3 set by setDefault and the -1 or 2 used by
                    // the other handy-bind models.
                    pvSpCall.setReminderProtocol(0)
                }
                "L28T" -> {
                    // uiInactivityAlert is switched off here through the chain, while uiWristFlick
                    // is not in the chain and stays true. No reloadBottom runs in this branch.
                    uiScreenBrightness = true
                    isHandyBind = uiScreenBrightness
                    isSupportProtocolSet = false                            // 设备的私有协议用于下发免打扰时间、提醒间隔
                    funHeartRate = isSupportProtocolSet
                    funSportTime = funHeartRate
                    uiInactivityAlert = funSportTime
                    uiNotificationShock = uiInactivityAlert
                    uiReminderShock = uiNotificationShock
                    uiSnooze = uiReminderShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiPowerOffMode = uiScreenTime
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiCamera = uiCaloriesType
                    uiHeartRateSetting = uiCamera
                    uiWatchFaceType = ""
                    uiAutomaticTime = 0
                    bluetoothPrefixList?.add("L28T")
                    bluetoothPrefixList?.add("ITING C1")
                    // The only branch that changes the pair protocol flags from the defaults set
                    // by setDefault.
                    pvBluetoothCall.setIsSend03PairProtocolType(false, false, true)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "L28U" -> {
                    // uiReminderShock is not in this chain and keeps its default true.
                    // uiTimeFormat is cleared separately, and the reminder protocol becomes 2.
                    isHandyBind = true
                    isSupportProtocolSet = false
                    funHeartRate = isSupportProtocolSet
                    uiNotificationShock = funHeartRate
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiHeartRateSetting = uiCaloriesType
                    uiTimeFormat = false
                    uiAutomaticTime = 0
                    bluetoothPrefixList?.add("L28U")
                    bluetoothPrefixList?.add("ITING C2")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(2)
                }
                "L38U" -> {
                    // Like L28U, but heart rate stays on and uiHeartRateSetting is not cleared.
                    isHandyBind = true
                    isSupportProtocolSet = false                            // 设备的私有协议用于下发免打扰时间、提醒间隔
                    uiNotificationShock = isSupportProtocolSet
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiTimeFormat = false
                    uiAutomaticTime = 0
                    bluetoothPrefixList?.add("L38U")
                    bluetoothPrefixList?.add("ITING C4")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(2)
                }
                "L42C" -> {
                    // Unlike L42A, unSupport4CustomConfig is not called, so the CustomConfig
                    // switches keep whatever values they last had.
                    isHandyBind = true
                    funWorkouts = isHandyBind
                    isSupportProtocolSet = false
                    uiReminderShock = isSupportProtocolSet
                    uiNotificationShock = uiReminderShock
                    uiSnooze = uiNotificationShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiAutomaticTime = 0
                    bluetoothPrefixList?.add("VIBE")
                    bluetoothPrefixList?.add("ITING Y3")
                    BottomManager.reloadBottom()
                    pvSpCall.setReminderProtocol(-1)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "L53C" -> {
                    // isSupportProtocolSet copies the false from funHeartRate. uiWristFlick and
                    // both shock switches keep their defaults.
                    isHandyBind = true
                    funHeartRate = false
                    isSupportProtocolSet = funHeartRate
                    uiSnooze = false
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiPowerOffMode = uiScreenTime
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiHeartRateSetting = uiCaloriesType
                    uiAutomaticTime = 0
                    bluetoothPrefixList?.add("ITING M2")
                    bluetoothPrefixList?.add("LBT10")
                    // PSP is the same object as pvSpCall, so this is the same reminder protocol
                    // write as in the other branches.
                    PSP.setReminderProtocol(-1)
                    pvSpCall.setIsSupportNewSocial(false)
                }
                "WBT21-A" -> {
                    // uiSupportWatchSecond is true after setDefault and is turned off here through
                    // uiActiveCaloriesType.
                    uiPayment = true
                    funWorkouts = uiPayment
                    uiActiveCaloriesType = false
                    uiSupportWatchSecond = uiActiveCaloriesType
                    BottomManager.reloadBottom()
                }
                "X3056" -> {
                    // funSleepTime copies funWorkouts, which is false at this point.
                    // uiAutomaticTime is set to 2, which equals the setDefault value.
                    isSupportProtocolSet = false
                    funWorkouts = isSupportProtocolSet
                    uiLeaderBoard = false
                    uiUnit = uiLeaderBoard
                    uiHeartRateSetting = uiUnit
                    uiReset = uiHeartRateSetting
                    uiCaloriesType = uiReset
                    funSleepTime = funWorkouts
                    funHeartRate = funHeartRate
                    uiTimeFormat = false
                    uiNotificationShock = uiTimeFormat
                    uiReminderShock = uiNotificationShock
                    uiSnooze = uiReminderShock
                    uiDoNotDisturb = uiSnooze
                    uiScreenTime = uiDoNotDisturb
                    uiWristFlick = uiScreenTime
                    uiPowerOffMode = uiWristFlick
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiAutomaticTime = 2
                    isHandyBind = true
                    // setDefault never resets CustomConfig.uiManualTime, so it stays true for any
                    // model configured later in the process.
                    CustomConfig.uiManualTime = true
                    bluetoothPrefixList?.add("X3056")
                    uiSecondHand = true
                    uiShortcutSettings = true
                    BottomManager.reloadBottom()
                }
                "L38I_OEM1_Portronics" -> {
                    // uiDoNotDisturb and uiWristFlick are outside this chain and remain true. This
                    // model also gets a dfuName without the device name suffix.
                    isHandyBind = true
                    isSupportProtocolSet = false
                    uiNotDisturbTimeSetting = false
                    uiNotificationShock = uiNotDisturbTimeSetting
                    uiTimeFormat = uiNotificationShock
                    uiSnooze = uiTimeFormat
                    uiScreenTime = uiSnooze
                    uiPowerOffMode = uiScreenTime
                    uiLeftMode = uiPowerOffMode
                    uiWeather = uiLeftMode
                    uiCaloriesType = uiWeather
                    uiAutomaticTime = 0
                    uiNavWeather = true
                    bluetoothPrefixList?.add("Yogg Hr")
                    bluetoothPrefixList?.add("ITING C3")
                    BottomManager.reloadBottom()
                    // Registers a listener on the L38IRemoteControl singleton, which happens only
                    // for this model. Nothing in this object unregisters it when another model is
                    // configured.
                    L38IRemoteControl.instance.register8002Listener()

                    pvSpCall.setReminderProtocol(-1)
                    pvSpCall.setIsAutoWeather(true)
                    // Reads the value back from PSP right after the write, so the log shows what
                    // PSP now reports.
                    LogUtil.i(TAG, "reminder protocol:${pvSpCall.reminderProtocol}")
                    pvSpCall.setIsSupportNewSocial(false)
                }
            }
        }
        // Runs for every non-empty model string, matched or not. For models that call
        // unSupport4CustomConfig, the value comes from the switch just set, for example L42A gives
        // false and writes 0. For others, it comes from whatever CustomConfig already held.
        pvSpCall.setSocialSettingType(if (CustomConfig.isSupportSingleSocial) 1 else 0)
    }

    /**
     * 默认设置
     */
    private fun setDefault() {
        // Some defaults differ from the field initializers: uiAutomaticTime becomes 2 instead of
        // 0, and uiSupportWatchSecond becomes true instead of false. The object therefore reports
        // different values before and after the first setConfig.
        funSportTime = true
        funHeartRate = true
        funWorkouts = false
        funSleepTime = true
        uiUnit = true
        uiHeartRateSetting = true
        uiNotification = true
        uiGoal = true
        uiCamera = true
        uiAdvancedSetting = true
        uiReset = true
        uiInactivityAlert = true
        uiCaloriesType = true
        uiActiveCaloriesType = true
        uiPresetSleep = true
        uiWeather = true
        uiLeftMode = true
        uiPowerOffMode = true
        uiWristFlick = true
        uiScreenTime = true
        uiTimeFormat = true
        uiAutomaticTime = 2
        uiDoNotDisturb = true
        uiSnooze = true
        isHandyBind = false
        uiRestoreFactory = true
        uiShockLevel = false
        isSupportProtocolSet = true
        uiReminderShock = true
        uiNotificationShock = true
        uiSos = false
        uiNotDisturbTimeSetting = true
        uiSecondHand = false
        // Weather.isNewWeatherType lives outside this object and is set true on every setConfig,
        // and no branch changes it.
        Weather.isNewWeatherType = true
        uiPhoneBook = false
        uiScreenBrightness = false
        isNBMode = false
        isNeedUnpairAfterReset = false
        uiHeartRateVariability = false
        uiPayment = false
        uiReminder = true
        uiLeaderBoard = true
        uiSecondTimeZone = false
        uiHandyTime = false
        deviceType = ""
        otaPrefix = ""
        uiWatchFaceType = ""
        uiSupportWatchSecond = true
        uiShortcutSettings = false
        uiNavWeather = false
        // The list is a public nullable var, so it is recreated if someone set it to null. The
        // clear then leaves it empty for the branch to fill.
        if (bluetoothPrefixList == null) {
            bluetoothPrefixList = ArrayList()
        }
        bluetoothPrefixList?.clear()
        // These calls undo every side effect the model branches make in PBluetooth, PSP and the
        // bottom bar. isAutoWeather, set only for L38I_OEM1_Portronics, is not reset here.
        pvBluetoothCall.setIsSend03PairProtocolType(true, false, false)
        pvSpCall.setIsSupportNewSocial(true)
        pvSpCall.setReminderProtocol(3)
        BottomManager.reloadBottom()
    }

    /**
     * 统一设置 CustomConfig 中的自定义功能开关
     *
     * @param isContainVersion 各自定义功能是否支持
     */
    private fun unSupport4CustomConfig(isContainVersion: Boolean) {
        // The widget switch must be written first, because resetCustomType copies it into all the
        // other switches.
        CustomConfig.uiHomeZoneWatchFaceWidget = isContainVersion
        resetCustomType()
    }

    private fun resetCustomType() {
        // After this chain, all seven CustomConfig switches hold the same value as
        // uiHomeZoneWatchFaceWidget.
        CustomConfig.uiVibrateClick = CustomConfig.uiHomeZoneWatchFaceWidget
        CustomConfig.uiVibrateSlide = CustomConfig.uiVibrateClick
        CustomConfig.uiPresetAnswers = CustomConfig.uiVibrateSlide
        CustomConfig.uiTimeZone = CustomConfig.uiPresetAnswers
        CustomConfig.uiNightMode = CustomConfig.uiTimeZone
        CustomConfig.uiNotificationTextLarge = CustomConfig.uiNightMode
        CustomConfig.isSupportSingleSocial = CustomConfig.uiNotificationTextLarge
    }

    /**
     * 根据蓝牙名称前缀，判断设备名称是否匹配
     *
     * @param deviceName 设备名称
     * @return 与任一蓝牙名称前缀匹配(忽略大小写)，返回true
     */
    fun checkDeviceName(deviceName: String): Boolean {
        // A null or empty prefix list gives false for every name. This happens before any
        // setConfig, for empty types, and for models that add no prefix, such as WNB11-A.
        // Otherwise the match is a case-insensitive prefix test: with prefixes VIBE and ITING Y3,
        // the name "vibe 3 pro" returns true.
        if (bluetoothPrefixList != null && bluetoothPrefixList!!.size > 0) {
            for (pName in bluetoothPrefixList!!) {
                if (deviceName.lowercase(Locale.getDefault()).startsWith(pName.lowercase(Locale.getDefault()))) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Logs under the fixed tag DeviceConfig rather than TAG, although both hold the same text.
     */
    fun printfConfig() {
        LogUtil.i("DeviceConfig", toString())
    }

    override fun toString(): String {
        // Includes only a subset of the switches, so flags such as the payment, prefix list and
        // CustomConfig values do not appear in printfConfig output.
        return "设备配置{" +
                "运动时长=" + funSportTime + ", 心率=" + funHeartRate + ", 单位=" + uiUnit + ", 心率设置=" + uiHeartRateSetting + ", 通知=" + uiNotification + ", 目标=" + uiGoal + ", 远程拍照=" + uiCamera + ", 表盘='" + uiWatchFaceType + '\'' + ", 久坐提醒=" + uiInactivityAlert + ", 卡路里类型=" + uiCaloriesType + ", 预设睡眠=" + uiPresetSleep + ", 天气=" + uiWeather + ", 左手模式=" + uiLeftMode + ", 关机模式=" + uiPowerOffMode + ", 抬手亮屏=" + uiWristFlick + ", 亮屏时间=" + uiScreenTime + ", 时间格式=" + uiTimeFormat + ", 自动校时=" + uiAutomaticTime + ", 免打扰=" + uiDoNotDisturb + ", 贪睡=" + uiSnooze + ", NB模式=" + isNBMode + ", 设备类型='" + deviceType + '\'' + ", OTA前缀='" + otaPrefix + '\'' + '}'
    }

    /**
     * Initialized with the object, before any of its methods can be called from outside, so using
     * it earlier in the file is fine.
     */
    private val TAG = DeviceConfig::class.java.simpleName
}
