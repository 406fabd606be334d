/*
 * Builds the data behind a daily activity screen and routes taps on it to detail screens.
 * returnActivityBeanList and initShowItemList read today's values either from the connected device
 * through PVSPCall (for the L38I_OEM1_Portronics device type) or from a SportCacheDB record,
 * convert distance by the user's unit, and shape the results into row pairs or goal-progress ring
 * items. returnDayBeanList lays out a fixed 42-cell month grid for a date picker. changeUI maps a
 * button or adapter position to a detail screen and passes the selected Calendar in a Bundle,
 * which returnCalendar reads back. The remaining helpers gate Bluetooth or network sync on bind
 * state and connection state, showing toasts or starting a scan when a check fails.
 */
package cn.selnorex.common.utils

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.ActivityBean
import cn.selnorex.common.model.ActivityBeanItem
import cn.selnorex.common.model.DayBean
import cn.selnorex.common.model.SportRingItem
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityDetailCaloriesUI
import cn.selnorex.common.view.ui.activity.ActivityDetailDistanceUI
import cn.selnorex.common.view.ui.activity.ActivityDetailHeartRateUI
import cn.selnorex.common.view.ui.activity.ActivityDetailSleepUI
import cn.selnorex.common.view.ui.activity.ActivityDetailSportTimeUI
import cn.selnorex.common.view.ui.activity.ActivityDetailStepUI
import cn.selnorex.common.view.ui.activity.ActivityExerciseNBUI
import cn.selnorex.common.view.ui.activity.ActivityExerciseUI
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

object ActivityUtil {
    private var TAG = "ActivityUtil"

    /**
     * True only for the device type string "WNB11-A"; returnHeartRateValue and changeUI compare
     * against the same string directly rather than calling this.
     */
    fun isShowNB(): Boolean {
        return DiffUIFromDeviceTypeUtil.returnDeviceType() == "WNB11-A"
    }

    /**
     * Clears the caller's list, refills it and returns that same instance. Rows are pairs: steps
     * with sleep, distance with calories, then an optional row that is sport time with heart rate
     * or heart rate alone, and finally an optional exercise row.
     */
    fun returnActivityBeanList(activityBeanList: MutableList<ActivityBean>, heartRateValue: Long, sportDB: SportCacheDB, date: String, pvSpCall: PVSPCall, sleepDBList: ArrayList<SleepDB>): MutableList<ActivityBean> {
        activityBeanList.clear()
        val isL38IPortronicsCall = "L38I_OEM1_Portronics" == DiffUIFromDeviceTypeUtil.returnDeviceType()     //是否为定制项目，是则使用设备上的数据
        //每日步数
        val dayStepItem = ActivityBeanItem(ViewUIConfig.stepIcon, R.string.s_steps, R.string.s_steps_lower, "" + (if (isL38IPortronicsCall) resetValue(pvSpCall.deviceStep) else sportDB.step), ViewUIConfigUtil.returnStepColor())
        //睡眠
        val sleepItem = ActivityBeanItem(ViewUIConfig.sleepIcon, R.string.s_sleep, R.string.s_hours_lower, ToolUtil.returnFormatNum("" + returnTotalSleep(sleepDBList))!!, ViewUIConfigUtil.returnSleepColor())
        activityBeanList.add(ActivityBean(dayStepItem, true, sleepItem, true))
        //卡路里与距离
        val distance = if (isL38IPortronicsCall) returnDistanceValue(resetValue(pvSpCall.deviceDistance), pvSpCall).toString() else returnDistanceValue(sportDB.distance, pvSpCall).toString()
        // Long integer division truncates, so a raw value of 2999 shows as 2.
        val calories = if (isL38IPortronicsCall) (resetValue(pvSpCall.deviceCalories) / 1000).toString() else (sportDB.calories / 1000L).toString()
        val distanceItem = ActivityBeanItem(ViewUIConfig.distanceIcon, R.string.s_distance, returnKmOrMile(pvSpCall), distance, ViewUIConfigUtil.returnDistanceColor())
        val caloriesItem = ActivityBeanItem(ViewUIConfig.caloriesIcon, R.string.s_calories, R.string.s_kcal_lower, calories, ViewUIConfigUtil.returnCaloriesColor())
        activityBeanList.add(ActivityBean(distanceItem, true, caloriesItem, true))
        //活跃与HR
        val heartRate = returnHeartRateValue(heartRateValue, pvSpCall, 0x6f)
        if (DeviceConfig.funSportTime) {
            val sportTimeItem = ActivityBeanItem(ViewUIConfig.activeTimeIcon, R.string.s_active_time, R.string.s_min_lower, (if (isL38IPortronicsCall) resetValue(pvSpCall.deviceSportTime) else sportDB.sportTime).toString(), ViewUIConfigUtil.returnActiveTimeColor())
            // The heart rate half of this row is shown only if DeviceConfig.funHeartRate is set,
            // even though the sport time half is always present here.
            activityBeanList.add(ActivityBean(sportTimeItem, DeviceConfig.funSportTime, returnHeartRateBean(heartRate), DeviceConfig.funHeartRate))
        } else if (DeviceConfig.funHeartRate) {
            // Without sport time, heart rate moves to the left slot, and the right slot is an
            // empty item marked hidden.
            activityBeanList.add(ActivityBean(returnHeartRateBean(heartRate), DeviceConfig.funHeartRate, ActivityBeanItem(), false))
        }
        //Exercise
        if (DeviceConfig.funWorkouts) {
            val exerciseIcon = ActivityBeanItem(ViewUIConfig.exerciseIcon, R.string.s_exercise, R.string.s_lets_do_it, "", DiffUIFromCustomTypeUtil.updateExerciseColor())
            activityBeanList.add(ActivityBean(exerciseIcon, true, ActivityBeanItem(), false))
        }
        return activityBeanList
    }

    /**
     * 总的睡眠时间
     */
    fun returnTotalSleep(sleepDBList: ArrayList<SleepDB>): Float {
        // Divides the ToolUtil total by 60 before rounding through parseFloatNum; for example, 450
        // becomes 7.5.
        return ToolUtil.parseFloatNum(ToolUtil.returnTotalSleep(sleepDBList) / 60f)
    }

    /**
     * 根据单位获取距离值：英制/公制
     */
    fun returnDistanceValue(meterValue: Int, pvSpCall: PVSPCall): Float {
        // Only unit 1 selects miles; any other unit value, including unexpected ones, falls
        // through to kilometres.
        return if (pvSpCall.unit == 1) {
            UnitUtil.meterToMileN(meterValue)
        } else {
            UnitUtil.meterToKMN(meterValue)
        }
    }

    /**
     * 根据单位获取公里或者英里
     */
    fun returnKmOrMile(pvSpCall: PVSPCall): Int {
        return if (pvSpCall.unit == 1) {
            R.string.s_miles_lower
        } else {
            R.string.s_km_lower
        }
    }

    // WNB11-A：最近一次实时心率不在两天内时返回0
    fun returnHeartRateValue(heartRateValue: Long, pvSpCall: PVSPCall, num: Int): Long {
        // Every branch except WNB11-A returns the input unchanged. WNB11-A reaches the final
        // return 0 when DateUtil.timeInTwoday rejects lastRealHeartTime.
        when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
            "WNB11-A" -> {
                if (DateUtil.timeInTwoday(pvSpCall.lastRealHeartTime)) {
                    return heartRateValue
                }
            }
            "P01B", "P01B_TITAN" -> {
                return heartRateValue
            }
            "L38I_OEM1_Portronics" -> {
                return heartRateValue
            }
            else -> return heartRateValue
        }
        return 0
    }

    private fun returnHeartRateBean(rate: Long): ActivityBeanItem {
        val value = when {
            // Zero and negative rates both display as the placeholder.
            rate > 0 -> "" + rate
            else -> "---"
        }
        return ActivityBeanItem(ViewUIConfig.heartRateIcon, R.string.s_heart_rate, R.string.s_bpm, value, ViewUIConfigUtil.returnHeartRateColor())
    }

    /**
     * 获取总里程单位：km/mile
     */
    fun returnTotalDistanceUnit(pvspCall: PVSPCall): Int {
        return if (pvspCall.unit == 1) R.string.s_total_distance_mile else R.string.s_total_distance_km
    }

    /**
     * 获取距离单位：km/mile
     */
    fun returnDistanceUnit(pvspCall: PVSPCall): Int {
        return if (pvspCall.unit == 1) R.string.s_distance_mile else R.string.s_distance_km
    }

    /**
     * 根据单位获取距离值：英制/公制
     */
    fun returnDistanceValueWithTwo(meterValue: Int): Float {
        // Reads the unit from PSP directly instead of from a passed PVSPCall, unlike
        // returnDistanceValue.
        return if (PSP.unit == 1) {
            UnitUtil.meterToMileWithTwo(meterValue)
        } else {
            UnitUtil.meterToKMNWithTwo(meterValue)
        }
    }

    /**
     * 初始化数据
     */
    fun initShowItemList(context: Context, sportDB: SportCacheDB, date: String, pvSpCall: PVSPCall, sleepDBList: ArrayList<SleepDB>): MutableList<SportRingItem> {
        val list = mutableListOf<SportRingItem>()
        val isL38IPortronicsCall = "L38I_OEM1_Portronics" == DiffUIFromDeviceTypeUtil.returnDeviceType()     //是否为定制项目，是则使用设备上的数据
        val stepValue = (if (isL38IPortronicsCall) resetValue(pvSpCall.deviceStep) else sportDB.step).toFloat()
        // The raw value is divided as a Long before the conversion to Float, so any fraction is
        // dropped: 1500 becomes 1.0.
        val caloriesValue = ((if (isL38IPortronicsCall) resetValue(pvSpCall.deviceCalories) else sportDB.calories) / 1000L).toFloat()
        val distanceValue = when {
            // On the device path this passes deviceDistance without resetValue, unlike the other
            // three device values.
            isL38IPortronicsCall -> returnDistanceValue(pvSpCall.deviceDistance, pvSpCall)
            else -> returnDistanceValue(sportDB.distance, pvSpCall)
        }
        val activeTimeValue = (if (isL38IPortronicsCall) resetValue(pvSpCall.deviceSportTime) else sportDB.sportTime).toFloat()
        //1.每日步数
        list.add(SportRingItem(ViewUIConfigUtil.returnStepColor(), stepValue, stepValue * 100f / pvSpCall.stepGoal, pvSpCall.stepGoal.toString() + " " + context.getString(R.string.s_steps_lower)))
        //2.距离
        list.add(SportRingItem(ViewUIConfigUtil.returnDistanceColor(), distanceValue, distanceValue * 100f / pvSpCall.distanceGoal, pvSpCall.distanceGoal.toString() + " " + context.getString(returnKmOrMile(pvSpCall))))
        //3.卡路里
        list.add(SportRingItem(ViewUIConfigUtil.returnCaloriesColor(), caloriesValue, caloriesValue * 100f / pvSpCall.caloriesGoal, pvSpCall.caloriesGoal.toString() + " " + context.getString(R.string.s_kcal_lower)))
        //4.活跃
        if (DeviceConfig.funSportTime) {
            list.add(SportRingItem(ViewUIConfigUtil.returnActiveTimeColor(), activeTimeValue, activeTimeValue * 100f / pvSpCall.sportTimeGoal, pvSpCall.sportTimeGoal.toString() + " " + context.getString(R.string.s_min_lower)))
        }
        //5.睡眠
        if (DeviceConfig.funSleepTime) {
            val sleepTime = returnTotalSleep(sleepDBList)
            list.add(SportRingItem(ViewUIConfigUtil.returnSleepColor(), sleepTime, sleepTime * 100f / pvSpCall.sleepGoal, pvSpCall.sleepGoal.toString() + " " + context.getString(R.string.s_hours_lower)))
        }
        return list
    }

    /**
     * 返回当前月份的日历
     */
    fun returnDayBeanList(startCalendar: Calendar, lists: MutableList<DayBean>?, isCurrentMonth: Boolean): MutableList<DayBean> {
        val maxSelectDay = startCalendar.get(Calendar.DAY_OF_MONTH)
        // Works on a clone so the walk below does not move startCalendar itself.
        val calendar = startCalendar.clone() as Calendar

        //1.找到日历开始时候的日子
        startCalendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        var mFirstDayInWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // Converts DAY_OF_WEEK, where Sunday is 1, into a Monday-first position 1 to 7, with
        // Sunday becoming 7. For example, a month starting on Wednesday (DAY_OF_WEEK 4) gives 3,
        // and the clone steps back 2 days to the preceding Monday.
        mFirstDayInWeek -= 1
        if (mFirstDayInWeek == 0) {
            mFirstDayInWeek = 7
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1 - mFirstDayInWeek)

        //2.构造日历列表
        val data = if (lists == null) mutableListOf() else lists
        if (!data.isNullOrEmpty()) {
            data.clear()
        }
        //本月总天数
        var maxDay = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (isCurrentMonth) {//当前月份，则只到今天
            // In the current month, days after today fall outside the CURRENT_MONTH range and are
            // tagged NEXT_MONTH.
            maxDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        }

        for (i in 0..41) {
            var CURRENT_MONTH = PublicConstant.LAST_MONTH
            // The 1st of the month sits at index mFirstDayInWeek - 1. In the Wednesday example
            // that is index 2, so indices 0 and 1 keep LAST_MONTH.
            if (i >= mFirstDayInWeek - 1) {
                if (i < mFirstDayInWeek - 1 + maxDay) {//这种是本月
                    CURRENT_MONTH = PublicConstant.CURRENT_MONTH

                    // Index mFirstDayInWeek - 2 + maxSelectDay is the cell for day maxSelectDay;
                    // with the 1st at index 2, day 10 is index 11.
                    if (i == mFirstDayInWeek - 2 + maxSelectDay) {//选中日期
                        CURRENT_MONTH = PublicConstant.CURRENT_DAY
                    }
                } else { //这种是下个月
                    CURRENT_MONTH = PublicConstant.NEXT_MONTH
                }
            }
            data.add(DayBean(calendar.get(Calendar.DAY_OF_MONTH), CURRENT_MONTH))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return data
    }

    /******* 底部按钮跳转 ********/
    fun changeUI(position: Int, isAdapter: Boolean, bundle: Bundle?, calendar: Calendar) {
        var position = position
        if (isAdapter && position > 0) {
            position += 1
        }
        val newBundle = bundle ?: Bundle()
        // Writes into the caller's bundle when one is given, so that bundle now carries the
        // calendar.
        newBundle.putSerializable(PublicConstant.BUNDLE_CALENDAR, calendar)
        when (position) {
            0 -> {
                LogUtil.i(TAG, "主页面：步数详情")
                UIManager.changeUI(ActivityDetailStepUI::class.java, newBundle, false)
            }
            1 -> {
                LogUtil.i(TAG, "主页面：睡眠详情")
                UIManager.changeUI(ActivityDetailSleepUI::class.java, newBundle, false)
            }
            2 -> {
                LogUtil.i(TAG, "主页面：距离详情")
                UIManager.changeUI(ActivityDetailDistanceUI::class.java, newBundle, false)
            }
            3 -> {
                LogUtil.i(TAG, "主页面：卡路里详情")
                UIManager.changeUI(ActivityDetailCaloriesUI::class.java, newBundle, false)
            }
            4 -> {
                LogUtil.i(TAG, "主页面：运动时长详情")
                val sportTimeClass = when {
                    // When sport time is off, slot 4 opens the screen for whichever of heart rate
                    // or sleep would have taken that place on the main page.
                    DeviceConfig.funHeartRate && !DeviceConfig.funSportTime -> ActivityDetailHeartRateUI::class.java
                    !DeviceConfig.funHeartRate && DeviceConfig.funSleepTime && !DeviceConfig.funSportTime -> ActivityDetailSleepUI::class.java
                    else -> ActivityDetailSportTimeUI::class.java
                }
                UIManager.changeUI(sportTimeClass, newBundle, false)
            }
            5 -> {
                LogUtil.i(TAG, "主页面：心率详情")
                // Through an adapter, this slot is reached from position 4 and opens sleep detail
                // instead of heart rate.
                val heartDetailClass = if (isAdapter) ActivityDetailSleepUI::class.java else ActivityDetailHeartRateUI::class.java
                UIManager.changeUI(heartDetailClass, newBundle, false)
            }
            6 -> {
                //运动
                if ("WNB11-A" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                    // This screen is opened without the bundle, so it does not receive the
                    // selected calendar.
                    UIManager.changeUI(ActivityExerciseNBUI::class.java)
                } else {
                    UIManager.changeUI(ActivityExerciseUI::class.java, newBundle, false)
                }
            }
        }
    }
    /******* 底部按钮跳转 ********/

    //获取日期对象
    fun returnCalendar(bundle: Bundle): Serializable? {
        val serializable = bundle.getSerializable(PublicConstant.BUNDLE_CALENDAR)
        return when (serializable) {
            // With no stored value, the current date and time is returned, so callers get a
            // non-null result here; callers must cast it back to Calendar.
            null -> Calendar.getInstance()
            else -> serializable
        }
    }

    /**
     * Returns true only when ToolUtil.checkBluetoothStatus passes and the device is connected. The
     * disconnect toast appears only in the case where the status check passed but the device is
     * not connected.
     */
    fun checkUpdateState(context: Context, pvBluetoothCall: PVBluetoothCall): Boolean {
        if (ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported))) {
            if (pvBluetoothCall.isConnect) {
                return true
            }
            ViewUtil.showToast(context, R.string.s_public_ble_disconnected)
        }
        return false
    }

    //蓝牙同步，未绑定时(自动模式下)跳转至绑定页面
    fun checkBluetoothSync(context: Context, isAuto: Boolean, pvBluetoothCall: PVBluetoothCall): Boolean {
        // An unbound watch always returns false; the bind flow opens only in automatic mode.
        if (!ToolUtil.checkWatchBindState()) {//没有绑定
            if (isAuto) {
                DiffUIFromCustomTypeUtil.goNextStartBindUI()
            }
            return false
        }
        // Passing isStart = false means a disconnect also shows a toast.
        if (!startConnScan(context, false, pvBluetoothCall)) {//判断当前蓝牙连接状态，如果不连接做出相应处理
            LogUtil.i(TAG, "未连接")
            return false
        }
        return true
    }

    fun startConnScan(context: Context, isStart: Boolean, pvBluetoothCall: PVBluetoothCall): Boolean {
        // Defaults to allowing the Bluetooth-open dialog.
        return startConnScan(context, isStart, pvBluetoothCall, true)
    }

    fun startConnScan(context: Context, isStart: Boolean, pvBluetoothCall: PVBluetoothCall, isShowBleOpenDialog: Boolean): Boolean {
        // When no connection exists, a scan connect is attempted only if GPS permission is granted
        // and the GPS check passes. The method still returns false either way, because the result
        // reflects the state at call time and not the outcome of the scan.
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall, false, isShowBleOpenDialog)) {//判断当前蓝牙连接状态，如果不连接做出相应处理
            if (DeviceUtil.checkGPSPermission(context)) {
                if (AppUtil.checkGPSStatus(context, true, isShowBleOpenDialog)) {
                    try {
                        // Exceptions from connectByScan are ignored, so the false return below is
                        // still reached.
                        pvBluetoothCall.connectByScan()
                    } catch (e: Exception) {
                    }
                }
            }
            if (!isStart) {
                ViewUtil.showToast(context, R.string.s_public_ble_disconnected)
            }
            return false
        }
        return true
    }

    /**
     * Modes 0, 1 and 2 map to disconnected, IoT and Bluetooth visuals; any other mode leaves the
     * views unchanged. A null label is skipped while the background and icon are still updated.
     */
    fun showNBState(connectMode: Int, tv_nb_state: TextView?, iv_state_back: LinearLayout, iv_state_icon: ImageView) {
        // Logs true when the label view is null.
        LogUtil.i(TAG, "connectMode: " + connectMode + ",tv_nb_state: " + (tv_nb_state == null))
        when (connectMode) {
            0 -> {
                tv_nb_state?.setText(R.string.s_nb_disconnected)
                iv_state_back.setBackgroundResource(R.mipmap.nb_state_disconnected)
                iv_state_icon.setImageResource(R.mipmap.nb_disconnected_icon)
            }
            1 -> {
                tv_nb_state?.setText(R.string.s_nb_iot)
                iv_state_back.setBackgroundResource(R.mipmap.nb_iot_connected)
                iv_state_icon.setImageResource(R.mipmap.nb_iot_icon)
            }
            2 -> {
                tv_nb_state?.setText(R.string.s_nb_bluetooth)
                iv_state_back.setBackgroundResource(R.mipmap.nb_bluetooth_connected)
                iv_state_icon.setImageResource(R.mipmap.nb_bluetooth_icon)
            }
        }
    }

    /**
     * 获取转换后的睡眠类型
     */
    fun returnSleepType(resultStr: String): Int {
        if (resultStr == PublicConstant.TYPE_SLEEP_AWAKE) {
            return PublicConstant.SLEEP_TYPE_AWAKE
        }
        if (resultStr == PublicConstant.TYPE_SLEEP_DEEP) {
            return PublicConstant.SLEEP_TYPE_DEEP
        }
        if (resultStr == PublicConstant.TYPE_SLEEP_LIGHT) {
            return PublicConstant.SLEEP_TYPE_LIGHT
        }
        return PublicConstant.SLEEP_TYPE_NOTHING
    }

    /**
     * Unlike checkBluetoothSync, an unbound watch always opens the bind flow here. Connectivity is
     * checked only after binding passes.
     */
    fun checkNBSync(context: Context): Boolean {
        if (!ToolUtil.checkWatchBindState()) {
            DiffUIFromCustomTypeUtil.goNextStartBindUI()
            return false
        }
        if (!CommonUtil.checkNetWork(context)) {
            ViewUtil.showToast(context, R.string.s_net_unconnect)
            return false
        }
        return true
    }

    // 负值按0处理
    private fun resetValue(deviceSportTime: Int) = if (deviceSportTime < 0) 0 else deviceSportTime

}
