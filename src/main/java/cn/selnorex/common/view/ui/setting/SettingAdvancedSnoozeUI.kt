/*
 * Settings screen for the watch snooze time, kept in curMin as whole minutes from 1 to 20.
 * initData first shows the locally stored value. When DeviceConfig.isSupportProtocolSet is false
 * and the watch is connected, it then asks the watch, and a GET_SNOOZE reply redraws from the
 * stored value again. Tapping the row opens a wheel of minute labels, and OK copies the choice
 * into curMin. goSave sends curMin to the watch and returns to SettingAdvancedSettingUI on
 * success.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.dialog.WheelCustomDialog
import cn.selnorex.common.view.ui.widget.WheelLinearLayout
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

import java.util.ArrayList

class SettingAdvancedSnoozeUI(context: Context) : BaseUI(context) {

    private var tv_item_value: TextView? = null

    /**
     * Wheel labels "1" to "20"; position n holds the label n + 1, which showHeartFrequency relies
     * on when it picks the start index.
     */
    private var minList: MutableList<String>? = null
    private var curMin = 1

    override fun init() {
        val view = View.inflate(context, R.layout.ui_setting_advanced_setting_snooze, null)
        middle = view as ViewGroup
        tv_item_value = middle?.findViewById(R.id.tv_item_value_c)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById<View>(R.id.tv_show_text) as TextView, tv_item_value,middle?.findViewById<View>(R.id.tv_item_value_min) as TextView)

        // Any click on the ll_parent row reaches onClick and opens the wheel dialog.
        setOnClickListener(middle?.findViewById(R.id.ll_parent))
    }

    override fun onClick(v: View) {
        showHeartFrequency()
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_SNOOZE
    }

    override fun initData() {
        getDataFromSp()
        getDataFromWatch()
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java)
    }

    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            showLoadingDialog(context, true)
            // The loading dialog stays open until onBluetoothSuccess or onBluetoothFail closes it
            // for this SET_SNOOZE request.
            pvBluetoothCall.setSnoozeTime(pvBluetoothCallback,curMin)
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_SNOOZE) {
            ViewUtil.showToastSuccess(context)
            closeDialog()
            DialogUtil.closeDialog()
            goBack()
        } else if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_SNOOZE) {
            // The reply is not read here; refreshView rereads pvSpCall.snoozeTime and redraws from
            // it.
            refreshView()
            closeDialog()
            DialogUtil.closeDialog()
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        closeDialog()
        DialogUtil.closeDialog()
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_SNOOZE) {
            ViewUtil.showToastFailed(context)
        }
    }

    /**
     * 获取本地的SnoozeTime
     */
    private fun getDataFromSp() {
        // The list is filled only when missing or empty, so calling initData again does not append
        // a second set of labels.
        if (minList == null || minList != null && minList!!.size == 0) {
            minList = ArrayList()
            for (i in 0..19) {
                if (minList != null) {
                    minList!!.add("" + (i + 1).toString())
                }
            }
        }
        refreshView()
    }

    /**
     * 从手表获取贪睡时间
     */
    fun getDataFromWatch() {
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                showLoadingDialog(context, true)
                pvBluetoothCall.getSnoozeTime(pvBluetoothCallback)
            }
        }
    }

    private fun refreshView() {
        curMin = pvSpCall.snoozeTime
        // Clamps the stored value: 35 becomes 20, and 0 or a negative value falls back to 10, so
        // curMin - 1 stays a valid wheel index.
        if (curMin > 20) {
            curMin = 20
        } else if (curMin <= 0) {
            curMin = 10
        }
        update()
    }

    private fun showHeartFrequency() {
        LogUtil.i(TAG, "curMin: " + curMin)
        // The start index is curMin - 1, so curMin 10 opens the wheel on position 9, label "10".
        DialogUtil.showWheelCustomDialog(context as Activity, null, 0, minList, curMin - 1, null, 0,
                object : WheelCustomDialog.OnWheelDialogStatusClickListener {
                    // Working copy taken when the dialog opens; curMin changes only when OK is
                    // pressed, so leaving the dialog any other way keeps the old value.
                    private var tempCurMin = curMin


                    override fun onOkWheelStatusClick() {
                        curMin = tempCurMin
                        update()
                    }

                    override fun endSelect(v: View, id: Int, text: String) {
                        val tag = v.tag as Int
                        // Only the centre item's label counts as the selection, and it is parsed
                        // back to minutes, e.g. "7" gives 7.
                        if (tag == WheelLinearLayout.CENTER_TAG) {
                            tempCurMin = Integer.valueOf(text)
                        }
                    }
                })
    }

    fun update() {
        // Shows curMin only; it neither rereads nor clamps the stored value.
        tv_item_value?.text = curMin.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private var TAG = "SettingAdvancedSnoozeUI"
    }


}
