/*
 * Gathers app-wide helper functions in one Kotlin object. They cover Bluetooth, binding and
 * network checks that gate device actions; seven-bit weekday masks for reminders and toggle rows;
 * picker lists and 12/24-hour text; weight and height conversions; sleep-record filtering; and
 * contact loading with pinyin-based sorting. A successful pairing runs through showPairResult,
 * which writes the new device's settings through PVSPCall, clears reminders, switches the LitePal
 * database via setDatabaseName and then opens the pair-result screen, while startSetDeviceType
 * repeats the config and database steps for a device already stored. Shared state lives in
 * PublicVar (language, OTA flags) and in the presenter objects passed in, and many checks show a
 * toast as a side effect of returning false. loadContacts is the only method that runs on its own
 * thread, and it reports back through a Handler message.
 */
package cn.selnorex.common.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.ContactsContract
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.model.DiscModel
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.model.SortToken
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.setting.SettingConnectPairResultUI
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgPhotoCutUI
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.db.mode.ShortcutDiscSettingsDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.library.country.CountryOperator
import cn.selnorex.presenter.device.DiffValueFromCutomType
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.logic.NetBackgroundTask
import cn.selnorex.presenter.logic.NetUploadCache
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.github.promeg.pinyinhelper.Pinyin

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import org.litepal.LitePalDB

object ToolUtil {

    /**
     * Labels run in the order s_mon through s_sun, so index i matches bit i of a weekday cycle
     * mask in getWeekString; weeksCH holds the capital short forms that returnWeekTextDesc picks
     * when isChinese is true.
     */
    var weeks = intArrayOf(R.string.s_mon, R.string.s_tues, R.string.s_wed, R.string.s_thu, R.string.s_fri, R.string.s_sat, R.string.s_sun)
    private val weeksCH = intArrayOf(R.string.s_mon_short_capital, R.string.s_tue_short_capital, R.string.s_wed_short_capital, R.string.s_thu_short_capital, R.string.s_fri_short_capital, R.string.s_sat_short_capital, R.string.s_sun_short_capital)
    /**
     * Used only as the log tag for this object's LogUtil calls.
     */
    private var TAG = "ToolUtil"

    /**
     * 返回程序当前进程号名称
     */
    val processName: String?
        get() {
            // Reads /proc/<own pid>/cmdline, whose text ends in NUL characters; trimming every
            // character up to ' ' strips that NUL padding as well as whitespace. Any failure,
            // including an empty file where readLine returns null and the trim throws, ends in the
            // catch and yields null.
            try {
                val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
                val mBufferedReader = BufferedReader(FileReader(file))
                val processName = mBufferedReader.readLine().trim { it <= ' ' }
                mBufferedReader.close()
                return processName
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * The binding check runs first, and because && short-circuits, the Bluetooth check (which may
     * show a toast or the enable-Bluetooth request) runs only when a device is bound.
     */
    fun checkWatchStateAll(context: Context, pvBluetoothCall: PVBluetoothCall): Boolean {
        return checkWatchBindState() && checkWatchBluetoothConn(context, pvBluetoothCall)
    }


    /**
     * 判断设备绑定状态
     */
    fun checkWatchBindState(): Boolean {
        // Binding state comes from DeviceUtil.checkBind, the same check that checkGoogleVersion
        // and isShowUpdateOtaView use.
        return DeviceUtil.checkBind()
    }


    /**
     * Two gates in order: checkBluetoothStatus (adapter present and enabled), then the presenter's
     * connection flag. Only when both pass does it return true. With isShowBleTipDialog false, a
     * disabled adapter still passes the first gate.
     */
    @JvmOverloads
    fun checkWatchBluetoothConn(context: Context, pvBluetoothCall: PVBluetoothCall, isShowToast: Boolean = true, isShowBleTipDialog: Boolean = true): Boolean {
        return if (!checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported), isShowBleTipDialog)) {
            false
        } else checkWatchBluetoothConnType(context, pvBluetoothCall, isShowToast)
    }

    /**
     * The result depends only on pvBluetoothCall.isConnect; the optional toast is the single side
     * effect when it is false.
     */
    fun checkWatchBluetoothConnType(context: Context, pvBluetoothCall: PVBluetoothCall, isShowToast: Boolean): Boolean {
        if (!pvBluetoothCall.isConnect) {
            if (isShowToast) {
                ViewUtil.showToast(context, R.string.s_public_ble_disconnected)
            }
            return false
        }
        return true
    }

    /**
     * Cycle 127 has all seven low bits set, so every day is selected and one "every day" string
     * replaces the list of seven labels.
     */
    fun returnWeekTextDesc(context: Context, reminderDB: ReminderDB): String {
        val s: String
        if (reminderDB.cycle == 127) {
            s = context.getString(R.string.s_reminder_every_day)
        } else {
            s = getWeekString(context, reminderDB.cycle, if (isChinese) weeksCH else weeks)
        }
        return s
    }

    /**
     * Walks bits 0..6 of cycle and appends the label at the same index plus a space. Example:
     * cycle 5 (binary 101) gives labels 0 and 2, each followed by a space, including a trailing
     * one. Bits above 6 are ignored, and week must hold at least seven ids.
     */
    fun getWeekString(context: Context, cycle: Int, week: IntArray): String {
        val builder = StringBuilder()
        for (i in 0..6) {
            if (cycle shr i and 0x01 == 1) {
                builder.append(context.getString(week[i]) + " ")
            }
        }
        return builder.toString()
    }

    /**
     * The property and the function below both compare a language code with "zh", ignoring case;
     * the function lets a caller test a code other than PublicVar.language.
     */
    val isChinese: Boolean
        get() {
            return PublicVar.language.equals("zh", ignoreCase = true)
        }

    fun isChinese(language: String = PublicVar.language): Boolean {
        return language.equals("zh", ignoreCase = true)
    }

    /**
     * Inverse of setToggleButtons: button i adds 2^i when checked. Example: buttons 0 and 2
     * checked give 1 + 4 = 5. The list is not capped at seven here, so a longer list sets higher
     * bits.
     */
    fun getToggleButtons(toggleButtons: List<ToggleButton>): Int {
        var cycle = 0
        run {
            var i = 0
            var j = 1
            while (i < toggleButtons.size) {
                if (toggleButtons[i].isChecked) {
                    cycle += j
                }
                i++
                j = j shl 1
            }
        }
        return cycle
    }

    /**
     * Expects at least seven buttons; button i ends up checked exactly when bit i of cycle is set,
     * and any further buttons are left alone.
     */
    fun setToggleButtons(cycle: Int, toggleButtons: List<ToggleButton>) {
        for (i in 0..6) {
            toggleButtons[i].isChecked = cycle shr i and 0x01 == 1
        }
    }


    /**
     * 24-hour mode yields 0..23 (24 values); 12-hour mode yields 1..12, because maxHour 13 is
     * exclusive. Each number is formatted with FormatUtil.addZero.
     */
    fun returnHourList(is24h: Boolean): MutableList<String> {
        val hourValues = ArrayList<String>()
        var minHour = 0
        val maxHour = if (is24h) 24 else 13
        if (!is24h) {
            minHour = 1
        }
        for (i in minHour until maxHour) {
            hourValues.add(FormatUtil.addZero(i))
        }
        return hourValues
    }

    /**
     * Returns an empty list in 24-hour mode, so a picker column built from it has no entries;
     * otherwise it returns AM first, then PM.
     */
    fun returnAMAndPm(context: Context, is24h: Boolean): MutableList<String> {
        if (is24h) {
            return ArrayList()
        }
        val list = ArrayList<String>()
        list.add(context.getString(R.string.s_am))
        list.add(context.getString(R.string.s_pm))
        return list
    }

    /**
     * Sixty entries, 0 through 59, each formatted with FormatUtil.addZero.
     */
    fun returnMinuteList(): MutableList<String> {
        val minutes = ArrayList<String>()
        (0..59).mapTo(minutes) { FormatUtil.addZero(it) }
        return minutes
    }

    fun returnTrackList(): MutableList<String> {
        return Arrays.asList("5", "10", "15", "30", "45", "60", "5", "10", "15", "30", "45", "60")
    }

    /**
     * Steps by 15 from 15 to 240 inclusive, giving 16 string values: "15", "30", up to "240".
     */
    fun returnSettingAdvancedTrackList(): MutableList<String> {
        val list = ArrayList<String>()
        for (value in 15..240 step 15) {
            list.add(value.toString())
        }
        return list
    }

    /**
     * Returns the same list emptied when one is passed, or a new empty list for null, so callers
     * must use the return value.
     */
    fun initList(showItems: MutableList<ShowItem>?): MutableList<ShowItem> {
        var showItems = showItems
        if (showItems == null) {
            showItems = ArrayList()
        }
        if (showItems.isNotEmpty()) {
            showItems.clear()
        }
        return showItems
    }

    fun returnSportDB(pvSpCall: PVSPCall, pvDbCall: PVDBCall, calendar: Calendar, lastQueryTime: Long): SportCacheDB {
        return pvDbCall.getAllDaySumSportDB(calendar)
    }


    /**
     * Starts with the records stored under date. When ModeConvertUtil.getTimeOffsetInt is
     * non-zero, records from the neighbouring day are loaded too (one day earlier for a negative
     * offset, one day later for a positive one). The merged list is then filtered by
     * startAddWeekData to the window from date's timestamp to one day minus one minute after it.
     * Neighbour-day records come first in the merged list.
     */
    fun returnSleepDBList(pvSpCall: PVSPCall, pvDbCall: PVDBCall, date: String, lastQueryTime: Long): ArrayList<SleepDB> {
        val sleepDBList = ArrayList<SleepDB>()
        sleepDBList.addAll(pvDbCall.getSleepList(date))

        val tamp = ModeConvertUtil.getTimeOffsetInt()
        if (tamp != 0) {
            val timeStamp = TimeUtil.getTimeStamp(date, 2)
            // 86400000 ms is one day, so this date string is the day before or after date,
            // depending on the sign of the offset.
            val dbList = pvDbCall.getSleepList(TimeUtil.timeStampToString(timeStamp + (if (tamp < 0) -86400000 else 86400000), 2))
            dbList.addAll(sleepDBList)
            val timeArray = LongArray(2)
            timeArray[0] = timeStamp //开始时间
            // The window ends one minute before a full day has passed, so a record timed exactly
            // one day after the start falls outside it.
            timeArray[1] = timeStamp + 86400000 - 60000 //结束时间
            sleepDBList.clear()
            sleepDBList.addAll(startAddWeekData(timeArray, dbList, tamp))
        }
        return sleepDBList
    }

    /**
     * Sums total and awake over all records and returns the total minus whatever
     * DiffUIFromCustomTypeUtil.updateSleepAwake makes of the awake sum; an empty list passes 0 to
     * that call.
     */
    fun returnTotalSleep(sleepDBList: ArrayList<SleepDB>): Int {
        var totalSleep = 0
        var awakeSleep = 0
        if (sleepDBList.isNotEmpty()) {
            for (sleepDB in sleepDBList) {
                totalSleep += sleepDB.total
                awakeSleep += sleepDB.awake
            }
        }
        LogUtil.i(TAG, "totalSleep: $totalSleep, awakeSleep: $awakeSleep")
        return totalSleep - DiffUIFromCustomTypeUtil.updateSleepAwake(awakeSleep)
    }

    /**
     * Each record with non-empty detail is split on commas, and its second-to-last element must
     * end with PublicConstant.TYPE_SLEEP_END; the text before that element's first "&" is parsed
     * as a timestamp. Records whose timestamp lies in [timeArray[0], timeArray[1]] are kept and
     * their date field is rewritten to that timestamp's day, so the objects passed in are changed
     * in place. Detail must split into at least two parts.
     */
    fun startAddWeekData(timeArray: LongArray, dataList: List<SleepDB>, tamp: Int): ArrayList<SleepDB> {
        val addWeekList = ArrayList<SleepDB>()
        if (!dataList.isEmpty()) {
            for (sleepDB in dataList) {
                if (sleepDB.detail.length > 0) {
                    val tempArray = sleepDB.detail.split(",")
                    val endValue = tempArray[tempArray.size - 2]
                    if (endValue.endsWith(PublicConstant.TYPE_SLEEP_END)) {
                        val everySleepStartTime = TimeUtil.getTimeStamp(endValue.split("&").get(0), 1, true)
                        if (everySleepStartTime >= timeArray[0] && everySleepStartTime <= timeArray[1]) {
                            sleepDB.date = TimeUtil.timeStampToString(everySleepStartTime, 2)
                            addWeekList.add(sleepDB)
                        }
                    }
                }
            }
        }
        return addWeekList
    }

    /**
     * Sorts in place by ascending beginTime; null or empty lists are left as they are.
     */
    fun orderSleepDBListByTime(sleepDBList: MutableList<SleepDB>?) {
        if (sleepDBList != null && !sleepDBList.isEmpty()) {
            Collections.sort(sleepDBList) { o1, o2 -> o1.beginTime - o2.beginTime }
        }
    }

    /**
     * Maps a notification row position to a switch type code from 4 to 9. The
     * NOTIFICATIONS_BLE_DIS_REMINDER row is only logged and, like any unmatched position, returns
     * 0.
     */
    fun returnSwitchType(position: Int): Int {
        var type = 0
        if (position == PublicConstant.NOTIFICATIONS_CALL) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_CALL")
            type = 4
        } else if (position == PublicConstant.NOTIFICATIONS_MISS_CALL) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_MISS_CALL")
            type = 5
        } else if (position == PublicConstant.NOTIFICATIONS_SMS) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_SMS")
            type = 6
        } else if (position == PublicConstant.NOTIFICATIONS_SOCIAL) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_SOCIAL")
            type = 7
        } else if (position == PublicConstant.NOTIFICATIONS_EMAIL) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_EMAIL")
            type = 8
        } else if (position == PublicConstant.NOTIFICATIONS_CALENDAR) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_CALENDAR")
            type = 9
        } else if (position == PublicConstant.NOTIFICATIONS_BLE_DIS_REMINDER) {
            LogUtil.i(TAG, "Toggle" + ":SWITCH_TYPE_ANTI")
        }
        return type
    }

    /**
     * Only strings ending in "0" are cut, keeping the part before the first comma if there is one,
     * else the part before the first dot. Examples: "12.0" gives "12" and "3,0" gives "3", while
     * "12.5" is returned unchanged. "12.50" also gives "12", and "10" stays "10" because it has no
     * separator.
     */
    fun returnFormatNum(showStr: String): String? {
        var showStr = showStr
        if (TextUtils.isEmpty(showStr)) {
            return showStr
        }
        if (showStr.endsWith("0")) {
            if (showStr.contains(",")) {
                showStr = showStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            } else {
                showStr = showStr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
        }
        return showStr
    }

    /**
     * 跳转到互联网指定网址
     */
    fun goToWebsite(context: Context, website: String) {
        // An ActivityNotFoundException (no app handles the VIEW intent) is only printed, so the
        // user sees nothing.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(website)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Multiplies kilograms by 2.2046..., truncates to one decimal through getRealNum and raises
     * any result below PublicConstant.WEIGHT_LBS_MIN to that minimum. Example: 70 gives 154.32...,
     * which is truncated to 154.3.
     */
    fun weightMetricToInch(metric: Float): Float {
        val status = metric * 2.204622621848776
        try {
            return if (getRealNum(status) < PublicConstant.WEIGHT_LBS_MIN) PublicConstant.WEIGHT_LBS_MIN else getRealNum(status)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0f
        }

    }

    //设置保留一位小数
    private fun getRealNum(num: Double): Float {
        return (num * 10).toInt() / 10f
    }

    /**
     * Pounds times 0.45359237, truncated to one decimal by getRealNum. Example: 150 gives
     * 68.0388..., returned as 68.0.
     */
    fun weightInchToMetric(inch: Float, isSaveProp: Boolean): Float {
        val status = inch * 0.45359237
        try {
            return getRealNum(status).toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0f
        }

    }

    /**
     * Expects feet and inches joined by a dot. For example, "5.11" means 5 ft 11 in and is passed
     * to ITINGUnitUtil.ftAndIn2cm as (5, 11). A string without a dot, or with a part that is not
     * an integer, throws.
     */
    fun heightInchToMetric(inch: String): Double {
        val foot = Integer.parseInt(inch.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
        val tempInch = Integer.parseInt(inch.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1])
        return ITINGUnitUtil.ftAndIn2cm(foot, tempInch)
    }

    /**
     * Produces the same format that heightInchToMetric reads: the two parts from
     * ITINGUnitUtil.cm2ftAndIn joined with a dot.
     */
    fun heightMetricToInch(height: Double): String {
        val strings = ITINGUnitUtil.cm2ftAndIn(height)
        return strings[0] + "." + strings[1]
    }

    /**
     * Scales width and height by 0.28 when unitScale exceeds 3, else by 0.37, and returns the
     * filtered bitmap from Bitmap.createBitmap; the source bitmap is not recycled here.
     */
    private fun small(bitmap: Bitmap, unitScale: Float): Bitmap {
        val s = if (unitScale > 3) 0.28f else 0.37f
        val matrix = Matrix()
        matrix.postScale(s, s) //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 检查是否可以使用NB设备连接
     */
    @JvmOverloads
    fun checkNBDeviceBluetoothState(context: Context, pvBluetoothCall: PVBluetoothCall?, isCheckBluetoothPermission: Boolean, isShowToast: Boolean, isDeviceType: Boolean = true): Boolean {
        //判断设备绑定状态
        if (!checkWatchBindState() && isDeviceType) {
            // An unbound device leads to the start-bind screen only when isDeviceType is true;
            // with isDeviceType false, an unbound state falls through to the Bluetooth checks
            // below.
            DiffUIFromCustomTypeUtil.goNextStartBindUI()
            return false
        }
        // For the "WNB11-A" type, Bluetooth must be present and enabled and PBluetooth must report
        // a connection, whatever isCheckBluetoothPermission or pvBluetoothCall say. Any other type
        // is checked through checkWatchBluetoothConn only when isCheckBluetoothPermission is true
        // and a presenter is given; otherwise it passes.
        if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "WNB11-A") {
            if (!checkBluetoothStatus(context, context.getString(R.string.s_bluetooth_not_supported))) {
                return false
            }
            if (!PBluetooth.isConnect()) {
                if (isShowToast) {
                    ViewUtil.showToast(context, R.string.s_public_ble_disconnected)
                }
                return false
            }
        } else {
            //判断蓝牙打开和蓝牙连接状态
            if (isCheckBluetoothPermission && pvBluetoothCall != null && !checkWatchBluetoothConn(context, pvBluetoothCall, isShowToast)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns "" when the country map is null or empty, and null when the map has no entry for
     * userInfo.country.
     */
    fun getCountryName(context: Context, userInfo: UserInfo): String? {
        var countryName: String? = ""
        val countryMap = CountryOperator.INSTANCE.getCountryMap(context.applicationContext)
        if (countryMap != null && !countryMap.isEmpty()) {
            countryName = countryMap[userInfo.country]
        }
        return countryName
    }

    @JvmOverloads
    fun saveUserInfoToServer(context: Context, userInfo: UserInfo, isShowToast: Boolean = true, pvServerCall: PVServerCall?, pvServerCallback: PVServerCallback?, isShowLoading: Boolean = true) {
        // Nothing is sent, and no loading dialog is shown, when the network check fails; that
        // check may show its own toast.
        if (!showNetResult(context, isShowToast)) {
            return
        }
        if (isShowLoading) {
            DialogUtil.showLoadingDialog(context, true)
        }
        // With isShowSingleUseName, the account name is userInfo.name; otherwise it is firstName
        // and lastName joined by a space. Both branches send the same remaining fields, with a
        // null country replaced by DiffValueFromCutomType.getDiffCountry(). The call is skipped
        // when pvServerCall is null.
        if (CustomConfig.isShowSingleUseName) {
            pvServerCall?.accountEdit(userInfo.name, "", userInfo.firstName ?: "", userInfo.lastName ?: "", userInfo.gender, userInfo.birthdayYear,
                    userInfo.birthdayMonth, userInfo.birthdayDay, java.lang.Float.valueOf(userInfo.height.toFloat()), userInfo.weight, userInfo.unit,
                    userInfo.country ?: DiffValueFromCutomType.getDiffCountry(), "", "", userInfo.locale, 0, pvServerCallback)
        } else {
            pvServerCall?.accountEdit(userInfo.firstName + " " + userInfo.lastName, "", userInfo.firstName
                    ?: "", userInfo.lastName ?: "", userInfo.gender, userInfo.birthdayYear,
                    userInfo.birthdayMonth, userInfo.birthdayDay, java.lang.Float.valueOf(userInfo.height.toFloat()), userInfo.weight, userInfo.unit,
                    userInfo.country ?: DiffValueFromCutomType.getDiffCountry(), "", "", userInfo.locale, 0, pvServerCallback)
        }
    }

    @JvmOverloads
    fun showNetResult(context: Context, isShowToast: Boolean = true): Boolean {
        // Network state comes from CommonUtil.checkNetWork; the toast appears only when offline
        // and isShowToast is true.
        val isNetWork = CommonUtil.checkNetWork(context)
        LogUtil.i(TAG, "现在网络是: $isNetWork")
        if (!isNetWork && isShowToast) {
            ViewUtil.showToast(context, R.string.s_net_unconnect)
        }
        return isNetWork
    }

    /**
     * In 12-hour mode, hour 0 shows as 12, 13..23 become 1..11 and 12 stays 12; 24-hour mode shows
     * hour as given. Example: (false, 15, 5) yields addZero(3) + ":" + addZero(5).
     */
    fun return24HTextDesc(is24h: Boolean, hour: Int, min: Int): String {
        var showHour = 12
        showHour = if (!is24h) {
            if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
        } else hour

        return StringBuilder()
                .append(if (is24h) FormatUtil.addZero(hour) else FormatUtil.addZero(showHour))
                .append(":")
                .append(FormatUtil.addZero(min))
                .toString()
    }

    /**
     * Empty text in 24-hour mode; otherwise hours 0..11 are AM and any other hour, including 12,
     * is PM.
     */
    fun returnAmTextDesc(context: Context, is24h: Boolean, hour: Int): String {
        val isAM = !is24h && hour in 0..11
        return if (is24h) "" else context.getString(if (isAM) R.string.s_am else R.string.s_pm)

    }

    /**
     * 返回指定id的进程号名称
     */
    fun getProcessName(pid: Int): String? {

        // Does the same /proc cmdline read as processName, but for any pid, with the reader closed
        // in finally. A null or empty first line is returned untrimmed, and any Throwable, such as
        // a missing process file, yields null.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader!!.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    /**
     * Returns false and shows the toast for showToastId when emptyStr is empty, and true
     * otherwise.
     */
    fun checkEmptyString(context: Context, emptyStr: String, showToastId: Int): Boolean {
        if (TextUtils.isEmpty(emptyStr)) {
            ViewUtil.showToast(context, showToastId)
            return false
        }
        return true
    }

    /**
     * Replaces every digit that has at least four more digits directly after it, so in an unbroken
     * digit run only the last four stay visible: "6222021234" becomes "******1234". The (?<=\d{0})
     * lookbehind matches at every position and adds no condition. Null or empty input returns
     * null.
     */
    fun bankCardReplaceWithStar(bankCard: String?): String? {
        return if (TextUtils.isEmpty(bankCard)) null else replaceAction(bankCard!!, "(?<=\\d{0})\\d(?=\\d{4})")
    }

    private fun replaceAction(username: String, regular: String): String {
        return username.replace(regular.toRegex(), "*")
    }

    fun showPairResult(context: Context, bundle: Bundle?, isBindSuccess: Boolean, isWristBind: Boolean, mac: String, deviceName: String, deviceType: String, deviceVersion: String, watchID: String, pvSpCall: PVSPCall, pvDbCall: PVDBCall, pvBluetoothCall: PVBluetoothCall) {
        // On success, the new device is recorded in pvSpCall, reminders and customize_reply values
        // are wiped, the LitePal database is switched and the upload cache is reset. On failure,
        // all of that is skipped. Either way, the dialog closes and SettingConnectPairResultUI
        // opens with BUNDLE_PAIR_RESULT set to isBindSuccess.
        DialogUtil.closeDialog()
        if (isBindSuccess) {
            setConnectNetBackgroundTask(true)
            //绑定成功后更新手表信息
            if (isWristBind || TextUtils.isEmpty(deviceType)) {
                pvSpCall.deviceType = DiffUIFromDeviceTypeUtil.returnDeviceType()
            } else {
                pvSpCall.deviceType = deviceType
                setDeviceTypeConfig(deviceType)

                pvSpCall.lastWatchID = ""
                pvSpCall.lastDeviceType = ""
            }
            pvSpCall.productCode = pvSpCall.deviceType
            // Version and watch ID are filled in only when none is stored yet, so values already
            // in pvSpCall survive a rebind.
            if (TextUtils.isEmpty(pvSpCall.deviceVersion) && !TextUtils.isEmpty(deviceVersion)) {
                pvSpCall.deviceVersion = deviceVersion
            }
            if (TextUtils.isEmpty(pvSpCall.watchID) && !TextUtils.isEmpty(watchID)) {
                pvSpCall.watchID = watchID
            }
            pvSpCall.setIsSupportHeartRate(true)
            pvSpCall.setMAC(mac)
            pvSpCall.setDeviceName(deviceName)

            // Resetting lastExperienceTime restarts the interval that checkGoogleVersion measures
            // before it posts its event.
            pvSpCall.lastExperienceTime = System.currentTimeMillis()
            //配对成功，删除原来的提醒
            pvDbCall.delAllReminder()
            // Checks keys customize_reply0 through customize_reply10 (eleven keys) and deletes
            // each one that holds a non-empty string.
            for (i in 0..10) {
                if (!TextUtils.isEmpty(pvSpCall.getSPValue("customize_reply" + i, 1) as String?)) {
                    pvSpCall.delSPValue("customize_reply" + i)
                }
            }

            if (!TextUtils.isEmpty(deviceType) && deviceType == "WNB11-A") {
                processNBBind(context, pvSpCall)
            }
            // Runs after the device fields above are written, so CommonUtil.returnAccountKey
            // builds its key from a pvSpCall that already holds the values just stored.
            setDatabaseName(pvSpCall)
            ToolUtil.setDownloadEmpty()

            // The battery level is requested only when the battery view is configured and
            // ActivityUtil.checkUpdateState allows it.
            if (CustomConfig.isShowBatteryView && ActivityUtil.checkUpdateState(context, pvBluetoothCall)) {
                pvBluetoothCall.getBatteryPower(null)
            }
        }

        // A caller's bundle is reused and gets the result flag added, so that bundle is changed.
        val bundleValue = bundle ?: Bundle()
        bundleValue.putBoolean(PublicConstant.BUNDLE_PAIR_RESULT, isBindSuccess)
        UIManager.changeUI(SettingConnectPairResultUI::class.java, bundleValue, false)
    }


    /**
     * Applies DeviceConfig first, then the pairing UI config; showPairResult and
     * startSetDeviceType both go through here.
     */
    fun setDeviceTypeConfig(deviceType: String?) {
        DeviceConfig.setConfig(deviceType)
        ViewUIConfig.setPairConfig()
    }


    private fun processNBBind(context: Context, pvSpCall: PVSPCall) {
        val imei = pvSpCall.imei
        LogUtil.i(TAG, "processNBBind->imei:" + pvSpCall.imei)
        LogUtil.i(TAG, "processNBBind->watchId:" + pvSpCall.watchID)
        // An empty IMEI only shows a toast; the NB service is reset with is_nb_bind set to true in
        // either case.
        if (TextUtils.isEmpty(imei)) {
            ViewUtil.showToast(context, R.string.imei_read_error)
        }
        val intent = Intent()
        intent.putExtra("is_nb_bind", true)

        DiffUIFromCustomTypeUtil.resetNBService(context, intent, false)
    }

    fun setDatabaseName(pvSpCall: PVSPCall) {
        // initDiffDeviceValue runs before the key is built. LitePal then switches to a database
        // named by that key, using the default configuration, so later LitePal calls read and
        // write that database.
        pvSpCall.initDiffDeviceValue()

        val configKey = CommonUtil.returnAccountKey(pvSpCall)

        LogUtil.i(TAG, "654--configKey--dbName: $configKey")
        LitePal.use(LitePalDB.fromDefault(configKey))
    }

    fun setDownloadEmpty() {
        // showPairResult calls this after each successful bind, passing through to
        // NetUploadCache.resetIsFirstEnter.
        NetUploadCache.INSTANCE.resetIsFirstEnter()
    }

    /**
     * Removes pending posts of runnable from handler and always returns null, so assigning the
     * result back clears the caller's reference: handler = setHandlerIsNull(handler, r).
     */
    fun setHandlerIsNull(handler: Handler?, runnable: Runnable): Handler? {
        var handler = handler
        if (handler != null) {
            handler.removeCallbacks(runnable)
        }
        handler = null
        return handler
    }

    fun deviceTypeIsL28T(): Boolean {
        return DiffUIFromDeviceTypeUtil.returnDeviceType() == "L28T"
    }


    /**
     * Matches an optional sign followed by any number of digits, including none: "-12" and "+7"
     * match and "1.5" does not, while "" or a lone "-" also match.
     */
    fun isInteger(str: String): Boolean {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches()
    }

    fun returnIs24h(pvSpCall: PVSPCall): Int {
        val num = pvSpCall.timeFormat
        LogUtil.i(TAG, "713---num: $num")
        // 1 and 0xFF both count as 24-hour format.
        return if (num == 1 || num == 0xFF) 1 else 0
    }

    fun onActivityResult(context: Context, bundle: Bundle?, userInfo: UserInfo?, requestCode: Int, resultCode: Int, data: Intent?) {

        //失败
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Album picks take the first Boxing result, which must be an ImageMedia, and use its
        // thumbnail path. Camera shots are read from the fixed PATH_TEMP_PHOTO_SNAP1 file. Other
        // request codes, like any result that is not RESULT_OK, are ignored.
        if (requestCode == PublicConstant.REQUEST_CODE_ALBUM) {
            val result = Boxing.getResult(data)
            // A null result, or a first item that is not an ImageMedia, returns without any
            // message.
            val baseMedia = result?.get(0) as? ImageMedia ?: return
            startActivity(context, Uri.fromFile(File(baseMedia.thumbnailPath)), bundle, userInfo)
            return
        } else if (requestCode == PublicConstant.REQUEST_CODE_CAMERA) {
            startActivity(context, Uri.fromFile(File(PublicConstant.PATH_TEMP_PHOTO_SNAP1)), bundle, userInfo)
            return
        }
    }

    /**
     * Shows the failure toast when the Uri or its path is empty. Otherwise, it passes the Uri
     * under the "com.yalantis.ucrop.InputUri" key, plus the user info when given, to
     * SettingWatchFacesAddChgPhotoCutUI. A bundle that is passed in is changed in place.
     */
    private fun startActivity(context: Context, data: Uri?, bundle: Bundle?, userInfo: UserInfo?) {
        if (data == null || TextUtils.isEmpty(data.getPath())) {
            ViewUtil.showToastFailed(context)
            return
        }
        val bundleValue = bundle ?: Bundle()
        bundleValue.putParcelable("com.yalantis.ucrop.InputUri", data)
        if (userInfo != null) {
            bundleValue.putSerializable(PublicConstant.USER_INFO, userInfo)
        }
        UIManager.changeUI(SettingWatchFacesAddChgPhotoCutUI::class.java, bundleValue, false)
    }

    /**
     * Uses the same request codes that onActivityResult checks, so the two methods must stay in
     * step.
     */
    fun openCameraOrAlbum(activity: Activity, isCamera: Boolean) {
        if (isCamera) {
            AppUtil.startCamera(activity, PublicConstant.REQUEST_CODE_CAMERA)
        } else {
            AppUtil.openDocument(activity, PublicConstant.REQUEST_CODE_ALBUM)
        }
    }

    fun checkGoogleVersion(context: Context, time: Int, versioncode: Int, pvspCall: PSP) {
        //现在是否评分过
        LogUtil.i(TAG, "Image: 定时检查Image中...")
        LogUtil.i(TAG, "Image:getGoogleExperience:" + pvspCall.googleExperience + ",versioncode:" + versioncode + ",getLastExperienceTime:" + pvspCall.lastExperienceTime)
        // All four conditions must hold: stored googleExperience below versioncode, network
        // available, device bound, and at least time milliseconds since lastExperienceTime.
        // Because versioncode is stored before the event is posted, later checks with the same
        // versioncode fail the first condition.
        if (pvspCall.googleExperience < versioncode &&//获取服务器评分版本号
                CommonUtil.checkNetWork(context) && //网络
                DeviceUtil.checkBind() &&
                System.currentTimeMillis() - pvspCall.lastExperienceTime >= time) {
            LogUtil.i(TAG, "谷歌评分：定时检查谷歌评分")
            //保存当前评分版本号
            pvspCall.googleExperience = versioncode
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_GOOGLE_EXPERIENCE"))
        }
    }

    /**
     * Sets each field to plain text with the password variation, which masks the characters; the
     * early return only covers an empty vararg.
     */
    fun setPasswordEditType(vararg editTexts: EditText) {
        if (editTexts.isEmpty()) return
        for (editText in editTexts) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * Checks stop at the first failure, each with its own toast, in this order: empty email, bad
     * email format, empty password, a space in the password, then a length outside 6..16
     * inclusive.
     */
    fun checkEmailAndPasswordType(context: Context, email: String, password: String): Boolean {
        if (TextUtils.isEmpty(email)) {
            ViewUtil.showToast(context, R.string.s_email_null)
            return false
        } else if (!FormatUtil.checkEmailFormat(email)) {
            ViewUtil.showToast(context, R.string.s_email_wrong)
            return false
        } else if (TextUtils.isEmpty(password)) {
            ViewUtil.showToast(context, R.string.s_password_null)
            return false
        } else if (password != password.replace(" ".toRegex(), "N")) {
            ViewUtil.showToast(context, R.string.s_password_can_not_contain_space)
            return false
        } else if (password.length < 6 || password.length > 16) {
            ViewUtil.showToast(context, R.string.s_password_length_tip)
            return false
        }
        return true
    }

    /**
     * Only a leading match is replaced, and exactly one character of str is dropped before newChar
     * is put in front: replace("+86", "+", "00") gives "0086".
     */
    fun replace(str: String, oldChar: String, newChar: String): String {
        var str = str
        if (str.startsWith(oldChar)) {
            str = newChar + str.substring(1)
        }
        return str
    }

    /**
     * Returns true for zh, ja, th or ko in any case; empty input and every other code give false.
     */
    fun languageIsNotLetter(languageStr: String): Boolean {
        if (TextUtils.isEmpty(languageStr)) {
            return false
        }
        val languages = arrayOf("zh", "ja", "th", "ko")
        for (i in languages.indices) {
            if (languageStr.equals(languages[i], ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Runs in order: device config, then the LitePal database switch, then OTA initialisation,
     * which is given the same pvSpCall.
     */
    fun startSetDeviceType(pvSpCall: PVSPCall) {
        ToolUtil.setDeviceTypeConfig(pvSpCall.deviceType)
        ToolUtil.setDatabaseName(pvSpCall)
        DiffUIFromCustomTypeUtil.isUpdateOTAInit(pvSpCall)
    }

    /**
     * Cuts to one decimal through the float's string form when that string is longer than three
     * characters. Example: 12.345f prints as "12.345" and becomes 12.3, while 1.5f ("1.5") is
     * returned unchanged. This truncates and does not round: 1.29f gives 1.2.
     */
    fun parseFloatNum(num: Float): Float {
        var num = num
        val numStr = num.toString()
        if (numStr.length > 3) {
            val array = numStr.split(".")
            if (array.size > 1 && array[1].length > 0) {
                num = java.lang.Float.parseFloat(array[0] + "." + array[1][0]).toFloat()
            }
        }
        return num
    }

    /**
     * The view's current LayoutParams are cast to the type that matches its parent, given the new
     * width, and a layout pass is requested. RecyclerView and other parents leave the width
     * unchanged; tag only records which branch ran, for the log line.
     */
    fun setLayoutWidth(view: View, width: Int) {
        val parent = view.parent
        val tag: Int
        if (parent is LinearLayout) {
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = width
            view.layoutParams = layoutParams
            view.requestLayout()
            tag = 0
        } else if (parent is RelativeLayout) {
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = width
            view.layoutParams = layoutParams
            view.requestLayout()
            tag = 1
        } else if (parent is FrameLayout) {
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = width
            view.layoutParams = layoutParams
            view.requestLayout()
            tag = 2
        } else if (parent is RecyclerView) {
            tag = 3
        } else {
            tag = -1
        }
        LogUtil.i(TAG, "tag is $tag, width is $width")
    }

    /**
     * True only when an update is known, a device is bound and an OTA path is stored;
     * setPublicOTAPathAndVersion sets the first and the last of these.
     */
    val isShowUpdateOtaView: Boolean
        get() = PublicVar.existNewVersion && DeviceUtil.checkBind() && PublicVar.otaPathVersion != null

    fun goEmail(context: Context, serverEmail: String, userEmail: String, watchID: String?, version: String?) {
        // Builds a mailto ACTION_SENDTO intent with a fixed subject and a body of device details
        // below blank lines, where an empty watchID or version becomes empty text. Any failure,
        // such as no app handling SENDTO, ends in the failure toast.
        try {
            val emailStr = "mailto:$serverEmail"
            val tempWatchID = if (TextUtils.isEmpty(watchID)) "" else watchID
            val tempVersion = if (TextUtils.isEmpty(version)) "" else version
            val androidVersion = Build.VERSION.RELEASE
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse(emailStr)
            intent.putExtra(Intent.EXTRA_SUBJECT, "[Example Android App] Help request")

            intent.putExtra(Intent.EXTRA_TEXT, "\n" +
                    "\n" +
                    "\n" +
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n" +
                    "D/N................. $tempWatchID\n" +
                    "FwVersion........... $tempVersion\n" +
                    "System Name......... Android OS\n" +
                    "System Version...... $androidVersion\n" +
                    "Account............. $userEmail\n" +
                    "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n")
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ViewUtil.showToastFailed(context, false)
        }

    }

    /**
     * Ignores events without otaPathVersion. If an update is already recorded with the same
     * filesStr, nothing is overwritten; otherwise serverVersion, the flag and the path are all
     * replaced.
     */
    fun setPublicOTAPathAndVersion(event: UIModuleCallBackInfo) {
        if (event.otaPathVersion == null) return

        if (PublicVar.existNewVersion && PublicVar.otaPathVersion != null &&
                PublicVar.otaPathVersion!!.filesStr == event.otaPathVersion!!.filesStr) {
            return
        }

        PublicVar.serverVersion = event.serverVersion
        PublicVar.existNewVersion = true
        PublicVar.otaPathVersion = event.otaPathVersion
        LogUtil.i(TAG, "853 existNewVersion is " + PublicVar.existNewVersion)
        LogUtil.i(TAG, "setPublicOTAPathAndVersion is " + event.otaPathVersion!!.filesStr + " and {PublicVar.INSTANCE.otaPathVersion!!.filesStr}")
    }

    /**
     * Uses the same hour mapping as the three-argument overload, with seconds added: (false, 0, 5,
     * 9) gives addZero(12):addZero(5):addZero(9).
     */
    fun return24HTextDesc(is24h: Boolean, hour: Int, min: Int, second: Int): String {
        var showHour = 12
        showHour = if (!is24h) {
            if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
        } else hour

        return StringBuilder()
                .append(if (is24h) FormatUtil.addZero(hour) else FormatUtil.addZero(showHour))
                .append(":")
                .append(FormatUtil.addZero(min))
                .append(":")
                .append(FormatUtil.addZero(second))
                .toString()
    }

    /**
     * 开始配对
     */
    fun startPairProgress(context: Context, et_sign_email: EditText?, et_sign_password: EditText?, isThirdLogin: Boolean, pvSpCall: PVSPCall, pvServerCall: PVServerCall, pvServerCallback: PVServerCallback?) {
        // With network, the first-register flag is set, a loading dialog is shown only for
        // third-party logins and the pair-device request is sent. Without network, the open dialog
        // is closed instead. The login record below is written on both paths.
        if (showNetResult(context)) {
            pvSpCall.setSPValue(PublicConstant.SP_FIRST_REGISTER, true)
            if (isThirdLogin) {
                DialogUtil.showLoadingDialog(context)
            }
            pvServerCall.getPairDevice(pvSpCall.deviceType, pvServerCallback)
        } else {
            DialogUtil.closeDialog()
        }
        // 密码只以星号记录
        BuglyUtil.recordLoginInfo(context, et_sign_email?.text.toString().trim({ it <= ' ' }), "*".repeat(et_sign_password?.text?.length ?: 0))
    }

    fun pairDevice(context: Context, pvSpCall: PVSPCall) {
        // The start UI is updated first. The next screen is the bind start screen while no watch
        // ID is stored, and ActivityUI once one is.
        DiffUIFromCustomTypeUtil.updateStartUIPairDevice(context, pvSpCall)
        UIManager.changeUI(if (TextUtils.isEmpty(pvSpCall.watchID)) DiffUIFromCustomTypeUtil.returnBackStartBindUI() else ActivityUI::class.java)
    }

    /**
     * Shorthand that always allows the enable-Bluetooth request.
     */
    fun checkBluetoothStatus(context: Context, bluetoothNotSupported: String): Boolean {
        return checkBluetoothStatus(context, bluetoothNotSupported, true)
    }

    fun getProductCode(deviceName: String): String {
        if (TextUtils.isEmpty(deviceName)) {
            return ""
        }
        return if (deviceName.contains("")) {
            "P01B_TITAN"
        } else ""

    }

    /**
     * With no adapter, a toast shows and false is returned. A disabled adapter returns false after
     * starting the system enable request when isShowBleTipDialog is true, without waiting for the
     * user's answer; with the flag false, a disabled adapter returns true. An enabled adapter
     * returns true.
     */
    fun checkBluetoothStatus(context: Context, bluetoothNotSupported: String, isShowBleTipDialog: Boolean): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter
        if (adapter == null) {
            ViewUtil.showToast(context, bluetoothNotSupported)
            return false
        }
        return if (!adapter.isEnabled && isShowBleTipDialog) {
            try {
                context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            false
        } else {
            true
        }
    }

    /**
     * 设置开启网络后台轮询
     */
    fun setStartNetBackgroundTask(context: Context, isStart: Boolean) {
        // On every start, init runs before onStart; stopping only calls onDestroy.
        if (isStart) {
            //启动网络后台轮询
            NetBackgroundTask.instance.init(context);
            NetBackgroundTask.instance.onStart();
        } else {
            //停止网络后台轮询
            NetBackgroundTask.instance.onDestroy();
        }
    }

    /**
     * 设置连接网络后台轮询
     */
    fun setConnectNetBackgroundTask(isConnect: Boolean) {
        // showPairResult turns this on after a successful bind.
        NetBackgroundTask.instance.setIsAllowConnect(isConnect)
    }

    /**
     * Scans slots 1..10 and returns the first one that lacks any of its three .bmp files (bigPath
     * + i, smallPath + i, mergePath + i) or its stored SP_WATCH_FACE_XY value; -1 means all ten
     * are taken. Example: slots 1 and 2 complete and slot 3 lacking its merge file gives 3.
     */
    fun getSaveWatchFaceNextIndex(bigPath: String, smallPath: String, mergePath: String, pvSpCall: PVSPCall): Int {
        val sp_WATCH_FACE_XY = PublicConstant.SP_WATCH_FACE_XY
        for (i in 1..10) {
            val file = File(bigPath + i + ".bmp")
            val file1 = File(smallPath + i + ".bmp")
            val file2 = File(mergePath + i + ".bmp")
            val spXY = pvSpCall.getSPValue(sp_WATCH_FACE_XY + i, 1) as String?
            if (!file.exists() || !file1.exists() || !file2.exists() || TextUtils.isEmpty(spXY)) {
                return i
            }
        }
        return -1
    }

    fun loadContacts(context: Context, handler: Handler) {
        // Queries phone rows on a new thread and reports only through handler. It sends
        // MESSAGE_GET_CONTACTS with the sorted list, or MESSAGE_GET_CONTACTS_NULL when nothing was
        // collected or any exception occurred.
        Thread(Runnable {

                val sortMap = HashMap<String, MyPhoneBookItem>()
                val lst = ArrayList<MyPhoneBookItem>()
                /*
                 * 仅显示有电话的人
                 */
                var c: Cursor? = null
                var cur: Cursor? = null
                try {
                    // Rows are ordered by CONTACT_ID, and each row is one phone number, so a
                    // contact with several numbers yields several rows.
                    c = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, "CONTACT_ID")

                    while (c!!.moveToNext()) {
                        var contact = MyPhoneBookItem()
                        contact.name = ""
                        contact.phoneNumber = ""
                        contact.mPinyinName = ""
                        var flag = false
                        var contactPersonID = 0
                        contact.id = ""
                        var phoneNumber = ""
                        val username = c!!.getString(c!!
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        contact.name = username
                        contact.mPinyinName = getPingYin(username)
                        contactPersonID = c!!.getInt(c!!
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                        contact.id = contactPersonID.toString()
                        phoneNumber = c!!.getString(
                                c!!.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                .replace(" ", "")
                        // A row without a display name is named after its number.
                        if (TextUtils.isEmpty(contact.name) && !TextUtils.isEmpty(phoneNumber)) {
                            contact.name = phoneNumber
                        }
                        // contact.phoneNumber was just set to "", so this branch depends only on
                        // the row's number: a non-empty number keeps flag false and an empty one
                        // sets it.
                        if (TextUtils.isEmpty(contact.phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {
                            contact.phoneNumber = phoneNumber
                        } else {
                            contact.phoneNumber = phoneNumber
                            flag = true
                        }
                        contact.ProfilePhoto = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            contact._id = c!!.getLong(c!!
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                        }
                        if (!flag) {
                            // Rows with a number reuse an item already stored under the same
                            // display name, so the first number seen for a name is kept and later
                            // ones are dropped.
                            contact = sortMap[contact.name] ?: contact
                        }
                        if (!TextUtils.isEmpty(contact.name) &&
                                !TextUtils.isEmpty(contact.phoneNumber)) {
                            var emails: MutableList<String>? = null

                            /*
                             * 获取多个email
                             */
                            cur?.close()
                            // Each qualifying row closes the previous email cursor before opening
                            // one for its CONTACT_ID; the last one is closed in finally.
                            cur = context.contentResolver.query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                            + " = " + contactPersonID, null, null)
                            // emails stays null when the contact has no email rows, and for a
                            // reused item the new list replaces the earlier one.
                            while (cur!!.moveToNext()) {

                                if (emails == null) {
                                    emails = ArrayList()
                                }
                                // The email address is read from the column named "DATA" by its
                                // literal name.
                                val email = cur!!
                                        .getString(
                                                cur!!.getColumnIndex("DATA"))
                                emails.add(email)
                            }
                            contact.emails = emails
                            if (flag) {
                                lst.add(contact)
                            } else {
                                sortMap[contact.name] = contact
                            }
                        }
                    }

                    // The map alone decides which message is sent; its items plus lst are sorted
                    // with ComparatorUsers and sent together.
                    if (!sortMap.isEmpty()) {
                        LogUtil.i(TAG, "" + sortMap.size + " contacts has save")
                        val forMapLst = ArrayList(sortMap.values)
                        forMapLst.addAll(lst)

                        //对list做出由A->Z的排序..
                        Collections.sort(forMapLst, ComparatorUsers())
                        handler.sendMessage(Message.obtain(handler, PublicConstant.MESSAGE_GET_CONTACTS, forMapLst))

                    } else {

                        handler.sendMessage(
                                Message.obtain(handler, PublicConstant.MESSAGE_GET_CONTACTS_NULL))

                    }
                } catch (e: Exception) {
                    handler.sendMessage(
                            Message.obtain(handler, PublicConstant.MESSAGE_GET_CONTACTS_NULL))
                    e.printStackTrace()
                } finally {
                    // Both cursors are closed on every path, including after an exception.
                    c?.close()
                    cur?.close()
                }
            }).start()
    }

    /**
     * The name in pinyin, for sorting contacts; null for an empty name.
     */
    private fun getPingYin(name: String?): String? = if (TextUtils.isEmpty(name)) null else Pinyin.toPinyin(name, "")


    /**
     * Orders by the upper-cased first pinyin letter, then puts the shorter pinyin first. Example:
     * "li" sorts before "liu" (same L, shorter) and before "zhang" (L before Z). A null pinyin on
     * either side makes the pair compare equal.
     */
    private class ComparatorUsers : Comparator<MyPhoneBookItem> {

        override fun compare(o1: MyPhoneBookItem, o2: MyPhoneBookItem): Int {
            if (o2.mPinyinName == null || o1.mPinyinName == null) {
                return 0
            }
            //忽略大小寫
            val c1 = o1.mPinyinName!!.substring(0, 1).toUpperCase(Locale.CHINESE)[0]
            val c2 = o2.mPinyinName!!.substring(0, 1).toUpperCase(Locale.CHINESE)[0]
            if (c1 != c2)
                return c1 - c2
            return if (o1.mPinyinName!!.length > o2.mPinyinName!!.length)
                1
            else if (o1.mPinyinName!!.length < o2.mPinyinName!!.length) -1 else 0
        }
    }

    /**
     * 根据sortKey获取排序首字母
     */
    internal fun getSortLetterBySortKey(sortKey: String?): String? {
        // Null or blank keys give null. The first trimmed character, upper-cased, is returned when
        // it is A-Z. Below API 21, a CJK first character goes through getSortLetter, and anything
        // else gives "#".
        if (sortKey == null || "" == sortKey.trim { it <= ' ' }) {
            return null
        }
        var letter = "#"
        val sortKeyStr = sortKey.trim { it <= ' ' }
        // 汉字转换成大写英文
        val sortString = sortKeyStr.substring(0, 1).toUpperCase(Locale.CHINESE)
        // 其他的字符不变
        if (sortString.matches("[A-Z]".toRegex())) {
            letter = sortString.toUpperCase(Locale.CHINESE)
        } else if (Build.VERSION.SDK_INT < 21 && sortString.matches("^[\u4E00-\u9FFF]+$".toRegex())) {
            letter = getSortLetter(sortString.toUpperCase(Locale.CHINESE))
        }
        return letter
    }

    /**
     * Returns "#" for empty input, or when the first character of CharacterParser's getSelling
     * result is not A-Z after upper-casing.
     */
    internal fun getSortLetter(name: String): String {
        if (TextUtils.isEmpty(name)) {
            return "#"
        }
        var end = "#"
        val sortString = CharacterParser.getInstance().getSelling(name).substring(0, 1)
                .toUpperCase(Locale.CHINESE)
        if (sortString.matches("[A-Z]".toRegex())) {
            end = sortString.toUpperCase(Locale.CHINESE)
        }
        return end
    }

    /**
     * 解析sortKey的每一个词
     */
    fun parseSortKey(sortKey: String?): SortToken {
        // Spaces are removed, the key is split at each run of CJK characters, and the pieces
        // between those runs are kept. Example: "张 ZHANG 三 SAN" becomes "张ZHANG三SAN", which splits
        // into "", "ZHANG" and "SAN". The empty piece is skipped, so "ZS" is appended to
        // simpleSpell and "ZHANGSAN" to wholeSpell.
        val token = SortToken()
        if (sortKey != null && sortKey.length > 0) {
            // 去掉空格
            val sortKeyString = sortKey.replace(" ", "")
            // 根据汉字分割每个词
            val words = sortKeyString.split("[\\u4E00-\\u9FA5]+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // 遍历，获取每一个词的首字母和全拼，放入到返回的SortToken 对象中
            for (word in words) {
                if (word.length > 0) {
                    token.simpleSpell = token.simpleSpell + word[0]
                    token.wholeSpell = token.wholeSpell + word
                }
            }
        }
        return token
    }

    /**
     * 解析sortKey的每一个词
     */
    fun parseSortKeyLollipop(sortKey: String?): SortToken {
        // A key made only of CJK characters is split into single characters. Any other key is
        // split before each capital letter and at whitespace, and empty pieces are skipped. Each
        // piece appends getSortLetter of its first character to simpleSpell and CharacterParser's
        // getSelling of the whole piece to wholeSpell. Example: "ZhangSan" yields the pieces
        // "Zhang" and "San".
        val token = SortToken()
        if (sortKey != null && sortKey.length > 0) {
            // 根据汉字分割每个词
            var words: Array<String>
            if (sortKey.matches("[\\u4E00-\\u9FA5]+".toRegex())) {//判断是否是全是汉字
                words = sortKey.split("".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            } else {
                words = sortKey.split("(?=[A-Z])|\\s".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            // 遍历，获取每一个词的首字母和全拼，放入到返回的SortToken 对象中
            for (word in words) {
                if (word.length > 0) {
                    token.simpleSpell = token.simpleSpell + getSortLetter(word[0].toString())
                    token.wholeSpell = token.wholeSpell + CharacterParser.getInstance().getSelling(word)
                }
            }
        }
        return token
    }

    /**
     * Groups records by num, turning each details value into one entry. A value starting with "-"
     * gives its third dash-separated part: "-a-b" splits into "", "a" and "b", giving "b". Any
     * other value is parsed as an Int and looked up in PublicConstant.discTypeToResID. Each group
     * becomes one DiscModel. A null lookup makes requireNoNulls throw, and a non-numeric value
     * throws in parseInt.
     */
    fun discDBListToDiscModelList(allNumDiscModelDBList: List<ShortcutDiscSettingsDB>): ArrayList<DiscModel> {
        val discModelList = ArrayList<DiscModel>()
        if (!allNumDiscModelDBList.isEmpty()) {
            val discModels = HashMap<Int, Array<Any?>>()
            var key: Int
            var detailsN: Any?
            for (shortcutDiscSettingsDB in allNumDiscModelDBList) {

                val details = shortcutDiscSettingsDB.details

                detailsN = if (details.startsWith("-")) {
                    details.split("-")[2]
                } else {
                    PublicConstant.discTypeToResID[Integer.parseInt(details)]
                }

                LogUtil.i(TAG, "detailsN: $detailsN,details:$details")
                key = shortcutDiscSettingsDB.num
                var values = discModels[key]
                // Array size is fixed, so each record copies the group's array with one element
                // added, keeping input order within a num.
                values = if (values == null) arrayOf(detailsN) else (values + detailsN)
                discModels[key] = values
            }

            if (!discModels.isEmpty()) {
                // HashMap iteration order decides the order of the DiscModel list, not the num
                // values.
                for ((key1, value) in discModels) {
                    discModelList.add(DiscModel(key1, value.requireNoNulls()))
                }
            }
        }
        return discModelList
    }

    /**
     * 公制转英制,将千克转换为磅(1千克等于2.2046磅)
     */
    fun KgToPound(pound: Float): Float {
        return pound * 2.2046225f
    }

    /**
     * 英制转公制,将磅转换为千克(1磅等于0.454千克)
     */
    fun PoundToKg(inch: Float): Float {
        return inch * 0.4535924f
    }

    /**
     * 看有否相通的星期
     */
    fun checkCycle(lastCycle: Int, updateCycle: Int): Int {
        // Returns the days set in both masks, that is, the bitwise AND limited to bits 0..6.
        // Example: 3 (binary 011) and 6 (binary 110) give 2 (binary 010); 0 means no shared day.
        var cycleSame = 0
        var j = 1
        for (i in 0..6) {
            val cycleIndex = lastCycle shr i and 1
            val cycleNum = updateCycle shr i and 1
            if (cycleIndex == 1 && cycleNum == 1) {
                cycleSame += j
            }
            j = j shl 1
        }
        return cycleSame
    }

    /**
     * Uses the same 12-hour mapping as return24HTextDesc: 0 becomes 12 and 13..23 become 1..11.
     * 24-hour mode returns hour unchanged.
     */
    fun getHourShowValue(hour: Int, is24h: Boolean, isAM: Boolean): Int {
        var value = hour
        if (!is24h) {
            if (value == 0) {
                value = 12
            } else if (value > 12) {
                value -= 12
            }
        }
        return value
    }

    /**
     * Returns 0 for the selected item and 1 for every other item.
     */
    fun returnToggleType(selectPosition: Int, itemPosition: Int): Int {
        return if (selectPosition == itemPosition) 0 else 1
    }

}
