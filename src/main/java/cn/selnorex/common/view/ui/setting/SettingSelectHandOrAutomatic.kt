/*
 * Offers two binding choices, automatic and manual, whose labels come from string resources, and
 * passes the chosen one to the Bluetooth tip screen as a bundle flag. init fills the list first
 * and then builds the view. The view step creates the adapter and feeds it the list. Going back is
 * handed to DiffUIFromCustomTypeUtil rather than to a fixed screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter

import java.util.ArrayList

class SettingSelectHandOrAutomatic(context: Context):BaseUI(context) {
    override fun getID(): String? {
        return ID.SETTING_SELECT_HAND_OR_AUTOMATIC
    }


     private var rv_setting: RecyclerView?=null
     private var currentList: MutableList<ShowItem>? = null

    override fun init() {
        // The order matters: initView reaches initRecycler, which reads currentList!!. If this ran
        // before initList, that call would throw.
        initList()
        initView()
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        // findViewById may return null, and the cast to RecyclerView then throws, so the layout
        // must contain rv_activity_show.
        rv_setting = (ViewUtil.setRecyclerView(context, middle?.findViewById<View>(R.id.rv_activity_show) as RecyclerView))
        initRecycler()
    }

    private fun initList() {
        // An existing list is reused and never cleared, so each call appends two more rows.
        if (currentList == null) {
            currentList = ArrayList<ShowItem>()
        }
        val string_auto = context.getString(R.string.s_scan_binding)
        currentList!!.add(ShowItem(string_auto, -1))
        val string_hand = context.getString(R.string.s_hand_binding)
        currentList!!.add(ShowItem(string_hand, -1))
    }
    private var adapter: SettingTypeRecyclerAdapter? = null
    private fun initRecycler() {
        // The adapter, its footer and its listener are set up only once, while the data line below
        // runs on every call.
        if (adapter == null) {
            adapter = SettingTypeRecyclerAdapter();
            adapter?.setFooter(android.view.LayoutInflater.from(context).inflate(R.layout.item_team_member_footer, rv_setting, false));
            rv_setting?.setAdapter(adapter)
            adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // bundle is inherited and kept between taps, so it is created only on the
                    // first tap.
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    // the second item is the manual binding entry
                    bundle!!.putBoolean(PublicConstant.BUNDLE_IS_HAND_BINDING, position == 1)
                    // The flag is overwritten on each tap. For example, tapping row 0 stores
                    // false, and tapping row 1 afterwards replaces it with true.
                    UIManager.changeUI(SettingConnectOpenBluetoothTipUI::class.java, bundle)
                }

                override fun onToggleClick(v: View, position: Int) {

                }
            })
        }
        adapter?.addDatas(currentList!!)
    }

    override fun goBack() {
        DiffUIFromCustomTypeUtil.goBackStartBindUI()
    }
}
