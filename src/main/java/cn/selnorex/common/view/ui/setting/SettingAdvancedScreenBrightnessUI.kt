/*
 * Lets the user pick a screen brightness level from a list and send it to the connected watch.
 * initData first shows the level stored in pvSpCall. If the watch is connected, it then asks the
 * watch for its level, and a successful GET reloads from pvSpCall. Tapping a row makes that row's
 * position the level and rebuilds the list. goSave sends the level only when it differs from the
 * loaded one; a SET result shows a toast and either leaves the screen or redraws it.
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

class SettingAdvancedScreenBrightnessUI : BaseUI {

    private val TAG: String = "SettingAdvancedScreenBrightnessUI"
    /**
     * Index of the chosen level, which is also its row position: 0 to 4 on L28T devices and 0 to 2
     * on others.
     */
    private var screenBrightness: Int = 0
    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * Value last loaded from pvSpCall; goSave compares against it so that an unchanged choice is
     * not sent.
     */
    private var lastScreenBrightness: Int = 0
    private var showItems: MutableList<ShowItem>? = ArrayList()

    constructor(context: Context) : super(context){
    }

    override fun init() {
        // The list is built before initView creates the adapter, so it reaches the adapter only
        // through a later updateShowItemList call.
        initShowItemList()
        initView()
    }

    override fun initData() {
        updateView()
        initDataFromWatch()
    }

    private fun initDataFromWatch(){
        if(ToolUtil.checkWatchBluetoothConn(context,pvBluetoothCall)){
            // The reply comes back through onBluetoothSuccess as GET_SCREEN_BRIGHTNESS, which
            // calls updateView.
            pvBluetoothCall.getScreenBrightness(pvBluetoothCallback)
        }
    }

    private fun updateView() {
        screenBrightness = pvSpCall.screenBrightness
        lastScreenBrightness = screenBrightness
        updateShowItemList()
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
    }

    override fun goSave() {
        // When the watch is disconnected or the level is unchanged, nothing is sent and the screen
        // simply goes back.
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall) && lastScreenBrightness != screenBrightness) {
            DialogUtil.showLoadingDialog(context, true)
            pvBluetoothCall.setScreenBrightness(pvBluetoothCallback, screenBrightness)
        } else {
            goBack()
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SCREEN_BRIGHTNESS) {
            ViewUtil.showToastSuccess(context)
            goBack()
        }else if(bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_SCREEN_BRIGHTNESS){
            updateView()
        }
    }


    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SCREEN_BRIGHTNESS) {
            ViewUtil.showToastFailed(context)
            // screenBrightness keeps the user's pick, so the list is redrawn with that row still
            // selected and the screen stays open.
            updateShowItemList()
        }
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS
    }

    // item state: 0 = selected, 1 = not selected
    private fun initShowItemList(){
        showItems = ToolUtil.initList(showItems)
        // L28T offers five levels and other devices three. Each row's state is 0 only when its
        // index equals screenBrightness; for example, 2 selects medium on L28T and maximum
        // elsewhere.
        if("L28T" == DeviceConfig.deviceType){
            showItems?.add(ShowItem(context.getString(R.string.s_darkest),if(screenBrightness==0) 0 else 1))
            showItems?.add(ShowItem(context.getString(R.string.s_dark),if(screenBrightness==1) 0 else 1))
            showItems?.add(ShowItem(context.getString(R.string.s_medium),if(screenBrightness==2) 0 else 1))
            showItems?.add(ShowItem(context.getString(R.string.s_bright),if(screenBrightness==3) 0 else 1))
            showItems?.add(ShowItem(context.getString(R.string.s_brightest),if(screenBrightness==4) 0 else 1))
        }else{
            showItems?.add(ShowItem(context.getString(R.string.s_weakest),if(screenBrightness==0) 0 else 1))
            showItems?.add(ShowItem(context.getString(R.string.s_medium),if(screenBrightness==1) 0 else 1))
            showItems?.add(ShowItem(context.getString(R.string.s_maximum),if(screenBrightness==2) 0 else 1))
        }
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        val recyclerView = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onToggleClick(v: View, position: Int) {
            }

            override fun onItemClick(v: View, position: Int) {
                // The tapped position is stored directly as the level, so the row order must match
                // the level numbering.
                screenBrightness = position
                updateShowItemList()
            }
        })
    }

    private fun updateShowItemList(){
        initShowItemList()
        if(adapter!=null&&adapter!=null){
            adapter?.addDatas(showItems)
        }
    }

}
