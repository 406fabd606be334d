/*
 * Shows an information list with the app version and, when a watch is bound, its firmware version
 * and device ID, plus device type and battery when battery rows are enabled. initData loads the
 * developer flag and device type, fills the value fields from stored values, pushes the built list
 * to the adapter created in init, and then asks the watch for version and battery over Bluetooth
 * if it is connected. Each successful reply re-reads the stored values and rebuilds the list. Six
 * quick taps on the first row unlock a hidden developer row, and that row leads to
 * SettingDevelopTypeUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.ota.util.LogUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCallback

/**
 * 关于插件跟表
 */
class SettingInfoUI(context: Context) : BaseUI(context) {
    private var rv_setting: RecyclerView? = null
    private var showItems: MutableList<ShowItem>? = ArrayList()
    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * State for the hidden unlock: the time of the last counted tap on row 0 and how many taps
     * have counted. initData resets lastClickTime to 0.
     */
    private var lastClickTime: Long = 0
    private var click: Int = 0
    private var isDevelopType: Boolean = false
    private var isShowRealFirmware: Boolean = false
    /**
     * Last known values shown in the list. initDataFromSp keeps the earlier firmware version and
     * device ID when the stored ones are empty.
     */
    private var firmwareVersion: String = ""
    private var deviceId: String = ""
    private var batteryLevel: String = ""
    private var deviceType: String = ""

    companion object {
        private var TAG: String = "SettingInfoUI"
        private var MAX_NUM: Int = 6// 在连续间隔中点击的次数
        private var TIME_INTERVAL: Int = 1000
    }

    override fun init() {
        initView()
    }


    /**
     * Rows are added in a fixed order: app version first, watch rows only when a watch is bound,
     * and the developer row last. onItemClick relies on that last position.
     */
    private fun initShowItemList() {
        showItems = ToolUtil.initList(showItems)
        showItems?.add(ShowItem(R.string.s_app, "V " + PublicConstant.APP_VERSION))
        if (ToolUtil.checkWatchBindState()) {
            showItems?.add(ShowItem(R.string.s_firmware, firmwareVersion))
            showItems?.add(ShowItem(R.string.s_device_version, deviceId))
            if (CustomConfig.isShowBatteryView) {
                showItems?.add(ShowItem(R.string.s_device, deviceType))
                showItems?.add(ShowItem(R.string.s_battery_level, batteryLevel))
            }
        }
        if (isDevelopType) {
            showItems?.add(ShowItem(R.string.s_develop_type, ""))
        }
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)

        if (adapter == null) {
            adapter = SettingTypeRecyclerAdapter()
        }
        rv_setting?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onToggleClick(v: View, position: Int) {
            }

            override fun onItemClick(v: View, position: Int) {
                if (!isDevelopType) {
                    if (lastClickTime == 0L) {
                        lastClickTime = System.currentTimeMillis()
                    }
                    // Only row 0 counts, and each tap must fall within TIME_INTERVAL ms of the
                    // previous counted one. The first tap sets lastClickTime to now, so it always
                    // counts. Six quick taps take click from 0 to 6, which reaches MAX_NUM and
                    // turns developer mode on.
                    if (position == 0 && System.currentTimeMillis() - lastClickTime < TIME_INTERVAL && click <= MAX_NUM) {
                        lastClickTime = System.currentTimeMillis()
                        click++
                        if (click >= MAX_NUM) {
                            ViewUtil.showToast(context, "您已打开开发者模式")
                            // Appends the developer row, pushes the list to the adapter and saves
                            // the flag, so that initData restores the mode next time.
                            showItems?.add(ShowItem(R.string.s_develop_type, ""))
                            isDevelopType = true
                            adapter?.addDatas(showItems!!)
                            pvSpCall.setSPValue(PublicConstant.SP_DEVELOP_TYPE, true)
                        }
                    }
                }
                if (isDevelopType) {
                    // The developer row is always the last one, so tapping the last position opens
                    // the developer settings screen.
                    if (position == showItems!!.size - 1) {
                        UIManager.changeUI(SettingDevelopTypeUI::class.java)
                    }
                }
                LogUtil.i(TAG, "position: $position,showItems.size(): ${showItems!!.size}")
            }
        })
    }


    override fun initData() {
        lastClickTime = 0L
        isDevelopType = pvSpCall.getSPValue(PublicConstant.SP_DEVELOP_TYPE, 4) as Boolean
        //deviceType
        deviceType = DeviceConfig.deviceType ?: ""
        if (ViewUIConfig.isAllview) {
            // With isAllview set, the raw type is replaced by its display name from
            // deviceNameChangeShow. A type with no entry shows as empty.
            deviceType = CustomConfig.deviceNameChangeShow[deviceType] ?: ""
        }
        // Stored values fill the fields before the list is built. The Bluetooth requests come
        // last, so their replies refresh a list that is already shown.
        initDataFromSp()
        updateShowItemList()
        initDataFromWatch()
    }

    private fun initDataFromSp(){
        //固件版本
        val deviceVersion = pvSpCall.deviceVersion?:""
        LogUtil.i(TAG,"before---deviceVersion:$deviceVersion")
        val deviceVersionShow = DiffUIFromDeviceTypeUtil.updateSettingInfoDeviceVersion(deviceVersion,ViewUIConfig.isAllview)
        LogUtil.i(TAG,"after---deviceVersion:$deviceVersionShow")
        // An empty version or "0.0" counts as unknown. In that case the previous firmwareVersion
        // is kept rather than prefixed with the version head.
        isShowRealFirmware = !TextUtils.isEmpty(deviceVersionShow) && deviceVersionShow != "0.0"
        firmwareVersion = if (isShowRealFirmware) DiffUIFromDeviceTypeUtil.getVersionHead() + deviceVersionShow else firmwareVersion
        //deviceId
        val version = pvSpCall.watchID
        deviceId = if (TextUtils.isEmpty(version)) deviceId else version
        //batteryLevel
        val batteryPower = pvSpCall.batteryPower
        // Negative stored levels are clamped, so -1 shows as "0%" while 75 shows as "75%".
        val battery = if (batteryPower < 0) 0 else batteryPower
        batteryLevel = battery.toString() + "%"
        // Without a bound watch, the chained assignments leave all three fields empty.
        if (!ToolUtil.checkWatchBindState()) {
            batteryLevel = ""
            deviceId = batteryLevel
            firmwareVersion = deviceId
        }
    }

    private fun updateShowItemList() {
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    private fun initDataFromWatch() {
        // The watch is queried only when it is bound and connected. The battery request is skipped
        // when battery rows are hidden.
        if (ToolUtil.checkWatchBindState() && ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            DiffUIFromDeviceTypeUtil.getDeviceVersion(pvBluetoothCall, pvBluetoothCallback!!)
            if (CustomConfig.isShowBatteryView) {
                pvBluetoothCall.getBatteryPower(pvBluetoothCallback)
            }
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        when (bluetoothCommandType) {
            // Either reply rebuilds the whole list from stored values instead of updating a single
            // row.
            PVBluetoothCallback.BluetoothCommandType.GET_BATTERY_POWER, PVBluetoothCallback.BluetoothCommandType.GET_DEVICE_VERSION -> {
                initDataFromSp()
                updateShowItemList()
            }
            else -> {}
        }
    }

    override fun getID(): String? = ID.SETTING_INFO
}
