/*
 * Shows the list of watch types to pick from while connecting a device, and on "next" saves a
 * device type string and moves to the open-Bluetooth tip screen. `initData` sets `watchType`
 * (fixed to 4 for one custom type, otherwise read from the bundle) and resets `selectPos`, then
 * builds `showItems` through `DiffUIFromDeviceTypeUtil` and gives the list to the adapter. An item
 * click changes `selectPos` and rebuilds and refreshes the list. `saveDeviceTypeUI` turns the pair
 * of `watchType` and `selectPos` into the string stored with `ToolUtil.setDeviceTypeConfig`.
 * `init` must run before `initData`, because the recycler view is found inside `middle`.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter

class SettingConnectWatchTypeUI(context: Context) : BaseUI(context) {

    /**
     * Found inside `middle` by `ViewUtil`, so it stays null until `init` has run.
     */
    private var rv_setting: RecyclerView? = null
    /**
     * 4 is set only for the fixed custom type and picks the two-entry mapping in
     * `saveDeviceTypeUI`; other values come from the bundle.
     */
    private var watchType: Int = 0
    private var adapter: SettingTypeRecyclerAdapter? = null
    /**
     * The adapter position of the chosen item, compared directly against the
     * `PublicConstant.DEVICE_TYPE_*` values in `saveDeviceTypeUI`, so list positions and those
     * constants must line up.
     */
    private var selectPos: Int = 0

    /**
     * Replaced by whatever `updatePairWatchTypeList` returns; the `!!` in `initShowItemList`
     * relies on it never becoming null.
     */
    private var showItems: MutableList<ShowItem>? = arrayListOf()

    /**
     * 初始化
     */
    override fun init() {
        this.middle = View.inflate(context, R.layout.ui_setting_connect_watch_type, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        //更改按钮背景样式
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(middle?.findViewById(R.id.btn_next))
        setOnClickListener(middle?.findViewById(R.id.btn_next))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_next -> {
                // The device type is saved before the screen changes, so the config is already set
                // when the next UI starts.
                saveDeviceTypeUI()
                UIManager.changeUI(SettingConnectOpenBluetoothTipUI::class.java, false)
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // Reset on every entry, so each visit starts from position 0, not the previous choice.
        selectPos = 0
        // For the fixed custom type the bundle is not read at all; otherwise a missing bundle
        // returns before the list and adapter are built.
        watchType = if ("aigo" == CustomConfig.customType) {
            4
        } else {
            if (bundle == null) {
                return
            }
            bundle?.getInt(PublicConstant.BUNDLE_WATCH_TYPE) ?: throw KotlinNullPointerException()
        }
        initShowItemList()
        initAdapter()
    }

    /**
     * 更新显示item列表
     */
    private fun initShowItemList() {
        // The current list, `watchType` and `selectPos` go in, and the returned list replaces
        // `showItems`.
        showItems = DiffUIFromDeviceTypeUtil.updatePairWatchTypeList(context, showItems!!, watchType, selectPos)
    }

    private fun initAdapter() {
        // The adapter is built, given its footer, attached and wired to clicks only once; later
        // calls only push data.
        if (adapter == null) {
            adapter = SettingTypeRecyclerAdapter(PublicConstant.ADAPTER_UI_PAIR_WATCH_TYPE)
            adapter?.setFooter(LayoutInflater.from(context).inflate(R.layout.item_team_member_footer_max, rv_setting, false))
            rv_setting?.adapter = adapter
            adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    setDeviceType4Position(position)
                }

                override fun onToggleClick(v: View, position: Int) {

                }
            })
        }
        adapter?.addDatas(showItems)
    }

    /**
     * Example: tapping position 1 sets `selectPos` to 1, rebuilds the list with that selection and
     * refreshes the adapter; `saveDeviceTypeUI` later reads this 1.
     */
    fun setDeviceType4Position(position: Int) {
        selectPos = position
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    override fun goBack() {
        // For the fixed custom type, back goes to `ActivityUI` when `UIManager.lastUI` holds its
        // simple name and to `SettingUI` otherwise; all other types go back to the start tip.
        if ("aigo" == CustomConfig.customType) {
            val backClass: Class<out BaseUI> = if (!TextUtils.isEmpty(UIManager.lastUI) && UIManager.lastUI == ActivityUI::class.java.simpleName) {
                ActivityUI::class.java
            } else {
                SettingUI::class.java
            }
            UIManager.changeUI(backClass)
        } else {
            UIManager.changeUI(SettingConnectStartTipUI::class.java)
        }
    }

    /**
     * 每个UI都应当有自己的标识,以后有时候UI切换,跳转,后退等操作就不必管UI怎么写的,只需要通过唯一标识确定当前UI,
     * 以后UI加了什么特殊逻辑,只要改变getID(),在Manager中写对应的特殊逻辑即可,让代码更符合开闭法则
     *
     * @return id
     */
    override fun getID(): String? {
        return ID.SETTING_CONNECT_WATCH_TYPE
    }

    /**
     * 保存设备类型
     */
    private fun saveDeviceTypeUI() {
        // With `watchType` 4 only BW01 and BW02 map to a string. Otherwise the string depends on
        // both values: for example, `DEVICE_TYPE_L53C` gives "L53C" when `watchType` is 2 and
        // "L42C" for any other value. Unmatched positions give an empty string.
        val deviceType = if (watchType == 4) {
            when (selectPos) {
                PublicConstant.DEVICE_TYPE_BW01 -> "P01AGZ"
                PublicConstant.DEVICE_TYPE_BW02 -> "P02AGZ"
                else -> ""
            }
        } else {
            when (selectPos) {
                PublicConstant.DEVICE_TYPE_L38I -> if (watchType == 2) {
                    "L38I_OEM1_Portronics"
                } else if (watchType == 1) {
                    "L42A"
                } else {
                    "X23P"
                }
                PublicConstant.DEVICE_TYPE_L38I_3PLUS -> if (watchType == 2) {
                    "L38I_3Plus"
                } else if (watchType == 1) {
                    "L42B"
                } else {
                    "X3056"
                }
                PublicConstant.DEVICE_TYPE_L53C -> if (watchType == 2) "L53C" else "L42C"
                PublicConstant.DEVICE_TYPE_L11 -> if (watchType == 2) "L11" else "S23"
                PublicConstant.DEVICE_TYPE_L38U -> "L38U"
                PublicConstant.DEVICE_TYPE_L28U -> "L28U"
                PublicConstant.DEVICE_TYPE_L28T -> "L28T"
                else -> ""
            }
        }
        // The empty string from an unmatched position is stored as well.
        ToolUtil.setDeviceTypeConfig(deviceType)
    }
}
