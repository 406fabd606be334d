/*
 * Edits the automatic sleep window (an on/off switch, a bed time and an awake time) and sends it
 * to a connected watch over Bluetooth. initData loads presetSleepSettingBean from the bundle or
 * from stored preferences, builds the wheel lists and the adapter, renders three rows, then asks
 * the watch for its current setting. A successful GET_AUTO_SLEEP rebuilds the bean from
 * preferences and re-renders. Tapping a row opens a time wheel or flips the switch, and each
 * change ends in initShowItemList. goSave checks the window, sends it, and a SET_AUTO_SLEEP
 * success stores the switch state and returns to SettingAdvancedSettingUI.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.PresetSleepSettingBean
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

/**
 * 自动睡眠时间段设置页面UI
 */
class SettingAdvancedPresetSleepUI(context: Context) : BaseUI(context) {
    companion object {
        private var TAG = "SettingAdvancedPresetSleepUI"
    }
    private var rv_setting: RecyclerView? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var presetSleepSettingBean: PresetSleepSettingBean? = null // 将24小时制的形式传给手表
    /**
     * Compared with 1 to choose 24-hour display and wheel mode, and with > 0 when the hour and
     * AM/PM lists are built.
     */
    private var is24h = 0
    private var hourList: MutableList<String>? = null
    private var minList: MutableList<String>? = null
    private var apmList: MutableList<String>? = null
    /**
     * Rebuilt on every render: row 0 is the switch, row 1 the bed time and row 2 the awake time,
     * the same positions the click listener uses.
     */
    private var showItems = mutableListOf<ShowItem>()
    /**
     * Whether the bed time (issAm) and the awake time (iseAm) fall before noon; they choose the
     * AM/PM wheel index and the shown suffix.
     */
    private var issAm = true
    private var iseAm = true
    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
    }

    override fun initData() {
        is24h = ToolUtil.returnIs24h(pvSpCall)
        // When a bundle is given, the bean comes from it and issAm and iseAm keep their default of
        // true.
        if (bundle != null) {
            presetSleepSettingBean = bundle?.getSerializable(PublicConstant.SET_VALUE) as PresetSleepSettingBean
        } else {
            initDataFromSp()
        }
        initList()
        initAdapter()
        initShowItemList()
        initDataFromWatch()
    }

    private fun initDataFromSp() {
        if (presetSleepSettingBean == null) {
            presetSleepSettingBean = PresetSleepSettingBean()
        }
        // All four stored values at zero count as never set, so 23:00 bed and 07:00 awake are
        // written back to preferences before being copied into the bean.
        if (pvSpCall.bedtimeHour == 0 && pvSpCall.bedTimeMin == 0 &&
                pvSpCall.awakeTimeHour == 0 && pvSpCall.awakeTimeMin == 0) {
            pvSpCall.bedtimeHour = 23
            pvSpCall.awakeTimeHour = 7
        }
        presetSleepSettingBean!!.enable = pvSpCall.autoSleepSwitch
        presetSleepSettingBean!!.bedHour = pvSpCall.bedtimeHour
        presetSleepSettingBean!!.bedMin = pvSpCall.bedTimeMin
        presetSleepSettingBean!!.awakeHour = pvSpCall.awakeTimeHour
        presetSleepSettingBean!!.awakeMin = pvSpCall.awakeTimeMin

        // Minutes since midnight below 720 means before noon: 23:00 gives 1380, so PM; 07:00 gives
        // 420, so AM.
        issAm = (presetSleepSettingBean!!.bedHour * 60 + presetSleepSettingBean!!.bedMin) < 720
        iseAm = (presetSleepSettingBean!!.awakeHour * 60 + presetSleepSettingBean!!.awakeMin) < 720
    }

    private fun initDataFromWatch() {
        // Nothing is requested unless checkWatchBluetoothConn passes, so the screen then shows the
        // bundle or preference values.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            val deviceType = DiffUIFromDeviceTypeUtil.returnDeviceType()
            // L11 and L28T have no separate switch query; on these models goSave sends an off
            // state as an all-zero window instead.
            val iswatch = deviceType == "L11" || deviceType == "L28T"
            if (!iswatch) {
                pvBluetoothCall.getSwitchSetting(pvBluetoothCallback) // 获取主界面设置开关
            }
            // The loading dialog stays up until a success or failure callback closes it.
            showLoadingDialog(context, true)
            pvBluetoothCall.getAutoSleep(pvBluetoothCallback) // 获取自动睡眠
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // A local copy lets the compiler smart-cast after the first !! so the later reads need
            // no further assertions.
            val presetSleepSettingBean = presetSleepSettingBean
            // A start equal to the end is refused only while the switch is on; an equal window
            // with the switch off is still sent.
            if (presetSleepSettingBean!!.bedHour == presetSleepSettingBean.awakeHour
                    && presetSleepSettingBean.bedMin == presetSleepSettingBean.awakeMin) {
                if (presetSleepSettingBean.enable!!) {
                    ViewUtil.showToast(context, R.string.s_start_not_same_end)
                    return
                }
            }
            showLoadingDialog(context, true)

            var bedtimeHour: Int = presetSleepSettingBean.bedHour
            var bedtimeMin: Int = presetSleepSettingBean.bedMin
            var awakeTimeHour: Int = presetSleepSettingBean.awakeHour
            var awakeTimeMin: Int = presetSleepSettingBean.awakeMin

            val deviceType = DiffUIFromDeviceTypeUtil.returnDeviceType()
            // For these two models the switch is carried by the times themselves, so off becomes
            // 00:00 to 00:00.
            if (deviceType == "L11" || deviceType == "L28T") {
                // 自动睡眠关闭时，时间全部设为0
                if (!presetSleepSettingBean.enable!!) {
                    bedtimeHour = 0
                    bedtimeMin = 0
                    awakeTimeHour = 0
                    awakeTimeMin = 0
                }
            } else {
                // 设置自动睡眠开关
                pvBluetoothCall.setSwitchSetting(pvBluetoothCallback,
                        3, presetSleepSettingBean.enable!!)
            }

            // 127：每天
            pvBluetoothCall.setAutoSleep(pvBluetoothCallback, bedtimeHour, bedtimeMin, awakeTimeHour,
                    awakeTimeMin, 127)
        }
    }

    /**
     * Each command type is tested on its own. GET re-reads preferences and re-renders.
     * SET_AUTO_SLEEP saves the switch to preferences only after the watch accepts it and then
     * leaves the screen. SET_SWITCH just closes dialogs and toasts.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_AUTO_SLEEP) {
            LogUtil.i(TAG, "获取自动睡眠时间成功")
            initDataFromSp()
            initShowItemList()
            closeDialog()
            DialogUtil.closeDialog()
        }
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_AUTO_SLEEP) {
            ViewUtil.showToastSuccess(context)
            pvSpCall.autoSleepSwitch = presetSleepSettingBean!!.enable!!
            closeDialog()
            DialogUtil.closeDialog()
            goBack()
        }
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SWITCH) {
            closeDialog()
            DialogUtil.closeDialog()
            ViewUtil.showToastSuccess(context)
        }
    }

    /**
     * Dialogs close for every failed command, but only the two set commands show a failure toast;
     * a failed GET leaves the current values on screen with no message.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        closeDialog()
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_AUTO_SLEEP, PVBluetoothCallback.BluetoothCommandType.SET_SWITCH ->
                ViewUtil.showToastFailed(context)
            else -> {
            }
        }
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_PRESET_SLEEP
    }

    private fun initList() {
        // The same is24h value decides which hour range and which AM/PM entries the wheel lists
        // hold.
        hourList = ToolUtil.returnHourList(is24h > 0)
        minList = ToolUtil.returnMinuteList()
        apmList = ToolUtil.returnAMAndPm(context, is24h > 0)
    }

    private fun initAdapter() {
        if (adapter == null) {
            adapter = SettingTypeRecyclerAdapter()
        }
        rv_setting?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener{
            override fun onItemClick(v: View, position: Int) {
                // Row 0 is the switch row, so a plain tap on it does nothing; position 1 edits the
                // bed time and any other position edits the awake time.
                if (position == 0) {
                    return
                }
                showTimeDialog(position == 1)
            }

            override fun onToggleClick(v: View, position: Int) {
                // Flips the switch locally only; nothing reaches the watch until goSave.
                // Re-rendering also updates the enabled flag on both time rows.
                presetSleepSettingBean?.enable = !presetSleepSettingBean?.enable!!
                initShowItemList()
            }

        })
    }

    /**
     * The wheel is given the stored hour, an AM/PM index (0 for AM, 1 for PM), the stored minute
     * and the 24-hour flag. The chosen values replace the bed or awake fields directly.
     */
    private fun showTimeDialog(isStart: Boolean) {
        DialogUtil.showWheelCustomDialog(context as Activity,
                if (isStart) presetSleepSettingBean!!.bedHour else presetSleepSettingBean!!.awakeHour,
                if (isStart) {
                    if (issAm) 0 else 1
                } else {
                    if (iseAm) 0 else 1
                },
                if (isStart) presetSleepSettingBean!!.bedMin else presetSleepSettingBean!!.awakeMin,
                is24h == 1,
                object : WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener {
                    override fun onOkWheelStatusClick() {

                    }

                    override fun onOkTimePickerWheelStatusClick(wheelIndex1: Int, wheelValue1: String?
                                                                , wheelIndex2: Int, wheelValue2: String?, wheelIndex3: Int, wheelValue3: String?) {
                    }

                    // The hour is stored as the wheel returns it, and apm 0 marks the time as AM
                    // for later display.
                    override fun onOkTimePickerSelectClick(hour: Int, minute: Int, apm: Int) {
                        if (isStart) {
                            presetSleepSettingBean?.bedHour = hour
                            presetSleepSettingBean?.bedMin = minute
                            issAm = apm == 0
                        } else {
                            presetSleepSettingBean?.awakeHour = hour
                            presetSleepSettingBean?.awakeMin = minute
                            iseAm = apm == 0
                        }
                        initShowItemList()
                    }

                }
        )
    }

    private fun initShowItemList() {
        // The three rows are appended to the list that ToolUtil.initList returns, so the row
        // positions stay 0, 1 and 2 on every render.
        showItems = ToolUtil.initList(showItems)
        // The stored hour is turned into the shown hour for the current mode and AM/PM state.
        val startHourShow = ToolUtil.getHourShowValue(presetSleepSettingBean!!.bedHour, is24h == 1, issAm)
        val endHourShow = ToolUtil.getHourShowValue(presetSleepSettingBean!!.awakeHour, is24h == 1, iseAm)
        // The AM/PM suffix is added only when is24h is not 1. The same is24h == 1 test is what
        // turns on 12-hour mode for the wheel and for getHourShowValue.
        val startShowApm = if (is24h == 1) "" else if (issAm)
            context.resources.getString(R.string.s_am)
        else
            context.resources.getString(R.string.s_pm)
        val endShowApm = if (is24h == 1) "" else if (iseAm)
            context.resources.getString(R.string.s_am)
        else
            context.resources.getString(R.string.s_pm)
        val enable = presetSleepSettingBean!!.enable!!
        // The switch row type is 0 when enabled and 1 when disabled.
        val itemType = if (enable) 0 else 1
        showItems.add(ShowItem(R.string.s_auto_sleep, itemType))
        // Each time row joins the formatted hour, " : ", the formatted minute and the AM/PM
        // suffix; in 24-hour mode the suffix is empty, so only hour and minute show.
        var timeShow = FormatUtil.addZero(startHourShow).toString() + " : " +
                FormatUtil.addZero(presetSleepSettingBean!!.bedMin).toString() + startShowApm
        showItems.add(ShowItem(R.string.s_bed_time, timeShow, "", -1, enable))
        timeShow = FormatUtil.addZero(endHourShow).toString() + " : " +
            FormatUtil.addZero(presetSleepSettingBean!!.awakeMin).toString() + endShowApm
        showItems.add(ShowItem(R.string.s_awake_time, timeShow, "", -1, enable))
        // The same list object is handed to the adapter after each rebuild.
        adapter?.addDatas(showItems)
    }
}
