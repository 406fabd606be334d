package cn.selnorex.presenter.implement

import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.BluetoothVar
import cn.selnorex.bluetooth.implement.MBluetooth
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback
import cn.selnorex.bluetooth.mode.CalendarBT
import cn.selnorex.bluetooth.mode.CustomDialSettingBT
import cn.selnorex.bluetooth.mode.CustomizeWatchFaceBT
import cn.selnorex.bluetooth.mode.Protocol
import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.bluetooth.mode.WeatherBT
import cn.selnorex.bluetooth.protocol.CustomLeaf
import cn.selnorex.bluetooth.protocol.Extend.CustomizeCountCRC
import cn.selnorex.bluetooth.protocol.Extend.CustomizeReplyUTF8
import cn.selnorex.bluetooth.protocol.Extend.MachineTiming
import cn.selnorex.bluetooth.protocol.Extend.PhoneContact
import cn.selnorex.bluetooth.protocol.Extend.WatchMoveKeep
import cn.selnorex.bluetooth.protocol.Extend.WatchMoveOne
import cn.selnorex.bluetooth.protocol.Leaf
import cn.selnorex.bluetooth.protocol.Sport.AutoSleep
import cn.selnorex.bluetooth.protocol.Sport.CaloriesType
import cn.selnorex.bluetooth.protocol.Sport.DeleteHeartRateData
import cn.selnorex.bluetooth.protocol.Sport.DeleteRealTimeSportData
import cn.selnorex.bluetooth.protocol.Sport.DeleteSleepData
import cn.selnorex.bluetooth.protocol.Sport.DeleteSportData
import cn.selnorex.bluetooth.protocol.Sport.DeviceDisplayData
import cn.selnorex.bluetooth.protocol.Sport.GPS
import cn.selnorex.bluetooth.protocol.Sport.GetGPSData
import cn.selnorex.bluetooth.protocol.Sport.GetHeartRateDataEx
import cn.selnorex.bluetooth.protocol.Sport.GetMoodData
import cn.selnorex.bluetooth.protocol.Sport.GetRealTimeSportData
import cn.selnorex.bluetooth.protocol.State.RemindSettingExDate
import cn.selnorex.bluetooth.protocol.State.RemindSettingExDateShock
import cn.selnorex.bluetooth.protocol.State.RemindSettingExShock
import cn.selnorex.bluetooth.protocol.State.SwitchSetting
import cn.selnorex.bluetooth.protocol.User.UsageHabits
import cn.selnorex.bluetooth.protocol.User.UserInfo
import cn.selnorex.bluetooth.protocol6E.AddRemind
import cn.selnorex.bluetooth.protocol6E.BatteryPower
import cn.selnorex.bluetooth.protocol6E.ChangeRemind
import cn.selnorex.bluetooth.protocol6E.DateTime
import cn.selnorex.bluetooth.protocol6E.DeleteOneRemind
import cn.selnorex.bluetooth.protocol6E.DeleteSportSleepData
import cn.selnorex.bluetooth.protocol6E.DeviceVersion
import cn.selnorex.bluetooth.protocol6E.GetGoalByType
import cn.selnorex.bluetooth.protocol6E.GetRemind
import cn.selnorex.bluetooth.protocol6E.GetSportSleepCount
import cn.selnorex.bluetooth.protocol6E.RestoreFactory
import cn.selnorex.bluetooth.protocol6E.ScreenBrightnessSetting
import cn.selnorex.bluetooth.protocol6E.SetCaloriesDistanceGoal
import cn.selnorex.bluetooth.protocol6E.SetStepGoal
import cn.selnorex.bluetooth.protocol6E.SetUserInfo
import cn.selnorex.bluetooth.protocol6E.TimeFormatAndUnit
import cn.selnorex.bluetooth.protocol6E.WatchID
import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.bluetoothscan.BluetoothScanAppContext
import cn.selnorex.bluetoothscan.interfaces.IBluetoothScanResultCallBack
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.bluetooth.DeviceSetting
import cn.selnorex.presenter.bluetooth.Get38IHeartRate
import cn.selnorex.presenter.bluetooth.Get38ISleepData
import cn.selnorex.presenter.bluetooth.GetRecords
import cn.selnorex.presenter.bluetooth.LemovtDeviceVersion
import cn.selnorex.presenter.bluetooth.SyncLemovtDeviceData
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.logic.SyncBluetoothDataNew
import cn.selnorex.presenter.mode.Weather
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil

import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * The watch: each call builds the command's leaf and sends it through MBluetooth; the answer
 * reaches the caller's callback, and what the watch reports or took is kept in the settings (PSP)
 * or the database (PDB), where the screens read it. Commands no leaf of the protocol carries are
 * sent as DeviceSetting, under the command codes below ("80" frames, set 0x71, read 0x70). A
 * watch bound as a "6E" one gets the 6E leaves where there are some.
 */
object PBluetooth : PVBluetoothCall {
    private val TAG = PBluetooth::class.java.simpleName

    private const val READ = 0x70
    private const val SET = 0x71

    private const val CMD_WATCH_ID = 0x02
    private const val CMD_DEVICE_VERSION = 0x03
    private const val CMD_DATE_TIME = 0x04
    private const val CMD_TIME_SURFACE = 0x05
    private const val CMD_SCREEN_BRIGHTNESS = 0x07
    private const val CMD_BATTERY = 0x08
    private const val CMD_SHOCK_MODE = 0x0A
    private const val CMD_LANGUAGE = 0x0B
    private const val CMD_UNIT = 0x0C
    private const val CMD_RESTORE_FACTORY = 0x0D
    private const val CMD_UPDATE_MODE = 0x0E
    private const val CMD_SHOCK_STRENGTH = 0x10
    private const val CMD_SNOOZE = 0x14
    private const val CMD_DO_NOT_DISTURB = 0x15
    private const val CMD_POWER_OFF_MODE = 0x17
    private const val CMD_TIME_ZONE = 0x18
    private const val CMD_TEXT_SIZE = 0x19
    private const val CMD_IMEI = 0x1A
    private const val CMD_CUSTOMIZE_WATCH_FACE = 0x1E
    private const val CMD_ANALOG_MODE = 0x21
    private const val CMD_BRIGHT_SCREEN_TIME = 0x25
    private const val CMD_DIAL_POINTER = 0x2D
    private const val CMD_MOVEMENT_KEY = 0x2E
    private const val CMD_GOAL = 0x50
    private const val CMD_SPORT_SLEEP_MODE = 0x51
    private const val CMD_DATA_COUNT = 0x52
    private const val CMD_HEART_RATE_COUNT = 0x59
    private const val CMD_AUTO_HEART_RATE = 0x5C
    private const val CMD_HEART_RATE_ALARM = 0x5D
    private const val CMD_INACTIVITY_ALERT = 0x5E
    private const val CMD_REAL_TIME_SPORT_COUNT = 0x66
    private const val CMD_DELETE_MOOD = 0x69
    private const val CMD_WEATHER = 0x77
    private const val CMD_CALENDAR_DAY = 0x7A
    private const val CMD_CALENDAR_MONTH = 0x7B
    private const val CMD_MESSAGE = 0x7C
    private const val CMD_REMINDER_COUNT = 0x91
    private const val CMD_CHECK_INIT = 0x92
    private const val CMD_PAIR_START = 0x93
    private const val CMD_PAIR_END = 0x94
    private const val CMD_NB_BANK_COUNT = 0xE6
    private const val CMD_NB_BANK_INFO = 0xE7
    private const val CMD_38I_WEATHER = 0xE8
    private const val CMD_38I_HEART_RATE = 0x56
    private const val CMD_38I_SLEEP = 0x5B
    private const val CMD_LEMOVT_BIND = 0xF0
    private const val CMD_LEMOVT_DATA = 0xF1
    private const val CMD_LEMOVT_VERSION = 0xF2

    /** kinds of CMD_MESSAGE */
    private const val MESSAGE_INCOME_CALL = 1
    private const val MESSAGE_MISS_CALL = 2
    private const val MESSAGE_OFF_CALL = 3
    private const val MESSAGE_SMS = 4
    private const val MESSAGE_SOCIAL = 5
    private const val MESSAGE_EMAIL = 6
    private const val MESSAGE_SCHEDULE = 7

    /** switch numbers of SwitchSetting, as the screens pass them */
    private const val SWITCH_RAISE_WAKE = 14
    private const val SWITCH_VIBRATE_SLIDE = 20
    private const val SWITCH_VIBRATE_CLICK = 22

    private val spCall: PVSPCall = PSP

    /** commands sent and not yet answered */
    private val pending = LinkedList<BluetoothCommandType>()
    private val syncTypes = setOf(BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT, BluetoothCommandType.GET_SPORT_DATA,
            BluetoothCommandType.GET_SLEEP_DATA, BluetoothCommandType.GET_HEART_RATE_EX, BluetoothCommandType.GET_HEART_RATE,
            BluetoothCommandType.GET_MOOD_DATA, BluetoothCommandType.GET_REAL_TIME_SPORT_DATA, BluetoothCommandType.GET_GPS_DATA,
            BluetoothCommandType.GET_DEVICE_DISPLAY, BluetoothCommandType.GET_38I_HEART_RATE, BluetoothCommandType.GET_38I_SLEEP_DATA)
    private val pageTypes = setOf(BluetoothCommandType.WATCH_MOVE_KEEP, BluetoothCommandType.WATCH_MOVE_ONE)
    private val goalTypes = setOf(BluetoothCommandType.SET_STEP_GOAL, BluetoothCommandType.SET_CALORIES_GOAL,
            BluetoothCommandType.SET_DISTANCE_GOAL, BluetoothCommandType.SET_SLEEP_GOAL, BluetoothCommandType.SET_SPORT_TIME_GOAL)
    /** the calendar's day view, sent one after another */
    private val calendarQueue = LinkedList<CalendarBT>()
    private val autoReconnectMacs = HashSet<String>()
    private var isProtocol6E = false
    private var isSend03 = true

    /**
     * What the answer to a command means to the caller: onAnswer reads the watch's results and
     * gives the payload of onSuccess, of dataType (by the payload's type when below 0).
     */
    private class Answer(private val cb: PVBluetoothCallback?, private val type: BluetoothCommandType,
                         private val dataType: Int = -1, private val onAnswer: (BluetoothVar) -> Any = { true }) : IBluetoothResultCallback {
        override fun onResult(mac: String, leaf: Leaf, result: Int) {
            pending.remove(type)
            if (result != 0) {
                LogUtil.w(TAG, "$type failed ($result)")
                cb?.onFail(mac, type)
                return
            }
            val value = onAnswer(MBluetooth.getBluetoothVar(mac))
            cb?.onSuccess(arrayOf(value), 1, if (dataType >= 0) dataType else dataTypeOf(value), mac, type)
        }
    }

    private fun dataTypeOf(value: Any): Int = when (value) {
        is Int -> 0
        is Float -> 1
        is Boolean -> 2
        is String -> 3
        is IntArray -> 4
        is LongArray -> 5
        else -> 3
    }

    private fun send(type: BluetoothCommandType, leaf: Leaf, vararg macs: String?) {
        val to = checkMACs(*macs)
        for (mac in to) {
            pending.add(type)
        }
        MBluetooth.sendLeaf(leaf, *to)
    }

    /** a setting of the project's own command, sent */
    private fun set(cb: PVBluetoothCallback?, type: BluetoothCommandType, command: Int, content: ByteArray,
                    vararg macs: String?, onAnswer: (BluetoothVar) -> Any = { true }) {
        send(type, DeviceSetting(Answer(cb, type, -1, onAnswer), command, SET, content), *macs)
    }

    /** a setting of the project's own command, read; onAnswer gets what the watch answered */
    private fun read(cb: PVBluetoothCallback?, type: BluetoothCommandType, command: Int, content: ByteArray,
                     vararg macs: String?, dataType: Int = -1, onAnswer: (ByteArray) -> Any) {
        send(type, DeviceSetting(Answer(cb, type, dataType) { onAnswer(it.customResponseByteArray) }, command, READ, content), *macs)
    }

    /** a one-byte setting read, kept by keep */
    private fun readByte(cb: PVBluetoothCallback?, type: BluetoothCommandType, command: Int, keep: (Int) -> Unit) {
        read(cb, type, command, ByteArray(0)) { (it[0].toInt() and 0xFF).also(keep) }
    }

    /** a one-byte setting sent, kept by keep once the watch took it */
    private fun setByte(cb: PVBluetoothCallback?, type: BluetoothCommandType, command: Int, value: Int, keep: (Int) -> Unit) {
        set(cb, type, command, bytes(value)) {
            keep(value)
            true
        }
    }

    private fun crafted(command: Int, action: Int, content: ByteArray): ByteArray {
        val frame = ByteArray(content.size + 6)
        frame[0] = 0x6F
        frame[1] = command.toByte()
        frame[2] = action.toByte()
        System.arraycopy(ParseUtil.intToByteArray(content.size, 2), 0, frame, 3, 2)
        System.arraycopy(content, 0, frame, 5, content.size)
        frame[frame.size - 1] = 0x8F.toByte()
        return frame
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun utf8(text: String?) = (text ?: "").toByteArray(StandardCharsets.UTF_8)

    private fun le(data: ByteArray, start: Int, size: Int) = ParseUtil.bytesToLong(data, start, start + size - 1).toInt()

    private fun concat(vararg parts: ByteArray): ByteArray {
        var all = ByteArray(0)
        for (part in parts) {
            all += part
        }
        return all
    }

    /**
     * The MACs given, or the bound watch's.
     */
    fun checkMACs(vararg macs: String?): Array<String> {
        val given = macs.filterNotNull().filter { it.isNotEmpty() }
        return if (given.isEmpty()) arrayOf(spCall.mac) else given.toTypedArray()
    }

    fun getBluetoothVarByMAC(mac: String?): BluetoothVar? =
            if (TextUtils.isEmpty(mac)) null else MBluetooth.getBluetoothVar(mac)

    /**
     * isSend03: the watch speaks the "80" protocol; is6E: it speaks the "6E" one.
     */
    fun setIsSend03PairProtocolType(isSend03: Boolean, isReserve: Boolean, is6E: Boolean) {
        this.isSend03 = isSend03
        this.isProtocol6E = is6E
    }

    /*------ link ------*/

    override fun startService() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        MBluetooth.startService()
    }

    override fun resetService() {
        MBluetooth.endService()
        startService()
        if (!TextUtils.isEmpty(spCall.mac)) {
            connect(spCall.mac)
        }
    }

    fun endService() {
        EventBus.getDefault().unregister(this)
        MBluetooth.endService()
    }

    override fun connect(mac: String?) {
        if (!TextUtils.isEmpty(mac)) {
            MBluetooth.connect(mac)
        }
    }

    /**
     * Scans for the bound watch and connects to it when it shows up.
     */
    override fun connectByScan() {
        val mac = spCall.mac
        if (TextUtils.isEmpty(mac) || isConnect()) {
            return
        }
        BluetoothScanAppContext.startScan(object : IBluetoothScanResultCallBack {
            override fun onLeScan(device: BluetoothDevice, signalStrength: Int) {
                if (mac.equals(device.address, ignoreCase = true)) {
                    BluetoothScanAppContext.stopScan()
                    connect(device.address)
                }
            }

            override fun onStopScan(isTimeoutStopScan: Boolean) {
            }
        })
    }

    override fun disConnect() {
        disConnect(spCall.mac)
    }

    override fun disConnect(mac: String?) {
        if (!TextUtils.isEmpty(mac)) {
            autoReconnectMacs.remove(mac)
            MBluetooth.disConnect(mac)
        }
    }

    override fun isConnect(): Boolean = MBluetooth.isConnect(spCall.mac)

    override fun getRealTimeHeartRateValue(): Int = spCall.lastRealTimeHeartrate

    override fun setIsAutoReconnect(mac: String?, isAutoReconnect: Boolean) {
        if (mac == null) {
            return
        }
        if (isAutoReconnect) autoReconnectMacs.add(mac) else autoReconnectMacs.remove(mac)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothMessage(message: BluetoothMessage) {
        if (BluetoothMessage.ACTION_GATT_DISCONNECTED == message.msgType && spCall.mac in autoReconnectMacs) {
            connect(spCall.mac)
        }
    }

    override fun clearSendCommand(vararg macs: String?) {
        MBluetooth.clearSendCommand(*checkMACs(*macs))
        pending.clear()
        calendarQueue.clear()
    }

    override fun checkContainSyncCommand(): Boolean = pending.any { it in syncTypes }

    override fun checkContainPageCommand(): Boolean = pending.any { it in pageTypes }

    override fun clearContactCalendarCommand() {
        calendarQueue.clear()
    }

    /*------ device ------*/

    /**
     * The steps bindType names, one after another: pairing begins, the watch's ID, version and
     * IMEI are read, the language, unit, user, watch face and time are set, pairing ends. The
     * first step that fails ends it with BIND_FAIL.
     */
    override fun bindDevice(cb: PVBluetoothCallback?, bindType: Int, deviceType: String?, mac: String) {
        val steps = LinkedList<(PVBluetoothCallback) -> Unit>()
        val has = { bit: Int -> bindType and bit != 0 }
        if (has(PVBluetoothCall.BIND_TYPE_SUPPORT_QR_CODE_PAIR)) {
            steps.add { set(it, BluetoothCommandType.PAIR, CMD_PAIR_START, ByteArray(0), mac) }
        }
        if (has(PVBluetoothCall.BIND_TYPE_GET_WATCH_ID)) {
            steps.add { getWatchID(it, 0, mac) }
        }
        if (has(PVBluetoothCall.BIND_TYPE_GET_DEVICE_VERSION)) {
            steps.add { getDeviceVersion(it, false, 0, mac) }
        }
        if (has(PVBluetoothCall.BIND_TYPE_GET_IMEI)) {
            steps.add { read(it, BluetoothCommandType.GET_IMEI, CMD_IMEI, ByteArray(0), mac) { imei -> String(imei, StandardCharsets.US_ASCII).also { spCall.imei = it } } }
        }
        if (has(PVBluetoothCall.BIND_TYPE_SET_LANGUAGE)) {
            steps.add { setLanguage(it, cn.selnorex.presenter.util.LanguageUtil.getLanguage(), 0, mac) }
        }
        if (has(PVBluetoothCall.BIND_TYPE_SET_UNIT)) {
            steps.add { setUnit(it, spCall.unit, 0, mac) }
        }
        if (has(PVBluetoothCall.BIND_TYPE_SET_USER_INFO)) {
            steps.add { setUserInfo(it, spCall.gender, Calendar.getInstance().get(Calendar.YEAR) - spCall.birthdayYear, spCall.height, spCall.weight, mac) }
        }
        if (has(PVBluetoothCall.BIND_TYPE_SET_TIME_SURFACE_SETTING)) {
            steps.add { setTimeSurfaceSetting(it, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, mac) }
        }
        steps.add {
            val c = Calendar.getInstance()
            val zone = if (has(PVBluetoothCall.SUPPORT_TIME_ZONE)) TimeUtil.getTimeZone4City() else intArrayOf(0, 0, 0)
            setDateTime(it, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE), c.get(Calendar.SECOND), 0, 0, zone[0], zone[1], zone[2], 0, mac)
        }
        if (has(PVBluetoothCall.BIND_TYPE_SUPPORT_QR_CODE_PAIR)) {
            steps.add { set(it, BluetoothCommandType.PAIR, CMD_PAIR_END, ByteArray(0), mac) }
        }
        isProtocol6E = has(PVBluetoothCall.BIND_TYPE_PROTOCOL_6E)
        val next = object : PVBluetoothCallback {
            override fun onSuccess(objects: Array<Any>?, len: Int, dataType: Int, mac: String, type: BluetoothCommandType) {
                val step = steps.poll()
                if (step != null) {
                    step(this)
                    return
                }
                if (!TextUtils.isEmpty(deviceType)) {
                    spCall.deviceType = deviceType
                }
                cb?.onSuccess(arrayOf(true), 1, 2, mac, BluetoothCommandType.BIND_SUCCESS)
            }

            override fun onFail(mac: String, type: BluetoothCommandType) {
                steps.clear()
                cb?.onFail(mac, BluetoothCommandType.BIND_FAIL)
            }
        }
        steps.poll()!!(next)
    }

    /**
     * Whether the watch has been set up by a bind.
     */
    override fun checkInit(cb: PVBluetoothCallback?, vararg macs: String?) {
        read(cb, BluetoothCommandType.CHECK_INIT, CMD_CHECK_INIT, ByteArray(0), *macs) { it.isNotEmpty() && it[0].toInt() != 0 }
    }

    fun getWatchID(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        val answer = Answer(cb, BluetoothCommandType.GET_WATCH_ID) { v ->
            if (isProtocol6E) v.watchID else String(v.customResponseByteArray, StandardCharsets.US_ASCII).also { v.watchID = it }
            spCall.watchID = v.watchID
            v.watchID
        }
        send(BluetoothCommandType.GET_WATCH_ID, if (isProtocol6E) WatchID(answer) else DeviceSetting(answer, CMD_WATCH_ID, READ, ByteArray(0)), *macs)
    }

    override fun getDeviceVersion(cb: PVBluetoothCallback?) {
        getDeviceVersion(cb, false, 0)
    }

    /**
     * isSync: read as part of a sync (the version is kept by the sync itself).
     */
    fun getDeviceVersion(cb: PVBluetoothCallback?, isSync: Boolean, channel: Int, vararg macs: String?) {
        readVersion(cb, BluetoothCommandType.GET_DEVICE_VERSION, 1, !isSync, *macs)
    }

    override fun getDeviceVersionEx(cb: PVBluetoothCallback?) {
        readVersion(cb, BluetoothCommandType.GET_DEVICE_VERSION_EX, 5, true)
    }

    override fun getDeviceVersionAfterOTA(cb: PVBluetoothCallback?) {
        readVersion(cb, BluetoothCommandType.GET_DEVICE_VERSION, 1, true)
    }

    private fun readVersion(cb: PVBluetoothCallback?, type: BluetoothCommandType, part: Int, isKept: Boolean, vararg macs: String?) {
        val answer = Answer(cb, type) { v ->
            if (!isProtocol6E) {
                v.softVersion = String(v.customResponseByteArray, StandardCharsets.US_ASCII)
            }
            if (isKept) {
                spCall.deviceVersion = v.softVersion
            }
            v.softVersion
        }
        send(type, if (isProtocol6E) DeviceVersion(answer, 0x09) else DeviceSetting(answer, CMD_DEVICE_VERSION, READ, bytes(part)), *macs)
    }

    /**
     * type 1 the software version, 0 the device type.
     */
    override fun getLemovtDeviceVersion(cb: PVBluetoothCallback?, type: Int, channel: Int, vararg macs: String?) {
        val commandType = if (type == 1) BluetoothCommandType.GET_DEVICE_VERSION else BluetoothCommandType.GET_DEVICE_TYPE
        val answer = Answer(cb, commandType) { v ->
            if (type == 1) v.softVersion.also { spCall.deviceVersion = it } else v.deviceType
        }
        send(commandType, LemovtDeviceVersion(answer, type, crafted(CMD_LEMOVT_VERSION, READ, bytes(type)), true, true), *macs)
    }

    override fun getBatteryPower(cb: PVBluetoothCallback?, vararg macs: String?) {
        getBatteryPower(cb, 0, *macs)
    }

    fun getBatteryPower(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        val answer = Answer(cb, BluetoothCommandType.GET_BATTERY_POWER) { v ->
            if (!isProtocol6E) {
                v.batteryPower = v.customResponseByteArray[0].toInt() and 0xFF
            }
            spCall.batteryPower = v.batteryPower
            v.batteryPower
        }
        send(BluetoothCommandType.GET_BATTERY_POWER,
                if (isProtocol6E) BatteryPower(answer) else DeviceSetting(answer, CMD_BATTERY, READ, ByteArray(0)), *macs)
    }

    override fun restoreFactory(cb: PVBluetoothCallback?) {
        val answer = Answer(cb, BluetoothCommandType.RESTORE_FACTORY)
        send(BluetoothCommandType.RESTORE_FACTORY,
                if (isProtocol6E) RestoreFactory(answer) else DeviceSetting(answer, CMD_RESTORE_FACTORY, SET, ByteArray(0)))
    }

    /**
     * Puts the watch into its update mode, before its firmware is sent.
     */
    fun enterUpdateMode(cb: PVBluetoothCallback?) {
        set(cb, BluetoothCommandType.ENTER_UPDATE_MODE, CMD_UPDATE_MODE, ByteArray(0))
    }

    /*------ time ------*/

    override fun setDateTime(cb: PVBluetoothCallback?, year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int,
                             timeFormat: Int, dateFormat: Int, vararg macs: String?) {
        setDateTime(cb, year, month, day, hour, min, second, timeFormat, dateFormat, 0, 0, 0, 0, *macs)
    }

    override fun setDateTime(cb: PVBluetoothCallback?, year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int,
                             timeFormat: Int, dateFormat: Int, timeZoneUnit: Int, timeZoneHour: Int, timeZoneMin: Int, vararg macs: String?) {
        setDateTime(cb, year, month, day, hour, min, second, timeFormat, dateFormat, timeZoneUnit, timeZoneHour, timeZoneMin, 0, *macs)
    }

    fun setDateTime(cb: PVBluetoothCallback?, year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int, timeFormat: Int,
                    dateFormat: Int, timeZoneUnit: Int, timeZoneHour: Int, timeZoneMin: Int, channel: Int, vararg macs: String?) {
        if (isProtocol6E) {
            send(BluetoothCommandType.SET_DATE_TIME, DateTime(Answer(cb, BluetoothCommandType.SET_DATE_TIME), year, month, day, hour, min, second), *macs)
            return
        }
        set(cb, BluetoothCommandType.SET_DATE_TIME, CMD_DATE_TIME, concat(ParseUtil.intToByteArray(year, 2),
                bytes(month, day, hour, min, second, timeFormat, dateFormat, timeZoneUnit, timeZoneHour, timeZoneMin)), *macs)
    }

    override fun setTimeZone(cb: PVBluetoothCallback?, timeZoneUnit: Int, timeZoneHour: Int, timeZoneMin: Int, cityCountry: String?) {
        set(cb, BluetoothCommandType.SET_TIME_ZONE, CMD_TIME_ZONE, concat(bytes(timeZoneUnit, timeZoneHour, timeZoneMin), utf8(cityCountry))) {
            spCall.cityCountry = cityCountry
            true
        }
    }

    /*------ watch face and display ------*/

    /**
     * The reply: date format, time format, battery, lunar date, screen, background, sport data
     * and user name, as int[].
     */
    override fun getTimeSurfaceSetting(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_TIME_SURFACE_SETTING, CMD_TIME_SURFACE, ByteArray(0)) { surface ->
            val values = IntArray(surface.size) { surface[it].toInt() and 0xFF }
            keepTimeSurface(values)
            values
        }
    }

    private fun keepTimeSurface(values: IntArray) {
        spCall.dateFormat = values[0]
        spCall.timeFormat = values[1]
        spCall.batteryShow = values[2]
        spCall.lunarFormat = values[3]
        spCall.screenFormat = values[4]
        spCall.backgroundStyle = values[5]
        spCall.sportDataShow = values[6]
        spCall.usernameFormat = values[7]
    }

    override fun setTimeSurfaceSetting(cb: PVBluetoothCallback?, dateFormat: Int, timeFormat: Int, batteryFormat: Int, lunarFormat: Int,
                                       screenFormat: Int, backgroundStyle: Int, sportDataFormat: Int, usernameFormat: Int) {
        setTimeSurfaceSetting(cb, dateFormat, timeFormat, batteryFormat, lunarFormat, screenFormat, backgroundStyle, sportDataFormat, usernameFormat, *arrayOf<String?>())
    }

    private fun setTimeSurfaceSetting(cb: PVBluetoothCallback?, dateFormat: Int, timeFormat: Int, batteryFormat: Int, lunarFormat: Int,
                                      screenFormat: Int, backgroundStyle: Int, sportDataFormat: Int, usernameFormat: Int, vararg macs: String?) {
        // 0xFF keeps what is set
        val kept = intArrayOf(spCall.dateFormat, spCall.timeFormat, spCall.batteryShow, spCall.lunarFormat, spCall.screenFormat,
                spCall.backgroundStyle, spCall.sportDataShow, spCall.usernameFormat)
        val given = intArrayOf(dateFormat, timeFormat, batteryFormat, lunarFormat, screenFormat, backgroundStyle, sportDataFormat, usernameFormat)
        val values = IntArray(8) { if (given[it] == 0xFF) kept[it] else given[it] }
        if (isProtocol6E) {
            send(BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW, TimeFormatAndUnit(Answer(cb,
                    BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW) { keepTimeSurface(values); true },
                    values[1], values[2], values[0], spCall.unit + 1), *macs)
            return
        }
        set(cb, BluetoothCommandType.SET_TIME_SURFACE_SETTING, CMD_TIME_SURFACE, ByteArray(8) { values[it].toByte() }, *macs) {
            keepTimeSurface(values)
            true
        }
    }

    override fun getTimeUnitFormat(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_TIME_UNIT_FORMAT, TimeFormatAndUnit(Answer(cb, BluetoothCommandType.GET_TIME_UNIT_FORMAT) { v ->
            spCall.timeFormat = v.timeFormat
            spCall.dateFormat = v.dateFormat
            spCall.batteryShow = v.batteryShow
            spCall.unit = v.unit
            true
        }))
    }

    override fun getScreenBrightness(cb: PVBluetoothCallback?) {
        if (isProtocol6E) {
            send(BluetoothCommandType.GET_SCREEN_BRIGHTNESS, ScreenBrightnessSetting(Answer(cb, BluetoothCommandType.GET_SCREEN_BRIGHTNESS) { v ->
                spCall.screenBrightness = v.screenBrightness
                true
            }))
            return
        }
        readByte(cb, BluetoothCommandType.GET_SCREEN_BRIGHTNESS, CMD_SCREEN_BRIGHTNESS) { spCall.screenBrightness = it }
    }

    override fun setScreenBrightness(cb: PVBluetoothCallback?, level: Int) {
        if (isProtocol6E) {
            send(BluetoothCommandType.SET_SCREEN_BRIGHTNESS, ScreenBrightnessSetting(Answer(cb, BluetoothCommandType.SET_SCREEN_BRIGHTNESS) {
                spCall.screenBrightness = level
                true
            }, level.toByte()))
            return
        }
        setByte(cb, BluetoothCommandType.SET_SCREEN_BRIGHTNESS, CMD_SCREEN_BRIGHTNESS, level) { spCall.screenBrightness = it }
    }

    override fun getBrightScreenTimeEx(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_BRIGHT_SCREEN_TIME, CMD_BRIGHT_SCREEN_TIME, ByteArray(0)) {
            le(it, 0, 2).also { seconds -> spCall.brightScreenTime = seconds }
        }
    }

    override fun setBrightScreenTimeEx(cb: PVBluetoothCallback?, seconds: Int) {
        set(cb, BluetoothCommandType.SET_BRIGHT_SCREEN_TIME, CMD_BRIGHT_SCREEN_TIME, ParseUtil.intToByteArray(seconds, 2)) {
            spCall.brightScreenTime = seconds
            true
        }
    }

    override fun getAnalogMode(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_ANALOG_MODE, CMD_ANALOG_MODE, ByteArray(0)) {
            spCall.analogModeType = it[0].toInt()
            spCall.analogModeScale = it[1].toInt() != 0
            it[0].toInt()
        }
    }

    override fun setAnalogMode(cb: PVBluetoothCallback?, mode: Int, leftSelect: Boolean) {
        set(cb, BluetoothCommandType.SET_ANALOG_MODE, CMD_ANALOG_MODE, bytes(mode, if (leftSelect) 1 else 0)) {
            spCall.analogModeType = mode
            spCall.analogModeScale = leftSelect
            true
        }
    }

    override fun getPowerOffMode(cb: PVBluetoothCallback?) {
        readByte(cb, BluetoothCommandType.GET_POWER_OFF_MODE, CMD_POWER_OFF_MODE) { spCall.powerOffMode = it }
    }

    override fun setPowerOffMode(cb: PVBluetoothCallback?, mode: Int) {
        setByte(cb, BluetoothCommandType.SET_POWER_OFF_MODE, CMD_POWER_OFF_MODE, mode) { spCall.powerOffMode = it }
    }

    override fun getNotificationsTextSize(cb: PVBluetoothCallback?) {
        readByte(cb, BluetoothCommandType.GET_NOTIFICATIONS_TEXT_SIZE, CMD_TEXT_SIZE) { spCall.notificationsTextSize = it }
    }

    override fun setNotificationsTextSize(cb: PVBluetoothCallback?, size: Int) {
        setByte(cb, BluetoothCommandType.SET_NOTIFICATIONS_TEXT_SIZE, CMD_TEXT_SIZE, size) { spCall.notificationsTextSize = it }
    }

    /**
     * The watch's language code for the app's language, as SMSReplyUtil.deviceLanguageCodeToName
     * numbers them.
     */
    fun languageCode(language: String?): Int = when (language) {
        "zh" -> 1
        "tw" -> 2
        "ko" -> 3
        "th" -> 4
        "ja" -> 5
        "es" -> 6
        "fr" -> 7
        "de" -> 8
        "it" -> 9
        "pl" -> 10
        "pt" -> 11
        "ru" -> 12
        "nl" -> 13
        "ro" -> 32
        "hu" -> 33
        else -> 0
    }

    fun setLanguage(cb: PVBluetoothCallback?, language: String?, channel: Int, vararg macs: String?) {
        set(cb, BluetoothCommandType.SET_LANGUAGE, CMD_LANGUAGE, bytes(languageCode(language)), *macs)
    }

    override fun getUnit(cb: PVBluetoothCallback?) {
        getUnit(cb, 0)
    }

    fun getUnit(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        if (isProtocol6E) {
            send(BluetoothCommandType.GET_UNIT, TimeFormatAndUnit(Answer(cb, BluetoothCommandType.GET_UNIT) { v -> spCall.unit = v.unit; v.unit }), *macs)
            return
        }
        read(cb, BluetoothCommandType.GET_UNIT, CMD_UNIT, ByteArray(0), *macs) {
            (it[0].toInt() and 0xFF).also { unit -> getBluetoothVarByMAC(checkMACs(*macs)[0])?.unit = unit; spCall.unit = unit }
        }
    }

    override fun setUnit(cb: PVBluetoothCallback?, unit: Int) {
        setUnit(cb, unit, 0)
    }

    fun setUnit(cb: PVBluetoothCallback?, unit: Int, channel: Int, vararg macs: String?) {
        if (isProtocol6E) {
            send(BluetoothCommandType.SET_UNIT, TimeFormatAndUnit(Answer(cb, BluetoothCommandType.SET_UNIT) { spCall.unit = unit; true },
                    spCall.timeFormat, spCall.batteryShow, spCall.dateFormat, unit + 1), *macs)
            return
        }
        set(cb, BluetoothCommandType.SET_UNIT, CMD_UNIT, bytes(unit), *macs) {
            spCall.unit = unit
            true
        }
    }

    /*------ vibration and switches ------*/

    /** the vibration of each kind of notice, by its number (0 anti-lost, 2 call ... 7 calendar) */
    private fun shockModes() = intArrayOf(spCall.antiShock, 0, spCall.callShock, spCall.missCallShock, spCall.smsShock,
            spCall.socialShock, spCall.emailShock, spCall.calendarShock)

    private fun keepShockModes(modes: IntArray) {
        spCall.antiShock = modes[0]
        spCall.callShock = modes[2]
        spCall.missCallShock = modes[3]
        spCall.smsShock = modes[4]
        spCall.socialShock = modes[5]
        spCall.emailShock = modes[6]
        spCall.calendarShock = modes[7]
    }

    override fun getShockMode(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_SHOCK_MODE, CMD_SHOCK_MODE, ByteArray(0)) { shock ->
            IntArray(8) { shock[it].toInt() }.also { keepShockModes(it) }
        }
    }

    override fun setShockMode(cb: PVBluetoothCallback?, shockType: Int, shockMode: Int) {
        val modes = shockModes()
        modes[shockType] = shockMode
        set(cb, BluetoothCommandType.SET_SHOCK_MODE, CMD_SHOCK_MODE, ByteArray(8) { modes[it].toByte() }) {
            keepShockModes(modes)
            true
        }
    }

    override fun getShockStrength(cb: PVBluetoothCallback?) {
        readByte(cb, BluetoothCommandType.GET_SHOCK_STRENGTH, CMD_SHOCK_STRENGTH) { spCall.shockStrength = it }
    }

    override fun setShockStrength(cb: PVBluetoothCallback?, level: Int) {
        setByte(cb, BluetoothCommandType.SET_SHOCK_STRENGTH, CMD_SHOCK_STRENGTH, level) { spCall.shockStrength = it }
    }

    /**
     * The switches the watch reports are kept in the settings.
     */
    override fun getSwitchSetting(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_SWITCH, SwitchSetting(Answer(cb, BluetoothCommandType.GET_SWITCH) { v ->
            spCall.antiSwitch = v.antiLostSwitch
            spCall.autoSleepSwitch = v.autoSleepSwitch
            spCall.callSwitch = v.incomeCallSwitch
            spCall.missCallSwitch = v.missCallSwitch
            spCall.smsSwitch = v.smsSwitch
            spCall.socialSwitch = v.socialSwitch
            spCall.emailSwitch = v.emailSwitch
            spCall.calendarSwitch = v.calendarSwitch
            spCall.inactivityAlertSwitch = v.sedentarySwitch
            spCall.ringSwitch = v.ringSwitch
            spCall.raiseWakeSwitch = v.raiseWakeSwitch
            spCall.goalAchievedSwitch = v.goalAchievedSwitch
            spCall.vibrateSlideSwitch = v.slidingVibrationSwitch
            spCall.hrvSwitch = v.moodSwitch
            spCall.vibrateClickSwitch = v.clickVibrationSwitch
            spCall.doubleClickBackSwitch = v.doubleClickBackSwitch
            true
        }, 1, 0))
    }

    /**
     * switchType: the switch's bit, as SwitchSetting numbers them (3 auto sleep, 4 call, 5 missed
     * call, 6 SMS, 7 social, 8 e-mail, 9 calendar, 13 ring, 14 raise to wake, 20 slide vibration,
     * 21 mood, 22 click vibration, 23 double click back).
     */
    override fun setSwitchSetting(cb: PVBluetoothCallback?, switchType: Int, isOpen: Boolean) {
        // raise to wake is switch 13 on the L38I_OEM1_Portronics (DiffNotUIFromDeviceTypeUtil.updateSetSwitchSettingBluetooth)
        val raiseWake = if (spCall.deviceType == "L38I_OEM1_Portronics") 13 else SWITCH_RAISE_WAKE
        val type = when (switchType) {
            raiseWake -> BluetoothCommandType.SET_RAISE_HAND_WAKE_UP_SCREEN
            SWITCH_VIBRATE_SLIDE -> BluetoothCommandType.SET_VIBRATE_SLIDE
            SWITCH_VIBRATE_CLICK -> BluetoothCommandType.SET_VIBRATE_CLICK
            else -> BluetoothCommandType.SET_SWITCH
        }
        send(type, SwitchSetting(Answer(cb, type) {
            keepSwitch(switchType, isOpen)
            true
        }, 3, switchType.toByte(), (if (isOpen) 1 else 0).toByte()))
    }

    private fun keepSwitch(switchType: Int, isOpen: Boolean) {
        when (switchType) {
            0 -> spCall.antiSwitch = isOpen
            3 -> spCall.autoSleepSwitch = isOpen
            4 -> spCall.callSwitch = isOpen
            5 -> spCall.missCallSwitch = isOpen
            6 -> spCall.smsSwitch = isOpen
            7 -> spCall.socialSwitch = isOpen
            8 -> spCall.emailSwitch = isOpen
            9 -> spCall.calendarSwitch = isOpen
            10 -> spCall.inactivityAlertSwitch = isOpen
            13 -> spCall.ringSwitch = isOpen
            14 -> spCall.raiseWakeSwitch = isOpen
            15 -> spCall.goalAchievedSwitch = isOpen
            20 -> spCall.vibrateSlideSwitch = isOpen
            21 -> spCall.hrvSwitch = isOpen
            22 -> spCall.vibrateClickSwitch = isOpen
            23 -> spCall.doubleClickBackSwitch = isOpen
        }
    }

    override fun getDoNotDisturb(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_DO_NOT_DISTURB, CMD_DO_NOT_DISTURB, ByteArray(0)) {
            keepDoNotDisturb(it[0].toInt() != 0, it[1].toInt(), it[2].toInt(), it[3].toInt(), it[4].toInt())
            it[0].toInt() != 0
        }
    }

    private fun keepDoNotDisturb(isOpen: Boolean, startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
        spCall.doNotDisturbSwitch = isOpen
        spCall.doNotDisturbStartHour = startHour
        spCall.doNotDisturbStartMin = startMin
        spCall.doNotDisturbEndHour = endHour
        spCall.doNotDisturbEndMin = endMin
    }

    override fun setDoNotDisturb(cb: PVBluetoothCallback?, isOpen: Boolean, startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
        set(cb, BluetoothCommandType.SET_DO_NOT_DISTURB, CMD_DO_NOT_DISTURB, bytes(if (isOpen) 1 else 0, startHour, startMin, endHour, endMin)) {
            keepDoNotDisturb(isOpen, startHour, startMin, endHour, endMin)
            true
        }
    }

    override fun getSnoozeTime(cb: PVBluetoothCallback?) {
        readByte(cb, BluetoothCommandType.GET_SNOOZE, CMD_SNOOZE) { spCall.snoozeTime = it }
    }

    override fun setSnoozeTime(cb: PVBluetoothCallback?, minutes: Int) {
        setByte(cb, BluetoothCommandType.SET_SNOOZE, CMD_SNOOZE, minutes) { spCall.snoozeTime = it }
    }

    /*------ messages to the watch: kind, sub-type, new, time(4), then the texts, each ended by 0 ------*/

    private fun sendMessage(kind: Int, subType: Int, isNew: Int, date: Date?, vararg texts: String?) {
        var content = concat(bytes(kind, subType, isNew), ParseUtil.longToByteArray(ModeConvertUtil.millisToWatchTime(date?.time
                ?: System.currentTimeMillis()), 4))
        for (text in texts) {
            content = concat(content, utf8(text), bytes(0))
        }
        set(null, BluetoothCommandType.SEND_NOTIFICATION, CMD_MESSAGE, content)
    }

    override fun sendIncomeCall(phoneOrName: String?) {
        if (isProtocol6E) {
            send(BluetoothCommandType.SEND_NOTIFICATION, cn.selnorex.bluetooth.protocol6E.SendIncomeCallNumberName(
                    Answer(null, BluetoothCommandType.SEND_NOTIFICATION), phoneOrName))
            return
        }
        sendMessage(MESSAGE_INCOME_CALL, 0, 1, null, phoneOrName)
    }

    override fun sendMissCall(phone: String?, date: Date?, isNewMsg: Int) {
        sendMessage(MESSAGE_MISS_CALL, 0, isNewMsg, date, phone)
    }

    override fun sendOffCall() {
        sendMessage(MESSAGE_OFF_CALL, 0, 0, null)
    }

    override fun sendSMS(address: String?, content: String?, date: Date?, isNewMsg: Int) {
        sendMessage(MESSAGE_SMS, 0, isNewMsg, date, address, content)
    }

    override fun sendSocial(title: String?, content: String?, date: Date?, socialType: Byte, bundleId: Int, messageId: Int, isNewMsg: Boolean) {
        sendMessage(MESSAGE_SOCIAL, socialType.toInt(), if (isNewMsg) 1 else 0, date, title, content)
    }

    /**
     * For the L38I watch: an app's message with the number of its messages.
     */
    fun sendSocial(appName: String?, text: String?, date: Date?, type: Int, count: Int, channel: Int, vararg macs: String?) {
        var content = concat(bytes(MESSAGE_SOCIAL, type, count), ParseUtil.longToByteArray(ModeConvertUtil.millisToWatchTime(date?.time
                ?: System.currentTimeMillis()), 4))
        content = concat(content, utf8(appName), bytes(0), utf8(text), bytes(0))
        set(null, BluetoothCommandType.SEND_NOTIFICATION, CMD_MESSAGE, content, *macs)
    }

    override fun sendEmail(from: String?, subject: String?, date: Date?, type: Int, isNewMsg: Int) {
        sendMessage(MESSAGE_EMAIL, type, isNewMsg, date, from, subject)
    }

    override fun sendSchedule(title: String?, address: String?, date: Date?, isHappeningNow: Int) {
        sendMessage(MESSAGE_SCHEDULE, 0, isHappeningNow, date, title, address)
    }

    /**
     * Each entry is sent when the one before it is taken; clearContactCalendarCommand drops those
     * not sent yet.
     */
    override fun setCalendarDayView(cb: PVBluetoothCallback?, list: List<CalendarBT>?) {
        if (list == null) {
            return
        }
        val wasEmpty = calendarQueue.isEmpty()
        calendarQueue.addAll(list)
        if (wasEmpty) {
            sendNextCalendar(cb)
        }
    }

    private fun sendNextCalendar(cb: PVBluetoothCallback?) {
        val calendar = calendarQueue.peek() ?: return
        val content = concat(bytes(calendar.flag), ParseUtil.longToByteArray(ModeConvertUtil.millisToWatchTime(calendar.timeStamp), 4), utf8(calendar.content))
        send(BluetoothCommandType.SET_CALENDAR, DeviceSetting(object : IBluetoothResultCallback {
            override fun onResult(mac: String, leaf: Leaf, result: Int) {
                pending.remove(BluetoothCommandType.SET_CALENDAR)
                if (calendarQueue.peek() !== calendar) return
                calendarQueue.poll()
                if (result == 0) cb?.onSuccess(arrayOf(true), 1, 2, mac, BluetoothCommandType.SET_CALENDAR) else cb?.onFail(mac, BluetoothCommandType.SET_CALENDAR)
                sendNextCalendar(cb)
            }
        }, CMD_CALENDAR_DAY, SET, content))
    }

    override fun setCalendarMonthView(cb: PVBluetoothCallback?, month7: Long, month0: Long, month1: Long, month2: Long,
                                      month3: Long, month4: Long, month5: Long, month6: Long) {
        var content = ByteArray(0)
        for (month in longArrayOf(month7, month0, month1, month2, month3, month4, month5, month6)) {
            content = concat(content, ParseUtil.longToByteArray(month, 4))
        }
        set(cb, BluetoothCommandType.SET_CALENDAR, CMD_CALENDAR_MONTH, content)
    }

    override fun setPhoneContact(cb: PVBluetoothCallback?, attr: Int, numberLength: Int, number: String?, name: String?) {
        val contact = concat(utf8(number), bytes(0), utf8(name))
        val total = ParseUtil.intToByteArray(contact.size, 2)
        send(BluetoothCommandType.SET_PHONE_BOOK_CONTACT, PhoneContact(Answer(cb, BluetoothCommandType.SET_PHONE_BOOK_CONTACT),
                contact.size + 4, attr.toByte(), numberLength.toByte(), total[0], total[1], contact))
    }

    /**
     * unit (0 Celsius, 1 Fahrenheit), the number of days, each day's type, current, lowest and
     * highest temperature, then the city.
     */
    override fun sendWeather(cb: PVBluetoothCallback?, city: String?, temperatureUnit: Boolean, list: List<WeatherBT>?) {
        if (list == null) {
            return
        }
        var content = bytes(if (temperatureUnit) 0 else 1, list.size)
        for (weather in list) {
            content = concat(content, bytes(weather.type, weather.current, weather.min, weather.max))
        }
        set(cb, BluetoothCommandType.SEND_WEATHER, CMD_WEATHER, concat(content, utf8(city)))
    }

    /**
     * For the L38I watch: today's weather as the server gives it.
     */
    fun send38IWeather(cb: PVBluetoothCallback?, weather: Weather?) {
        val condition = weather?.condition ?: return
        val content = concat(bytes(condition.code, condition.temp, condition.low, condition.high), utf8(weather.city))
        send(BluetoothCommandType.SEND_WEATHER, CustomLeaf(Answer(cb, BluetoothCommandType.SEND_WEATHER), crafted(CMD_38I_WEATHER, SET, content), true, true))
    }

    /*------ user and goals ------*/

    override fun setUserInfo(cb: PVBluetoothCallback?, gender: Int, age: Int, height: Float, weight: Float) {
        setUserInfo(cb, gender, age, height, weight, *arrayOf<String?>())
    }

    private fun setUserInfo(cb: PVBluetoothCallback?, gender: Int, age: Int, height: Float, weight: Float, vararg macs: String?) {
        val answer = Answer(cb, BluetoothCommandType.SET_USER_INFO)
        send(BluetoothCommandType.SET_USER_INFO, if (isProtocol6E) SetUserInfo(answer, gender, age, height.toInt(), weight.toInt())
        else UserInfo(answer, 5, gender, age, height.toInt(), weight.toInt()), *macs)
    }

    override fun getUsageHabits(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_USAGE_HABIT, UsageHabits(Answer(cb, BluetoothCommandType.GET_USAGE_HABIT) { v ->
            v.usageHabits.also { spCall.usageHabits = it }
        }, 1, 0))
    }

    override fun setUsageHabits(cb: PVBluetoothCallback?, usageHabits: Int) {
        send(BluetoothCommandType.SET_USAGE_HABIT, UsageHabits(Answer(cb, BluetoothCommandType.SET_USAGE_HABIT) {
            spCall.usageHabits = usageHabits
            true
        }, 1, usageHabits.toByte()))
    }

    /** the goals, in their order on the watch: steps, calories, distance, sleep, sport time */
    private fun goals() = intArrayOf(spCall.stepGoal, spCall.caloriesGoal, spCall.distanceGoal, spCall.sleepGoal, spCall.sportTimeGoal)

    override fun getGoal(cb: PVBluetoothCallback?, vararg macs: String?) {
        if (isProtocol6E) {
            // a goal a read: steps, calories, distance; the distance by the app's unit, as setDistanceGoal sends it
            checkMACs(*macs).forEach { getBluetoothVarByMAC(it)?.unit = spCall.unit }
            for (goalType in intArrayOf(0x85, 0x81, 0x82)) {
                send(BluetoothCommandType.GET_GOAL_BY_TYPE, GetGoalByType(Answer(cb, BluetoothCommandType.GET_GOAL_BY_TYPE) { v ->
                    when (goalType) {
                        0x85 -> spCall.stepGoal = v.stepGoalsValue
                        0x81 -> spCall.caloriesGoal = v.calorieGoalsValue
                        else -> spCall.distanceGoal = v.distanceGoalsValue
                    }
                    true
                }, goalType.toByte()), *macs)
            }
            return
        }
        read(cb, BluetoothCommandType.GET_GOAL_SETTING, CMD_GOAL, ByteArray(0), *macs) { goals ->
            val values = IntArray(5) { le(goals, it * 4, 4) }
            spCall.stepGoal = values[0]
            spCall.caloriesGoal = values[1]
            spCall.distanceGoal = values[2]
            spCall.sleepGoal = values[3]
            spCall.sportTimeGoal = values[4]
            values
        }
    }

    /** the goals of the last 0x50 frame sent: a goal sent while another waits for its answer builds on them */
    private var goalsSent = IntArray(5)

    private fun setGoal(cb: PVBluetoothCallback?, type: BluetoothCommandType, index: Int, goal: Int, keep: (Int) -> Unit) {
        val values = if (pending.any { it in goalTypes }) goalsSent.copyOf() else goals()
        values[index] = goal
        goalsSent = values
        var content = ByteArray(0)
        for (value in values) {
            content = concat(content, ParseUtil.intToByteArray(value, 4))
        }
        set(cb, type, CMD_GOAL, content) {
            keep(goal)
            true
        }
    }

    override fun setStepGoal(cb: PVBluetoothCallback?, goal: Int) {
        if (isProtocol6E) {
            send(BluetoothCommandType.SET_STEP_GOAL, SetStepGoal(Answer(cb, BluetoothCommandType.SET_STEP_GOAL) { spCall.stepGoal = goal; true }, goal))
            return
        }
        setGoal(cb, BluetoothCommandType.SET_STEP_GOAL, 0, goal) { spCall.stepGoal = it }
    }

    override fun setCaloriesGoal(cb: PVBluetoothCallback?, goal: Int) {
        if (isProtocol6E) {
            send(BluetoothCommandType.SET_CALORIES_GOAL, SetCaloriesDistanceGoal(Answer(cb, BluetoothCommandType.SET_CALORIES_GOAL) {
                spCall.caloriesGoal = goal
                true
            }, 1, goal))
            return
        }
        setGoal(cb, BluetoothCommandType.SET_CALORIES_GOAL, 1, goal) { spCall.caloriesGoal = it }
    }

    override fun setDistanceGoal(cb: PVBluetoothCallback?, goal: Int) {
        if (isProtocol6E) {
            // in metres, as GetGoalByType reads it back
            val metres = Math.round(goal * if (spCall.unit == 0) 1000.0 else 1609.344).toInt()
            send(BluetoothCommandType.SET_DISTANCE_GOAL, SetCaloriesDistanceGoal(Answer(cb, BluetoothCommandType.SET_DISTANCE_GOAL) {
                spCall.distanceGoal = goal
                true
            }, 2, metres))
            return
        }
        setGoal(cb, BluetoothCommandType.SET_DISTANCE_GOAL, 2, goal) { spCall.distanceGoal = it }
    }

    override fun setSleepGoal(cb: PVBluetoothCallback?, goal: Int) {
        setGoal(cb, BluetoothCommandType.SET_SLEEP_GOAL, 3, goal) { spCall.sleepGoal = it }
    }

    override fun setSportTimeGoal(cb: PVBluetoothCallback?, goal: Int) {
        setGoal(cb, BluetoothCommandType.SET_SPORT_TIME_GOAL, 4, goal) { spCall.sportTimeGoal = it }
    }

    override fun getCaloriesType(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_CALORIES_TYPE, CaloriesType(Answer(cb, BluetoothCommandType.GET_CALORIES_TYPE) { v ->
            (v.caloriesType != 0).also { spCall.caloriesType = it }
        }, 1, 0))
    }

    override fun setCaloriesType(cb: PVBluetoothCallback?, caloriesType: Boolean) {
        send(BluetoothCommandType.SET_CALORIES_TYPE, CaloriesType(Answer(cb, BluetoothCommandType.SET_CALORIES_TYPE) {
            spCall.caloriesType = caloriesType
            true
        }, 1, (if (caloriesType) 1 else 0).toByte()))
    }

    override fun getAutoSleep(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_AUTO_SLEEP, AutoSleep(Answer(cb, BluetoothCommandType.GET_AUTO_SLEEP) { v ->
            keepAutoSleep(v.bedTimeHour, v.bedTimeMin, v.awakeTimeHour, v.awakeTimeMin)
            true
        }, 1, 0))
    }

    private fun keepAutoSleep(bedtimeHour: Int, bedtimeMin: Int, awakeTimeHour: Int, awakeTimeMin: Int) {
        spCall.bedtimeHour = bedtimeHour
        spCall.bedTimeMin = bedtimeMin
        spCall.awakeTimeHour = awakeTimeHour
        spCall.awakeTimeMin = awakeTimeMin
    }

    override fun setAutoSleep(cb: PVBluetoothCallback?, bedtimeHour: Int, bedtimeMin: Int, awakeTimeHour: Int, awakeTimeMin: Int, cycle: Int) {
        send(BluetoothCommandType.SET_AUTO_SLEEP, AutoSleep(Answer(cb, BluetoothCommandType.SET_AUTO_SLEEP) {
            keepAutoSleep(bedtimeHour, bedtimeMin, awakeTimeHour, awakeTimeMin)
            true
        }, 5, bedtimeHour.toByte(), bedtimeMin.toByte(), awakeTimeHour.toByte(), awakeTimeMin.toByte(), cycle.toByte()))
    }

    override fun getAutoHeartRateFrequency(cb: PVBluetoothCallback?) {
        readByte(cb, BluetoothCommandType.GET_AUTO_HEART_RATE_FREQUENCY, CMD_AUTO_HEART_RATE) { keepAutoHeartRate(it) }
    }

    private fun keepAutoHeartRate(minutes: Int) {
        spCall.heartRateAutoTrackSwitch = minutes > 0
        if (minutes > 0) {
            spCall.heartRateFrequency = minutes
        }
    }

    override fun setAutoHeartRateFrequency(cb: PVBluetoothCallback?, minutes: Int) {
        setByte(cb, BluetoothCommandType.SET_AUTO_HEART_RATE_FREQUENCY, CMD_AUTO_HEART_RATE, minutes) { keepAutoHeartRate(it) }
    }

    override fun getHeartRateAlarmThreshold(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_HEART_RATE_ALARM_THRESHOLD, CMD_HEART_RATE_ALARM, ByteArray(0)) {
            keepHeartRateAlarm(it[0].toInt(), it[1].toInt() and 0xFF, it[2].toInt() and 0xFF)
            true
        }
    }

    private fun keepHeartRateAlarm(enable: Int, min: Int, max: Int) {
        spCall.heartRateRangeAlertSwitch = enable != 0
        spCall.heartRateMin = min
        spCall.heartRateMax = max
    }

    override fun setHeartRateAlarmThreshold(cb: PVBluetoothCallback?, enable: Int, min: Int, max: Int) {
        set(cb, BluetoothCommandType.SET_HEART_RATE_ALARM_THRESHOLD, CMD_HEART_RATE_ALARM, bytes(enable, min, max)) {
            keepHeartRateAlarm(enable, min, max)
            true
        }
    }

    override fun getInactivityAlert(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_INACTIVITY_ALERT, CMD_INACTIVITY_ALERT, ByteArray(0)) {
            val v = IntArray(it.size) { i -> it[i].toInt() and 0xFF }
            keepInactivityAlert(v[0], v[1], v[2], v[3], v[4], v[5], v[6])
            v[0] != 0
        }
    }

    private fun keepInactivityAlert(enable: Int, cycle: Int, interval: Int, startHour: Int, startMin: Int, endHour: Int, endMin: Int) {
        spCall.inactivityAlertSwitch = enable != 0
        spCall.inactivityAlertCycle = cycle
        spCall.inactivityAlertInterval = interval
        spCall.inactivityAlertStartHour = startHour
        spCall.inactivityAlertStartMin = startMin
        spCall.inactivityAlertEndHour = endHour
        spCall.inactivityAlertEndMin = endMin
    }

    override fun setInactivityAlert(cb: PVBluetoothCallback?, enable: Int, cycle: Int, interval: Int, startHour: Int, startMin: Int,
                                    endHour: Int, endMin: Int) {
        set(cb, BluetoothCommandType.SET_INACTIVITY_ALERT, CMD_INACTIVITY_ALERT, bytes(enable, cycle, interval, startHour, startMin, endHour, endMin)) {
            keepInactivityAlert(enable, cycle, interval, startHour, startMin, endHour, endMin)
            true
        }
    }

    /*------ health records ------*/

    override fun syncBluetoothData(cb: PVBluetoothCallback?, syncType: Int) {
        SyncBluetoothDataNew.INSTANCE.start(cb, syncType, checkMACs())
    }

    override fun getAllDataTypeCount(cb: PVBluetoothCallback?) {
        getAllDataTypeCount(cb, 0)
    }

    /**
     * The counts of sport, sleep, heart-rate, blood-pressure and mood records, as int[].
     */
    fun getAllDataTypeCount(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        if (isProtocol6E) {
            send(BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT, GetSportSleepCount(Answer(cb, BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT) { v ->
                intArrayOf(v.sportCount, v.sleepCount, 0, 0, 0)
            }, 0), *macs)
            return
        }
        val answer = Answer(cb, BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT) { v ->
            val counts = IntArray(5) { le(v.customResponseByteArray, it * 2, 2) }
            v.sportCount = counts[0]
            v.sleepCount = counts[1]
            v.heartRateCount = counts[2]
            v.bloodPressureCount = counts[3]
            v.moodCount = counts[4]
            counts
        }
        send(BluetoothCommandType.GET_ALL_DATA_TYPE_COUNT, DeviceSetting(answer, CMD_DATA_COUNT, READ, ByteArray(0)), *macs)
    }

    fun getSportSleepMode(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_SPORT_SLEEP_MODE, DeviceSetting(Answer(cb, BluetoothCommandType.GET_SPORT_SLEEP_MODE) { v ->
            v.sportSleepMode = v.customResponseByteArray[0].toInt()
            v.sportSleepMode
        }, CMD_SPORT_SLEEP_MODE, READ, ByteArray(0)), *macs)
    }

    fun getSportData(cb: PVBluetoothCallback?, count: Int, channel: Int, vararg macs: String?) {
        val answer = Answer(cb, BluetoothCommandType.GET_SPORT_DATA, 6) { v -> v.sportBTDataList ?: LinkedList<Any>() }
        send(BluetoothCommandType.GET_SPORT_DATA, if (isProtocol6E) cn.selnorex.bluetooth.protocol6E.GetSportData(answer)
        else GetRecords(answer, GetRecords.SPORT, count), *macs)
    }

    fun deleteSportData(cb: PVBluetoothCallback?, vararg macs: String?) {
        deleteSportData(cb, 0, *macs)
    }

    fun deleteSportData(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        // a 6E watch deletes its sport and its sleep at once: where it holds sleep, once that is read (deleteSleepData)
        if (isProtocol6E && checkMACs(*macs).any { (getBluetoothVarByMAC(it)?.sleepCount ?: 0) > 0 }) return
        val answer = Answer(cb, BluetoothCommandType.DELETE_SPORT_DATA)
        send(BluetoothCommandType.DELETE_SPORT_DATA, if (isProtocol6E) DeleteSportSleepData(answer, 0) else DeleteSportData(answer, 1, 0), *macs)
    }

    fun getSleepData(cb: PVBluetoothCallback?, count: Int, channel: Int, vararg macs: String?) {
        val answer = Answer(cb, BluetoothCommandType.GET_SLEEP_DATA, 7) { v -> v.sleepBTDataList ?: LinkedList<Any>() }
        send(BluetoothCommandType.GET_SLEEP_DATA, if (isProtocol6E) cn.selnorex.bluetooth.protocol6E.GetSleepData(answer)
        else GetRecords(answer, GetRecords.SLEEP, count), *macs)
    }

    fun deleteSleepData(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        val answer = Answer(cb, BluetoothCommandType.DELETE_SLEEP_DATA)
        send(BluetoothCommandType.DELETE_SLEEP_DATA, if (isProtocol6E) DeleteSportSleepData(answer, 0) else DeleteSleepData(answer, 1, 0), *macs)
    }

    /**
     * The watch's own display: steps, calories, distance and sport time of the day, kept in the
     * settings.
     */
    fun getDeviceDisplay(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_DEVICE_DISPLAY, DeviceDisplayData(Answer(cb, BluetoothCommandType.GET_DEVICE_DISPLAY) { v ->
            spCall.deviceStep = v.deviceDisplayStep
            spCall.deviceCalories = v.deviceDisplayCalorie
            spCall.deviceDistance = v.deviceDisplayDistance
            spCall.deviceSportTime = v.deviceDisplaySportTime
            true
        }, 1, 0), *macs)
    }

    fun getHeartRateCount(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_HEART_RATE_DATA_COUNT, DeviceSetting(Answer(cb, BluetoothCommandType.GET_HEART_RATE_DATA_COUNT) { v ->
            v.heartRateCount = le(v.customResponseByteArray, 0, 2)
            v.heartRateCount
        }, CMD_HEART_RATE_COUNT, READ, ByteArray(0)), *macs)
    }

    fun getHeartRateData(cb: PVBluetoothCallback?, count: Int, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_HEART_RATE, GetRecords(Answer(cb, BluetoothCommandType.GET_HEART_RATE, 8) { v -> v.heartRateBTDataList ?: LinkedList<Any>() },
                GetRecords.HEART_RATE, count), *macs)
    }

    fun getHeartRateDataEx(cb: PVBluetoothCallback?, count: Int, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_HEART_RATE_EX, GetHeartRateDataEx(Answer(cb, BluetoothCommandType.GET_HEART_RATE_EX, 8) { v ->
            v.heartRateBTDataList ?: LinkedList<Any>()
        }, 2, 1, count), *macs)
    }

    fun deleteHeartRateData(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.DELETE_HEART_RATE_DATA, DeleteHeartRateData(Answer(cb, BluetoothCommandType.DELETE_HEART_RATE_DATA), 1, 0), *macs)
    }

    override fun getMoodData(cb: PVBluetoothCallback?, count: Int) {
        getMoodData(cb, count, 0)
    }

    fun getMoodData(cb: PVBluetoothCallback?, count: Int, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_MOOD_DATA, GetMoodData(Answer(cb, BluetoothCommandType.GET_MOOD_DATA) { v -> v.moodBTDataList.size },
                2, 1, count), *macs)
    }

    fun deleteMoodData(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        set(cb, BluetoothCommandType.DELETE_MOOD_DATA, CMD_DELETE_MOOD, ByteArray(0), *macs)
    }

    fun getRealTimeSportDataCount(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_REAL_TIME_SPORT_DATA_COUNT, DeviceSetting(Answer(cb, BluetoothCommandType.GET_REAL_TIME_SPORT_DATA_COUNT) { v ->
            v.realTimeSportCount = le(v.customResponseByteArray, 0, 2)
            v.realTimeSportCount
        }, CMD_REAL_TIME_SPORT_COUNT, READ, ByteArray(0)), *macs)
    }

    fun getRealTimeSportTime(cb: PVBluetoothCallback?, count: Int, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_REAL_TIME_SPORT_DATA, GetRealTimeSportData(Answer(cb, BluetoothCommandType.GET_REAL_TIME_SPORT_DATA) { v ->
            v.realTimeSportBTDataList.size
        }, 2, 1, count), *macs)
    }

    fun deleteRealTimeSportTime(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.DELETE_REAL_TIME_SPORT_TIME, DeleteRealTimeSportData(Answer(cb, BluetoothCommandType.DELETE_REAL_TIME_SPORT_TIME), 1, 0), *macs)
    }

    fun getGPSCount(cb: PVBluetoothCallback?, type: Int, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_GPS_COUNT, GPS(Answer(cb, BluetoothCommandType.GET_GPS_COUNT) { v -> v.gpsCount }, 1, type), *macs)
    }

    fun getGPSData(cb: PVBluetoothCallback?, type: Int, count: Int, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_GPS_DATA, GetGPSData(Answer(cb, BluetoothCommandType.GET_GPS_DATA) { v -> v.gpsBTLinkedList.size },
                1, type, count), *macs)
    }

    fun get38IHeartRateData(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_38I_HEART_RATE, Get38IHeartRate(Answer(cb, BluetoothCommandType.GET_38I_HEART_RATE),
                crafted(CMD_38I_HEART_RATE, READ, bytes(0)), true, true), *macs)
    }

    fun get38ISleepData(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.GET_38I_SLEEP_DATA, Get38ISleepData(Answer(cb, BluetoothCommandType.GET_38I_SLEEP_DATA),
                crafted(CMD_38I_SLEEP, READ, bytes(0)), true, true), *macs)
    }

    /*------ the Lemovt watches ------*/

    fun bindLemovtDevice(cb: PVBluetoothCallback?, channel: Int, vararg macs: String?) {
        send(BluetoothCommandType.BIND_LEMOVT_DEVICE, CustomLeaf(Answer(cb, BluetoothCommandType.BIND_LEMOVT_DEVICE),
                crafted(CMD_LEMOVT_BIND, SET, bytes(1)), true, true), *macs)
    }

    /**
     * isTime: the user and the time are sent too (SYNC_USER_INFO_TIME), else the watch's display
     * is read (GET_DEVICE_DISPLAY).
     */
    fun syncLemovtDeviceData(cb: PVBluetoothCallback?, isTime: Boolean, channel: Int, vararg macs: String?) {
        val type = if (isTime) BluetoothCommandType.SYNC_USER_INFO_TIME else BluetoothCommandType.GET_DEVICE_DISPLAY
        val content = if (isTime) concat(bytes(1), ParseUtil.longToByteArray(ModeConvertUtil.millisToWatchTime(System.currentTimeMillis()), 4),
                bytes(spCall.gender, spCall.height.toInt(), spCall.weight.toInt())) else bytes(0)
        send(type, SyncLemovtDeviceData(Answer(cb, type) { v ->
            spCall.batteryPower = v.batteryPower
            spCall.deviceStep = v.deviceDisplayStep
            spCall.deviceCalories = v.deviceDisplayCalorie
            true
        }, crafted(CMD_LEMOVT_DATA, READ, content), true, true), *macs)
    }

    /*------ reminders ------*/

    override fun getReminderCount(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_REMINDER_COUNT, CMD_REMINDER_COUNT, ByteArray(0)) { it[0].toInt() and 0xFF }
    }

    /**
     * The reminders read replace those in the database.
     */
    override fun getReminder(cb: PVBluetoothCallback?, count: Int) {
        val answer = Answer(cb, BluetoothCommandType.GET_REMINDER, 9) { v ->
            val reminders = v.reminderBTDataList ?: LinkedList()
            PDB.saveReminderList(reminders.map { ModeConvertUtil.reminderBTToReminderDB(it) })
            reminders
        }
        val leaf = when {
            isProtocol6E -> GetRemind(answer)
            spCall.reminderProtocol == PVSPCall.REMINDER_PROTOCOL_SHOCK -> RemindSettingExShock(answer, 1, 0, count)
            spCall.reminderProtocol == PVSPCall.REMINDER_PROTOCOL_DATE_SHOCK -> RemindSettingExDateShock(answer, 1, 0, count)
            else -> RemindSettingExDate(answer, 1, 0, count)
        }
        send(BluetoothCommandType.GET_REMINDER, leaf)
    }

    /**
     * operation: 0 add, 1 change, 2 delete; onAnswer keeps the reminder table in step with the watch.
     */
    private fun setReminder(cb: PVBluetoothCallback?, type: BluetoothCommandType, operation: Int, old: ReminderBT, new: ReminderBT,
                            onAnswer: (BluetoothVar) -> Any = { true }) {
        val answer = Answer(cb, type, -1, onAnswer)
        val text = utf8(new.content)
        val leaf = when {
            isProtocol6E -> when (operation) {
                0 -> AddRemind(answer, new)
                1 -> ChangeRemind(answer, old, new)
                else -> DeleteOneRemind(answer, old)
            }
            spCall.reminderProtocol == PVSPCall.REMINDER_PROTOCOL_SHOCK ->
                RemindSettingExShock(answer, 1 + 6 * (if (operation == 1) 2 else 1) + text.size, operation.toByte(), old, text, new)
            spCall.reminderProtocol == PVSPCall.REMINDER_PROTOCOL_DATE_SHOCK ->
                RemindSettingExDateShock(answer, 1 + 10 * (if (operation == 1) 2 else 1) + text.size, operation.toByte(), old, text, new)
            else -> RemindSettingExDate(answer, 1 + 9 * (if (operation == 1) 2 else 1) + text.size, operation.toByte(), old, text, new)
        }
        send(type, leaf)
    }

    override fun addReminder(cb: PVBluetoothCallback?, reminderBT: ReminderBT) {
        setReminder(cb, BluetoothCommandType.NEW_REMINDER, 0, reminderBT, reminderBT)
    }

    override fun changeReminder(cb: PVBluetoothCallback?, oldReminderBT: ReminderBT, newReminderBT: ReminderBT) {
        setReminder(cb, BluetoothCommandType.CHANGE_REMINDER, 1, oldReminderBT, newReminderBT) {
            ModeConvertUtil.reminderBTToReminderDB(newReminderBT).saveOrUpdate("id = ?", oldReminderBT.index.toString())
        }
    }

    override fun deleteReminder(cb: PVBluetoothCallback?, reminderBT: ReminderBT) {
        setReminder(cb, BluetoothCommandType.DELETE_A_REMINDER, 2, reminderBT, reminderBT) {
            LitePal.deleteAll(ReminderDB::class.java, "id = ?", reminderBT.index.toString()) > 0
        }
    }

    /*------ custom watch faces and replies: operation 0 read, 1 set, 2 delete ------*/

    /**
     * The reply, to the read as to the set: the number of the face on the watch and where its
     * picture goes, as long[].
     */
    override fun getCustomizeWatchFace(cb: PVBluetoothCallback?, protocol: Int, crc: ByteArray) {
        read(cb, BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE, CMD_CUSTOMIZE_WATCH_FACE, concat(bytes(0, protocol), crc), dataType = 5) { faceNumberAndAddress(it) }
    }

    private fun faceNumberAndAddress(answer: ByteArray?) =
            if (answer != null && answer.size >= 5) longArrayOf(answer[0].toLong(), ParseUtil.bytesToLong(answer, 1, 4)) else longArrayOf(0, 0)

    override fun setCustomizeWatchFace(cb: PVBluetoothCallback?, protocol: Int, isOTA: Boolean, crc: ByteArray, customizeWatchFaceBT: CustomizeWatchFaceBT) {
        val face = customizeWatchFaceBT
        val content = concat(bytes(1, protocol, if (isOTA) 1 else 0), crc, bytes(face.protocolType, face.watchFaceStyle, face.pointStyle),
                face.heartRateCoordinate ?: ByteArray(0), face.stepCoordinate ?: ByteArray(0), face.caloriesCoordinate ?: ByteArray(0),
                face.distanceCoordinate ?: ByteArray(0), face.dateCoordinate ?: ByteArray(0), face.weatherCoordinate ?: ByteArray(0),
                face.batteryCoordinate ?: ByteArray(0), face.sportTimeCoordinate ?: ByteArray(0), face.secondTimeZoneCoordinate ?: ByteArray(0))
        send(BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE, DeviceSetting(Answer(cb, BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE, 5) { v ->
            faceNumberAndAddress(v.customResponseByteArray)
        }, CMD_CUSTOMIZE_WATCH_FACE, SET, content))
    }

    override fun delCustomizeWatchFace(cb: PVBluetoothCallback?, protocol: Int, isOTA: Boolean, crc: ByteArray) {
        set(cb, BluetoothCommandType.DEL_CUSTOMIZE_WATCH_FACE, CMD_CUSTOMIZE_WATCH_FACE, concat(bytes(2, protocol, if (isOTA) 1 else 0), crc))
    }

    /**
     * The reply: the number of replies, then their CRCs, as int[].
     */
    override fun getCustomizeCountCRC(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_CUSTOMIZE_COUNT_CRC, CustomizeCountCRC(Answer(cb, BluetoothCommandType.GET_CUSTOMIZE_COUNT_CRC) { v ->
            intArrayOf(v.customizeCount) + (if (v.customizeCount > 0) v.customizeCRC ?: IntArray(0) else IntArray(0))
        }, 1, 0))
    }

    override fun getCustomizeReply(cb: PVBluetoothCallback?, mode: Int, crcArray: IntArray?, count: Int) {
        var codes = ByteArray(0)
        if (mode == 1 && crcArray != null) {
            for (crc in crcArray) {
                codes = concat(codes, ParseUtil.intToByteArray(crc, 2))
            }
        }
        send(BluetoothCommandType.GET_CUSTOMIZE_REPLY, CustomizeReplyUTF8(Answer(cb, BluetoothCommandType.GET_CUSTOMIZE_REPLY) { v ->
            v.customizeList?.size ?: 0
        }, 1 + codes.size, mode.toByte(), codes, count))
    }

    override fun setCustomizeReply(cb: PVBluetoothCallback?, operation: Int, index: Int, crc: Int, content: String?) {
        val type = when (operation) {
            0 -> BluetoothCommandType.SET_CUSTOMIZE_REPLY_ADD
            1 -> BluetoothCommandType.SET_CUSTOMIZE_REPLY_CHG
            else -> BluetoothCommandType.SET_CUSTOMIZE_REPLY_DEL
        }
        val text = concat(ParseUtil.intToByteArray(crc, 2), utf8(content))
        send(type, CustomizeReplyUTF8(Answer(cb, type), 4 + text.size, index.toByte(), operation.toByte(), byteArrayOf(0, 0), text))
    }

    /*------ mechanical hands and keys ------*/

    /**
     * The three keys' functions, as int[].
     */
    override fun getMovementKeySettings(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.GET_COMMAND_CODE_APP_KEY_SETTING, CMD_MOVEMENT_KEY, ByteArray(0)) { keys ->
            IntArray(keys.size) { keys[it].toInt() and 0xFF }
        }
    }

    override fun setMovementKeySettings(cb: PVBluetoothCallback?, keys: ByteArray) {
        set(cb, BluetoothCommandType.SET_COMMAND_CODE_APP_KEY_SETTING, CMD_MOVEMENT_KEY, keys)
    }

    /** the dial pointer settings: operation 0 count, 1 read, 2 add, 3 change, 4 delete, 5 delete all */
    override fun getMovementCustomDialPointerCount(cb: PVBluetoothCallback?) {
        read(cb, BluetoothCommandType.COMMAND_CODE_CUSTOM_DIAL_POINTER_COUNT, CMD_DIAL_POINTER, bytes(0)) { it[0].toInt() and 0xFF }
    }

    /**
     * The settings: time(2) type(1) length(1) text each, as a list.
     */
    override fun getMovementCustomDialPointerSettings(cb: PVBluetoothCallback?, count: Int) {
        read(cb, BluetoothCommandType.GET_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING, CMD_DIAL_POINTER, bytes(1, count), dataType = 14) { data ->
            val list = ArrayList<CustomDialSettingBT>()
            var i = 0
            while (i + 4 <= data.size) {
                val length = data[i + 3].toInt() and 0xFF
                list.add(CustomDialSettingBT().apply {
                    time = le(data, i, 2)
                    type = data[i + 2].toInt() and 0xFF
                    content = String(data, i + 4, length, StandardCharsets.UTF_8)
                })
                i += 4 + length
            }
            list
        }
    }

    private fun dialPointer(time: Int, type: Int, content: String?): ByteArray {
        val text = utf8(content)
        return concat(ParseUtil.intToByteArray(time, 2), bytes(type, text.size), text)
    }

    override fun addMovementCustomDialPointerSettings(cb: PVBluetoothCallback?, time: Int, type: Int, content: String?) {
        set(cb, BluetoothCommandType.ADD_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING, CMD_DIAL_POINTER, concat(bytes(2), dialPointer(time, type, content)))
    }

    override fun updateMovementCustomDialPointerSettings(cb: PVBluetoothCallback?, oldTime: Int, newTime: Int, type: Int, content: String?) {
        set(cb, BluetoothCommandType.UPDATE_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING, CMD_DIAL_POINTER,
                concat(bytes(3), ParseUtil.intToByteArray(oldTime, 2), dialPointer(newTime, type, content)))
    }

    override fun deleteMovementCustomDialPointerSettings(cb: PVBluetoothCallback?, time: Int, type: Int, content: String?) {
        set(cb, BluetoothCommandType.DEL_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING, CMD_DIAL_POINTER, concat(bytes(4), dialPointer(time, type, content)))
    }

    override fun delAllMovementCustomDialPointerSettings(cb: PVBluetoothCallback?) {
        set(cb, BluetoothCommandType.DEL_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING, CMD_DIAL_POINTER, bytes(5))
    }

    /**
     * mode 2 unlocks the hands (WATCH_MOVE_UNLOCK); the others start (1), stop (0), pause (3) or
     * end (5) turning hand the way asked.
     */
    override fun watchMoveKeep(cb: PVBluetoothCallback?, hand: Int, clockwise: Boolean, mode: Int) {
        if (mode == 2) {
            send(BluetoothCommandType.WATCH_MOVE_UNLOCK, WatchMoveKeep(Answer(cb, BluetoothCommandType.WATCH_MOVE_UNLOCK), 1, 0, null))
            return
        }
        send(BluetoothCommandType.WATCH_MOVE_KEEP, WatchMoveKeep(Answer(cb, BluetoothCommandType.WATCH_MOVE_KEEP), 3, mode, hand,
                if (clockwise) 1 else 0, 0, 0, 0, 0, true))
    }

    override fun watchMoveOne(cb: PVBluetoothCallback?, hand: Int, clockwise: Boolean, steps: Int) {
        send(BluetoothCommandType.WATCH_MOVE_ONE, WatchMoveOne(Answer(cb, BluetoothCommandType.WATCH_MOVE_ONE), 4, hand,
                if (clockwise) 1 else 0, steps, true))
    }

    /**
     * Tells the watch where its hands stand (angles) and the time they should show.
     */
    override fun machineTiming(cb: PVBluetoothCallback?, hourAngle: Int, minuteAngle: Int, hour: Int, minute: Int, second: Int, mode: Int) {
        send(BluetoothCommandType.MACHINE_TIME, MachineTiming(Answer(cb, BluetoothCommandType.MACHINE_TIME), 7, hourAngle, minuteAngle,
                hour, minute, second, 0, 0, 0, 0))
    }

    /*------ payment cards of the NB watches ------*/

    fun getNBBankCount(cb: PVBluetoothCallback?) {
        send(BluetoothCommandType.GET_NB_BANK_COUNT, CustomLeaf(Answer(cb, BluetoothCommandType.GET_NB_BANK_COUNT),
                crafted(CMD_NB_BANK_COUNT, READ, bytes(0)), true, true))
    }

    /**
     * operation 0 adds the card, 2 deletes it.
     */
    fun sendNBBankOrTrafficCardSetting(cb: PVBluetoothCallback?, isBankCard: Boolean, operation: Int, cardType: Int, isDefault: Boolean, cardCode: String?) {
        val content = concat(bytes(if (isBankCard) 1 else 0, operation, cardType, if (isDefault) 1 else 0), utf8(cardCode))
        send(BluetoothCommandType.SET_NB_BANK_INFO, CustomLeaf(Answer(cb, BluetoothCommandType.SET_NB_BANK_INFO),
                crafted(CMD_NB_BANK_INFO, SET, content), true, true))
    }

    /**
     * Reads each setting listed (6 unit, 13 automatic heart rate, 14 its alarm, 15 switches,
     * 16 goals, 17 vibrations, 18 inactivity alert, 19 calories type, 20 auto sleep, 21 usage
     * habit, 22 power-off mode, 23 screen time, 24 watch face, 25 do not disturb, 26 snooze,
     * 27 text size, 28 night mode), one command each.
     */
    fun getProtocolSet(cb: PVBluetoothCallback?, list: List<Protocol>?, channel: Int) {
        for (protocol in list ?: emptyList()) {
            when (protocol.protocolId) {
                6 -> getUnit(cb)
                13 -> getAutoHeartRateFrequency(cb)
                14 -> getHeartRateAlarmThreshold(cb)
                15 -> getSwitchSetting(cb)
                16 -> getGoal(cb)
                17 -> getShockMode(cb)
                18 -> getInactivityAlert(cb)
                19 -> getCaloriesType(cb)
                20 -> getAutoSleep(cb)
                21 -> getUsageHabits(cb)
                22 -> getPowerOffMode(cb)
                23 -> getBrightScreenTimeEx(cb)
                24 -> getTimeSurfaceSetting(cb)
                25 -> getDoNotDisturb(cb)
                26 -> getSnoozeTime(cb)
                27 -> getNotificationsTextSize(cb)
                28 -> getAnalogMode(cb)
            }
        }
    }
}
