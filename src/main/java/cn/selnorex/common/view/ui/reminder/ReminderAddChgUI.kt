/*
 * Lets the user create or edit one reminder, with its time, repeat weekdays, alert mode and, for
 * some types, a text, and sends it over Bluetooth. initData reads the bundle to pick add or edit
 * mode, then fills the fields and the alert-mode wheel lists. The time and alert labels open wheel
 * dialogs that write back into reminderHour, reminderMin, isAm, shockMode and shockCenterPos.
 * goSave checks its inputs in a fixed order, shows a progress dialog and calls addReminder or
 * changeReminder; the Bluetooth callbacks close that dialog, and on success the screen returns to
 * ReminderUI.
 */
package cn.selnorex.common.view.ui.reminder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil

import com.vdurmont.emoji.EmojiParser

import java.util.ArrayList
import java.util.Calendar

/**
 * 闹钟 - 添加/修改
 */
class ReminderAddChgUI (context: Context) : BaseUI(context) {
    /**
     * Maximum length applied to the reminder text field in initData.
     */
    private val maxLen = 16

    private var reminderContent = ""
    private var tv_reminder_add_chg_time: TextView? = null
    private var tv_reminder_add_chg_apm: TextView? = null
    private var tv_reminder_add_chg_shock: TextView? = null
    private var tv_reminder_add_chg_shock_desc: TextView? = null
    private var et_personal_reminder: EditTextMost? = null
    private var tv_reminder_add_chg_type: TextView? = null
    private var toggleButtons: MutableList<ToggleButton>? = null
    /**
     * Null in add mode; in edit mode it is the stored reminder, whose id checkReminder skips so a
     * reminder never conflicts with itself.
     */
    private var reminderEdit: ReminderDB? = null
    private var hourList: MutableList<String>? = ArrayList()
    private var apmList: MutableList<String>? = ArrayList()
    //闹钟类型
    private var reminderTypeFromBundle: Int = 0
    /**
     * Reminder type after updateReminderType2Index; compared against TYPE_WAKE_UP to pick the
     * alert lists and against TYPE_PERSONAL_REMINDER to decide whether text is shown and required.
     */
    private var index: Int = 0
    private var reminderHour: Int = 0
    private var reminderMin: Int = 0
    /**
     * Hour as shown on screen, computed by updateTimeView from reminderHour.
     */
    private var hourHalf12: Int = 0
    private var shockMode: Int = 0
    /**
     * Wheel position of shockMode inside selectList, so the alert dialog opens on the current
     * choice.
     */
    private var shockCenterPos: Int = 0
    private var isAddFlag = false
    /**是否为24小时时间制度*/
    private var is24h = false
    private var isAm = false
    private var ll_reminder_add_chg: LinearLayout? = null

    private var minList: MutableList<String> = ArrayList()
    private var selectModeArray: IntArray? = null
    private var selectList: MutableList<String> = ArrayList()

    override fun init() {
        middle = View.inflate(context, R.layout.ui_reminder_add_chg, null) as ViewGroup
        tv_reminder_add_chg_time = middle?.findViewById(R.id.tv_reminder_add_chg_time)
        tv_reminder_add_chg_apm = middle?.findViewById(R.id.tv_reminder_add_chg_apm)
        tv_reminder_add_chg_shock = middle?.findViewById(R.id.tv_reminder_add_chg_shock)
        tv_reminder_add_chg_shock_desc = middle?.findViewById(R.id.tv_reminder_add_chg_shock_desc)
        et_personal_reminder = middle?.findViewById(R.id.et_personal_reminder)
        tv_reminder_add_chg_type = middle?.findViewById(R.id.tv_reminder_add_chg_type)
        ll_reminder_add_chg = middle?.findViewById(R.id.ll_reminder_add_chg)
        if (toggleButtons == null || toggleButtons?.size == 0) {
            toggleButtons = ArrayList()
        }
        // The !! calls throw if the layout lacks any weekday button; the Monday-to-Sunday order
        // set here is the order in which ToolUtil.setToggleButtons and getToggleButtons see the
        // buttons.
        val monday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_monday)!!
        val tuesday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_tuesday)!!
        val wednesday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_wednesday)!!
        val thursday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_thursday)!!
        val friday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_friday)!!
        val saturday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_saturday)!!
        val sunday = middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_sunday)!!
        var toggleArray = arrayOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
        toggleButtons?.addAll(toggleArray.toList())

        DiffUIFromCustomTypeUtil.updateReminderToggleBG(*toggleArray)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, arrayOf(tv_reminder_add_chg_type, tv_reminder_add_chg_shock))
        var descTextView = middle?.findViewById<TextView>(R.id.tv_reminder_add_chg_shock_desc)!!
        var re = middle?.findViewById<TextView>(R.id.tv_custom_repeat)!!
        var tv_time = middle?.findViewById<TextView>(R.id.tv_time)!!
        var reC = middle?.findViewById<TextView>(R.id.tv_reminder_content)!!
        DiffUIFromCustomTypeUtil.updateReminderSecondaryTitleTextColor(context, *arrayOf(descTextView, re, tv_time, reC))
        DiffUIFromCustomTypeUtil.updateReminderTimeContent(context, et_personal_reminder, tv_reminder_add_chg_time, tv_reminder_add_chg_apm)

        // Only these three views get this screen's click handling; the time and am/pm labels both
        // open the same time dialog.
        setOnClickListener(tv_reminder_add_chg_time, tv_reminder_add_chg_apm, tv_reminder_add_chg_shock)
    }

    override fun onClick(v: View) {
        if (bundle == null) {
            bundle = Bundle()
        }
        when (v.id) {
            R.id.tv_reminder_add_chg_time,
            R.id.tv_reminder_add_chg_apm -> showTimeDialog()
            R.id.tv_reminder_add_chg_shock -> {
                showShockDialog()
            }
        }
    }

    /**
     * 时间弹窗
     */
    private fun showTimeDialog() {
        // The dialog gets 0 for morning and 1 for afternoon, and reports the same coding back
        // through apm.
        DialogUtil.showWheelCustomDialog(
            context as Activity,
            reminderHour,
            if (isAm) 0 else 1,
            reminderMin,
            is24h,
            object : WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener {
                override fun onOkTimePickerSelectClick(hour: Int, min: Int, apm: Int) {
                    reminderMin = min
                    reminderHour = hour
                    isAm = apm == 0
                    // updateTimeView recomputes isAm from reminderHour, so the am/pm label follows
                    // the chosen hour; for example hour 15 shows the afternoon label.
                    updateTimeView()
                }

                override fun onOkTimePickerWheelStatusClick(position1: Int, text1: String?, position2: Int, text2: String?, position3: Int, text3: String?) {
                }

                override fun onOkWheelStatusClick() {
                }
            }
        )
    }

    /**
     * 震动弹窗
     */
    private fun showShockDialog() {
        DialogUtil.showWheelCustomDialog(
            context as Activity,
            null,
            0,
            selectList,
            shockCenterPos,
            null,
            0,
            object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                // These temporaries are captured when the dialog opens and change while the wheel
                // scrolls; only onOkWheelStatusClick copies them into shockMode and
                // shockCenterPos.
                var mTmpShockMode = shockMode
                var mTmpCenterPos = shockCenterPos
                override fun onOkWheelStatusClick() {
                    shockMode = mTmpShockMode
                    shockCenterPos = mTmpCenterPos
                    updateShockView()
                }

                // Finds the first entry of selectList equal to the shown text and takes the mode
                // at the same index of selectModeArray, so both lists must stay aligned; if no
                // entry matches, the temporaries keep their values.
                override fun endSelect(v: View, id: Int, text: String) {
                    for (i in selectList.indices) {
                        if (text != selectList[i]) {
                            continue
                        }
                        mTmpShockMode = selectModeArray!![i]
                        mTmpCenterPos = i
                        LogUtil.i(TAG, "202-text:$text,i: $i,shockMode: $mTmpShockMode")
                        return
                    }
                }
            })
    }

    private fun updateTimeView() {
        // Morning only in 12-hour mode with an hour from 0 to 11; for example hour 9 gives isAm
        // true, while 12 or 23 gives false.
        isAm = if (is24h || reminderHour < 0 || reminderHour >= 12) {
            false
        } else {
            true
        }
        LogUtil.i(TAG, "时: " + reminderHour + ",分: " + reminderMin + ",is24h: " + is24h + ",isAm: " + isAm)
        hourHalf12 = ToolUtil.getHourShowValue(reminderHour, is24h, isAm)
        tv_reminder_add_chg_time?.text = FormatUtil.addZero(hourHalf12) + ":" + FormatUtil.addZero(reminderMin)
        // In 24-hour mode the am/pm label is left empty.
        tv_reminder_add_chg_apm?.text = if (is24h) "" else if (isAm) context.getString(R.string.s_am) else context.getString(R.string.s_pm)
        LogUtil.i(TAG, "reminderHour: " + reminderHour + ",hourHalf12: " + hourHalf12 + ",is24h: " + is24h + ",isAm: " + isAm)
    }

    private fun updateShockView() {
        val deviceType = DiffUIFromDeviceTypeUtil.returnDeviceType()
        // The two listed device types use modes 0 to 2; every other device maps several mode codes
        // to one label. A mode not listed in either branch leaves the text as it was.
        when (deviceType) {
            "L28U", "L38U" -> {
                when (shockMode) {
                    0 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_vibration)
                    }

                    1 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_vibration_x2)
                    }

                    2 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_stick_shock)
                    }
                }
            }

            else -> {
                when (shockMode) {
                    2, 6, 7 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_vibration)
                    }

                    4 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_vibration_x2)
                    }

                    9, 11 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_sound)
                    }

                    10 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_sound_x2)
                    }

                    12, 13 -> {
                        tv_reminder_add_chg_shock?.setText(R.string.s_sound_vibration)
                    }
                }
            }
        }
    }

    override fun initData() {
        // Without a bundle there is no add/edit flag, so the screen keeps its previous state.
        if (bundle == null) {
            return
        }
        et_personal_reminder?.setMaxLen(maxLen)
        // is24h is read first because initList and updateTimeView both depend on it.
        is24h = pvSpCall.timeFormat == 1
        DiffUIFromDeviceTypeUtil.updateReminderShockGoneOrVisibility(tv_reminder_add_chg_shock, tv_reminder_add_chg_shock_desc)

        // The lists, toggles and content are reset before the add or edit branch below fills them, so a
        // reused view does not carry over the last reminder's weekdays or text.
        initList()
        initToggleButton()
        reminderContent = ""
        isAddFlag = bundle!!.getBoolean(PublicConstant.REMINDER_IS_ADD_FLAG)
        // A new reminder starts at the current hour and minute with the device's default alert
        // mode; edit mode overwrites these from the stored reminder.
        reminderHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        reminderMin = Calendar.getInstance().get(Calendar.MINUTE)
        shockMode = DiffUIFromDeviceTypeUtil.getDefaultReminderShockType()
        if (isAddFlag) {
            reminderTypeFromBundle = bundle!!.getInt(PublicConstant.REMINDER_TYPE)
            reminderEdit = null
            et_personal_reminder?.setText("")
            et_personal_reminder?.setHint(R.string.s_description)
            index = DiffUIFromDeviceTypeUtil.updateReminderType2Index(reminderTypeFromBundle)
            if (index == PublicConstant.TYPE_WAKE_UP) {
                // A wake-up reminder in add mode replaces the default alert mode with the wake-up
                // one.
                shockMode = DiffUIFromDeviceTypeUtil.updateWakeUpShock()
            }
        } else {
            // Edit mode expects a ReminderDB under REMINDER_EDIT; the cast throws if it is missing
            // or of another type.
            reminderEdit = bundle!!.getSerializable(PublicConstant.REMINDER_EDIT) as ReminderDB
            reminderEdit?.apply {
                index = DiffUIFromDeviceTypeUtil.updateReminderType2Index(reminderEdit!!.type)
                LogUtil.i(TAG, "----------contentId : ${reminderEdit?.content} type : ${reminderEdit?.type}")
                et_personal_reminder?.setText(reminderEdit?.content)
                reminderHour = hour
                reminderMin = min
                shockMode = shock
                val cycle = cycle
                // Checks the weekday buttons that match the stored cycle; initToggleButton has
                // already cleared them.
                ToolUtil.setToggleButtons(cycle, toggleButtons!!)
                LogUtil.i(TAG, "160---reminderEdit.getContent():" + reminderEdit?.content + "")
            }
        }
        // 更新震动参数
        selectList = DiffUIFromDeviceTypeUtil.updateReminderShockType(context, selectList, index == PublicConstant.TYPE_WAKE_UP)
        selectModeArray = DiffUIFromDeviceTypeUtil.updateReminderShockTypeArray(index == PublicConstant.TYPE_WAKE_UP)
        resetShockPos()

        LogUtil.i(TAG, "205-shockMode : $shockMode,index:$index,reminderHour: $reminderHour" + "shockCenterPos: $shockCenterPos")
        // The text row is shown under the same condition goSave uses to require text, so the two
        // conditions must stay in sync.
        ll_reminder_add_chg?.visibility =
            if (index == PublicConstant.TYPE_PERSONAL_REMINDER && !ToolUtil.deviceTypeIsL28T() && DiffUIFromDeviceTypeUtil.returnDeviceType() != "L11") View.VISIBLE else View.GONE
        DiffUIFromDeviceTypeUtil.updateReminderAddShockTopDesc(tv_reminder_add_chg_type!!, this.index)
        updateTimeView()
        updateShockView()
    }

    override fun goBack() {
        // The keyboard is closed before the switch, and the content is cleared so a later save
        // does not reuse the text.
        AppUtil.closeInputMethod(context, et_personal_reminder!!)
        UIManager.changeUI(ReminderUI::class.java)
        reminderContent = ""
    }

    override fun goSave() {
        LogUtil.i(TAG, "goSave - isAddFlag: $isAddFlag,reminderHour: $reminderHour,reminderMin: $reminderMin,shockMode: $shockMode")
        AppUtil.closeInputMethod(context, et_personal_reminder!!)
        // Nothing is checked or sent unless ToolUtil.checkWatchStateAll passes.
        if (!ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
            return
        }
        //获取选中周期
        val reminderCycle = ToolUtil.getToggleButtons(toggleButtons!!)
        if (isAddFlag) {
            // The count limit applies only when adding; editing does not change the number of
            // reminders.
            if (pvDbCall.reminderCount >= PublicConstant.REMINDER_MAX_COUNT) {
                ViewUtil.showToast(context, R.string.s_reminder_toast_max_count)
                return
            }
        }
        LogUtil.i(TAG, " reminderCycle : $reminderCycle")
        //验证逻辑
        if (reminderCycle == 0) {
            ViewUtil.showToast(context, R.string.s_time_must_be_set)
            return
        }
        LogUtil.i(TAG, "*******星期检查重复")
        // Any non-zero result is a conflict; the message names the overlapping weekdays except on
        // the listed device type, which shows a fixed text.
        val sameWeek = checkReminder(reminderHour, reminderMin, reminderCycle)
        if (sameWeek != 0) {
            if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "L28T") {
                val string = context.getString(R.string.s_reminder_time_repeated)
                ViewUtil.showToast(context, string)
            } else {
                val weeks = ToolUtil.weeks
                val weekString = ToolUtil.getWeekString(context, sameWeek, weeks)
                try {
                    val string = context.getString(R.string.s_same_reminder)
                    val text = String.format(string, weekString)
                    LogUtil.i(TAG, "sameWeek: $weekString")
                    ViewUtil.showToast(context, text)
                } catch (e: Exception) {
                }

            }
            return
        }

        //个人闹钟提醒内容判空
        if (index == PublicConstant.TYPE_PERSONAL_REMINDER && !ToolUtil.deviceTypeIsL28T() && DiffUIFromDeviceTypeUtil.returnDeviceType() != "L11") {
            // For other types or devices reminderContent stays empty after initData's reset, so
            // the emoji check below passes.
            reminderContent = et_personal_reminder?.text.toString()
            if (ViewUtil.judgeTextIsEmpty(reminderContent)) {
                ViewUtil.showToast(context, R.string.s_personal_reminder_content_empty)
                return
            }
            LogUtil.i(TAG, "reminderContent: $reminderContent")
        }

        // EmojiParser.removeAllEmojis returns the text with emojis stripped, so any difference
        // means the text contained at least one.
        val contentRemoveEmoji = EmojiParser.removeAllEmojis(reminderContent)
        if (contentRemoveEmoji != reminderContent) {
            ViewUtil.showToast(context, R.string.s_can_not_contain_emoji)
            return
        }
        val string = context.resources.getString(R.string.s_loading)
        // The progress dialog stays open until a Bluetooth success or failure callback closes it.
        DialogUtil.showProgressDialog(context, string, false, false, false)
        var reminderSave: ReminderBT? = null
        if (isAddFlag) {
            // Where the edit branch passes the stored id and type, a new reminder passes 0 and the
            // type from the bundle; cycle.toByte() keeps only the low 8 bits.
            reminderSave = ReminderBT(0, reminderTypeFromBundle, 0, 0, 0, reminderHour, reminderMin, shockMode, reminderCycle.toByte(), true, reminderContent)
            pvBluetoothCall.addReminder(pvBluetoothCallback, reminderSave)
        } else {
            reminderSave = ReminderBT(reminderEdit?.id!!, reminderEdit?.type!!, 0, 0, 0, reminderHour, reminderMin, shockMode, reminderCycle.toByte(), true, reminderContent)
            // The change call gets the stored reminder, converted to ReminderBT, together with the
            // new values.
            pvBluetoothCall.changeReminder(pvBluetoothCallback, ModeConvertUtil.reminderDBToReminderBT(reminderEdit), reminderSave)
        }
        LogUtil.i(TAG, "reminderSave: $reminderSave")
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // The progress dialog is closed for every command type, but only add and change results
        // lead back to the list.
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER,
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> {
                UIManager.changeUI(ReminderUI::class.java)
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // A failure toast appears only for add, change and count commands; other types just close
        // the dialog.
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.NEW_REMINDER,
            PVBluetoothCallback.BluetoothCommandType.GET_REMINDER_COUNT,
            PVBluetoothCallback.BluetoothCommandType.CHANGE_REMINDER -> ViewUtil.showToastFailed(context)
            else -> {}
        }
    }

    override fun getID(): String? {
        return ID.REMINDER_ADD_CHG
    }

    /**
     * 检查是否星期重复
     */
    private fun checkReminder(hour: Int, min: Int, cycle: Int): Int {
        // Returns 0 when no other reminder has the same hour, minute and overlapping weekdays, and
        // otherwise the first non-zero ToolUtil.checkCycle result.
        val reminderDBList = pvDbCall.reminderList
        LogUtil.i(TAG, "reminderDBList.SIZE = ${reminderDBList.size}")
        //一些有冲突的闹钟
        val targetList: MutableList<ReminderDB> = ArrayList()
        // In add mode -1 is used, so no stored reminder is skipped unless one has that id.
        val reminderId = if (reminderEdit == null) -1 else reminderEdit!!.id

        //过滤时间冲突的闹钟
        if (reminderDBList.size > 0) {
            for (reminderDB in reminderDBList) {
                LogUtil.i(TAG, "reminderDB.getId() = ${reminderDB.id}")
                if (reminderId != reminderDB.id && reminderDB.hour == hour && reminderDB.min == min) {
                    // On the listed device type a matching time alone counts as a conflict and 1
                    // is returned at once, with no weekday check.
                    if ("L28T" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                        return 1
                    } else {
                        targetList.add(reminderDB)
                    }
                }
            }
        }
        LogUtil.i(TAG, "targetList.SIZE = ${targetList.size}")
        //对相冲突的闹钟，进行星期过滤
        if (targetList.size > 0) {
            for (reminderDB in targetList) {

                // Example: editing reminder 5 at 07:30 while reminder 8 is also at 07:30 puts 8 in
                // targetList; the result of checkCycle on reminder 8's cycle and the new cycle is
                // returned if it is not 0.
                val sameWeek = ToolUtil.checkCycle(reminderDB.cycle, cycle)
                if (sameWeek != 0) {
                    return sameWeek
                }
            }
        }
        return 0
    }

    private fun initList() {
        if (hourList != null && hourList!!.size > 0) {
            hourList?.clear()
        }
        // The hour list is rebuilt for the current time format, so is24h must already be set.
        hourList = ToolUtil.returnHourList(is24h)
        minList = ToolUtil.returnMinuteList()
        // The am/pm labels are added only once; after that the same list is kept.
        if (apmList == null || apmList?.size == 0) {
            apmList = ArrayList()
            apmList?.add(context.getString(R.string.s_am))
            apmList?.add(context.getString(R.string.s_pm))
        }
    }

    /**
     * 重置星期按钮：默认不选择
     */
    private fun initToggleButton() {
        if (toggleButtons != null && toggleButtons!!.size > 0) {
            for (toggleButton in toggleButtons!!) {
                toggleButton.isChecked = false
            }
        }
    }

    /**
     * 重置中间值
     */
    private fun resetShockPos() {
        // Takes the first index whose mode equals shockMode; for example, with {4, 2, 10} and
        // shockMode 2 the position is 1. If no entry matches, shockCenterPos keeps its earlier
        // value.
        for (i in selectModeArray!!.indices) {
            if (selectModeArray!![i] == shockMode) {
                shockCenterPos = i
                return
            }
        }
    }

    companion object {
        private var TAG = "ReminderAddChgUI"
    }
}
