/*
 * Shows the two calorie types as a two-row list and lets the user pick one, then writes the choice
 * to the watch over Bluetooth. initData reads the cached type first, builds the rows, and then may
 * ask the watch for its current type. currentCaloriesType and pos are shared by the click
 * listener, the save call and the Bluetooth callbacks, and they always move together. Each refresh
 * rebuilds the whole row list and hands it to the adapter.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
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

class SettingAdvancedCaloriesTypeUI(context: Context) : BaseUI(context) {
    private val TAG = SettingAdvancedCaloriesTypeUI::class.java.simpleName
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var showItems = mutableListOf<ShowItem>()
    /**
     * Row index of the selected type: 1 when currentCaloriesType is true, 0 when it is false.
     * Every place that changes one of the two fields also changes the other.
     */
    private var pos: Int = 0//当前item的位置
    private var currentCaloriesType = false//当前卡路里类型 默认是:false 活动卡路里

    override fun init() {
        initView()
    }

    /**
     * The cache is read and drawn before the watch is asked, so the list has a selection even if
     * the watch never replies.
     */
    override fun initData() {
        //从缓存获取当前的卡路里类型
        initDataFromSp()
        //初始化数据源并刷新列表
        updateShowItemList()
        //从手表获取当前的卡路里类型
        initDataFromWatch()
    }

    private fun initDataFromSp() {
        currentCaloriesType = pvSpCall.caloriesType
        pos = if (currentCaloriesType) 1 else 0
        LogUtil.i(TAG, "63--6f 60: currentCaloriesType: $currentCaloriesType")
    }

    private fun initDataFromWatch() {
        // The watch is queried only when DeviceConfig.isSupportProtocolSet is false and the
        // connection check passes. The loading dialog stays open until one of the Bluetooth
        // callbacks closes it.
        if (!DeviceConfig.isSupportProtocolSet && ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            showLoadingDialog(context, true)
            pvBluetoothCall.getCaloriesType(pvBluetoothCallback)
        }
    }


    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
    }

    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            showLoadingDialog(context, true)
            // Only the pending value is sent. The cache is not written here.
            pvBluetoothCall.setCaloriesType(pvBluetoothCallback, currentCaloriesType)

            LogUtil.i(TAG, "63--6f 60: currentCaloriesType: $currentCaloriesType")
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        closeDialog()
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_CALORIES_TYPE //设置当前手表的卡利类型结果的回调
            -> {
                ViewUtil.showToastResult(context, isSuccess)
                LogUtil.i(TAG, "设置卡路里类型 isSuccess: $isSuccess")
                if (isSuccess)
                    goBack()
                else {
                    //执行失败按钮执行rollback操作
                    currentCaloriesType = !currentCaloriesType
                    pos = if (currentCaloriesType) 1 else 0
                    updateShowItemList()
                    closeDialog()
                    DialogUtil.closeDialog()
                }
            }
            PVBluetoothCallback.BluetoothCommandType.GET_CALORIES_TYPE//获取当前手表的卡利类型结果的回调
            -> {
                LogUtil.i(TAG, "获取卡路里类型, isSuccess: $isSuccess")
                //为了保证两个数据的一致性
                initDataFromSp()
                updateShowItemList()
                closeDialog()
                DialogUtil.closeDialog()
            }
            else -> {}
        }

    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Closes both dialog kinds so the loading spinner does not stay on screen after a failed
        // command.
        super.onBluetoothFail(bluetoothCommandType)
        closeDialog()
        DialogUtil.closeDialog()
    }

    /**
     * 获取显示的数据源
     */
    private fun initShowItemList() {
        // The list is reset and refilled on every call. Rows are always added in the same order,
        // active then resting, so row indexes match pos.
        showItems = ToolUtil.initList(showItems)
        //活动卡路里
        showItems.add(ShowItem(context.getString(R.string.s_active_calories), if (currentCaloriesType) 1 else 0).also {
            // Only the active row's showView comes from the device config.
            it.showView = DeviceConfig.uiActiveCaloriesType
        })
        //静息卡路里
        showItems.add(ShowItem(context.getString(R.string.s_active_resting_calories), if (!currentCaloriesType) 1 else 0))
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup

        val rv = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv.adapter = adapter

        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // A tap on the row that is already selected changes nothing. Because there are two
                // rows, a tap on any other row means flipping the type.
                if (pos != position) {
                    pos = position
                    currentCaloriesType = !currentCaloriesType
                    updateShowItemList()
                }
            }

            override fun onToggleClick(v: View, position: Int) {
            }
        })
    }

    /**
     * 刷新view
     */
    private fun updateShowItemList() {
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_CALORIES_TYPE
    }
}
