/*
 * A two-row settings screen for choosing between the pounds-and-miles and kilograms unit systems.
 * The chosen value is stored in unitType, and lastUnitType records the last value known to be
 * saved. initData loads the stored unit, and then, for most device types, asks a connected watch
 * for its unit. A tapped row changes unitType, redraws the list and calls goSave, which sends the
 * value to the server and, for most device types, to the watch. The Bluetooth and server callbacks
 * close the loading dialog and show a toast, and on failure they swap the selection back; for W06S
 * and X23P, a server success returns to SettingUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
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
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse

import java.util.ArrayList

/**
 * @Desc 设置单位制类型
 */

class SettingUnitTypeUI(context: Context) : BaseUI(context) {
    private val TAG = "SettingUnitTypeUI"
    private var rv_setting: RecyclerView? = null
    /**
     * Replaced on every refresh by initShowItemList and handed whole to the adapter by
     * updateShowItemList.
     */
    private var showItems: MutableList<ShowItem>? = ArrayList()
    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * 1 selects the pounds-and-miles row and 0 selects the kilograms row, following the isCheck
     * mapping in initShowItemList.
     */
    private var unitType = 0 //目前单位制类型
    /**
     * goSave compares against this value, so a value equal to it is never sent again.
     */
    private var lastUnitType = 0 //上一次单位制类型


    /**
     * The list is built here before initView creates the adapter, so it is not displayed; rows
     * appear only after updateShowItemList runs from initData or a callback.
     */
    override fun init() {
        initShowItemList()
        initView()
    }

    override fun initData() {
        unitType = pvSpCall.unit
        // Set equal to the loaded value so that goSave sees no pending change until the user picks
        // a row.
        lastUnitType = unitType
        updateShowItemList()

        initDataFromWatch()
    }

    private fun initDataFromWatch() {
        // When this flag is set, the screen shows only the locally stored value and never queries
        // the watch.
        if (DeviceConfig.isSupportProtocolSet) {
            return
        }

        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // The W06S and X23P branches are empty, so those devices never read the unit from the
            // watch.
            when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                "W06S", "X23P" -> {

                }
                else -> {

                    // This dialog stays open until onBluetoothSuccess or onBluetoothFail closes it
                    // for GET_UNIT.
                    DialogUtil.showLoadingDialog(context, true)
                    pvBluetoothCall.getUnit(pvBluetoothCallback)

                }
            }
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java, false)
    }

    override fun goSave() {
        // Even the server save needs a connected watch. Tapping the row that is already selected
        // leaves unitType equal to lastUnitType, so nothing is sent.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall) && lastUnitType != unitType) {

            DialogUtil.showLoadingDialog(context, true)
            //保存到服务器
            val userInfo = PublicVar.getUserInfo(pvSpCall)
            userInfo.unit = unitType
            ToolUtil.saveUserInfoToServer(context, userInfo, false, pvServerCall, pvServerCallback, false)

            // For W06S and X23P, the ACCOUNT_EDIT callbacks alone report the outcome.
            when (DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                "W06S", "X23P" -> {

                }
                else -> {
                    //保存到设备
                    pvBluetoothCall.setUnit(pvBluetoothCallback, unitType)
                }
            }

            LogUtil.i(TAG, "63--6f 60: currentCaloriesType: $unitType")

            // Recorded before any callback arrives, so a later Bluetooth failure that flips unitType
            // differs from lastUnitType again and the next goSave() will send it.
            lastUnitType = unitType
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        // Both the single-setting command and the combined time/unit/date/battery command count as
        // a successful unit save.
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_UNIT || bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW) {
            ViewUtil.showToastSuccess(context)
            LogUtil.i(TAG, "设置unit类型成功")
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_UNIT) {
            // The unit is re-read from pvSpCall rather than from the callback, and lastUnitType is
            // reset, so the value just read is not treated as unsaved.
            initDataFromSp()
            LogUtil.i(TAG, "获取unit类型成功")
            updateShowItemList()
        }

    }

    private fun initDataFromSp() {
        unitType = pvSpCall.unit
        lastUnitType = unitType
        LogUtil.i(TAG, "63--6f 60: currentCaloriesType: $unitType")
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_UNIT || bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW || bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_UNIT) {
            LogUtil.i(TAG, "设置unit类型失败")
            DialogUtil.closeDialog()
            ViewUtil.showToastFailed(context)
            // Assumes only two unit values, 0 and 1, so a failed set flips the selection back to
            // the other one. A failed GET_UNIT changed nothing locally, so it keeps the selection.
            if (bluetoothCommandType != PVBluetoothCallback.BluetoothCommandType.GET_UNIT) unitType = if (unitType == 1) 0 else 1
            updateShowItemList()
        }
    }


    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        when (requestType) {
            PVServerCallback.RequestType.ACCOUNT_EDIT -> {
                // For other device types this success is silent, and the user's feedback comes
                // from the Bluetooth callback instead.
                if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "X23P" || DiffUIFromDeviceTypeUtil.returnDeviceType() == "W06S") {
                    ViewUtil.showToastSuccess(context)
                    LogUtil.i(TAG, "设置unit类型成功")
                    goBack()
                }
            }
            else -> {}
        }
    }

    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        when (requestType) {
            PVServerCallback.RequestType.ACCOUNT_EDIT -> {
                if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "X23P" || DiffUIFromDeviceTypeUtil.returnDeviceType() == "W06S") {
                    ViewUtil.showToastFailed(context)
                    // The server call is the only save path for X23P and W06S, so a failure
                    // reverts the choice (0 and 1 swapped); the server still holds that value, so
                    // it is taken as the last saved and nothing is sent again.
                    unitType = if (unitType == 1) 0 else 1
                    updateShowItemList()
                    lastUnitType = unitType
                }
            }
            else -> {}
        }
    }


    override fun getID(): String? {
        return ID.SETTING_UNIT_TYPE
    }

    /**
     * 获取列表数据
     */
    private fun initShowItemList() {
        // Rebuilt from scratch on each refresh; the second ShowItem argument is isCheck, 0 on the
        // selected row and 1 on the other.
        showItems = ToolUtil.initList(showItems)
        //lb、mile
        showItems?.add(ShowItem(context.getString(R.string.s_pounds_and_miles),
                if (unitType == 1) 0 else 1))

        //kg、km
        showItems?.add(ShowItem(context.getString(R.string.s_kilograms2),
                if (unitType == 1) 1 else 0))
    }

    /**
     * 初始化界面数据
     */
    private fun initView() {
        val view = View.inflate(context, R.layout.ui_setting_custom, null)
        middle = view as ViewGroup
        // middle must be assigned before this call, because the RecyclerView is located inside
        // that inflated layout.
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv_setting?.adapter = adapter

        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onToggleClick(v: View, position: Int) {}
            override fun onItemClick(v: View, position: Int) {
                // For example, tapping row 0 gives unitType 1, so the pounds-and-miles row gets
                // isCheck 0 and is shown as selected.
                unitType = if (position == 0) 1 else 0
                updateShowItemList()
                // Each tap is saved at once, with no separate confirm step.
                goSave()
            }

        })
    }

    /**
     * 刷新列表数据
     */
    private fun updateShowItemList() {
        initShowItemList()
        if (adapter != null) {
            // The whole rebuilt list is passed each time; it is not an incremental update.
            adapter?.addDatas(showItems)
        }
    }
}
