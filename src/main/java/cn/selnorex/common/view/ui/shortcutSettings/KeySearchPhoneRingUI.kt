/*
 * Shows a fixed list of eight ring entries in a RecyclerView and lets the user pick one, keeping
 * the pick in ringindex. init builds the list before the view because the adapter is filled from
 * it. initData then marks the stored searchPhoneRingIndex as checked. goSave writes ringindex back
 * only when it differs, then returns to the shortcut settings screen. isCheck uses 0 for checked
 * and -1 for unchecked.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.R
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SearchPhoneRingRecyclerAdapter

class KeySearchPhoneRingUI(context:Context):BaseUI(context) {
    private lateinit var rv_search_phone:RecyclerView
    private lateinit var adapter:SearchPhoneRingRecyclerAdapter
    private lateinit var ringList:MutableList<ShowItem>
    /**
     * Position of the last clicked or loaded entry; it starts at 0, the first entry.
     */
    private var ringindex = 0

    override fun getID(): String? =ID.KEY_SEARCH_PHONE_RANG

    override fun init() {
        initList()
        initView()
    }

    private fun initList(){
        ringList = mutableListOf()
        ringList.add(ShowItem("铃声1(默认)",-1))
        ringList.add(ShowItem("铃声2",-1))
        ringList.add(ShowItem("铃声3",-1))
        ringList.add(ShowItem("铃声4",-1))
        ringList.add(ShowItem("铃声5",-1))
        ringList.add(ShowItem("铃声6",-1))
        ringList.add(ShowItem("铃声7",-1))
        ringList.add(ShowItem("铃声8",-1))
    }

    private fun initView(){
        val middle = View.inflate(context, R.layout.ui_search_phone_ring,null) as ViewGroup
        this.middle = middle
        // The inflated layout becomes this screen's middle view and must contain rv_search_phone,
        // otherwise the !! throws.
        rv_search_phone = middle?.findViewById<RecyclerView>(R.id.rv_search_phone)!!
        rv_search_phone = ViewUtil.setRecyclerView(context,rv_search_phone)
        adapter = SearchPhoneRingRecyclerAdapter()
        rv_search_phone.adapter = adapter
        adapter.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Unchecks the previous pick so at most one entry is checked, e.g. picking 3 after
                // 1 clears 1.
                if(ringindex >= 0 && ringindex != position){
                    ringList[ringindex].isCheck = -1
                }
                // Toggle the clicked ring between checked (0) and unchecked (-1)
                ringList[position].isCheck = if(ringList[position].isCheck<0) 0 else -1
                // Kept even when the click unchecked the entry, so goSave still stores this
                // position.
                ringindex = position
                adapter.notifyDataSetChanged()
            }

            override fun onToggleClick(v: View, position: Int) {

            }

        })
        adapter.addDatas(ringList)
    }

    override fun initData() {
        ringindex = 0
        ringList.forEach { it.isCheck = -1 }
        val currentRingIndex = pvSpCall.searchPhoneRingIndex
        // A negative stored index such as -1 gives max(-1, 0) = 0, so the first entry is checked.
        ringindex = Math.max(currentRingIndex,ringindex)
        ringList[ringindex].isCheck = 0
        adapter.notifyDataSetChanged()
    }

    override fun goSave() {
        // Skips the write when the pick is unchanged.
        if(ringindex >= 0 && pvSpCall.searchPhoneRingIndex != ringindex) {
            pvSpCall.searchPhoneRingIndex = ringindex
        }
        goBack()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }
}
