/*
 * Drives a settings screen that shows either a system list or a device list of ShowItem rows in
 * one RecyclerView, and sends row taps and toggle taps to other screens, dialogs, logout or a
 * factory reset. init builds the lists first, then the views and adapter, then registers for
 * EventBus. initData runs on each showing: it brings the auto-sync flag in line with storage,
 * rebuilds the shown list and asks the watch for its protocol settings at most once every ten
 * seconds. The firmware-update row first asks the watch for battery power, with a 30-second
 * loading timeout. The Bluetooth and server callbacks then close dialogs, apply reset defaults or
 * open the OTA dialog, while EventBus messages refresh the list or the update row's visibility.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.mode.Protocol
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.camera.CameraActivity
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.activity.AboutUsActivity
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.presenter.event.OtaUpdateEvent
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType
import cn.selnorex.presenter.interfaces.PVServerCallback.RequestType
import cn.selnorex.presenter.logic.NetBackgroundTask
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingUI(context: Context) : BaseUI(context) {
    /**
     * Created once in initRecycler; click positions index straight into its mDatas, so they must
     * match the list last given to addDatas.
     */
    private var adapter: SettingTypeRecyclerAdapter ? = null


    /**
     * Tab buttons: a tap on either sets isDeviceType, and initButtonView styles them from that
     * flag.
     */
    private var btn_setting_system: TextView ? = null
    private var btn_system_device: TextView ? = null

    private var rv_setting: RecyclerView ? = null
    /**
     * Firmware-update row; its visibility is recomputed in initData and on new-version, disconnect
     * and OTA events.
     */
    private var ll_setting_update: LinearLayout ? = null

    //true 设备,false 系统
    private var isDeviceType: Boolean = false
    /**
     * Local copy of the stored auto-sync switch: read in initData, flipped by
     * resetCurrentAutoSync, and used to build the sync row.
     */
    private var currentAutoSync = false
    /**
     * After initCurrentList this refers to the same object as deviceList or systemList, so writes
     * through it in updateTogglePos change that list too.
     */
    private var currentList: MutableList<ShowItem> ? = null
    private var systemList: MutableList<ShowItem> ? = null
    private var deviceList: MutableList<ShowItem> ? = null
    /**
     * Rebuilt by every loadDeviceList; the cancel path of the auto-sync dialog resets its
     * toggleType.
     */
    private var syncShowItem: ShowItem ? = null

    //定制版关于我们页面
    val aigoAboutsUrl = "https://help.example/download/help/about/about.html"

    /**
     * Time of the last protocol request that got past the throttle; getAllSetting skips calls
     * within 10000 ms of it.
     */
    private var lastProtocolTime: Long = 0
    /**
     * Reused across calls and cleared before each request.
     */
    private var protocolList: MutableList<Protocol> ? = null

    /**
     * Set when the update row starts a battery query, so only a battery reply after that tap opens
     * the OTA dialog.
     */
    private var isClickUpdate: Boolean = false
    private var dialogBack = false

    /**
     * Time of the last accepted update-row tap, used as a one-second debounce.
     */
    private var updateOTATime = 0L

    /**
     * Order matters: initView ends in initRecycler, which passes currentList!! to the adapter and
     * would throw if initList had not created it yet.
     */
    override fun init() {
        initList()
        initView()
        setEventBus(true)
    }

    private fun initView() {
        // middle is the inflated body of the screen, and every findViewById call below runs
        // against it.
        middle = View.inflate(context, R.layout.ui_setting, null) as ViewGroup
        btn_setting_system = middle ?.findViewById(R.id.btn_setting_system)
        btn_system_device = middle ?.findViewById(R.id.btn_system_device)
        ll_setting_update = middle ?.findViewById(R.id.ll_setting_update)
        // The list view is found under the id rv_activity_show, passed through
        // ViewUtil.setRecyclerView, and the returned view is kept.
        rv_setting = ViewUtil.setRecyclerView(context, middle ?.findViewById<View>(R.id.rv_activity_show) as RecyclerView)
        DiffUIFromCustomTypeUtil.updateSettingUpdateBG(ll_setting_update)
        initRecycler()
        setOnClickListener(btn_setting_system, btn_system_device,
                ll_setting_update)
    }

    /**
     * Gives currentList an empty list on the first call, so initRecycler has something to pass;
     * the real content comes later from initCurrentList.
     */
    private fun initList() {
        if (currentList == null)
            currentList = ArrayList()
        LogUtil.e(TAG, "accountID:" + PSP.getAccountID())

        loadSystemList()
    }

    private fun loadSystemList() {
        // The existing list, which is null on the first call, is handed over, and the result
        // replaces it.
        systemList = ViewUIConfigUtil.updateSettingSystemList(systemList)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_setting_system, R.id.btn_system_device -> {
                // Example: a tap on btn_system_device sets isDeviceType to true, and a tap on
                // btn_setting_system sets it to false.
                isDeviceType = v.id != R.id.btn_setting_system
                // With no watch bound, the device tab opens the bind-start flow and returns before
                // the buttons or the list are refreshed.
                if (isDeviceType && !ToolUtil.checkWatchBindState()) {
                    DiffUIFromCustomTypeUtil.goNextStartBindUI()
                    return
                }
                initButtonView()
                notifyAdapter()
            }
            R.id.ll_setting_update -> {
                // Debounce example: a second tap 400 ms after an accepted one returns here, and a
                // tap 1200 ms after it goes on.
                if ((System.currentTimeMillis() - updateOTATime) < 1000) {
                    return
                }
                updateOTATime = System.currentTimeMillis()
                LogUtil.i(TAG, "固件升级")
                // A false result from the Bluetooth status check, given the not-supported text,
                // stops the update flow.
                if (!ToolUtil.checkBluetoothStatus(context, context.resources.getString(R.string.s_bluetooth_not_supported))) {
                    return
                }
                if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    LogUtil.i(TAG, "apk与设备已经连接了,查询电量")
                    isClickUpdate = true
                    showLoadingDialog(context, true)
                    if (handler != null) {
                        // If no battery reply arrives within 30000 ms, timeOutRunnable closes the
                        // loading dialog; the success and fail branches cancel it. After onPause
                        // the handler is null, so no timeout is posted.
                        handler !!.postDelayed(timeOutRunnable, 30000)
                    }
                    // The reply is handled in the GET_BATTERY_POWER branches of onBluetoothSuccess
                    // and onBluetoothFail.
                    pvBluetoothCall.getBatteryPower(pvBluetoothCallback)
                } else {
                    LogUtil.i(TAG, "apk与设备没有连接,可能设备还处于OTA升级状态,这时候不能查询电量,直接进行升级")
                    ViewUtil.showToast(context, R.string.s_public_ble_disconnected)
                }
            }
        }
    }

    /**
     * Rebuilds the device list on every call, picks the list for the current tab, and hands it to
     * the adapter.
     */
    private fun notifyAdapter() {
        initCurrentList()
        if (adapter != null)
            adapter !!.addDatas(currentList !!)
    }

    override fun initData() {
        // onPause sets handler to null, so a fresh one is made each time the screen is shown
        // again.
        if (handler == null) {
            handler = Handler()
        }
        dialogBack = false
        DiffUIFromDeviceTypeUtil.updateSettingUpdateVisibility(ll_setting_update !!)
        // When coming back from the bind-start screen, the system tab is forced.
        if (UIManager.lastUI == DiffUIFromCustomTypeUtil.returnBackStartBindUI().simpleName) {
            isDeviceType = false
        }
        currentAutoSync = pvSpCall.getAutoSyncSwitch()
        // The stored switch wins: NetBackgroundTask's shared flag is overwritten with it whenever
        // the two differ.
        if (NetBackgroundTask.autoSyncSwitch != currentAutoSync) {
            pvSpCall.setAutoSyncSwitch(currentAutoSync)
            NetBackgroundTask.autoSyncSwitch = currentAutoSync
        }
        // The list and the buttons are refreshed only after isDeviceType and currentAutoSync are
        // settled, because both read them.
        notifyAdapter()
        initButtonView()
        getAllSetting()
    }

    /**
     * The adapter, its footer and its click listener are set up only on the first call, but the
     * closing addDatas runs on every call.
     */
    private fun initRecycler() {
        if (adapter == null) {
            adapter = SettingTypeRecyclerAdapter()
            if (adapter != null) {
                adapter !!.setFooter(LayoutInflater.from(context).inflate(
                        R.layout.item_team_member_footer, rv_setting, false))
            }
            if (rv_setting != null) {
                rv_setting !!.setAdapter(adapter)
            }
            if (adapter != null) {
                adapter !!.setOnItemClickListener(object : OnMemberItemClickListener {
                    override fun onItemClick(v: View, position: Int) {
                        LogUtil.e(TAG, adapter?.mDatas!![position].type.toString())
                        // The system tab dispatches by row type, and the device tab by row
                        // position, so reordering the device list changes which screen each row
                        // opens.
                        if (!isDeviceType) {
                            showSystemItemClick(adapter?.mDatas!![position].type, false)
                        } else {
                            showSystemAndDeviceItemClick(position, false)
                        }
                    }

                    override fun onToggleClick(v: View, position: Int) {

                        // Flips the stored toggle without a redraw before dispatching; the
                        // auto-sync cancel path relies on this flip to know what to undo.
                        updateTogglePos(position, false)
                        if (!isDeviceType) {
                            showSystemItemClick(adapter?.mDatas!![position].type, true)
                        } else {
                            showSystemAndDeviceItemClick(position, true)
                        }
                    }
                })
            }
        }

        if (adapter != null)
            adapter !!.addDatas(currentList !!)
    }
    /**
     * 初次获取所有设置状态
     */
    private fun getAllSetting() {
        // Throttle example: calls at 0 s, 6 s and 11 s send requests at 0 s and 11 s only.
        if ((System.currentTimeMillis() - lastProtocolTime) < 10000) {
            return
        }
        // The timestamp is stored before the Bluetooth check, so a call that fails that check
        // still blocks retries for 10 s.
        lastProtocolTime = System.currentTimeMillis()
        if (protocolList == null) {
            protocolList = ArrayList()
        }
        protocolList?.clear()
        // Entries are added only when the device supports protocol settings; otherwise an empty
        // list is passed on.
        if (protocolList != null && protocolList?.size == 0 && DeviceConfig.isSupportProtocolSet) {
            if (DeviceConfig.uiUnit) {
                protocolList?.add(Protocol(6, null))
            }
            if (DeviceConfig.uiHeartRateSetting) {
                protocolList?.add(Protocol(13, null))
                protocolList?.add(Protocol(14, null))
            }
            // This entry is added whenever the block runs, while every other entry depends on a
            // config flag.
            protocolList?.add(Protocol(15, null))
            if (DeviceConfig.uiGoal) {
                protocolList?.add(Protocol(16, null))
            }
            if (DeviceConfig.uiNotification) {
                protocolList?.add(Protocol(17, null))
            }
            if (DeviceConfig.uiInactivityAlert) {
                protocolList?.add(Protocol(18, null))
            }
            if (DeviceConfig.uiCaloriesType) {
                protocolList?.add(Protocol(19, null))
            }
            if (DeviceConfig.uiPresetSleep) {
                protocolList?.add(Protocol(20, null))
            }
            if (DeviceConfig.uiLeftMode) {
                protocolList?.add(Protocol(21, null))
            }
            if (DeviceConfig.uiPowerOffMode) {
                protocolList?.add(Protocol(22, null))
            }
            if (DeviceConfig.uiScreenTime) {
                protocolList?.add(Protocol(23, null))
            }
            if (DeviceConfig.uiTimeFormat) {
                protocolList?.add(Protocol(24, null))
            }
            if (DeviceConfig.uiDoNotDisturb) {
                protocolList?.add(Protocol(25, null))
            }
            if (DeviceConfig.uiSnooze) {
                protocolList?.add(Protocol(26, null))
            }
            // The last two entries depend on CustomConfig flags rather than DeviceConfig.
            if (CustomConfig.uiNotificationTextLarge) {
                protocolList?.add(Protocol(27, null))
            }
            if (CustomConfig.uiNightMode) {
                protocolList?.add(Protocol(28, null))
            }

        }
        // The request is sent only if this Bluetooth state check passes; its fourth argument is
        // false for isNB11 devices.
        if (ToolUtil.checkNBDeviceBluetoothState(context, pvBluetoothCall, false,
                        !DiffNotUIFromDeviceTypeUtil.isNB11(), false)) {
            PBluetooth.getProtocolSet(pvBluetoothCallback, protocolList, 2)
        }
    }

    /**
     * 系统设置点击的事件
     */
    private fun showSystemItemClick(type: Int, isToggle: Boolean) {
        // Routes by row type: 0 opens the password screen, 1 the info screen, 2 an about page, 3
        // the help PDF for one package only, 4 feedback, 5 logout, and 6 login or account
        // deletion. Other types do nothing.
        when (type) {
            0 -> {
                LogUtil.i(TAG, "自动同步" + currentAutoSync)
                UIManager.changeUI(SettingResetPasswordUI::class.java, false)
            }
            1 -> {
                /*设置页-二级页-个人信息页*/
                UIManager.changeUI(SettingInfoUI::class.java, false)
            }
            2 -> {
                LogUtil.i(TAG, "HeartRate-Aboutus")

                // Compares the running app's package name to choose between the in-app about page
                // and the help PDF.
                if (PublicConstant.aigoPackageName == GlobalApplication.context !!.packageName) {
                    AboutUsActivity.Constants.starActivity(context, aigoAboutsUrl, context.resources.getString(R.string.s_about_us))
                } else {
                    ToolUtil.goToWebsite(context, PublicConstant.helpAllviewPDF)
                }
            }
            3 -> {
               if (PublicConstant.allViewPackageName == GlobalApplication.context !!.packageName) {
                    ToolUtil.goToWebsite(context, PublicConstant.helpAllviewPDF)
                }
            }
            4 -> {
                DiffUIFromCustomTypeUtil.updateChangeFeedBackUI(context, pvSpCall)
            }
            5 -> {
                LogUtil.i(TAG, "退出账号")
                ViewUtil.Logout(context as Activity)
            }
            6 -> {
                // With no account id, the login screen opens instead of the delete-account policy
                // screen.
                if (TextUtils.isEmpty(PSP.getAccountID())) {
                    UIManager.changeUI(LoginUI::class.java)
                } else {
                    val bundle = Bundle()
                    bundle.putInt(PolicyUI.KEY_TYPE, PolicyUI.DELETE_ACCOUNT)
                    UIManager.changeUI(PolicyUI::class.java, bundle)
                }
            }
            else ->{
            }
        }
    }

    /**
     * 设备设置点击事件
     */
    private fun showSystemAndDeviceItemClick(position: Int, isToggle: Boolean) {
        // Routes by list position rather than row type. Most device rows open their screen only
        // when a watch is bound, and otherwise go to the bind-start screen.
        when (position) {
            0 -> {
                LogUtil.i(TAG, "自动同步" + currentAutoSync)
                if (isDeviceType) {
                    // At position 0 only a toggle tap acts; a tap on the row body does nothing.
                    if (isToggle) {
                        // Turning auto-sync on asks for confirmation first, while turning it off
                        // happens at once.
                        if (!currentAutoSync) {
                            DialogUtil.showChooseGrayGoogleDialog(context as Activity, R.string.s_updates,
                                    R.string.s_setting_advance_settings_always_sync_tip, object : DialogUtil.DialogOkCallBack {
                                override fun onClickOK() {
                                    resetCurrentAutoSync()
                                }
                            }, object : DialogUtil.DialogCancelCallBack {
                                override fun onClickCancel() {
                                    if (syncShowItem != null)
                                        // Undoes the flip from updateTogglePos: toggleType goes
                                        // back to 1 if auto-sync is on and to 0 if it is off, then
                                        // the list redraws.
                                        syncShowItem !!.toggleType = if (currentAutoSync) 0 else 1
                                    if (adapter != null)
                                        adapter !!.notifyDataSetChanged()
                                }
                            })
                        } else {
                            resetCurrentAutoSync()
                        }
                    }
                } else {
                    UIManager.changeUI(SettingResetPasswordUI::class.java, false)
                }
            }
            1 -> UIManager.changeUI(if (!isDeviceType)
                SettingInfoUI::class.java
            else if (ToolUtil.checkWatchBindState())
                SettingConnectBindUnbindUI::class.java
            else
                DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
            2 -> {
                LogUtil.i(TAG, "HeartRate-Aboutus")

                if (isDeviceType) {
                    UIManager.changeUI(if (ToolUtil.checkWatchBindState()) SettingUnitTypeUI::class.java
                                        else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
                } else {
                    // For the aigoPackageName package this only logs, with no navigation.
                    if (PublicConstant.aigoPackageName == GlobalApplication.context !!.packageName) {
                        LogUtil.e(TAG, "定制客户，跳转到web界面")
                    } else {
                        ToolUtil.goToWebsite(context, PublicConstant.helpAllviewPDF)
                    }
                }
            }
            3 -> {
                if (isDeviceType) {
                    UIManager.changeUI (if (ToolUtil.checkWatchBindState()) SettingPhoneBookUI::class.java
                        else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
                } else {
                    DiffUIFromCustomTypeUtil.updateChangeFeedBackUI(context, pvSpCall)
                }
            }
            4 -> {
                if (isDeviceType) {
                    UIManager.changeUI(if (ToolUtil.checkWatchBindState()) SettingHeartRateUI::class.java
                    else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
                } else {
                    LogUtil.i(TAG, "退出账号")
                    ViewUtil.Logout(context as Activity)
                }
            }
            5 -> UIManager.changeUI(if (ToolUtil.checkWatchBindState()) SettingSecondTimeZoneUI::class.java
                else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
            7 -> UIManager.changeUI(if (ToolUtil.checkWatchBindState()) SettingNotificationUI::class.java
                else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
            // The goal screen is chosen by device type, with no bind check.
            8 ->
                UIManager.changeUI(DiffUIFromDeviceTypeUtil.getSettingsGoalUI(), false)
            9 -> {
                val intent = Intent(context, CameraActivity::class.java)
                context.startActivity(intent)
            }
            10 -> {
                DiffUIFromDeviceTypeUtil.updateWatchFaceFirstUI()
            }
            11 ->
                UIManager.changeUI(if (ToolUtil.checkWatchBindState()) SettingAdvancedSettingUI::class.java
                else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
            12 -> {
                // Reset needs a bound watch, then an active Bluetooth connection and network
                // access at OK time; each failed check returns before the loading dialog appears.
                if (ToolUtil.checkWatchBindState()) {
                    DialogUtil.showChooseGrayGoogleDialog(context as Activity, R.string.s_reset,
                            AppUtil.updateAppName(context, R.string.s_reset_app), object : DialogUtil.DialogOkCallBack {
                        override fun onClickOK() {
                            if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) return
                            if (!CommonUtil.checkNetWork(context)) {
                                ToastUtil.showToast(R.string.s_net_unconnect)
                                return
                            }
                            showLoadingDialog(context, true)
                            pvBluetoothCall.restoreFactory(pvBluetoothCallback)
                            // For device type "L11", onBluetoothSuccess(RESTORE_FACTORY) is called
                            // directly after 2000 ms, whatever the watch replies. This is skipped
                            // if handler is null.
                            if ("L11" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
                                if (handler != null) {
                                    handler !!.postDelayed(object : Runnable {
                                        override fun run() {
                                            this@SettingUI.onBluetoothSuccess(PVBluetoothCallback.BluetoothCommandType.RESTORE_FACTORY)
                                        }
                                    }, 2000)
                                }
                            }
                        }
                    })
                } else {
                    DiffUIFromCustomTypeUtil.goNextStartBindUI()
                }
            }
        }
    }

    /**
     * Flips toggleType: any value above 0 becomes 0, and 0 or below becomes 1. The same object is
     * written back at the same index in the tab's list and in currentList, which assumes
     * currentList is that tab's list.
     */
    private fun updateTogglePos(position: Int, isRefresh: Boolean) {
        val list: MutableList<ShowItem> = if (isDeviceType) deviceList !! else systemList !!
        val showItem = list[position]
        showItem.toggleType = if (showItem.toggleType > 0) 0 else 1
        if (isDeviceType) {
            deviceList !![position] = showItem
        } else {
            systemList !![position] = showItem
        }
        currentList !![position] = showItem
        // Callers in this class pass false, so the caller is left to redraw.
        if (adapter != null && isRefresh) {
            adapter !!.addDatas(currentList !!)
        }
    }

    private fun resetCurrentAutoSync() {
        ViewUtil.showToastSuccess(context, false)
        currentAutoSync = ! currentAutoSync
        // The sync interval becomes 60000 ms when auto-sync is now on, and 3600000 ms when it is
        // off.
        var time = (if (currentAutoSync) 1 * 60 * 1000 else 60 * 60 * 1000).toLong()
        LogUtil.i(TAG, "time: " + time)
        pvSpCall.setAutoSyncSwitch(currentAutoSync)
        NetBackgroundTask.instance.setSyncInterval(time)
    }

    override fun onDestroy() {
        // Unregisters from EventBus, which init registered.
        setEventBus(false)
    }
    override fun goBack() {
        // Back from this screen asks whether to exit the app.
        ViewUtil.showExitApp(context as Activity)
    }
    override fun onPause() {
        super.onPause()
        if (handler != null) {
            // Cancels the pending battery timeout and any delayed L11 reset callback; until
            // initData runs, the null handler means nothing new is posted.
            handler !!.removeCallbacksAndMessages(null)
        }
        handler = null
    }
    /**
     * After a factory reset, reminders are deleted and the stored goals and unit go back to the
     * fixed values below. With network access the server unpair runs, and its reply closes the
     * dialogs; without it they are closed here.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: BluetoothCommandType) {
        if (bluetoothCommandType == BluetoothCommandType.RESTORE_FACTORY) {
            pvDbCall.delAllReminder()
            pvSpCall.setStepGoal(7000)
            pvSpCall.setCaloriesGoal(350)
            pvSpCall.setDistanceGoal(5)
            pvSpCall.setSleepGoal(8)
            pvSpCall.setSportTimeGoal(60)
            pvSpCall.setUnit(0)
            ViewUtil.showToastSuccess(context)
            if (CommonUtil.checkNetWork(context)) {
                pvServerCall.unPair(pvServerCallback)
                AppUtil.proUnpair(context, pvSpCall)
            } else {
                closeDialog()
                DialogUtil.closeDialog()
            }
        } else if (bluetoothCommandType == BluetoothCommandType.GET_BATTERY_POWER) {
            LogUtil.i(TAG, "获取电池电量成功")
            if (handler != null) {
                handler !!.removeCallbacks(timeOutRunnable)
            }
            closeDialog()
            DialogUtil.closeDialog()
            // Opens the OTA dialog only for a battery reply that follows an update-row tap, and
            // clears the flag first so repeat replies do not reopen it.
            if (isClickUpdate) {
                isClickUpdate = false
                ViewUtil.showOTAUpdateDialog(context as Activity, pvSpCall, object : DialogUtil.DialogCancelCallBack {
                    override fun onClickCancel() {
                        // Cancel sets the flag again, so the next successful battery reply opens
                        // the dialog even without a new tap.
                        this@SettingUI.isClickUpdate = true
                    }
                })
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: BluetoothCommandType) {
        when (bluetoothCommandType) {
            BluetoothCommandType.GET_BATTERY_POWER-> {
                if (handler != null) {
                    handler !!.removeCallbacks(timeOutRunnable)
                }
                closeDialog()
                DialogUtil.closeDialog()
                ViewUtil.showToastFailed(context)
                isClickUpdate = false
            }
            else -> {
            }
        }
    }

    override fun onServerSuccess(requestType: RequestType, baseResponse: BaseResponse ?) {
        // Dialogs close for every request type; only account deletion then moves on to the login
        // screen.
        closeDialog()
        DialogUtil.closeDialog()
        if (requestType == RequestType.UN_PAIR) {
        } else if (requestType == RequestType.DO_DELETE_ACCOUNT) {
            DialogUtil.closeDialog()
            UIManager.changeUI (LoginUI::class.java)
        }
    }

    override fun onServerFail(requestType: RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
        closeDialog()
        DialogUtil.closeDialog()
        if (requestType == RequestType.UN_PAIR) {
            // Example: 503 shows a failure toast, while 8035 or 404 is only logged as already
            // unbound.
            if (errorCode >= 500 && errorCode != 8035) {
                LogUtil.i(TAG, "网络解绑失败")
                ViewUtil.showToastFailed(context)
            } else {
                LogUtil.i(TAG, "该设备已解绑")
            }
        }else if (requestType == RequestType.DO_DELETE_ACCOUNT) {
            closeDialog()
            DialogUtil.closeDialog()
            ViewUtil.showToastFailed(context)
        }
    }

    override fun getID(): String? = ID.SETTING
    /**
     * Only closes the loading dialog and leaves isClickUpdate set, so a late battery reply can
     * still open the OTA dialog.
     */
    private val timeOutRunnable = object : Runnable{
        override fun run() {
            closeDialog()
        }
    }
    /**
     * 初始化button
     */
    private fun initButtonView() {
        ViewUtil.setSettingSwitchButtonToggleBackground(context, btn_setting_system, btn_system_device, isDeviceType)
    }
    /**
     * 初始化当前列表
     */
    private fun initCurrentList() {
        loadDeviceList()
        // Assigns the list reference itself, not a copy.
        currentList = if (isDeviceType) deviceList else systemList
    }
    /**
     * 初始化设备列表
     */
    private fun loadDeviceList() {
        // The sync row is rebuilt from currentAutoSync each time, so the device list always shows
        // the current switch.
        syncShowItem = ViewUIConfigUtil.updateSyncShowItem(true, currentAutoSync)
        deviceList = ViewUIConfigUtil.updateSettingDeviceList(deviceList, syncShowItem !!, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo ?) {
        // Events with no message type are ignored.
        if (event == null || TextUtils.isEmpty(event.msgType)) return
        when (event.msgType) {
            "MSG_TYPE_NEW_VERSION" -> {
                LogUtil.i(TAG, "SettingUI : 新的固件可用")
                ToolUtil.setPublicOTAPathAndVersion(event)
                DiffUIFromDeviceTypeUtil.updateSettingUpdateVisibility(ll_setting_update !!)
            }
            "MST_TYPE_UPDATE_UI" -> {
                LogUtil.i(TAG, "SettingUI : 更新UI")
                // Cancels pending handler work and drops the handler, then calls onResume.
                onPause()
                onResume()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: Int?) {
        // A null message returns at once.
        val msgType: Int = msg?:return
        when (msgType) {
            // Message 12 rebuilds the shown list.
            12 -> {
                notifyAdapter()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBluetoothMessage(bluetoothMessage: BluetoothMessage?) {
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) {
            return
        }
        val msgType = bluetoothMessage.msgType

        msgType?.let {
            when (msgType) {
                "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED" -> {
                    // When the watch disconnects, the new-version flag is cleared and the update
                    // row is re-evaluated.
                    PublicVar.existNewVersion = false
                    DiffUIFromDeviceTypeUtil.updateSettingUpdateVisibility(ll_setting_update !!)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtaUpdateEvent(event: OtaUpdateEvent?) {
        // Any OTA update event clears the new-version flag and re-evaluates the update row.
        PublicVar.existNewVersion = false
        DiffUIFromDeviceTypeUtil.updateSettingUpdateVisibility(ll_setting_update !!)
    }
    companion object {

        /**
         * Log tag taken from the class's simple name.
         */
        private var TAG = SettingUI::class.java.simpleName
    }
}
