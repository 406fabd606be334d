/*
 * Builds the advanced device settings screen as a grouped RecyclerView list and turns taps on its
 * rows into either navigation to a detail screen or a Bluetooth switch command. initData builds
 * every group's rows, hides the rows the device config does not support, reads stored switch
 * states and then attaches the adapter. parentsMap translates a visible group index into a fixed
 * group id, so a hidden group does not break routing. A toggle tap flips a local field, shows a
 * loading dialog and sends a command. The Bluetooth success and failure callbacks reread the
 * stored values through pvSpCall and rewrite each affected row's toggleType, which both confirms a
 * change and rolls one back.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.holder.EmptyFooterViewHolder
import cn.selnorex.common.holder.MemberViewHolder
import cn.selnorex.common.holder.TeamViewHolder
import cn.selnorex.common.listener.OnChildClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.model.ShowParent
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.GroupRecyclerAdapter
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.implement.MSP

import java.util.ArrayList

/**
 * 绑定设备，高级设置UI
 */
class SettingAdvancedSettingUI(context: Context) : BaseUI(context) {

    /**
     * RecyclerView found in the layout inflated by init; initRecycler sets the adapter on it.
     */
    private var rv_setting: RecyclerView? = null
    /**
     * Visible groups in display order, rebuilt by initList and passed to the adapter, so an index
     * here is a visible group position, not a PARENT_POS value.
     */
    private var teams: MutableList<ShowParent>? = null
    /**
     * Maps a visible group index to its TYPE_ value; for example, with the activity and SOS groups
     * hidden it holds {0: display, 1: time, 2: sound}.
     */
    private var parentsMap: SparseArray<Int>? = null
    /**
     * Created only in initRecycler and null before that, which is why updateListItem calls
     * notifyDataSetChanged through a safe call.
     */
    private var recyclerAdapter: GroupRecyclerAdapter<ShowParent, TeamViewHolder, MemberViewHolder, EmptyFooterViewHolder>? = null

    //显示
    private var currentWristFlick = false//手动拿起或抬手即亮屏幕
    /**
     * Like currentWristFlick above, reread from pvSpCall and flipped before the switch command is
     * sent; true is shown as toggleType 0 and false as 1.
     */
    private var currentDoubleClick = false//双击返回开关是否开启[true-开启，false-关闭]
    /**
     * Raw usageHabits value; any value above 0 counts as on, and a toggle tap writes back 0 or 1.
     */
    private var leftMode: Int = 0//左手模式
    /**
     * Stored notification text size; the row shows as on (toggleType 0) only when this equals 1.
     */
    private var textSize = 0//通知字体大小

    /**
     * True when any activity row is supported; decides whether the activity group is added at all.
     */
    private var mIsShowActivity: Boolean = false
    /**
     * These ShowItem fields point at the same objects added to teams, so setting showView in
     * initView changes the listed rows directly.
     */
    private var inactivityAlertShowItem: ShowItem? = null//久坐提醒
    private var caloriesTypeShowItem: ShowItem? = null//卡路里类型
    private var presetSleepShowItem: ShowItem? = null//预设睡眠时间

    /**
     * Also gates the reading of the display toggle states in initData.
     */
    private var mIsShowDisplay: Boolean = false//是否显示显示设置项
    private var notificationLargeTextShowItem: ShowItem? = null//通知消息文本
    private var nightModeShowItem: ShowItem? = null//夜间模式
    private var weatherShowItem: ShowItem? = null//天气
    private var leftModeShowItem: ShowItem? = null//左手模式
    private var powerOffModeShowItem: ShowItem? = null//关机模式
    private var wristFlickShowItem: ShowItem? = null//抬手显示
    private var doubleClickShowItem: ShowItem? = null//双击返回
    private var screenTimeShowItem: ShowItem? = null//熄屏时间
    private var screenBrightnessShowItem: ShowItem? = null//屏幕亮度
    private var presetAnswersShowItem: ShowItem? = null//预设回答


    //SOS
    private var sosShowItem: ShowItem? = null

    /**
     * Time rows only open detail screens, so they are built with NOT_SHOW_TOGGLE and never get a
     * toggleType refresh.
     */
    private var timeFormatShowItem: ShowItem? = null//时间格式
    private var dateFormatShowItem: ShowItem? = null//日期格式
    private var automaticTimeShowItem: ShowItem? = null//自动校准
    private var homeZoneShowItem: ShowItem? = null//时区

    /**
     * Slide and click vibration switch states from pvSpCall, flipped on a toggle tap and sent as
     * switch commands; true is shown as toggleType 0.
     */
    private var vibrateSlide = false
    private var vibrateClick = false
    /**
     * Also gates the reading of the vibration toggle states in initData.
     */
    private var mIsShowSound: Boolean = false//是否显示声音设置项
    private var doNotDisturbShowItem: ShowItem? = null//勿打扰
    private var snoozeShowItem: ShowItem? = null//重复提醒
    private var shockLevelShowItem: ShowItem? = null//震动强度
    private var vibrateSlideShowItem: ShowItem? = null//滑动时震动
    private var vibrateClickShowItem: ShowItem? = null//点击时震动

    companion object {
        private const val TAG = "SettingAdvancedSettingUI"
        //<editor-fold desc="父级位置">
        private const val PARENT_POS_ACTIVITY = 0
        /**
         * These are fixed group ids, not list positions; a visible group index must go through
         * parentsMap to become one of these.
         */
        private const val PARENT_POS_DISPLAY = 1
        private const val PARENT_POS_SOS = 2
        private const val PARENT_POS_TIME = 3
        private const val PARENT_POS_SOUND = 4
        //</editor-fold>

        //<editor-fold desc="子级位置">
        private const val CHILD_ACTIVITY_POS_INACTIVITY_ALERT = 0
        /**
         * Child positions index straight into a group's members, which works because initList adds
         * every row even when it is hidden.
         */
        private const val CHILD_ACTIVITY_POS_CALORIES_TYPE = 1
        private const val CHILD_ACTIVITY_POS_PRESET_SLEEP = 2//预设睡眠

        private const val CHILD_DISPLAY_POS_NOTIFICATION_TEXT = 0
        /**
         * NIGHT_MODE and WEATHER are vars: initList sets them to 2 and 1 for the techFusion
         * package so that they match the row order it builds, and showDisplay reads them at click
         * time. Because they live in the companion, every instance shares these values.
         */
        private var CHILD_DISPLAY_POS_NIGHT_MODE = 1//夜间模式
        private var CHILD_DISPLAY_POS_WEATHER = 2//天气
        private const val CHILD_DISPLAY_POS_LEFT_MODE = 3//左手模式
        private const val CHILD_DISPLAY_POS_POWER_OFF_MODE = 4//关机模式
        private const val CHILD_DISPLAY_POS_WRIST = 5//抬手显示
        private const val CHILD_DISPLAY_POS_DOUBLE_CLICK = 6//双击返回
        private const val CHILD_DISPLAY_POS_SCREEN_TIME = 7//亮屏时间
        private const val CHILD_DISPLAY_POS_SCREEN_BRIGHTNESS = 8//屏幕亮度
        private const val CHILD_DISPLAY_POS_PRESET_ANSWERS = 9//预设答案

        private const val CHILD_TIME_POS_TIME_FORMAT = 0//时间格式
        private const val CHILD_TIME_POS_DATE_FORMAT = 1//日期格式
        private const val CHILD_TIME_POS_CALIBRATION = 2//自动校准
        private const val CHILD_TIME_POS_HOME_ZONE = 3//时区

        private const val CHILD_SOUND_POS_DO_NOT_DISTURB = 0//勿扰
        private const val CHILD_SOUND_POS_SNOOZE = 1//重复提醒
        private const val CHILD_SOUND_POS_VIBRATION = 2//震动
        private const val CHILD_SOUND_POS_VIBRATE_SLIDE = 3//滑动时震动
        private const val CHILD_SOUND_POS_VIBRATE_CLICK = 4//点击时震动
        //</editor-fold>

        //不显示开关状态
        private const val NOT_SHOW_TOGGLE = -1

        //<editor-fold desc="类型">
        private const val TYPE_ACTIVITY = 0
        /**
         * The TYPE_ values chain from 0 up to TYPE_SOUND = 4, matching PARENT_POS_ACTIVITY through
         * PARENT_POS_SOUND one for one; updateShowList and updateShowItemToggleType compare
         * parentsMap values with the PARENT_POS constants on that basis.
         */
        private const val TYPE_DISPLAY = TYPE_ACTIVITY + 1//显示设置
        private const val TYPE_SOS = TYPE_DISPLAY + 1//SOS设置
        private const val TYPE_TIME = TYPE_SOS + 1//时间设置
        private const val TYPE_SOUND = TYPE_TIME + 1//声音设置
        //</editor-fold>
    }

    /**
     * Maps textSize to a toggleType: 1 gives 0, and anything else gives 1. showDisplay also reuses
     * the result as the next textSize, so 1 becomes 0, while 0 or 2 becomes 1.
     */
    private fun isOpenNotification(): Int {
        return if (textSize == 1) 0 else 1//判断大字体是否开启
    }

    /**
     * Inflates the page layout into middle and looks up the RecyclerView that initRecycler later
     * fills.
     */
    override fun init() {
        val view = View.inflate(context, R.layout.ui_setting_custom, null)
        middle = view as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
    }

    override fun initData() {
        // Order matters here. initList builds the rows and the mIsShow flags, and initView hides
        // unsupported rows. The initSpFrom calls need both the flags and the rows in teams to
        // patch toggleType, and only after that is the adapter created. Those calls run while
        // recyclerAdapter is still null, so their redraw is skipped and the new adapter shows the
        // patched rows.
        initList()
        initView()
        // Display toggle states are read only when the display group is listed.
        if (mIsShowDisplay) {
            initSpFromLeft()
            initSpFromWrist()
            initSpFromDoubleClick()
            initSpFromNotification()
        }

        if (mIsShowSound) {
            initSpFromVibrateSlide()
            initSpFromVibrateClick()
        }

        LogUtil.i(TAG,"协议集textSize: $textSize")

        initRecycler()
        // pvBluetoothCallback is force-unwrapped here, so it must already be set when initData
        // runs.
        DiffNotUIFromDeviceTypeUtil.updateSettingAdvanceToggleBluetooth(context, pvBluetoothCall, pvBluetoothCallback!!)
    }

    /**
     * Back always returns to SettingUI.
     */
    override fun goBack() {
        //回到设置信息UI
        UIManager.changeUI(SettingUI::class.java)
    }

    /**
     * Routes Bluetooth results back to the rows. GET results refresh a row from the stored value,
     * and SET results also show a success toast. Each initSpFrom call rereads pvSpCall and
     * rewrites one toggleType, so the state shown follows what was stored, not what was tapped.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: BluetoothCommandType) {
        LogUtil.i(TAG, "onBluetoothSuccess---bluetoothCommandType.name is ${bluetoothCommandType.name}")
        when (bluetoothCommandType) {
            BluetoothCommandType.GET_USAGE_HABIT -> {
                initSpFromLeft()
            }
            BluetoothCommandType.SET_USAGE_HABIT -> {
                ViewUtil.showToastSuccess(context)
                initSpFromLeft()
            }
            BluetoothCommandType.GET_NOTIFICATIONS_TEXT_SIZE -> {
                initSpFromNotification()
            }
            BluetoothCommandType.SET_NOTIFICATIONS_TEXT_SIZE -> {
                ViewUtil.showToastSuccess(context)
                initSpFromNotification()
            }
            BluetoothCommandType.GET_VIBRATE_SLIDE -> {
                initSpFromVibrateSlide()
            }
            // A slide vibration result refreshes the click vibration row as well.
            BluetoothCommandType.SET_VIBRATE_SLIDE -> {
                initSpFromVibrateSlide()
                ViewUtil.showToastSuccess(context)
                initSpFromVibrateClick()
            }
            BluetoothCommandType.GET_VIBRATE_CLICK -> {
                initSpFromVibrateClick()
            }
            BluetoothCommandType.SET_VIBRATE_CLICK -> {
                ViewUtil.showToastSuccess(context)
                initSpFromVibrateClick()
            }
            // Wrist wake and generic switch results share one branch. GET refreshes the wrist and
            // slide rows, while SET also refreshes the click and double click rows, each from
            // pvSpCall.
            BluetoothCommandType.GET_RAISE_HAND_WAKE_UP_SCREEN,
            BluetoothCommandType.GET_SWITCH -> {
                // For this one device type initSpFromWrist reads ringSwitch instead, and each such
                // result also inverts raiseWakeSwitch in pvSpCall before the refresh.
                if("L38I_OEM1_Portronics" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                    pvSpCall!!.raiseWakeSwitch = !pvSpCall!!.raiseWakeSwitch
                }
                initSpFromWrist()
                initSpFromVibrateSlide()
            }
            BluetoothCommandType.SET_RAISE_HAND_WAKE_UP_SCREEN,
            BluetoothCommandType.SET_SWITCH -> {
                initSpFromWrist()
                initSpFromVibrateSlide()
                initSpFromVibrateClick()
                initSpFromDoubleClick()
                ViewUtil.showToastSuccess(context)
            }
            else -> {
            }
        }
    }

    /**
     * On a failed SET, the initSpFrom call overwrites the field that showDisplay or showSound
     * flipped with the stored value, which resets the toggle. GET failures fall through to else
     * and change nothing.
     */
    override fun onBluetoothFail(bluetoothCommandType: BluetoothCommandType) {
        LogUtil.i(TAG, "onBluetoothSuccess---bluetoothCommandType.name is ${bluetoothCommandType.name}")
        when (bluetoothCommandType) {
            BluetoothCommandType.SET_USAGE_HABIT -> {
                initSpFromLeft()
                ViewUtil.showToastFailed(context)
            }
            BluetoothCommandType.SET_RAISE_HAND_WAKE_UP_SCREEN -> {
                initSpFromWrist()
                ViewUtil.showToastFailed(context)
            }
            BluetoothCommandType.SET_NOTIFICATIONS_TEXT_SIZE -> {
                initSpFromNotification()
                ViewUtil.showToastFailed(context)
            }
            BluetoothCommandType.SET_VIBRATE_SLIDE -> {
                initSpFromVibrateSlide()
                ViewUtil.showToastFailed(context)
            }
            BluetoothCommandType.SET_VIBRATE_CLICK -> {
                initSpFromVibrateClick()
                ViewUtil.showToastFailed(context)
            }
            BluetoothCommandType.SET_SWITCH -> {
                ViewUtil.showToastFailed(context)
                initSpFromDoubleClick()
            }
            else -> {
            }
        }
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING
    }

    /**
     * Rebuilds teams and parentsMap on each call. Every row of a group is created and added
     * whether or not it is supported, so CHILD_ positions stay fixed. A whole group is added only
     * when at least one of its config flags is set.
     */
    private fun initList() {
        // teams and parentsMap are reused and emptied here, so calling initData again does not
        // append duplicate groups.
        if (teams == null) {
            teams = ArrayList()
        }
        if (teams != null) {
            teams!!.clear()
        }

        if (parentsMap == null) {
            parentsMap = SparseArray<Int>()
        }
        if (parentsMap != null) {
            parentsMap!!.clear()
        }

        /** 活动 **/
        val activityShowItems = ArrayList<ShowItem>()
        inactivityAlertShowItem = ViewUIConfigUtil.updateSettingAdvanceInactivityAlert(NOT_SHOW_TOGGLE)//久坐提醒
        activityShowItems.add(inactivityAlertShowItem!!)
        caloriesTypeShowItem = ViewUIConfigUtil.updateSettingAdvanceCaloriesType(NOT_SHOW_TOGGLE)//卡路里来源类型
        activityShowItems.add(caloriesTypeShowItem!!)
        presetSleepShowItem = ViewUIConfigUtil.updateSettingAdvancePresetSleep(NOT_SHOW_TOGGLE)//预设睡眠时间
        activityShowItems.add(presetSleepShowItem!!)
        mIsShowActivity = DeviceConfig.uiInactivityAlert || DeviceConfig.uiPresetSleep || DeviceConfig.uiCaloriesType
        // Next visible group index; it advances only for groups actually added, so a hidden group
        // leaves no gap in the keys.
        var index = 0
        if (mIsShowActivity) {
            teams?.add(ShowParent(context.getString(R.string.s_activity), mIsShowActivity, activityShowItems))
            parentsMap?.put(index++, TYPE_ACTIVITY)
        }

        /** 显示 **/
        val displayShowItems = ArrayList<ShowItem>()
        // Uses textSize as it is at build time; initSpFromNotification later corrects the toggle
        // after reading pvSpCall.
        notificationLargeTextShowItem = ViewUIConfigUtil.updateSettingAdvanceNotificationText(isOpenNotification())//通知消息大小
        displayShowItems.add(notificationLargeTextShowItem!!)
        // The order of the night mode and weather rows depends on the app package. The
        // CHILD_DISPLAY_POS vars are set to match, because showDisplay and the NB11 check in
        // updateShowList compare childPosition with them.
        if (GlobalApplication.context!!.packageName == PublicConstant.techFusionPackageName) {
            CHILD_DISPLAY_POS_NIGHT_MODE = 2
            CHILD_DISPLAY_POS_WEATHER = 1
            weatherShowItem = ViewUIConfigUtil.updateSettingAdvanceWeather(NOT_SHOW_TOGGLE)//天气
            displayShowItems.add(weatherShowItem!!)

            nightModeShowItem = ViewUIConfigUtil.updateSettingAdvanceNightMode(NOT_SHOW_TOGGLE)//夜间模式
            displayShowItems.add(nightModeShowItem!!)

        } else {
            CHILD_DISPLAY_POS_NIGHT_MODE = 1
            CHILD_DISPLAY_POS_WEATHER = 2
            nightModeShowItem = ViewUIConfigUtil.updateSettingAdvanceNightMode(NOT_SHOW_TOGGLE)//夜间模式
            displayShowItems.add(nightModeShowItem!!)

            weatherShowItem = ViewUIConfigUtil.updateSettingAdvanceWeather(NOT_SHOW_TOGGLE)//天气
            displayShowItems.add(weatherShowItem!!)
        }

        leftModeShowItem = ViewUIConfigUtil.updateSettingAdvanceLeftHand(leftMode)//左手模式
        displayShowItems.add(leftModeShowItem!!)
        powerOffModeShowItem = ViewUIConfigUtil.updateSettingAdvancePower(NOT_SHOW_TOGGLE)//关机
        displayShowItems.add(powerOffModeShowItem!!)
        // Built from the field's current value, which is false on the first build, so the row
        // shows 1 until initSpFromWrist rereads the stored switch.
        wristFlickShowItem = ViewUIConfigUtil.updateSettingAdvanceWristFlick(if (currentWristFlick)
            0
        else
            1)//抬手显示
        displayShowItems.add(wristFlickShowItem!!)
        doubleClickShowItem = ViewUIConfigUtil.updateSettingAdvanceDoubleClick(if (currentDoubleClick) 0 else 1)//双击返回
        displayShowItems.add(doubleClickShowItem!!)
        screenTimeShowItem = ViewUIConfigUtil.updateSettingAdvanceTimeOut(NOT_SHOW_TOGGLE)//亮屏时间
        displayShowItems.add(screenTimeShowItem!!)
        screenBrightnessShowItem = ViewUIConfigUtil.updateSettingAdvanceScreenBrightness(NOT_SHOW_TOGGLE)//屏幕亮度
        displayShowItems.add(screenBrightnessShowItem!!)
        presetAnswersShowItem = ViewUIConfigUtil.updateSettingAdvancePresetAnswers(NOT_SHOW_TOGGLE)//预设回答
        displayShowItems.add(presetAnswersShowItem!!)
        // The group is listed if any one of these flags is set; rows whose own flag is false stay
        // in members and get showView false in initView.
        mIsShowDisplay = DeviceConfig.uiScreenTime ||
                DeviceConfig.uiScreenBrightness ||
                DeviceConfig.uiLeftMode ||
                DeviceConfig.uiWeather ||
                DeviceConfig.uiPowerOffMode ||
                DeviceConfig.uiWristFlick ||
                CustomConfig.uiNightMode ||
                CustomConfig.uiNotificationTextLarge ||
                CustomConfig.uiPresetAnswers
        if (mIsShowDisplay) {
            teams?.add(ShowParent(context.getString(R.string.s_display), mIsShowDisplay, displayShowItems))
            parentsMap?.put(index++, TYPE_DISPLAY)
        }

        /** SOS **/
        val sosShowItems = ArrayList<ShowItem>()
        sosShowItem = ViewUIConfigUtil.updateSettingAdvanceSos(NOT_SHOW_TOGGLE)
        sosShowItems.add(sosShowItem!!)
        // The SOS group has a single row, so its one config flag decides both the group and the
        // row.
        if (DeviceConfig.uiSos) {
            teams?.add(ShowParent(context.getString(R.string.s_sos), DeviceConfig.uiSos, sosShowItems))
            parentsMap?.put(index++, TYPE_SOS)
        }

        /** 时间 **/
        val timeShowItems = ArrayList<ShowItem>()
        timeFormatShowItem = ViewUIConfigUtil.updateSettingAdvanceTimeFormat(NOT_SHOW_TOGGLE)//时间格式
        timeShowItems.add(timeFormatShowItem!!)
        dateFormatShowItem = ViewUIConfigUtil.updateSettingAdvanceDateFormat(NOT_SHOW_TOGGLE)//日期格式
        timeShowItems.add(dateFormatShowItem!!)
        automaticTimeShowItem = ViewUIConfigUtil.updateSettingAdvanceCalibration(NOT_SHOW_TOGGLE)//自动校准
        timeShowItems.add(automaticTimeShowItem!!)
        // The stored time zone id is read through getSPValue and cast with as Int, which throws
        // ClassCastException if a value of another type comes back.
        homeZoneShowItem = ViewUIConfigUtil.updateSettingAdvanceHomeZone(
                context,
                pvSpCall!!.getSPValue(PublicConstant.SP_SETTING_TIMEZONE_ID, 2) as Int,
                NOT_SHOW_TOGGLE)//时区
        timeShowItems.add(homeZoneShowItem!!)
        // uiAutomaticTime is an Int, and here any nonzero value is enough to list the group.
        val mIsShowTime = DeviceConfig.uiTimeFormat || DeviceConfig.uiAutomaticTime != 0 || CustomConfig.uiDateFormat ||CustomConfig.uiTimeZone
        if (mIsShowTime) {
            teams?.add(ShowParent(context.getString(R.string.s_time), mIsShowTime, timeShowItems))
            parentsMap?.put(index++, TYPE_TIME)
        }

        /** 声音 **/
        val soundShowItems = ArrayList<ShowItem>()
        doNotDisturbShowItem = ViewUIConfigUtil.updateSettingAdvanceDisturb(NOT_SHOW_TOGGLE)
        soundShowItems.add(doNotDisturbShowItem!!)//勿扰模式
        snoozeShowItem = ViewUIConfigUtil.updateSettingAdvanceSnoozeBySettingUI(NOT_SHOW_TOGGLE)
        soundShowItems.add(snoozeShowItem!!)//重复提醒
        shockLevelShowItem = ViewUIConfigUtil.updateSettingAdvanceVibration(NOT_SHOW_TOGGLE)
        soundShowItems.add(shockLevelShowItem!!)//震动
        vibrateSlideShowItem = ViewUIConfigUtil.updateSettingAdvanceVibrateSlide(if (vibrateSlide) 0 else 1)//滑动时震动
        soundShowItems.add(vibrateSlideShowItem!!)
        vibrateClickShowItem = ViewUIConfigUtil.updateSettingAdvanceVibrateClick(if (vibrateClick) 0 else 1)//点击时震动
        soundShowItems.add(vibrateClickShowItem!!)

        mIsShowSound = DeviceConfig.uiDoNotDisturb || DeviceConfig.uiSnooze || DeviceConfig.uiShockLevel || CustomConfig.uiVibrateClick || CustomConfig.uiVibrateSlide
        if (mIsShowSound) {
            // Sound is the last group, so index is used without being incremented.
            parentsMap?.put(index, TYPE_SOUND)
            teams?.add(ShowParent(context.getString(R.string.s_setting_sound), mIsShowSound, soundShowItems))
        }
    }

    /**
     * Sets showView on the same ShowItem objects held in teams, one per config flag, so a group
     * can be listed while some of its rows are hidden.
     */
    private fun initView() {
        inactivityAlertShowItem?.showView = DeviceConfig.uiInactivityAlert//久坐提醒
        caloriesTypeShowItem?.showView = DeviceConfig.uiCaloriesType//卡路里类型
        presetSleepShowItem?.showView = DeviceConfig.uiPresetSleep//预设睡眠时间
        notificationLargeTextShowItem?.showView = CustomConfig.uiNotificationTextLarge//通知消息大小
        nightModeShowItem?.showView = CustomConfig.uiNightMode//夜间模式
        weatherShowItem?.showView = DeviceConfig.uiWeather//天气
        leftModeShowItem?.showView = DeviceConfig.uiLeftMode//左手模式
        powerOffModeShowItem?.showView = DeviceConfig.uiPowerOffMode//关机
        wristFlickShowItem?.showView = DeviceConfig.uiWristFlick//抬手显示
        doubleClickShowItem?.showView = CustomConfig.uiDoubleClick2Back//双击返回
        screenTimeShowItem?.showView = DeviceConfig.uiScreenTime//亮屏时间
        screenBrightnessShowItem?.showView = DeviceConfig.uiScreenBrightness//屏幕亮度
        presetAnswersShowItem?.showView = CustomConfig.uiPresetAnswers//预设回答
        sosShowItem?.showView = DeviceConfig.uiSos//SOS
        timeFormatShowItem?.showView = DeviceConfig.uiTimeFormat//时间格式
        dateFormatShowItem?.showView = CustomConfig.uiDateFormat//日期格式
        // Only a positive uiAutomaticTime shows the row.
        automaticTimeShowItem?.showView = DeviceConfig.uiAutomaticTime > 0//自动校准
        homeZoneShowItem?.showView = CustomConfig.uiTimeZone//是否显示时区设置
        doNotDisturbShowItem?.showView = DeviceConfig.uiDoNotDisturb//勿扰模式
        snoozeShowItem?.showView = DeviceConfig.uiSnooze//重复提醒
        shockLevelShowItem?.showView = DeviceConfig.uiShockLevel//震动
        vibrateSlideShowItem?.showView = CustomConfig.uiVibrateSlide//滑动时震动
        vibrateClickShowItem?.showView = CustomConfig.uiVibrateClick//点击时震动
    }

    /**
     * Each initSpFrom method copies one stored value from pvSpCall into its field and rewrites the
     * matching row's toggleType through updateShowItemToggleType. They run from initData and from
     * the Bluetooth callbacks, and most of them return without reading when their config flag is
     * off.
     */
    private fun initSpFromLeft() {
        if (DeviceConfig.uiLeftMode) {
            leftMode = pvSpCall!!.usageHabits
            LogUtil.i(TAG,"pvSpCall.usageHabits is ${pvSpCall!!.usageHabits}")
            updateShowItemToggleType(PARENT_POS_DISPLAY, CHILD_DISPLAY_POS_LEFT_MODE)
        }
    }

    private fun initSpFromWrist() {
        // Unlike the other readers, this one has no config check, and for one device type it reads
        // ringSwitch instead of raiseWakeSwitch.
        if(DiffUIFromDeviceTypeUtil.returnDeviceType() == "L38I_OEM1_Portronics") {
            currentWristFlick = pvSpCall!!.ringSwitch
        } else {
            currentWristFlick = pvSpCall!!.raiseWakeSwitch
        }
        LogUtil.i(TAG,"currentWristFlick is $currentWristFlick")
        updateShowItemToggleType(PARENT_POS_DISPLAY, CHILD_DISPLAY_POS_WRIST)
    }

    private fun initSpFromDoubleClick() {
        if (CustomConfig.uiDoubleClick2Back) {
            currentDoubleClick = pvSpCall!!.doubleClickBackSwitch
            LogUtil.i(TAG,"currentDoubleClick is $currentDoubleClick")
            updateShowItemToggleType(PARENT_POS_DISPLAY, CHILD_DISPLAY_POS_DOUBLE_CLICK)
        }
    }

    private fun initSpFromNotification() {
        if (CustomConfig.uiNotificationTextLarge) {
            textSize = pvSpCall!!.notificationsTextSize
            updateShowItemToggleType(PARENT_POS_DISPLAY, CHILD_DISPLAY_POS_NOTIFICATION_TEXT)
        }
    }

    private fun initSpFromVibrateSlide() {
        if (CustomConfig.uiVibrateSlide) {
            vibrateSlide = pvSpCall!!.vibrateSlideSwitch
            LogUtil.i(TAG,"vibrateSlide: $vibrateSlide")
            updateShowItemToggleType(PARENT_POS_SOUND, CHILD_SOUND_POS_VIBRATE_SLIDE)
        }
    }

    private fun initSpFromVibrateClick() {
        if (CustomConfig.uiVibrateClick) {
            vibrateClick = pvSpCall!!.vibrateClickSwitch
            LogUtil.i(TAG,"vibrateClick: $vibrateClick")
            updateShowItemToggleType(PARENT_POS_SOUND, CHILD_SOUND_POS_VIBRATE_CLICK)
        }
    }

    /**
     * Passes teams to a GroupRecyclerAdapter and routes both a row tap and a toggle tap to
     * updateShowList, told apart by isToggle.
     */
    private fun initRecycler() {
        recyclerAdapter = object : GroupRecyclerAdapter<ShowParent, TeamViewHolder, MemberViewHolder, EmptyFooterViewHolder>(teams) {
            override fun getChildCount(group: ShowParent): Int {
                // A group whose members list is null counts as having zero children.
                return group.members?.size ?: 0
            }

            override fun onBindGroupViewHolder(holder: TeamViewHolder, groupPosition: Int) {
                holder.update(getGroup(groupPosition))
            }

            override fun onBindChildViewHolder(holder: MemberViewHolder, groupPosition: Int, childPosition: Int) {
                // A child position beyond the group's members is bound to nothing.
                if (childPosition >= getGroup(groupPosition).members!!.size) return
                holder.update(getGroup(groupPosition).members!![childPosition])
            }
        }
        recyclerAdapter?.setOnChildClickListener(object : OnChildClickListener {
            override fun onChildClick(itemView: View, groupPosition: Int, childPosition: Int) {
                updateShowList(groupPosition, childPosition, false)
            }

            override fun onToggleClick(itemView: View, groupPosition: Int, childPosition: Int) {
                updateShowList(groupPosition, childPosition, true)
            }
        })

        recyclerAdapter?.addFooterView(true)
        rv_setting?.adapter = recyclerAdapter

        recyclerAdapter?.notifyDataSetChanged()
        recyclerAdapter?.updateItemCount()
    }

    /**
     * Sets toggleType on one row and redraws the whole list. groupPosition is a visible index, not
     * a PARENT_POS, and positions out of range are ignored.
     */
    private fun updateListItem(groupPosition: Int, childPosition: Int, toggleType: Int) {
        if (groupPosition < teams!!.size && childPosition < teams!![groupPosition].members!!.size) {
            val showItem = teams!![groupPosition].members!![childPosition]
            showItem.toggleType = toggleType
            teams!![groupPosition].members?.set(childPosition, showItem)
            recyclerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Handles a row tap (isToggle false) or a toggle tap (isToggle true). parentsMap turns the
     * adapter's visible group index into a TYPE_ value, or null for an unknown index. For example,
     * with the activity group hidden, a tap in group 0 gives fact TYPE_DISPLAY, which equals
     * PARENT_POS_DISPLAY.
     */
    private fun updateShowList(groupPosition: Int, childPosition: Int, isToggle: Boolean) {
        val fact = parentsMap?.get(groupPosition)//处于何种界面

        //检测设备是否连接
        var checkBluetoothConn = true

        // On NB11 devices, the SOS group and the weather row open without a watch connection
        // check.
        if(DiffNotUIFromDeviceTypeUtil.isNB11()) {
            if((null != fact && fact == PARENT_POS_SOS) ||//如果是SOS设置
                    ((null != fact && fact == PARENT_POS_DISPLAY) && childPosition == CHILD_DISPLAY_POS_WEATHER)) {//如果是天气设置
                checkBluetoothConn = false
            }
        }

        if(checkBluetoothConn) {
            // Without a connection, the tapped row's toggle is rewritten from its cached field and
            // the tap ends there. A null fact becomes -1, which matches no group, so no row
            // changes.
            if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                updateShowItemToggleType(fact ?: -1, childPosition)
                return
            }
        }

        LogUtil.i(TAG, "groupPosition: $groupPosition,fact: ${parentsMap?.get(groupPosition)}")

        var cls: Class<out BaseUI>? = null
        when (fact) {
            PARENT_POS_ACTIVITY -> {
                LogUtil.i(TAG, "高级设置:提醒-卡路里类型-预设睡眠")
                cls = showActivity(childPosition)
            }
            PARENT_POS_DISPLAY -> {
                LogUtil.i(TAG, "Display设置")

                // For the techFusion package, tapping weather before the location policy is agreed
                // opens PolicyUI with GET_LOCATION instead of the weather screen.
                if (PublicConstant.techFusionPackageName.equals(GlobalApplication.context!!.packageName)
                        && CHILD_DISPLAY_POS_WEATHER == childPosition && !MSP.isAgreePolicyGetLocation()) {
                    val bundle = Bundle()
                    bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.GET_LOCATION)
                    UIManager.changeUI(PolicyUI::class.java, bundle, false)
                    return
                }
                cls = showDisplay(childPosition, isToggle)
            }
            PARENT_POS_SOS -> {
                LogUtil.i(TAG, "SOS设置")
                cls = SettingSosUI::class.java
            }
            PARENT_POS_TIME -> {
                LogUtil.i(TAG, "高级设置:时间格式-设置设备时间")
                cls = showTime(childPosition)
            }
            PARENT_POS_SOUND -> {
                LogUtil.i(TAG, "免打扰-重复提醒设置")
                cls = showSound(childPosition, isToggle)
            }
        }

        // cls is null for switch rows on either kind of tap and for positions without a screen, so
        // the page stays as it is.
        if (cls != null) {
            UIManager.changeUI(cls)
        }
    }

    /**
     * Maps an activity row to its detail screen; any other position gives null.
     */
    private fun showActivity(childPosition: Int): Class<out BaseUI>? {
        return when (childPosition) {
            CHILD_ACTIVITY_POS_INACTIVITY_ALERT -> SettingAdvancedInactivityAlertUI::class.java
            CHILD_ACTIVITY_POS_CALORIES_TYPE -> SettingAdvancedCaloriesTypeUI::class.java
            CHILD_ACTIVITY_POS_PRESET_SLEEP -> SettingAdvancedPresetSleepUI::class.java
            else -> null
        }
    }

    /**
     * Maps a display row either to a detail screen or, for the four switch rows, to null. On a
     * toggle tap, a switch row flips its field, shows a loading dialog and sends the new value.
     * The field stays flipped until a Bluetooth callback rereads the stored value. A row tap on a
     * switch row does nothing.
     */
    private fun showDisplay(childPosition: Int, isToggle: Boolean): Class<out BaseUI>? {
        return when (childPosition) {
            CHILD_DISPLAY_POS_NOTIFICATION_TEXT -> {
                if (isToggle) {
                    DialogUtil.showLoadingDialog(context, true)
                    textSize = isOpenNotification()
                    pvBluetoothCall!!.setNotificationsTextSize(pvBluetoothCallback, textSize)
                }
                null
            }
            // These two branches compare against vars, so which screen opens follows the row order
            // chosen in initList.
            CHILD_DISPLAY_POS_NIGHT_MODE -> SettingAdvancedNightModeUI::class.java
            CHILD_DISPLAY_POS_WEATHER -> SettingAdvancedWeatherUI::class.java
            CHILD_DISPLAY_POS_LEFT_MODE -> {
                if (isToggle) {
                    LogUtil.i(TAG, "高级设置:设置左手模式")
                    // Any nonzero leftMode becomes 0, and 0 becomes 1.
                    leftMode = if (leftMode > 0) 0 else 1
                    DialogUtil.showLoadingDialog(context, true)
                    LogUtil.i(TAG,"leftMode: $leftMode")
                    pvBluetoothCall!!.setUsageHabits(pvBluetoothCallback, leftMode)
                }
                null
            }
            CHILD_DISPLAY_POS_POWER_OFF_MODE -> SettingAdvancedPowerOffModeUI::class.java
            CHILD_DISPLAY_POS_WRIST -> {
                if (isToggle) {
                    LogUtil.i(TAG, "高级设置:设置抬手亮屏")
                    currentWristFlick = !currentWristFlick
                    DialogUtil.showLoadingDialog(context, true)
                    // The switch id for wrist wake comes from DiffNotUIFromDeviceTypeUtil, unlike
                    // the fixed ids used for the other switches.
                    pvBluetoothCall!!.setSwitchSetting(pvBluetoothCallback, DiffNotUIFromDeviceTypeUtil.updateSetSwitchSettingBluetooth(), currentWristFlick)
                }
                null
            }
            CHILD_DISPLAY_POS_DOUBLE_CLICK -> {
                if (isToggle) {
                    LogUtil.i(TAG, "高级设置:设置双击返回开关")
                    currentDoubleClick = !currentDoubleClick
                    DialogUtil.showLoadingDialog(context, true)
                    pvBluetoothCall!!.setSwitchSetting(pvBluetoothCallback, 23, currentDoubleClick)
                }
                null
            }
            CHILD_DISPLAY_POS_SCREEN_TIME -> SettingAdvancedScreenTimeOutUI::class.java
            CHILD_DISPLAY_POS_SCREEN_BRIGHTNESS -> SettingAdvancedScreenBrightnessUI::class.java
            CHILD_DISPLAY_POS_PRESET_ANSWERS -> SettingAdvancedPresetAnswersUI::class.java
            else -> null
        }
    }

    /**
     * Maps a time row to its detail screen; any other position gives null.
     */
    private fun showTime(childPosition: Int): Class<out BaseUI>? {
        return when (childPosition) {
            CHILD_TIME_POS_TIME_FORMAT -> SettingAdvancedTimeFormatUI::class.java
            CHILD_TIME_POS_DATE_FORMAT -> SettingAdvancedDateFormatUI::class.java
            CHILD_TIME_POS_CALIBRATION -> SettingAdvancedAutomaticTimeUI::class.java
            CHILD_TIME_POS_HOME_ZONE -> SettingAdvancedHomeZoneUI::class.java
            else -> null
        }
    }

    /**
     * Computes the toggleType of one switch row from its cached field, with true or on giving 0
     * and false or off giving 1, and writes it into teams. Only the six switch rows get a value;
     * any other pair keeps the -100 sentinel and nothing is written. Here groupPosition is a
     * PARENT_POS value, not a visible index.
     */
    private fun updateShowItemToggleType(groupPosition: Int, childPosition: Int) {
        var refreshValue = -100
        if (groupPosition == PARENT_POS_DISPLAY) {
            if (childPosition == CHILD_DISPLAY_POS_NOTIFICATION_TEXT) {
                refreshValue = if (textSize == 1) 0 else 1
            } else if (childPosition == CHILD_DISPLAY_POS_LEFT_MODE) {
                // leftMode 0 gives 1 and any other value gives 0, matching the flip in
                // showDisplay.
                refreshValue = if (leftMode == 0) 1 else 0
            } else if (childPosition == CHILD_DISPLAY_POS_WRIST) {
                refreshValue = if (currentWristFlick) 0 else 1
            } else if (childPosition == CHILD_DISPLAY_POS_DOUBLE_CLICK) {
                refreshValue = if (currentDoubleClick) 0 else 1
            }
        } else if (groupPosition == PARENT_POS_SOUND) {
            if (childPosition == CHILD_SOUND_POS_VIBRATE_SLIDE) {
                refreshValue = if (vibrateSlide) 0 else 1
            } else if (childPosition == CHILD_SOUND_POS_VIBRATE_CLICK) {
                refreshValue = if (vibrateClick) 0 else 1
            }
        }

        if (refreshValue >= 0) {
            // Converts a fixed PARENT_POS into a visible index by looking it up in parentsMap,
            // so any hidden group is accounted for. A group that is not shown is skipped.
            var parentPos = -1
            // initList adds each TYPE_ at most once, so at most one key matches; for example, {0:
            // display, 1: sound} searched for PARENT_POS_SOUND gives parentPos 1.
            for (i in 0 until (parentsMap?.size() ?: 0)) {
                if (parentsMap!!.valueAt(i) == groupPosition) {
                    parentPos = parentsMap!!.keyAt(i)
                }
            }
            if (parentPos >= 0) {
                updateListItem(parentPos, childPosition, refreshValue)
            }
        }
    }

    /**
     * Maps a sound row to its screen. For the slide and click vibration rows it gives null, and on
     * a toggle tap it first flips the field and sends the new value.
     */
    private fun showSound(childPosition: Int, isToggle: Boolean): Class<out BaseUI>? {
        return when (childPosition) {
            CHILD_SOUND_POS_DO_NOT_DISTURB -> SettingAdvancedDoNotDisturbUI::class.java
            CHILD_SOUND_POS_SNOOZE -> SettingAdvancedSnoozeUI::class.java
            CHILD_SOUND_POS_VIBRATION -> SettingAdvancedVibration::class.java
            CHILD_SOUND_POS_VIBRATE_SLIDE -> {
                if (isToggle) {
                    LogUtil.i(TAG, "高级设置:设置滑动时震动")
                    vibrateSlide = !vibrateSlide
                    DialogUtil.showLoadingDialog(context, true)
                    pvBluetoothCall!!.setSwitchSetting(pvBluetoothCallback, 20, vibrateSlide)
                }
                null
            }
            CHILD_SOUND_POS_VIBRATE_CLICK -> {
                if (isToggle) {
                    LogUtil.i(TAG, "高级设置:设置点击时震动")
                    vibrateClick = !vibrateClick
                    DialogUtil.showLoadingDialog(context, true)
                    pvBluetoothCall!!.setSwitchSetting(pvBluetoothCallback, 22, vibrateClick)
                }
                null
            }
            else -> null
        }
    }

    /**
     * Closes any open dialog when the connection drops, such as the loading dialog shown for a
     * pending toggle command.
     */
    override fun onBluetoothDisconnected(isBluetoothOff: Boolean) {
        super.onBluetoothDisconnected(isBluetoothOff)
        DialogUtil.closeDialog()
    }
}
