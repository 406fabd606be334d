/*
 * Shows a night-mode picker of four preview rows, each with a left and a right image, and keeps
 * one of their eight cells selected as a combined index (even means the left image and odd the
 * right image of row index/2). init builds the rows and the view. initData then wires the adapter
 * and restores the selection from stored preferences; when DeviceConfig.isSupportProtocolSet is
 * false and the watch checks pass, it also asks the watch for its mode. A tap highlights the cell
 * and sends the matching mode and side flag to the watch. onBluetoothResult closes the loading
 * dialog after a read, and after a write either leaves the screen or restores the stored
 * selection.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.WatchScale
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.WatchScaleRecyclerAdapter
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.LogUtil

class SettingAdvancedNightModeUI(context: Context) : BaseUI(context) {

    /**
     * True when the stored time format is 1; it only picks the 24-hour or _am images of the fourth
     * row.
     */
    private var is24h = false
    private var watchScales: MutableList<WatchScale>? = null
    private var rlv_watch_face_default: RecyclerView? = null
    private var adapter: WatchScaleRecyclerAdapter? = null

    private var size = 0
    /**
     * Combined cell index from 0 to size*2-1; it stays -1 until initDataFromSp runs.
     */
    private var curIndex = -1
    /**
     * Highest cell index sent with the side flag set; cells 6 and 7 above it are sent as mode
     * curIndex-5 with the flag cleared.
     */
    private val pointIndex = 5
    /**
     * 夜间模式0-5[0-2无右，3-5无左]
     * android       1 2 3     4 5 6
     */
    private val mode2Index = intArrayOf(0, 2, 4, 1, 3, 5)
    /**
     * Inverse of mode2Index for cells 0 to 5: cell 1 (right of row 0) sends mode 4, and
     * mode2Index[4-1] maps mode 4 back to cell 1.
     */
    private val index2Mode = intArrayOf(1, 4, 2, 5, 3, 6)


    override fun init() {
        initList()
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rlv_watch_face_default = ViewUtil.returnRecyclerView(context, middle!!)


    }

    private fun initList() {
        is24h = pvSpCall.timeFormat == 1
        watchScales = ArrayList<WatchScale>()
        watchScales?.add(WatchScale(R.mipmap.setting_night_mode_allview0, false, R.mipmap.setting_night_mode_allview4, false))
        watchScales?.add(WatchScale(R.mipmap.setting_night_mode_allview2, false, R.mipmap.setting_night_mode_allview6, false))
        watchScales?.add(WatchScale(R.mipmap.setting_night_mode_allview3, false, R.mipmap.setting_night_mode_allview7, false))
        // Only the fourth row varies with the time format.
        watchScales?.add(WatchScale(if (is24h) R.mipmap.setting_night_mode_allview1 else R.mipmap.setting_night_mode_allview1_am, false, if (is24h) R.mipmap.setting_night_mode_allview5 else R.mipmap.setting_night_mode_allview5_am, false))

    }

    override fun initData() {
        // Relies on init having filled watchScales; with four rows, size is 4 and the valid cells
        // are 0 to 7.
        size = watchScales!!.size
        initAdapter()
        initDataFromSp()
        initDataFromWatch()
    }

    private fun initAdapter() {
        if (adapter == null) {
            adapter = WatchScaleRecyclerAdapter(watchScales)
            adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Nothing is highlighted or sent while the watch connection check fails.
                    if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                        isUpdateLeftOrRight(position)
                        showDialog(position)
                    }
                }

            })
            rlv_watch_face_default?.adapter = adapter
        }
    }

    /**
     * 获取夜间模式
     */
    private fun initDataFromSp() {
        var mode = pvSpCall.analogModeType
        val scale = pvSpCall.analogModeScale
        // Without the scale flag the stored mode is offset by pointIndex, so mode 1 gives cell 6
        // and mode 2 gives cell 7; with the flag, modes 1 to 6 map through mode2Index, so mode 5
        // gives cell 3.
        if (!scale) {
            curIndex = mode + pointIndex
        } else {
            curIndex = mode2Index.getOrNull(mode - 1) ?: -1
        }
        // Any out-of-range result, such as -1 from an unmatched scale mode, falls back to cell 0.
        if (curIndex < 0 || curIndex >= size * 2) {
            curIndex = 0
        }
        LogUtil.i(TAG, "102---curIndex: $curIndex,analogModeScale: $scale")
        isUpdateLeftOrRight(curIndex)
    }

    /**
     * 从手表获取夜间模式
     */
    private fun initDataFromWatch() {
        // The watch is queried only when DeviceConfig.isSupportProtocolSet is false;
        // onBluetoothResult closes the loading dialog opened here when GET_ANALOG_MODE returns.
        if (!DeviceConfig.isSupportProtocolSet) {
            if (ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
                DialogUtil.showLoadingDialog(context, true)
                pvBluetoothCall.getAnalogMode(pvBluetoothCallback)
            }
        }
    }

    private fun isUpdateLeftOrRight(position: Int) {
        curIndex = position
        var index = 0
        for (i in 0 until size) {
            // index always equals i, so row i gets the left flag only for the even position 2i and
            // the right flag only for the odd position 2i+1; position 5 selects the right side of
            // row 2 and clears every other flag.
            val scale = watchScales!![index]
            scale.isSelectLeft = (position % 2 == 0 && i == position / 2)
            scale.isSelectRight = (position % 2 != 0 && i == position / 2)
            watchScales!![index] = scale
            index += 1
        }
        // Before initAdapter has run, only the data changes and nothing is redrawn.
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    private fun showDialog(position: Int) {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            curIndex = position
            isUpdateLeftOrRight(curIndex)
            // Cells 0 to 5 are sent with the side flag true, and cells 6 and 7 with it false.
            val leftSelect = curIndex <= pointIndex
            DialogUtil.showLoadingDialog(context, true)
            val p = index2Mode.getOrNull(curIndex)
            // Cell 3 sends index2Mode[3] = 5, while cell 7 sends 7 - 5 = 2, which initDataFromSp
            // maps back to cell 7 when the stored scale flag is false.
            val mode = if (curIndex in 0..pointIndex) p ?: (curIndex - pointIndex) else curIndex - pointIndex
            pvBluetoothCall.setAnalogMode(pvBluetoothCallback, mode, leftSelect)
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_ANALOG_MODE
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        // A successful read re-derives the selection from the stored preferences; a failed read
        // only closes the dialog.
        if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.GET_ANALOG_MODE) {
            LogUtil.i(TAG, "获取夜间模式: $isSuccess")
            DialogUtil.closeDialog()
            if (isSuccess) {       // 同步手表数据到界面
                initDataFromSp()
            }
        } else if (bluetoothCommandType === PVBluetoothCallback.BluetoothCommandType.SET_ANALOG_MODE) {
            LogUtil.i(TAG, "设置夜间模式: $isSuccess")
            ViewUtil.showToastResult(context, isSuccess)
            // A failed write re-derives the highlight from the stored values, replacing the cell
            // shown when it was tapped.
            if (isSuccess) goBack()
            else initDataFromSp()
        }
    }

    companion object {
        private var TAG = "SettingAdvancedNightMod"
    }
}
