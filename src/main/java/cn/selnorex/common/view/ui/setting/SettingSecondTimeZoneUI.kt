/*
 * Builds a settings screen whose list holds one fixed city row with a time value, and any tap on a
 * row opens the city-choosing screen. init inflates the layout and finds the list view. initData
 * then attaches an adapter with a footer, the row data and a click listener. Pausing or going back
 * removes this screen from UIManager, and going back then shows SettingUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter

import java.util.ArrayList

class SettingSecondTimeZoneUI(context: Context) : BaseUI(context) {
    override fun getID(): String? {
        return ID.SETTING_SECOND_TIME_ZONE
    }

    private var mAdapter: SettingTypeRecyclerAdapter? = null
    private var mRecyclerViewContent: RecyclerView? = null

    override fun init() {
        val layout = View.inflate(context, R.layout.ui_setting_second_time_zone, null) as ViewGroup
        middle = layout
        // initData dereferences mRecyclerViewContent with !!, so it relies on init having run
        // first.
        mRecyclerViewContent = ViewUtil.returnRecyclerView(context, middle!!)
    }

    override fun initData() {
        mAdapter = SettingTypeRecyclerAdapter()

        // The footer is inflated against the list's layout params but not attached here
        // (attachToRoot is false); it is handed to the adapter instead.
        var footView = LayoutInflater.from(context).inflate(R.layout.item_team_member_footer, mRecyclerViewContent, false)
        mAdapter!!.setFooter(footView)
        mRecyclerViewContent!!.adapter = mAdapter

        val items = ArrayList<ShowItem>()
        // Only this one row is ever added, and it is not read from stored settings.
        items.add(ShowItem(-1, "Beijing", "09:40am", "", true))
        mAdapter!!.addDatas(items)

        mAdapter!!.setOnItemClickListener(object : OnMemberItemClickListener {
            // The position is ignored, so every row tap leads to the same screen.
            override fun onItemClick(v: View, position: Int) {
                UIManager.changeUI(SettingChooseCityUI::class.java)
            }

            override fun onToggleClick(v: View, position: Int) {

            }
        })
    }

    override fun onPause() {
        UIManager.deleteUI(this::class.java)
    }

    override fun goBack() {
        // The screen is deleted before SettingUI is shown, so a later visit builds it anew.
        UIManager.deleteUI(this::class.java)
        UIManager.changeUI(SettingUI::class.java)
    }
}
