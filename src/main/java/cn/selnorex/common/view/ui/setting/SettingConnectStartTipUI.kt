/*
 * Lets the user pick the kind of watch to pair, in one of two layouts decided in init by whether
 * CustomConfig.customType is "ALLVIEW". In that mode a list of three device entries with toggles
 * is shown. A tap only moves the selection and rebuilds the list, and the Next button stores a
 * device type code for the selection before opening the Bluetooth tip screen. Otherwise the Next
 * button is hidden and a grid of three watch kinds navigates as soon as an item is tapped: the
 * first opens the Bluetooth tip and the others pass their position on to
 * SettingConnectWatchTypeUI. Back goes to the activity screen or to settings, depending on the
 * last screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.ReminderItem
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.adapter.ReminderGridAdapter
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.presenter.util.LogUtil

import java.util.ArrayList

/**
 * 选择连接设备UI
 *
 */

class SettingConnectStartTipUI(context: Context) : BaseUI(context) {

    private var adapter: SettingTypeRecyclerAdapter? = null
    private var gridAdapter: ReminderGridAdapter? = null
    private var rv_select_device: RecyclerView? = null

    private var reminderItems: MutableList<ReminderItem>? = null
    private var showItems: MutableList<ShowItem> = ArrayList()

    /**
     * Index of the chosen entry in the ALLVIEW list. It starts at 0, so pressing Next without a
     * tap saves the first type.
     */
    private var selectPos = 0 //记录相应选中的device
    private var isAllView = false

    override fun init() {
        // The mode read here decides which list is built, which adapter is attached and whether
        // Next is shown.
        isAllView = (CustomConfig.customType == "ALLVIEW")

        val v = View.inflate(context, R.layout.ui_setting_connect_watch_type, null)
        middle = v as ViewGroup

        val btnNext = middle?.findViewById<Button>(R.id.btn_next)

        rv_select_device = ViewUtil.returnRecyclerView(context, middle!!)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btnNext)
        setOnClickListener(btnNext)

        // Order matters: initAdapter dereferences reminderItems with !!, so the list must be built
        // before it.
        initShowItemList()
        initAdapter()
        if (btnNext != null) {
            btnNext.visibility = (if (isAllView) View.VISIBLE else View.GONE)
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_next -> {
                saveDeviceTypeUI()
                LogUtil.i(TAG, "DeviceConfig.INSTANCE.deviceType: " + DeviceConfig.deviceType + ",selectPos: " + selectPos)
                UIManager.changeUI(SettingConnectOpenBluetoothTipUI::class.java,
                        false)
            }
        }
    }

    /**
     * Maps selectPos to a device type code, e.g. selectPos 2 gives "L42B". Any position outside 0
     * to 2 falls back to "P01A".
     */
    private fun saveDeviceTypeUI() {

        var deviceType = "P01A"
        when (selectPos) {
            0 -> deviceType = "P01A"

            1 -> deviceType = "W007C"

            2 -> deviceType = "L42B"
        }

        ToolUtil.setDeviceTypeConfig(deviceType)
    }

    override fun initData() {

        // An empty type is passed each time data is initialised. In ALLVIEW mode, saveDeviceTypeUI
        // passes the chosen code when Next is pressed.
        ToolUtil.setDeviceTypeConfig("")
    }

    override fun goBack() {

        // Returns to ActivityUI only when lastUI equals that class's simple name. An empty or any
        // other value goes to SettingUI.
        val lastUI = if (!TextUtils.isEmpty(UIManager.lastUI) &&
                UIManager.lastUI == ActivityUI::class.java.simpleName)
            ActivityUI::class.java
        else
            SettingUI::class.java
        UIManager.changeUI(lastUI)
    }

    override fun getID(): String? {

        return ID.SETTING_CONNECT_START_TIP
    }

    /**
     * 初始化布局item
     */
    private fun initShowItemList() {

        // Each entry's toggle state comes from ToolUtil.returnToggleType with selectPos and the
        // entry's index, so this is rerun whenever selectPos changes.
        if (isAllView) {
            showItems = ToolUtil.initList(showItems)

            showItems.add(ShowItem(R.mipmap.pair_device00_allview,
                    context.getString(R.string.s_device_type_allview_Hybrid_T), ToolUtil.returnToggleType(selectPos, 0)))
            showItems.add(ShowItem(R.mipmap.pair_device01_allview,
                    context.getString(R.string.s_device_type_allview_Hybrid_S), ToolUtil.returnToggleType(selectPos, 1)))
            showItems.add(ShowItem(R.mipmap.pair_device_12_l42b,
                    context.getString(R.string.s_device_type_allview_Allwatch_V), ToolUtil.returnToggleType(selectPos, 2)))

        } else {

            // Grid mode builds a new list on each call. Its items hold only image and string
            // resource ids and carry no selection state.
            reminderItems = ArrayList()
            reminderItems?.add(ReminderItem(
                    R.mipmap.pair_watchtype_hybridwatch,
                    R.string.s_hybird_watch_type))
            reminderItems?.add(ReminderItem(
                    R.mipmap.pair_watchtype_smartwatch,
                    R.string.s_smart_watch_type))
            reminderItems?.add(ReminderItem(
                    R.mipmap.pair_watchtype_smartband,
                    R.string.s_smart_band_type))
        }
    }

    private fun initAdapter() {

        // Each adapter is created at most once, and only for the active mode; the other adapter
        // stays null.
        if (gridAdapter == null && !isAllView) {
            gridAdapter = ReminderGridAdapter(context,
                    reminderItems!!,
                    ReminderGridAdapter.UI_TYPE_SELECT_PAIR_WATCH)
            gridAdapter!!.setOnRecyclerViewItemClickListener(object: OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Position 0 passes an empty config to DeviceConfig and goes straight to the
                    // Bluetooth tip. Positions 1 and 2 store the position in the bundle, which is
                    // created here if it is absent, for SettingConnectWatchTypeUI.
                    if (0 == position) {

                        DeviceConfig.setConfig("")

                        DeviceConfig.printfConfig()
                        UIManager.changeUI(SettingConnectOpenBluetoothTipUI::class.java, false)

                    } else {
                        if (bundle == null) {
                            bundle = Bundle()
                        }
                        bundle?.putInt(PublicConstant.BUNDLE_WATCH_TYPE, position)
                        UIManager.changeUI(SettingConnectWatchTypeUI::class.java, bundle, false)
                    }
                }
            })
        }

        if (adapter == null && isAllView) {
            adapter = SettingTypeRecyclerAdapter(PublicConstant.ADAPTER_UI_PAIR_WATCH_TYPE)
            // The footer is inflated against rv_select_device with attachToRoot false, so it gets
            // the list's layout parameters without being added to it.
            adapter!!.setFooter(LayoutInflater.from(context).inflate(R.layout.item_team_member_footer_max,
                    rv_select_device, false))
            adapter!!.addDatas(showItems)
            adapter!!.setOnItemClickListener(object : OnMemberItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    setDeviceType4Position(position)
                }

                // Toggle taps are ignored; only a row tap changes the selection.
                override fun onToggleClick(v: View, position: Int) {

                }
            })
        }

        if (rv_select_device != null) {
            // Attaches whichever adapter matches the mode. The null check skips this when no
            // RecyclerView was returned.
            rv_select_device!!.adapter = if (isAllView) adapter else gridAdapter
        }
    }

    /**
     * Called on a row tap: stores the position, rebuilds showItems with the new toggle states and
     * hands the list to the adapter again.
     */
    fun setDeviceType4Position(position: Int) {
        selectPos = position
        initShowItemList()

        if (adapter != null) {
            if (adapter != null) {
                adapter!!.addDatas(showItems)
            }
        }
    }

    companion object {
        private var TAG = "SettingConnectStartTipUI"
    }
}
