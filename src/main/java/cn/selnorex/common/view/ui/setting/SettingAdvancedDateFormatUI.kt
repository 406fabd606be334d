/*
 * Lets the user choose day-month-year, month-day-year or year-month-day, and sends the choice to
 * the watch. initData records whether the user came from the L11 watch-face screen, reads the
 * cached format, draws three rows, and may query the watch. From the L11 screen, a tap puts the
 * format in the bundle and returns at once without goSave. Otherwise goSave sends it, and the
 * Bluetooth result either leaves the screen or reloads the cached value. curDataFormat is the one
 * piece of state the listener, save and callbacks share.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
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

class SettingAdvancedDateFormatUI(context: Context) : BaseUI(context) {
    companion object {
        private var TAG = SettingAdvancedDateFormatUI::class.java.simpleName
    }

    private var adapter: SettingTypeRecyclerAdapter? = null
    private var showItems = mutableListOf<ShowItem>()
    /**
     * Uses the codes from the click handler: 1 year-month-day, 2 day-month-year, 3 month-day-year.
     * On the L11 path it is -1 when no known bit is set.
     */
    private var curDataFormat = 0
    /**
     * Set in initData. goBack and the click handler read it, so initData must run before either of
     * them.
     */
    private var isLastUIEqualL11 = false

    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        val rv = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Row order differs from code order: row 0 is code 2, row 1 is code 3, and row 2
                // is code 1.
                when (position) {
                    0 -> curDataFormat = 2  // Day Month Year 日 月 年
                    1 -> curDataFormat = 3  // Month Day Year 月 日 年
                    2 -> curDataFormat = 1  // Year Month Day 年 月 日
                }
                updateView()
                //来自L11表盘界面时，把日期格式放入bundle带回
                if (isLastUIEqualL11) {
                    // The bundle is created only when missing, so values already in it are kept.
                    if (bundle == null) bundle = Bundle()
                    bundle?.putInt(PublicConstant.BUNDLE_DATE_FORMAT, curDataFormat)
                    goBack()
                }
            }

            override fun onToggleClick(v: View, position: Int) {
            }
        })
    }

    override fun initData() {
        // Compared by simple class name, because lastUI holds a name and not a class.
        isLastUIEqualL11 = UIManager.lastUI != null && UIManager.lastUI == SettingBandFaceL11UI::class.java.simpleName
        initDataFromSp()
        updateView()
        //从手表获取当前的日期格式
        initDataFromWatch()
    }

    override fun goBack() {
        // Goes back to the screen this one was opened from, passing along the bundle that may hold
        // the chosen format.
        UIManager.changeUI(if (isLastUIEqualL11) SettingBandFaceL11UI::class.java else SettingAdvancedSettingUI::class.java, bundle, false)
    }

    override fun goSave() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // Sends curDataFormat together with the cached time format and background style. The
            // other arguments are passed as written.
            pvBluetoothCall.setTimeSurfaceSetting(pvBluetoothCallback, curDataFormat, pvSpCall.timeFormat,
                    0xFF, 0xFF, 0xFF, pvSpCall.backgroundStyle, 0xFF, 0xFF)
            DialogUtil.showLoadingDialog(context, true)
        }
    }

    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when (bluetoothCommandType) {
            // Three set-command results share one handler: success leaves the screen, and failure
            // redraws from the cache.
            PVBluetoothCallback.BluetoothCommandType.SET_TIME_SURFACE_SETTING, //设置表盘结果的回调
            PVBluetoothCallback.BluetoothCommandType.SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW,//设置时间样式，单位，日期样式和电量显示结果的回调
            PVBluetoothCallback.BluetoothCommandType.SET_DATE_TIME -> {//设置日期时间结果的回调
                LogUtil.i(TAG, "设置日期格式:$isSuccess")
                ViewUtil.showToastResult(context, isSuccess)
                if (isSuccess) {
                    goBack()
                } else {
                    //执行失败按钮执行rollback操作
                    initDataFromSp()
                    updateView()
                }
            }
            PVBluetoothCallback.BluetoothCommandType.GET_TIME_SURFACE_SETTING,//获取当前手表的表盘信息结果的回调
            PVBluetoothCallback.BluetoothCommandType.GET_TIME_UNIT_FORMAT//获取单位时间结果的回调
            -> {
                if (isSuccess) {
                    // On the L11 path, resetL11DateFormat is applied to the cache before the cache
                    // is read again. A failed query leaves the current selection as it is.
                    if (isLastUIEqualL11) DiffNotUIFromDeviceTypeUtil.resetL11DateFormat(pvSpCall)
                    initDataFromSp()
                    updateView()
                }
            }
            else -> {

            }
        }

    }

    override fun getID(): String? {
        return ID.SETTING_ADVANCED_SETTING_DATE_FORMAT
    }

    /**
     * 从SP获取数据
     */
    private fun initDataFromSp() {
        // L11 caches flag bits instead of a code. The bits are tested from high to low and the
        // first match wins, so 0x18 matches 0x10 and gives 1.
        if ("L11" == DiffUIFromDeviceTypeUtil.returnDeviceType()) {
            //解析l11 的dateFormat  如果相应的位有显示则返回对应的setting位 否则为-1
            val dateFormat = pvSpCall.dateFormat
            when {
                dateFormat and 0x10 > 0 -> curDataFormat = 1
                dateFormat and 0x08 > 0 -> curDataFormat = 3
                dateFormat and 0x04 > 0 -> curDataFormat = 2
                else -> curDataFormat = -1
            }
        } else curDataFormat = pvSpCall.dateFormat
        LogUtil.i(TAG, "curDataFormat: $curDataFormat")
    }

    /**
     * 从手表获取当前的数据
     */
    private fun initDataFromWatch() {
        if (!DeviceConfig.isSupportProtocolSet && ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            // L28T is asked with a different command. Both replies are handled in the same branch
            // of onBluetoothResult.
            if ("L28T" == DiffUIFromDeviceTypeUtil.returnDeviceType()) pvBluetoothCall.getTimeUnitFormat(pvBluetoothCallback)
            else pvBluetoothCall.getTimeSurfaceSetting(pvBluetoothCallback)
        }
    }

    /**
     * 刷新view
     */
    private fun updateView() {
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    /**
     * 获取显示的数据源
     */
    private fun initShowItemList() {
        // The row whose code equals curDataFormat gets 0 and the others get 1. With -1, every row
        // gets 1.
        showItems = ToolUtil.initList(showItems)
        showItems.add(ShowItem(context.getString(R.string.s_date_format_dmy),
                if (curDataFormat == 2) 0 else 1))
        showItems.add(ShowItem(context.getString(R.string.s_date_format_mdy),
                if (curDataFormat == 3) 0 else 1))
        showItems.add(ShowItem(context.getString(R.string.s_date_format_ymd),
                if (curDataFormat == 1) 0 else 1))
    }
}
