/*
 * Drives a settings screen of watch notification switches, optionally followed by one row per
 * wanted app. initData asks the watch for its switch state, reads the stored all-apps flag, then
 * initShowItemList builds the rows: an "all" row, eight fixed rows, then the app rows. initAdapter
 * passes these rows to a RecyclerView and wires the click listener only once. A fixed row sends
 * one switch write and flips only when onBluetoothSuccess gets SET_SWITCH, while row 0 sends a
 * batch whose replies enableSuccessNum counts against showNum before isEnable flips and every
 * app's stored shock ring type is rewritten.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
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
import cn.selnorex.messagepush.mode.ApplicationInfo
import cn.selnorex.messagepush.util.AppInfoUtil
import cn.selnorex.messagepush.util.SPUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

class SettingNotificationUI(context: Context) : BaseUI(context) {

    private var rv_setting: RecyclerView? = null

    private var adapter: SettingTypeRecyclerAdapter? = null

    private var showItems: MutableList<ShowItem> = ArrayList()

    private var applicationInfos: List<ApplicationInfo>? = null

    /**
     * Toggle value of the all-apps row, using the row convention of 0 for on and 1 for off; read
     * from storage with default 2 and clamped to at least 0 in initData.
     */
    private var isEnable: Int = 0

    /**
     * Zero while a single-row write is pending; from 1 upward it counts replies to a bulk write
     * from row 0.
     */
    private var enableSuccessNum: Int = 0

    /**
     * Scroll target applied after each initData; it is reset to 0 only when arriving from
     * SettingUI.
     */
    private var selectPos: Int = 0

    /**
     * Row of the last single toggle, so the SET_SWITCH reply flips the right row.
     */
    private var pos: Int = 0

    private var showNum: Int = 0

    /**
     * Number of fixed rows after row 0: positions 1..8 are device switches and higher positions
     * are app rows, with app index position - 1 - baseNum, so position 9 maps to app 0.
     */
    private val baseNum = 8

    /**
     * Maps a row position to whether it is shown; only keys 0, 4, 5 and 6 are stored, so a missing
     * key reads as null and the bulk loop treats that row as shown.
     */
    private var integgerMap: MutableMap<Int, Boolean> = HashMap()


    override fun getID(): String? = ID.SETTING_NOTIFICATION

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
    }

    override fun initData() {
        // Clears the bulk counter and the pending row so a reply from an earlier visit is not
        // taken as part of a new batch.
        enableSuccessNum = 0
        pos = 0
        if (UIManager.lastUI != null && UIManager.lastUI == SettingUI::class.java.simpleName) {
            selectPos = 0
        }
        integgerMap = HashMap()

        // Reads the switch state over Bluetooth only when the device does not use the protocol set
        // and the watch is connected; the loading dialog is closed by the success or failure
        // callback.
        if (!DeviceConfig.isSupportProtocolSet && ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            DialogUtil.showLoadingDialog(context, true)
            pvBluetoothCall.getSwitchSetting(pvBluetoothCallback)
            val deviceType = DiffUIFromDeviceTypeUtil.returnDeviceType()
            // The shock mode query is skipped for these two device types.
            if (!(deviceType == "L11" || deviceType == "L38I_OEM1_Portronics"))
                pvBluetoothCall.getShockMode(pvBluetoothCallback)
        }
        if (CustomConfig.isSupportSingleSocial) {
            applicationInfos = AppInfoUtil.getWantedPackageNameList(context)
            // When per-app rows are off, isEnable keeps whatever value it held before.
            isEnable = pvSpCall.getSPValue(PublicConstant.SP_NOTIFICATION_SINGLE_ENABLE, 2) as Int
        }
        isEnable = if (isEnable >= 0) isEnable else 0
        // A negative argument makes every app row take its own stored shock ring type.
        initShowItemList(-2)
        initAdapter()
        if (selectPos in 0 until showItems.size) {
            rv_setting?.scrollToPosition(selectPos)
        }
    }

    private fun initShowItemList(isShowEnable: Int) {
        showItems = ToolUtil.initList(showItems)
        LogUtil.i(TAG, "initShowItemList---isEnable: $isEnable")
        var allValue = isEnable
        val item = ShowItem(R.string.s_all_notifications, allValue)
        item.type = -1
        showItems.add(item)
        // A fixed row's value is 1 when its switch is off and 0 when it is on, so calls are shown
        // on exactly when callSwitch is true.
        allValue = if (!pvSpCall.callSwitch) 1 else 0
        var switchItem = ShowItem(R.string.s_income_call, allValue)
        switchItem.type = PublicConstant.NOTIFICATIONS_CALL
        showItems.add(switchItem)
        allValue = if (!pvSpCall.missCallSwitch) 1 else 0
        switchItem = ShowItem(R.string.s_miss_calls, allValue)
        switchItem.type = PublicConstant.NOTIFICATIONS_MISS_CALL
        showItems.add(switchItem)
        allValue = if (!pvSpCall.smsSwitch) 1 else 0
        switchItem = ShowItem(R.string.s_permission_sms, allValue)
        switchItem.type = PublicConstant.NOTIFICATIONS_SMS
        showItems.add(switchItem)
        allValue = if (!pvSpCall.socialSwitch) 1 else 0
        val item_social = ShowItem(R.string.s_social_media, allValue)
        item_social.type = PublicConstant.NOTIFICATIONS_SOCIAL
        LogUtil.i(TAG, "pvSpCall.socialSwitch: " + pvSpCall.socialSwitch)
        showItems.add(item_social)
        allValue = if (!pvSpCall.emailSwitch) 1 else 0
        val item_email = ShowItem(R.string.s_email, allValue)
        item_email.type = PublicConstant.NOTIFICATIONS_EMAIL

        showItems.add(item_email)
        allValue = if (!pvSpCall.calendarSwitch) 1 else 0
        switchItem = ShowItem(R.string.s_permission_calendar, allValue)
        switchItem.type = PublicConstant.NOTIFICATIONS_CALENDAR

        showItems.add(switchItem)
        allValue = if (!pvSpCall.antiSwitch) 1 else 0
        val item_ble_dis = ShowItem(R.string.s_ble_dis_reminder, allValue)
        item_ble_dis.type = PublicConstant.NOTIFICATIONS_BLE_DIS_REMINDER

        showItems.add(item_ble_dis)

        val runTitle = context.resources.getString(R.string.s_bg_run_permission)
        var runItem = ShowItem(runTitle)
        runItem.type = PublicConstant.NOTIFICATIONS_BG_RUN_PERMISSION
        showItems.add(runItem)


        // The all-apps row appears only with per-app rows, and the social and email rows appear
        // only without them, so one layout or the other is shown.
        item.showView = CustomConfig.isSupportSingleSocial
        item_social.showView = !CustomConfig.isSupportSingleSocial
        item_email.showView = !CustomConfig.isSupportSingleSocial
        runItem.showView = CustomConfig.isShowBgRuning

        integgerMap.put(0, item.showView)
        integgerMap.put(4, item_social.showView)
        integgerMap.put(5, item_email.showView)
        integgerMap.put(6, item_ble_dis.showView)

        // The five writes that are always counted cover the fixed switch rows that the bulk toggle
        // always sends. The social, email and anti-loss rows add to the count only while shown. This
        // total sets how many bulk SET_SWITCH replies are expected.
        showNum = 5

        // With per-app rows on, social and email are hidden and the anti-loss row is shown, so
        // showNum is 6, which matches the six keys the bulk loop writes (1, 2, 3, 6, 7, 8).
        if (item_social.showView) showNum++
        if (item_email.showView) showNum++

        if (item_ble_dis.showView) showNum++

        LogUtil.i(TAG, "showNum: $showNum")
        if (CustomConfig.isSupportSingleSocial)
            if (applicationInfos != null && applicationInfos!!.size > 0)
                for (info in applicationInfos!!) {

                    // A value of 0 or more forces every app row to that state, as after a bulk
                    // toggle or a failure; otherwise a negative stored type shows the app as off
                    // (1) and any other type as on (0).
                    val pos = if (isShowEnable >= 0) {
                        isShowEnable
                    } else if (info.shockRingType < 0) {
                        1
                    } else {
                        0
                    }
                    showItems.add(ShowItem(pos, 1, info.appName!!))

                }

    }


    private fun initAdapter() {
        // The adapter and its listener are created once; later calls only hand it the current
        // rows.
        if (adapter == null) {
            adapter = SettingTypeRecyclerAdapter()
            adapter?.setShowNext(true)
            rv_setting?.adapter = adapter
            adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item: ShowItem? = adapter?.getItemData(position)
                    when {
                        // The background-run row opens its own screen, while the anti-loss and
                        // all-apps rows do nothing on a plain click.
                        item?.type == PublicConstant.NOTIFICATIONS_BG_RUN_PERMISSION -> {
                            UIManager.changeUI(SettingBgRunPermissionUI::class.java, null, false)
                        }
                        item?.type == PublicConstant.NOTIFICATIONS_BLE_DIS_REMINDER -> {
                        }
                        item?.type == -1 -> {
                        }
                        else -> {
                            if (DeviceConfig.uiNotificationShock) {
                                // While disconnected, fixed rows stay unresponsive, but app rows
                                // still open the shock screen.
                                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall) && position - 1 < baseNum)
                                    return
                                initBundle()
                                if (item != null) {
                                    // The shock screen receives the row's type, which for app rows
                                    // is the type ShowItem set.
                                    bundle?.putInt(PublicConstant.NOTIFICATIONS_TYPE, item.type)
                                }
                                UIManager.changeUI(SettingNotificationShockUI::class.java, bundle, false)
                            }
                        }
                    }

                }

                override fun onToggleClick(view: View, position: Int) {

                    // Row 0 ignores the toggle's checked state and sends the opposite of isEnable
                    // to every shown switch.
                    if (position == 0) {
                        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                            // Passes the unchanged rows back to the adapter so the list redraws
                            // from the model instead of the flipped toggle.
                            adapter?.addDatas(showItems)
                            return
                        }
                        // Starts the count at 1 so that after showNum replies it equals showNum +
                        // 1, which is the value onBluetoothSuccess tests for.
                        enableSuccessNum = 1
                        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), true)
                        // Switches that are hidden in the list are left untouched
                        for (i in 1..baseNum) {
                            if (integgerMap.get(i) != false) {
                                pvBluetoothCall.setSwitchSetting(pvBluetoothCallback, ToolUtil.returnSwitchType(i - 1), isEnable > 0)
                            }
                        }
                        return
                    }
                    if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall) && position - 1 < baseNum) {
                        adapter?.addDatas(showItems)
                        return
                    }
                    enableSuccessNum = 0
                    val switchType = ToolUtil.returnSwitchType(position - 1)
                    pos = position
                    // Fixed rows wait for the watch to confirm before flipping, whereas app rows
                    // flip at once and are saved only on the phone.
                    if (position - 1 < baseNum) {
                        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), true)
                        pvBluetoothCall.setSwitchSetting(pvBluetoothCallback, switchType, (view as ToggleButton).isChecked)
                    } else {
                        ViewUtil.showToastSuccess(context)
                        val shockType = updateShowItemPosition(position)
                        initAdapter()
                        LogUtil.i(TAG, "position is $position,switchType is $shockType")
                        val index = position - 1 - baseNum
                        if (applicationInfos != null)
                            // An app row beyond the loaded list is still flipped on screen but is
                            // not saved.
                            if (index < applicationInfos!!.size) {
                                AppInfoUtil.updateListShockRingType(context, index, shockType)
                                SPUtil.INSTANCE.setAppShockRingType(applicationInfos!![index].pkgName, shockType)
                            }
                    }
                }

            })
        }

        adapter?.addDatas(showItems)
    }


    // Flips the item's toggle and returns the matching shock ring type
    private fun updateShowItemPosition(position: Int): Int {
        // The position is used directly as an index into showItems, so adapter positions must
        // follow the order of the list.
        val item = showItems[position]
        item.toggleType = if (item.toggleType == 0) 1 else 0
        showItems[position] = item
        // Returns 2 when the row is now on (0) and -1 when it is now off (1), matching how
        // initShowItemList reads a negative type as off.
        return if (item.toggleType == 0) 2 else -1
    }

    private fun initBundle() {
        if (bundle == null) {
            bundle = Bundle()
        }
        // Cleared before each use so no key from an earlier screen change is carried along.
        bundle?.clear()
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }


    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.GET_SWITCH -> {
                LogUtil.i(TAG, "获取通知开关成功")
                // Rebuilds the rows from the switch values just read, keeping the app rows on
                // their stored types.
                initShowItemList(-2)
                initAdapter()
            }
            PVBluetoothCallback.BluetoothCommandType.GET_SHOCK_MODE -> LogUtil.i(TAG, "获取震动模式成功")
            PVBluetoothCallback.BluetoothCommandType.SET_SWITCH -> {
                // A zero counter means this reply answers a single-row write, so only the saved
                // row is flipped.
                if (enableSuccessNum == 0) {
                    DialogUtil.closeDialog()
                    ViewUtil.showToastSuccess(context)
                    updateShowItemPosition(pos)
                    initAdapter()
                } else {
                    enableSuccessNum++
                }
                LogUtil.i(TAG, "enableSuccessNum: $enableSuccessNum")
                // Every expected reply of the bulk write has arrived: isEnable flips, all app rows
                // take the new state, and each app's stored type becomes 2 for on or -1 for off.
                if (enableSuccessNum == showNum + 1) {
                    DialogUtil.closeDialog()
                    isEnable = if (isEnable > 0) 0 else 1
                    initShowItemList(isEnable)
                    for (info in applicationInfos!!) {
                        SPUtil.INSTANCE.setAppShockRingType(info.pkgName, if (isEnable == 0) 2 else -1)
                    }
                    pvSpCall.setSPValue(PublicConstant.SP_NOTIFICATION_SINGLE_ENABLE, isEnable)
                    AppInfoUtil.refreshPackageNameList(context)
                    ViewUtil.showToastSuccess(context)
                    initAdapter()
                    enableSuccessNum = 0
                }
            }
            else -> {}
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        DialogUtil.closeDialog()
        ViewUtil.showToastFailed(context)
        // Rebuilds the rows from the stored switches and the unchanged isEnable, so the toggle the
        // user flipped shows its old state again.
        initShowItemList(isEnable)
        initAdapter()
    }

    companion object {

        private var TAG = "SettingNotificationUI"
    }
}
