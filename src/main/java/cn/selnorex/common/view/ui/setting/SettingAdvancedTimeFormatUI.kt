/*
 * Lets the user pick a 12 or 24 hour clock and send it to the watch. is24h is the single piece of
 * state. It is read from the local store, turned into two list rows by initShowItemList, pushed to
 * the adapter by updateView, and overwritten with the row position when a row is tapped. initData
 * shows the stored value, then queries the watch when DeviceConfig.isSupportProtocolSet is false
 * and the watch is connected, and a reply redraws from the store again. goSave hands is24h to
 * DiffNotUIFromDeviceTypeUtil, and the Bluetooth callbacks close the loading dialogs and either
 * return to SettingAdvancedSettingUI or restore the stored value.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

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
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

import java.util.ArrayList

/**
 * Settings screen for choosing a 12 or 24 hour clock, held in is24h.
 */
class SettingAdvancedTimeFormatUI(context: Context) : BaseUI(context) {


    private var rv_setting: RecyclerView? = null

    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * Both rows are rebuilt from is24h each time: row 0 (12 h) gets is24h as its flag, and row 1
     * (24 h) gets 1 only when is24h is 0.
     */
    private var showItems: MutableList<ShowItem>? = ArrayList()
    private var is24h: Int = 0

    override fun init() {
        // init runs while is24h is still 0, so the first rows reflect that default until initData
        // reads the stored value.
        initShowItemList()
        initView()
    }

    private fun initShowItemList() {
        // showItems is passed through ToolUtil.initList before the two rows are appended, and the
        // result replaces the field.
        showItems = ToolUtil.initList(showItems)
        showItems?.add(ShowItem("12 " + context.getString(R.string.s_h), is24h))
        showItems?.add(ShowItem("24 " + context.getString(R.string.s_h), if (is24h > 0) 0 else 1))
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.ui_setting_custom, null)
        middle = view as ViewGroup
        // middle must be assigned first, since the recycler view is obtained from it.
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv_setting?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The row position is used directly as the flag, so tapping row 0 (12 h) sets 0
                // and row 1 (24 h) sets 1.
                is24h = position
                updateView()
            }

            override fun onToggleClick(v: View, position: Int) {

            }
        })
    }

    private fun updateView() {
        initShowItemList()
        // The adapter receives the freshly built list on every call, including each tap and each
        // watch reply.
        adapter?.addDatas(showItems)
    }

    override fun initData() {
        initDataFromSp()
        // The stored value is drawn before the watch query, so the screen is filled while the
        // request is pending.
        updateView()
        initDataFromWatch()
    }

    private fun initDataFromSp() {
        is24h = ToolUtil.returnIs24h(pvSpCall)
        LogUtil.i(TAG, "pvSpCall.getTimeFormat(): " + pvSpCall.timeFormat
                + ",is24h: " + is24h
        )
    }

    private fun initDataFromWatch() {
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                showLoadingDialog(context, true)
                // The L28T device type is queried with getTimeUnitFormat and all others with
                // getTimeSurfaceSetting; onBluetoothSuccess handles either reply the same way.
                if (DiffUIFromDeviceTypeUtil.returnDeviceType() == "L28T") {
                    pvBluetoothCall.getTimeUnitFormat(pvBluetoothCallback)
                } else {
                    pvBluetoothCall.getTimeSurfaceSetting(pvBluetoothCallback)
                }
            }
        }
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_TIME_FORMAT
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // Sending is delegated together with pvSpCall; the loading dialog is shown after this
            // call returns and is closed in the Bluetooth callbacks.
            DiffNotUIFromDeviceTypeUtil.updateTimeSurfaceSettingOrder(
                    is24h, pvSpCall, pvBluetoothCall, pvBluetoothCallback!!
            )
            showLoadingDialog(context, true)
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // A reply of any of these three SET types counts as a successful save and leaves the
        // screen.
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_TIME_SURFACE_SETTING
                || bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW
                || bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_DATE_TIME) {
            LogUtil.i(TAG, "设置时间格式成功")
            closeDialog()
            DialogUtil.closeDialog()
            ViewUtil.showToastSuccess(context)
            goBack()
        } else if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_TIME_SURFACE_SETTING || bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_TIME_UNIT_FORMAT) {
            // The reply itself is not read; the value is reread from pvSpCall and the rows are
            // rebuilt from it.
            initDataFromSp()
            updateView()
            closeDialog()
            DialogUtil.closeDialog()
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        closeDialog()
        DialogUtil.closeDialog()
        // Only these two SET types restore the stored value and redraw, discarding the row the
        // user tapped; any other failure just closes the dialogs.
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_TIME_SURFACE_SETTING || bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW) {
            LogUtil.i(TAG, "设置时间格式失败")
            DialogUtil.closeDialog()
            initDataFromSp()
            updateView()
        }
    }

    companion object {
        private var TAG = "SettingAdvancedTimeFormatUI"
    }
}
