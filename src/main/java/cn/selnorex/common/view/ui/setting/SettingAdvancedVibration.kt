/*
 * Lets the user choose one of four watch vibration strengths (weak, standard, strong, off) and
 * save the choice to the watch over Bluetooth. The selection is kept as a row index in type. The
 * stored strength from pvSpCall is converted to that index with returnType. Saving converts it
 * back to a level with returnLevel. The Bluetooth callbacks then either leave the screen or redraw
 * the list, and each redraw rebuilds the rows from type and hands them to the adapter.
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

class SettingAdvancedVibration(context: Context) : BaseUI(context) {
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var rv_setting: RecyclerView? = null
    /**
     * Selected row index: 0 weak, 1 standard, 2 strong, 3 off; set from the stored strength or by
     * a row tap.
     */
    private var type = 0
    private var showItems: MutableList<ShowItem>? = ArrayList()
    private val TAG = "SettingAdvancedVibration"

    /**
     * The rows are built before initView creates the adapter, so they only reach the adapter
     * through updateShowItemList in initData or a row tap.
     */
    override fun init() {
        initShowItemList()
        initView()
    }

    override fun initData() {
        // The stored value is shown first, so the list has a selection before the watch's reply
        // arrives or if no query is sent.
        initDataFromSp()
        updateShowItemList()
        initDataFromWatch()
    }

    private fun initDataFromWatch() {
        // The watch is only queried when DeviceConfig.isSupportProtocolSet is false; otherwise the
        // screen shows only the stored value.
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                pvBluetoothCall.getShockStrength(pvBluetoothCallback)
            }
        }
    }

    override
    fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // The watch receives a level, not the row index, e.g. type 1 is sent as 75.
            pvBluetoothCall.setShockStrength(pvBluetoothCallback, returnLevel(type))
            DialogUtil.showLoadingDialog(context, true)
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SHOCK_STRENGTH) {
            ViewUtil.showToastSuccess(context)
            LogUtil.i(TAG, "设置Advanced类型成功 type: $type")
            goBack()
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_SHOCK_STRENGTH) {
            // The reply is read back through pvSpCall rather than from this callback, so the shown
            // row follows the stored strength.
            initDataFromSp()
            LogUtil.i(TAG, "获取Advanced类型成功 type: $type")
            updateShowItemList()
        }
    }

    private fun initDataFromSp() {
        var shockStrength = pvSpCall.shockStrength
        type = returnType(shockStrength)
        LogUtil.i(TAG, "63--6f 60: Advanced: " + shockStrength)
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SHOCK_STRENGTH) {
            LogUtil.i(TAG, "设置Advanced类型失败")
            ViewUtil.showToastFailed(context)
            // The list is redrawn from the current type, so the row the user picked stays selected
            // after a failed save.
            updateShowItemList()
        }
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_VIBRATION
    }

    /**
     * 初始化显示
     */
    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        showItems?.add(ShowItem(context.getString(R.string.s_weak), ToolUtil.returnToggleType(type, 0)))
        showItems?.add(ShowItem(context.getString(R.string.s_standard), ToolUtil.returnToggleType(type, 1)))
        showItems?.add(ShowItem(context.getString(R.string.s_strong), ToolUtil.returnToggleType(type, 2)))
        showItems?.add(ShowItem(context.getString(R.string.s_off), ToolUtil.returnToggleType(type, 3)))
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv_setting?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The tapped position is used directly as type, which relies on the row order in
                // initShowItemList matching the cases in returnLevel and returnType.
                type = position
                updateShowItemList()
            }

            override fun onToggleClick(v: View, position: Int) {
            }
        })
    }

    private fun updateShowItemList() {
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    /**
     * Maps a row index to the level sent to the watch: 0→50, 1→75, 2→100; 3 or any other value
     * gives 0, which means off.
     */
    private fun returnLevel(position: Int): Int {
        when (position) {
            0 -> return 50
            1 -> return 75
            2 -> return 100
            else -> return 0
            //返回0，已代表关闭
        }
    }

    /**
     *
     * 0 --- 50, 55
     * 1 --- 75
     * 2 --- 100
     * 3 --- others
     *
     */
    private fun returnType(level: Int): Int {
        // Both 50 and 55 map to weak, so a stored 55 is saved back as 50. Any level not listed,
        // e.g. 60, shows as off and is saved as 0.
        when (level) {
            50, 55 -> return 0
            75 -> return 1
            100 -> return 2
            else -> return 3
        }
    }

}
