/*
 * Edits a do-not-disturb window, made up of an on/off switch plus start and end hour and minute,
 * and shows it as rows in a RecyclerView. initData first renders the values stored in pvSpCall,
 * then asks the connected watch for its current values over Bluetooth. The toggle and the time
 * dialog change only the fields here and rebuild the rows. goSave sends the fields to the watch,
 * and a successful set goes back to the advanced-settings screen. Every redraw goes through
 * initShowItemList, which formats the shared time fields and their AM/PM flags.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.DialogUtil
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
 * Description:设置 设置 高级设置 请勿打扰
 */

class SettingAdvancedDoNotDisturbUI(context: Context) : BaseUI(context) {

    private var rv_setting: RecyclerView? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var minStrList: MutableList<String>? = null
    private var showItems: MutableList<ShowItem> = ArrayList()
    /**
     * 1 means 24-hour display; any other value means 12-hour display with an AM/PM suffix.
     */
    private var is24h: Int = 0

    private var sHour: Int = 0
    private var sMin: Int = 0
    private var eHour: Int = 0
    private var eMin: Int = 0
    private var sw: Boolean = false
    /**
     * True when the start time is before noon, measured as minutes since midnight below 720, or
     * when the picker returned apm 0.
     */
    private var issAm: Boolean = true
    private var iseAm: Boolean = true

    companion object {
        private var TAG = "SettingAdvancedDoNotDisturbUI"
    }


    override fun init() {
        initView()
    }


    override fun initData() {
        // Must be set before initShowItemList formats the hours.
        is24h = ToolUtil.returnIs24h(pvSpCall)
        initList()
        //先获取sp
        initDataFromSp()
        updateShowItemList()

        //接着蓝牙获取
        initDataFromWatch()
    }

    private fun initDataFromSp() {
        sw = DiffNotUIFromDeviceTypeUtil.updateDoNotDisturbGetSp(pvSpCall)
        sHour = pvSpCall.doNotDisturbStartHour
        sMin = pvSpCall.doNotDisturbStartMin
        eHour = pvSpCall.doNotDisturbEndHour
        eMin = pvSpCall.doNotDisturbEndMin
        // For example, 13:30 gives 810 minutes, which is not below 720, so the start time counts
        // as PM.
        issAm = sHour * 60 + sMin < 12 * 60
        iseAm = eHour * 60 + eMin < 12 * 60
    }


    private fun updateShowItemList() {
        initShowItemList()
        // Before initView runs, adapter is null, so only showItems is rebuilt and nothing reaches
        // the list.
        adapter?.addDatas(showItems)
    }

    private fun initDataFromWatch() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // The loading dialog is shown only when the app's package name differs from
            // PublicConstant.getAllViewPackageName(); the request is sent in either case.
            if (PublicConstant.getAllViewPackageName() != GlobalApplication.context!!.packageName)
                showLoadingDialog(context, true)
            // The !! throws if pvBluetoothCallback is null. The reply comes back through
            // onBluetoothSuccess or onBluetoothFail.
            DiffNotUIFromDeviceTypeUtil.updateDoNotDisturbGetOrder(context, this@SettingAdvancedDoNotDisturbUI.pvBluetoothCall, pvBluetoothCallback!!)
        }
    }


    private fun initShowItemList() {
        // The stored hour is converted for display using the 12/24-hour mode and the matching AM
        // flag.
        val hourShowValue = ToolUtil.getHourShowValue(sHour, is24h == 1, issAm)
        val hourShowValue1 = ToolUtil.getHourShowValue(eHour, is24h == 1, iseAm)
        // The suffix is empty in 24-hour mode; otherwise it is the AM or PM string for each end of
        // the window.
        val s = if (is24h == 1) "" else if (issAm) context.resources.getString(R.string.s_am) else context.resources.getString(R.string.s_pm)
        val s1 = if (is24h == 1) "" else if (iseAm) context.resources.getString(R.string.s_am) else context.resources.getString(R.string.s_pm)

        // The helper gets the previous list and its result replaces showItems, which
        // updateShowItemList then passes to the adapter.
        showItems = DiffUIFromDeviceTypeUtil.updateDoNotDisturbListNew(showItems, sw, hourShowValue, sMin, hourShowValue1, eMin, s, s1)
    }


    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }


    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // Equal start and end times are refused only while the switch is on; 22:00 to 22:00
            // with the switch off is still sent.
            if (sHour == eHour && sMin == eMin && sw) {
                ViewUtil.showToast(context, R.string.s_start_not_same_end)
                return
            }
            showLoadingDialog(context, true)
            DiffNotUIFromDeviceTypeUtil.updateDoNotDisturbSetOrder(context, sw, sHour, sMin, eHour, eMin, pvBluetoothCall, pvBluetoothCallback!!)
        }

    }

    /**
     * Dispatches on the command type. Set results close the dialogs and leave the screen; get
     * results reload the values and redraw.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {

        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_DO_NOT_DISTURB) {
            LogUtil.i(TAG, "设置免打扰成功")
            closeDialog()
            DialogUtil.closeDialog()
            ViewUtil.showToastSuccess(this@SettingAdvancedDoNotDisturbUI.context)
            goBack()
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_DO_NOT_DISTURB) {
            // Values are read back from pvSpCall, not from the callback, before the rows are
            // rebuilt.
            initDataFromSp()
            updateShowItemList()
            closeDialog()
            DialogUtil.closeDialog()
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_SWITCH) {
            LogUtil.i(TAG, "获取开关设置项成功")
            // For this one device type string, the stored raiseWakeSwitch flag is inverted on each
            // success, so two successes restore its earlier value.
            if ("L38I_OEM1_Portronics" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                val raiseWakeSwitch = pvSpCall.raiseWakeSwitch
                pvSpCall.raiseWakeSwitch = !raiseWakeSwitch
            }
            initDataFromSp()
            updateShowItemList()
            closeDialog()
            DialogUtil.closeDialog()
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SWITCH) {
            LogUtil.i(TAG, "设置免打扰成功")
            if ("L38I_OEM1_Portronics" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                val raiseWakeSwitch = pvSpCall.raiseWakeSwitch
                pvSpCall.raiseWakeSwitch = !raiseWakeSwitch
            }
            closeDialog()
            DialogUtil.closeDialog()
            ViewUtil.showToastSuccess(this@SettingAdvancedDoNotDisturbUI.context)
            goBack()
        }


    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {

        // Both dialogs are closed for every failure type before the type is checked.
        closeDialog()
        DialogUtil.closeDialog()
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_DO_NOT_DISTURB) {
            LogUtil.i(TAG, "设置免打扰失败")
            ViewUtil.showToastFailed(this@SettingAdvancedDoNotDisturbUI.context)
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_DO_NOT_DISTURB) {
            LogUtil.i(TAG, "获取免打扰失败")
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_SWITCH) {
            LogUtil.i(TAG, "获取开关项成功")
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SWITCH) {
            LogUtil.i(TAG, "设置免打扰失败")
            ViewUtil.showToastFailed(this@SettingAdvancedDoNotDisturbUI.context)
        }


    }


    override fun getID(): String? {
        return ID.SETTING_DO_NOT_DISTURB

    }

    private fun initList() {
        // The one-element list is built only when the list is null or empty, so repeated initData
        // calls add no duplicates.
        if (minStrList == null || (minStrList != null && minStrList!!.size == 0)) {
            minStrList = ArrayList()
            minStrList?.add(context.resources.getString(R.string.s_min_lower))
        }


    }


    private fun initView() {
        val view = View.inflate(context, R.layout.ui_setting_custom, null)
        // The inflated layout becomes middle, which the RecyclerView is then found in or attached
        // to through ViewUtil.
        middle = view as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            // Flips the switch locally whatever row was tapped; nothing reaches the watch until
            // goSave.
            override fun onToggleClick(v: View, position: Int) {
                sw = !sw
                updateShowItemList()
            }

            override fun onItemClick(v: View, position: Int) {
                // Row 0 never opens the picker; row 1 edits the start time and any other row edits
                // the end time, and only when the DeviceConfig flag allows time editing.
                if (DeviceConfig.uiNotDisturbTimeSetting && position != 0) {
                    showTimeDialog(position)
                }

            }
        })
        rv_setting?.adapter = adapter

    }

    private fun showTimeDialog(position: Int) {
        // The third argument is 1 when the edited time is PM and 0 when it is AM; for example, row
        // 2 with iseAm false passes 1. Casting context to Activity throws if the context is not an
        // Activity.
        DialogUtil.showWheelCustomDialog(this@SettingAdvancedDoNotDisturbUI.context as Activity, if (position == 1) sHour else eHour, if (!(position == 1 && issAm || (position != 1 && iseAm))) 1 else 0, if (position == 1) sMin else eMin, is24h == 1, object : WheelCustomDialog.OnTimePickerWheelDialogStatusClickListener {
            override fun onOkWheelStatusClick() {
            }

            override fun onOkTimePickerWheelStatusClick(index1: Int, value1: String?, index2: Int, value2: String?, index3: Int, value3: String?) {
            }

            // apm 0 maps to AM. The hour is stored exactly as the picker returns it, and the rows
            // are redrawn without sending anything.
            override fun onOkTimePickerSelectClick(hour: Int, minute: Int, apm: Int) {
                if (position == 1) {
                    sMin = minute
                    sHour = hour
                    issAm = apm == 0
                } else {
                    eMin = minute
                    eHour = hour
                    iseAm = apm == 0
                }

                updateShowItemList()
            }
        })

    }
}
