/*
 * Lets the user choose how long the watch screen stays lit, from a fixed table of second values,
 * and sends the choice to the watch. The selection is mSelectIndex, an index into mTimeOutArray.
 * DiffUIFromDeviceTypeUtil builds the rows from that index, and they are pushed to the adapter.
 * initData takes the index from the stored pvSpCall.brightScreenTime and draws the list. It
 * queries the watch only when the device config does not support the protocol set. Bluetooth
 * results close both dialogs: a successful get re-reads the stored time, a successful set leaves
 * the screen, and a failed set restores the stored selection.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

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
import cn.selnorex.presenter.util.LogUtil

class SettingAdvancedScreenTimeOutUI : BaseUI {

    private var adapter: SettingTypeRecyclerAdapter? = null
    private var rv_setting: RecyclerView? = null
    private var showItems: MutableList<ShowItem> = ArrayList()

    constructor(context: Context) : super(context)

    override fun init() {
        initView()
    }

    private fun initShowItemList() {
        // The helper receives the current list and index and returns the list to use, which
        // replaces showItems.
        showItems = DiffUIFromDeviceTypeUtil.updateScreenTimeOutList(context,
            showItems, mSelectIndex)
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv_setting?.adapter = adapter
        adapter?.let {
            it.setOnItemClickListener(object : OnMemberItemClickListener {
                override fun onToggleClick(v: View, position: Int) {}

                override fun onItemClick(v: View, position: Int) {
                    // Only the index changes here; nothing is sent to the watch until goSave.
                    mSelectIndex = position
                    updateShowItemList()
                }
            })
        }
    }

    private fun updateShowItemList() {
        initShowItemList()
        if (adapter != null) {
            adapter?.addDatas(showItems)
        }
    }

    override fun initData() {
        initDataFromSp()
        updateShowItemList()
        initDataFromWatch()
    }

    private fun initDataFromSp() {
        // The stored value is matched exactly: 30 gives index 3, while a value missing from
        // mTimeOutArray, such as 20, leaves mSelectIndex unchanged.
        val time = pvSpCall.brightScreenTime
        for (index in mTimeOutArray.indices) {
            if (time == mTimeOutArray[index]) {
                mSelectIndex = index
                break
            }
        }
    }

    private fun initDataFromWatch() {
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                // The loading dialog stays up until a GET_BRIGHT_SCREEN_TIME success closes it.
                showLoadingDialog(context, true)
                pvBluetoothCall.getBrightScreenTimeEx(pvBluetoothCallback)
            }
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    override fun goSave() {
        // Without a connection the method returns with no message, and the screen stays open.
        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            return
        }

        if (mSelectIndex < 0 && mSelectIndex >= mTimeOutArray.size) {
            return
        }
        showLoadingDialog(context, true)
        LogUtil.i(TAG, "set time:" + mTimeOutArray[mSelectIndex])
        // The value sent is seconds taken from the table; for example, index 5 sends 300.
        pvBluetoothCall.setBrightScreenTimeEx(pvBluetoothCallback, mTimeOutArray[mSelectIndex])
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_BRIGHT_SCREEN_TIME) {
            LogUtil.i(TAG, "get_bright_screen_time success,time:" + pvSpCall.brightScreenTime)
            // The stored time is read again and mapped back to an index before redrawing.
            initDataFromSp()
            updateShowItemList()
            closeDialog()
            DialogUtil.closeDialog()
        } else if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_BRIGHT_SCREEN_TIME) {
            LogUtil.i(TAG, "set_bright_screen_time success")
            closeDialog()
            DialogUtil.closeDialog()
            ViewUtil.showToastSuccess(context)
            goBack()
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_BRIGHT_SCREEN_TIME) {
            LogUtil.i(TAG, "set_bright_screen_time failed")
            ViewUtil.showToastFailed(context)
            // Re-reading the stored time moves the selection back to the last saved value, undoing
            // the unsent choice in the list.
            initDataFromSp()
            updateShowItemList()
            closeDialog()
            DialogUtil.closeDialog()
        }
    }

    override fun getID(): String? {
        return ID.Companion.SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT
    }

    companion object {
        private var TAG = "SettingAdvancedScreenTimeOutUI"
    }

    // screen time-out values in seconds
    private val mTimeOutArray = intArrayOf(5, 10, 15, 30, 60, 5 * 60)
    /**
     * Index 2 means 15 seconds until initDataFromSp finds a stored match.
     */
    private var mSelectIndex = 2

}
