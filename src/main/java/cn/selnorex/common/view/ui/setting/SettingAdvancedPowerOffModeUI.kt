/*
 * Lets the user toggle the watch's power-off mode between two labelled entries and save it. init
 * builds the entry list and the list view. initData loads the stored mode and redraws; when
 * DeviceConfig.isSupportProtocolSet is false and the watch is connected, it also requests the mode
 * from the watch. goSave writes the current mode. onBluetoothResult returns to the advanced
 * settings after a successful write, reloads and redraws from stored values after a failed write
 * or a successful read, and closes both dialogs in those cases; onBluetoothFail closes them too.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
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

class SettingAdvancedPowerOffModeUI(context: Context) : BaseUI(context) {

    private val TAG = "SettingAdvancedPowerOffModeUI"

    private var adapter: SettingTypeRecyclerAdapter? = null
    private var rv_setting: RecyclerView? = null
    /**
     * Passed as the first entry's value, while the second entry gets 1 when mode is 0 and 0
     * otherwise.
     */
    private var mode = 0
    private var showItems: MutableList<ShowItem>? = ArrayList<ShowItem>()

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_POWER_OFF_MODE
    }

    override fun init() {
        initShowItemList()
        initView()
    }

    private fun initShowItemList() {
        // Rebuilt from mode on each call, so mode 0 gives the entries 0 and 1 and mode 1 gives 1
        // and 0; the first call in init sees mode still 0.
        showItems = ToolUtil.initList(showItems)
        showItems?.add(ShowItem(context.getString(R.string.s_hands_running), mode ))
        showItems?.add(ShowItem(context.getString(R.string.s_hands_running_activity_tracking), if(mode > 0) 0 else 1 ))
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        if (adapter == null) adapter = SettingTypeRecyclerAdapter()
        rv_setting?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Any tap flips mode whatever the position; nothing reaches the watch until
                // goSave.
                mode = if(mode > 0) 0 else 1
                updateView()
            }

            override fun onToggleClick(v: View, position: Int) {
            }

        })
    }

    private fun updateView() {
        initShowItemList()
        // Called after every change of mode so the listed entries match it.
        if (adapter != null) adapter!!.addDatas(showItems)
    }

    override fun initData() {
        // The stored mode must be loaded before updateView draws it; a successful watch read later
        // reloads it through onBluetoothResult.
        initDataFromSp()
        updateView()
        initDataFromWatch()
    }

    private fun initDataFromSp() {
        // Also used to discard an unsaved toggle after a failed write.
        mode = pvSpCall.powerOffMode
    }

    /**
     * 从手表获取关机模式
     */
    private fun initDataFromWatch() {
        // The loading dialog opened here is closed when GET_POWER_OFF_MODE succeeds or through
        // onBluetoothFail.
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                showLoadingDialog(context, true)
                pvBluetoothCall.getPowerOffMode(pvBluetoothCallback)
            }
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    override fun goSave() {
        // Sends the current mode, which may be an unsaved toggle; the reply comes back to
        // onBluetoothResult as SET_POWER_OFF_MODE.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            showLoadingDialog(context, true)
            pvBluetoothCall.setPowerOffMode(pvBluetoothCallback, mode)
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType,
                                   isSuccess: Boolean) {
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_POWER_OFF_MODE) {
            LogUtil.i(TAG, "设置关机模式: $isSuccess")
            ViewUtil.showToastResult(context, isSuccess)
            if (isSuccess) {
                UIManager.changeUI(SettingAdvancedSettingUI::class.java)
            } else {
                // A failed write reverts the toggled mode to the stored value and redraws.
                initDataFromSp()
                updateView()
            }
            // Both dialog closers run after either outcome of a write.
            closeDialog()
            DialogUtil.closeDialog()
        } else if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_POWER_OFF_MODE) {
            if (isSuccess) {
                initDataFromSp()
                updateView()
                LogUtil.i(TAG, "获取关机模式成功")
                closeDialog()
                DialogUtil.closeDialog()
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Runs the base handling first, then closes both dialog kinds so a failed request does not
        // leave the loading dialog open.
        super.onBluetoothFail(bluetoothCommandType)
        closeDialog()
        DialogUtil.closeDialog()
    }
}
