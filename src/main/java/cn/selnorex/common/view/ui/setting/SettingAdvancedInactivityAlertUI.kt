/*
 * Runs the inactivity alert settings screen: it loads one InActivityAlertBean from the screen
 * bundle or from stored preferences, asks the watch for its current values, and lets the user
 * change them before writing them back over Bluetooth. That bean is the only model, and every view
 * is rebuilt from it: initShowItemList makes four rows (switch, interval, start time, end time)
 * and the seven weekday toggles hold the repeat cycle. Wheel dialogs edit the bean, and then
 * updateView redraws the screen. initView must fill toggleButtons and the adapter before initData
 * runs, because initData dereferences toggleButtons with !!.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.InActivityAlertBean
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
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPDefaultCommonValue

class SettingAdvancedInactivityAlertUI constructor(context: Context) : BaseUI(context) {

    /**
     * Makes updateView apply the default values only on its first call while the alert is off. It
     * is then cleared, so later redraws keep whatever the user picked.
     */
    var isInit = true
    /**
     * 区分0点0分,判断0点是在上午还是下午
     */
    private var issAm = true
    /**
     * 区分23:59，判断13点是在上午还是下午
     */
    private var iseAm = true
    /**
     * Holds the single unit label shown as the right-hand column of the interval wheel. initList
     * creates it only once.
     */
    private var minStrList: MutableList<String>? = null
    //屏幕内显示的item
    private var showItems = mutableListOf<ShowItem>()
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var rvSetting: RecyclerView? = null
    private var llRepeat: LinearLayout? = null
    /**
     * Holds the seven weekday toggles in Monday-to-Sunday order, and ToolUtil packs or unpacks the
     * cycle value in that order.
     */
    private var toggleButtons: MutableList<ToggleButton>? = null
    private var inActivityAlertBean: InActivityAlertBean? = null
    /**
     * 0代表12小时，1代表24小时
     */
    private var is24h: Int = 0

    //----------选择----------
    /**
     * 时间间隔
     */
    private var trackList: MutableList<String>? = null
    /**
     * 格式化成00(01,03-23)
     */
    private var hourList: List<String>? = null
    /**
     * 格式化成00(01,03-59)
     */
    private var minList: List<String>? = null
    /**
     * 上下午
     */
    private var apmList: List<String>? = null

    /**
     * Holds the time of the last "no day selected" toast, so that toast shows at most once every
     * 2000 ms.
     */
    private var toastTime: Long = 0

    /**
     * Holds the enable state as last loaded. A failed write restores the switch to this value.
     */
    private var watchEnable = false

    /**
     * If the stored start and end times are equal, fills the current bean with the default start,
     * end and interval; otherwise it copies the stored ones. Either way the bean's enable and
     * cycle are left as they are. If the bean is null, nothing is set and null is returned.
     */
    private fun getDefaultInActivityAlertBean(): InActivityAlertBean? {
        if (pvSpCall.inactivityAlertStartHour == pvSpCall.inactivityAlertEndHour && pvSpCall.inactivityAlertStartMin == pvSpCall.inactivityAlertEndMin) {
            inActivityAlertBean?.startHour = SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_HOUR
            inActivityAlertBean?.startMin = SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_MIN
            inActivityAlertBean?.endHour = SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_HOUR
            inActivityAlertBean?.endMin = SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_MIN
            inActivityAlertBean?.interval = SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_INTERVAL
        } else {
            inActivityAlertBean?.startHour = pvSpCall.inactivityAlertStartHour
            inActivityAlertBean?.startMin = pvSpCall.inactivityAlertStartMin
            inActivityAlertBean?.endHour = pvSpCall.inactivityAlertEndHour
            inActivityAlertBean?.endMin = pvSpCall.inactivityAlertEndMin
            inActivityAlertBean?.interval = pvSpCall.inactivityAlertInterval
        }
        return inActivityAlertBean
    }

    /**
     * The order matters here. is24h must be known before initList builds the hour and AM/PM lists,
     * and the bean must exist before the view code dereferences it. A non-null bundle means the
     * values came with the screen, so the watch is not read and the loading dialog is closed at
     * once. initPos runs last so the interval wheel opens on the loaded value.
     */
    override fun initData() {
        showLoadingDialog(context, true)
        is24h = ToolUtil.returnIs24h(pvSpCall)
        initList()
        initDataFromSp()
        initAndUpdateView(false)
        initAdapter()
        if (bundle == null) initDataFromWatch() else closeDialog()
        initPos()
    }

    override fun init() {
        initView()
    }

    /**
     * Also called after a successful save.
     */
    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    /**
     * Checks run in this order: the connection first, then at least one weekday while the alert is
     * on, then a non-empty time window while it is on. A disabled alert is sent even with no days
     * selected or equal times. The enable flag is sent as 1 or 0, and the outcome arrives later in
     * onBluetoothResult.
     */
    override fun goSave() {
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }
        val cycle = ToolUtil.getToggleButtons(toggleButtons!!)
        //开启的情况下，所有toggle为关时，给出提示，不做设置
        if (cycle == 0 && inActivityAlertBean?.enable!!) {
            if (System.currentTimeMillis() - toastTime > 2000) {
                toastTime = System.currentTimeMillis()
                ViewUtil.showToast(context, R.string.s_inactivity_alert_no_select_cycle_tip)
            }
            return
        }
        //开启情况下，开始时间与结束时间相同时，给出提示
        if (inActivityAlertBean?.enable!! && inActivityAlertBean?.startHour == inActivityAlertBean?.endHour && inActivityAlertBean?.startMin == inActivityAlertBean?.endMin) {
            ViewUtil.showToast(context, R.string.s_start_not_same_end)
            return
        }
        showLoadingDialog(context, true)
        pvBluetoothCall.setInactivityAlert(pvBluetoothCallback, if (inActivityAlertBean?.enable!!) 1 else 0, cycle, inActivityAlertBean?.interval!!
                , inActivityAlertBean?.startHour!!, inActivityAlertBean?.startMin!!, inActivityAlertBean?.endHour!!, inActivityAlertBean?.endMin!!)
    }

    override fun getID(): String? {
        return ID.SETTING_INACTIVITY_ALERT
    }

    /**
     * Removes this screen from UIManager whenever it is paused.
     */
    override fun onPause() {
        super.onPause()
        UIManager.deleteUI(SettingAdvancedInactivityAlertUI::class.java)
    }

    /**
     * Both dialogs are closed first, for every command type and result. A successful read rebuilds
     * the bean from preferences and redraws it; a failed read leaves the screen as it was.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        closeDialog()
        DialogUtil.closeDialog()
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_INACTIVITY_ALERT) {
            LogUtil.i(TAG, "设置久坐提醒:$isSuccess")
            ViewUtil.showToastResult(context, isSuccess)
            if (isSuccess) {
                goBack()
            } else {
                // A failed write restores the switch to the state last loaded, undoing any toggle
                // the user made, so the screen again matches what the watch still holds.
                inActivityAlertBean?.enable = watchEnable
                updateView(false)
            }
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_INACTIVITY_ALERT) {
            LogUtil.i(TAG, "获取久坐提醒:$isSuccess")
            if (isSuccess) {
                initDataFromSp()
                updateView(false)
                initPos()
            }
        }
    }

    /**
     * The bundle value takes precedence over preferences. watchEnable is taken from whichever
     * source was used.
     */
    private fun initDataFromSp() {
        inActivityAlertBean = if (bundle != null) {
            bundle!!.getSerializable(PublicConstant.SET_VALUE) as InActivityAlertBean
        } else {
            InActivityAlertBean(pvSpCall.inactivityAlertSwitch, pvSpCall.inactivityAlertInterval, pvSpCall.inactivityAlertStartHour,
                    pvSpCall.inactivityAlertStartMin, pvSpCall.inactivityAlertEndHour, pvSpCall.inactivityAlertEndMin, pvSpCall.inactivityAlertCycle)
        }
        watchEnable = inActivityAlertBean?.enable!!
    }

    /**
     * When isUpdate is true, the current toggle states are read into cycle before the toggles are
     * rewritten, so the user's day choices survive a redraw. The toggles are rewritten only while
     * the alert is on.
     */
    private fun updateView(isUpdate: Boolean) {
        if (!inActivityAlertBean?.enable!! && isInit) {
            getDefaultInActivityAlertBean()
            initPos()
            isInit = false
        }
        initShowItemList()
        adapter?.addDatas(showItems)
        llRepeat?.visibility = if (inActivityAlertBean?.enable!!) View.VISIBLE else View.GONE
        if (isUpdate) inActivityAlertBean?.cycle = ToolUtil.getToggleButtons(toggleButtons!!)
        if (inActivityAlertBean?.enable!!) ToolUtil.setToggleButtons(if (inActivityAlertBean?.enable!!) inActivityAlertBean?.cycle!! else 0, toggleButtons!!)
    }

    /**
     * Unlike updateView, applies the default values whenever the alert is off, without checking or
     * clearing isInit. It also always rewrites the toggles, writing 0 when the alert is off.
     */
    private fun initAndUpdateView(isUpdate: Boolean) {
        if (!inActivityAlertBean?.enable!!) {
            getDefaultInActivityAlertBean()
            initPos()
        }
        initShowItemList()
        adapter?.addDatas(showItems)
        llRepeat?.visibility = if (inActivityAlertBean?.enable!!) View.VISIBLE else View.GONE
        if (isUpdate) inActivityAlertBean?.cycle = ToolUtil.getToggleButtons(toggleButtons!!)
        ToolUtil.setToggleButtons(if (inActivityAlertBean?.enable!!) inActivityAlertBean?.cycle!! else 0, toggleButtons!!)
    }

    private fun initAdapter() {
        adapter?.addDatas(showItems)
    }

    /**
     * With no connection, the loading dialog opened in initData is closed here, because no result
     * callback will come to close it.
     */
    private fun initDataFromWatch() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            pvBluetoothCall.getInactivityAlert(pvBluetoothCallback)
        } else {
            closeDialog()
            DialogUtil.closeDialog()
        }
    }

    /**
     * Holds the index into trackList used as the interval wheel's first selection. It starts at 0,
     * and initPos leaves it unchanged when no entry matches.
     */
    private var intervalPos = 0

    /**
     * Does a linear search: the first trackList entry whose number equals the bean's interval sets
     * the position.
     */
    private fun initPos() {
        LogUtil.i(TAG, "164--inActivityAlertBean.interval: ${inActivityAlertBean?.interval}")
        LogUtil.i(TAG, "inActivityAlertBean.interval: ${inActivityAlertBean?.interval}")
        for (i in trackList!!.indices) {
            if (trackList!![i].toInt() == inActivityAlertBean?.interval) {
                intervalPos = i
                return
            }
        }
    }

    /**
     * Rows are added in the fixed order switch, interval, start, end, which matches the positions
     * used by the click handler. For a start of 13:05, sh = 13*60+5 = 785, which is not below 720,
     * so issAm is false and PM is shown; 11:59 gives 719, which is AM. The switch row gets 0 when
     * the alert is on and 1 when it is off.
     */
    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        val open = inActivityAlertBean?.enable!!
        showItems.add(ShowItem(R.string.s_inactivity_alert, if (open) 0 else 1))
        LogUtil.i(TAG, "176---inActivityAlertBean.interval: ${inActivityAlertBean?.interval}")
        // The last argument, open, is passed with the interval, start and end rows.
        showItems.add(ShowItem(R.string.s_after, inActivityAlertBean?.interval.toString(), context.getString(R.string.s_min_lower), -1, open))
        val sh = inActivityAlertBean?.startHour!! * 60 + inActivityAlertBean?.startMin!!
        issAm = sh < 12 * 60
        val he = inActivityAlertBean?.endHour!! * 60 + inActivityAlertBean?.endMin!!
        iseAm = he < 12 * 60
        val startStr = ToolUtil.getHourShowValue(inActivityAlertBean?.startHour!!, is24h == 1, issAm)
        val endStr = ToolUtil.getHourShowValue(inActivityAlertBean?.endHour!!, is24h == 1, iseAm)
        // Per the field comment, is24h == 1 means 24-hour mode, which shows no AM/PM suffix. Any
        // other value appends the AM or PM string.
        val startAmStr = if (is24h == 1) "" else if (issAm) context.resources.getString(R.string.s_am) else context.resources.getString(R.string.s_pm)
        val endAmStr = if (is24h == 1) "" else if (iseAm) context.resources.getString(R.string.s_am) else context.resources.getString(R.string.s_pm)
        // Builds text such as "07 : 05" followed by the AM or PM suffix, if any.
        showItems.add(ShowItem(R.string.s_ad_bed_time, "${FormatUtil.addZero(startStr)} : ${FormatUtil.addZero(inActivityAlertBean?.startMin!!)}$startAmStr", "", -1, open))
        showItems.add(ShowItem(R.string.s_ad_end_time, "${FormatUtil.addZero(endStr)} : ${FormatUtil.addZero(inActivityAlertBean?.endMin!!)}$endAmStr", "", -1, open))
    }

    /**
     * The weekday toggles are appended Monday first and Sunday last. This order is the one
     * ToolUtil uses to read and write cycle.
     */
    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_advanced_setting_inactivity, null) as ViewGroup
        rvSetting = ViewUtil.returnRecyclerView(context, middle!!)
        llRepeat = middle?.findViewById(R.id.ll_setting_advanced_inactivity_alert_repeat)
        adapter = SettingTypeRecyclerAdapter()
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Position 0 is the switch row, which changes only through onToggleClick.
                when (position) {
                    0 -> return
                //间隔
                    1 -> showInterval()
                //开始时间、结束时间
                    else -> showTimeDialog(position == 2)
                }
            }

            // Turning the alert on goes through updateView(true), so the current weekday toggles
            // are stored into cycle. Turning it off only rebuilds the rows and hides the repeat
            // row.
            override fun onToggleClick(view: View, position: Int) {
                inActivityAlertBean?.enable = !inActivityAlertBean?.enable!!
                if (inActivityAlertBean?.enable!!) {
                    updateView(true)
                } else {
                    initShowItemList()
                    adapter?.addDatas(showItems)
                    llRepeat?.visibility = if (inActivityAlertBean?.enable!!) View.VISIBLE else View.GONE
                    if (inActivityAlertBean?.enable!!) {
                        ToolUtil.setToggleButtons(inActivityAlertBean?.cycle!!, toggleButtons!!)
                    }
                }
            }
        })
        rvSetting?.adapter = adapter
        if (toggleButtons == null || toggleButtons?.size == 0) toggleButtons = ArrayList()
        val toggleButtonArray = arrayOf(
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_monday)!!,
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_tuesday)!!,
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_wednesday)!!,
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_thursday)!!,
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_friday)!!,
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_saturday)!!,
                middle?.findViewById<ToggleButton>(R.id.tb_reminder_add_chg_sunday)!!)
        toggleButtons?.addAll(toggleButtonArray)
        DiffUIFromCustomTypeUtil.updateReminderToggleBG(*toggleButtonArray)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, findViewById(R.id.tv_text_repeat) as TextView)
    }

    /**
     * Any positive is24h selects the 24-hour hour list and AM/PM list variants.
     */
    private fun initList() {
        trackList = ToolUtil.returnSettingAdvancedTrackList()
        hourList = ToolUtil.returnHourList(is24h > 0)
        minList = ToolUtil.returnMinuteList()
        apmList = ToolUtil.returnAMAndPm(context, is24h > 0)
        if (minStrList == null || minStrList?.size == 0) {
            minStrList = ArrayList()
            minStrList?.add(context.resources.getString(R.string.s_min_lower))
        }
    }

    /**
     * tempInterval starts from the current interval, so pressing OK without moving the wheel keeps
     * the value. Only the left wheel column changes it. The position is derived by dividing by 15:
     * choosing 45 gives 45/15-1 = 2. OK writes the interval into the bean and then redraws with
     * updateView(true).
     */
    private fun showInterval() {
        DialogUtil.showWheelCustomDialog(context as Activity, trackList, intervalPos, null, 0, minStrList, 0, object : WheelCustomDialog.OnWheelDialogStatusClickListener {

            private var tempInterval = inActivityAlertBean?.interval

            override fun onOkWheelStatusClick() {
                inActivityAlertBean?.interval = tempInterval!!
                updateView(true)
            }

            override fun endSelect(v: View, id: Int, value: String) {
                if (v.tag as Int == WheelLinearLayout.LEFT_TAG) {
                    tempInterval = value.toInt()
                    //数据处理
                    intervalPos = (tempInterval!! / 15) - 1
                }
            }
        })

    }

    /**
     * Passes the hour, an AM/PM index (0 for AM, 1 for PM), the minute and the 24-hour flag. On OK
     * the hour and minute are stored and the AM flag is taken from pos == 0. updateView then
     * redraws, and initShowItemList recomputes both AM flags from the stored times.
     */
    private fun showTimeDialog(isStart: Boolean) {
        DialogUtil.showWheelCustomDialog(context as Activity, if (isStart) inActivityAlertBean?.startHour!! else inActivityAlertBean?.endHour!!, if (if (isStart) issAm else iseAm) 0 else 1
                , if (isStart) inActivityAlertBean?.startMin!! else inActivityAlertBean?.endMin!!, is24h == 1, object : WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener {
            override fun onOkTimePickerSelectClick(hour: Int, min: Int, pos: Int) {
                if (isStart) {
                    inActivityAlertBean?.startHour = hour
                    inActivityAlertBean?.startMin = min
                    issAm = pos == 0
                } else {
                    inActivityAlertBean?.endHour = hour
                    inActivityAlertBean?.endMin = min
                    iseAm = pos == 0
                }
                updateView(true)
            }

            // Of this dialog's callbacks, only onOkTimePickerSelectClick uses its result; the
            // other two do nothing.
            override fun onOkTimePickerWheelStatusClick(position1: Int, value1: String?, position2: Int, value2: String?, position3: Int, value3: String?) {
            }

            override fun onOkWheelStatusClick() {

            }
        })
    }

    companion object {
        private var TAG = "SettingAdvancedInactivityAlertUI"
    }
}
