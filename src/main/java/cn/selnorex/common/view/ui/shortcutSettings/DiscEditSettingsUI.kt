/*
 * Lets the user choose which contacts and apps belong to one disc slot, identified by selectIndex,
 * and sends the edited choice back to the shortcut settings screen. initData reads the contact,
 * app, selected and saved-settings lists from the bundle. initCurrentModelList then fills
 * modeList, the list the bottom adapter shows, with search results, contacts or apps, depending on
 * the search state and isSocial. Tapping a bottom item flips its iconSelectType and adds it to or
 * removes it from topModeList, which is capped at 8 and shown by the top adapter. goSave turns
 * topModeList into ShortcutDiscSettingsDB rows and a DiscModel, merges the rows into
 * discSettingsList, stores the results in the bundle and calls goBack; init must run before
 * initData, because initData uses the views and adapters that init creates.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.DiscModel
import cn.selnorex.common.model.IconModel
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.DiscEditRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.DiscIconRecyclerAdapter
import cn.selnorex.common.view.ui.custom.DiscView
import cn.selnorex.db.mode.ShortcutDiscSettingsDB

class DiscEditSettingsUI(context: Context) : BaseUI(context) {
    /**
     * Saved settings rows for all slots, read from the bundle in initData; goSave replaces
     * matching rows in place and hands the list back.
     */
    private var discSettingsList: ArrayList<ShortcutDiscSettingsDB>? = null
    private lateinit var dv_show_top: DiscView
    private lateinit var btn_phone: TextView
    private lateinit var btn_social: TextView
    private lateinit var rv_disc_item_top: RecyclerView
    private lateinit var rv_disc_show: RecyclerView
    private lateinit var ll_disc_item_top: LinearLayout
    private lateinit var et_search: EditText
    private lateinit var adapterTop: DiscIconRecyclerAdapter
    private lateinit var adapter: DiscEditRecyclerAdapter
    /**
     * The bottom adapter receives this same instance in initBottomRecyclerView, so it is only ever
     * cleared and refilled, never reassigned after that.
     */
    private lateinit var modeList: MutableList<IconModel>
    private var phoneModeList: ArrayList<IconModel>? = null
    private var appModelList: MutableList<IconModel>? = null
    /**
     * Stays -1 when the bundle itself is null; initData stops early for any negative value.
     */
    private var selectIndex = -1
    /**
     * false selects the contact list, true selects the app list; it decides both the shown list
     * and the search pool.
     */
    private var isSocial = false
    /**
     * Items chosen for this slot; initData replaces it with the bundle's list and hands that
     * instance to adapterTop.
     */
    private var topModeList: MutableList<IconModel>? = null
    private lateinit var searchModeList: MutableList<IconModel>

    companion object {
        private val TAG = "DiscEditSettingsUI"
        val UPDATE_CURRENT_LIST: Int = 10001
    }


    override fun init() {
        // Runs first so that modeList exists before initBottomRecyclerView passes it to the
        // adapter.
        initList()
        middle = View.inflate(context, R.layout.ui_disc_edit_settings, null) as ViewGroup
        dv_show_top = middle?.findViewById<View>(R.id.dv_show_top) as DiscView
        ll_disc_item_top = middle?.findViewById<View>(R.id.ll_disc_item_top) as LinearLayout
        // onClick tells the two buttons apart by these layout ids, btn_setting_system for contacts
        // and btn_system_device for apps.
        btn_phone = middle?.findViewById<View>(R.id.btn_setting_system) as Button
        btn_social = middle?.findViewById<View>(R.id.btn_system_device) as Button
        et_search = middle?.findViewById<View>(R.id.et_profile_country_search_input) as EditText

        btn_phone.setText("联系人")
        btn_social.setText("应用")
        initTopRecyclerView()
        initBottomRecyclerView()

        //搜索框监听
        et_search.setOnKeyListener(onKeyListener)
        // Returning true for the search action consumes it; any other action returns false and
        // falls through to the default handling.
        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.closeInputMethod(context, et_search)
                searchNum()
                return@OnEditorActionListener true
            }
            false
        })
        // On gaining focus with text present the search results are shown, otherwise the full
        // current list, so losing focus always reverts to the full list.
        et_search.setOnFocusChangeListener { v, hasFocus ->
            initCurrentModelList(hasFocus && !TextUtils.isEmpty(et_search.getText().toString()))
        }

        setOnClickListener(btn_phone, btn_social, middle?.findViewById<View>(R.id.iv_disc_item_top))
    }

    private fun searchNum() {
        // Earlier results are cleared first, so repeated searches do not pile up and an empty
        // query leaves no results behind.
        if (searchModeList.isNotEmpty()) {
            searchModeList.clear()
        }
        // Matching is a case-insensitive substring test on the title name. It searches the full
        // contact or app list.
        val searchName = et_search.getText().toString().toLowerCase()
        // An empty query returns before the refresh, leaving the shown list unchanged.
        if (TextUtils.isEmpty(searchName)) {
            return
        }
        (if (!isSocial) phoneModeList!! else appModelList!!).forEach {
            var fileName = it.titleName.toLowerCase()
            if (fileName.contains(searchName))
                searchModeList.add(it)
        }
        LogUtil.i(TAG, "searchModeList: ${searchModeList.size},modeList: ${modeList.size},searchName: $searchName")
        initCurrentModelList(true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_disc_item_top -> showDetailsDialog()
            R.id.btn_setting_system, R.id.btn_system_device -> {
                // Any button other than the contacts one, in practice btn_system_device, switches
                // to the app list.
                isSocial = v.id != R.id.btn_setting_system
                initButtonViews()
            }
        }
    }

    /**
     * 顶部选中刻度
     */
    private fun initTopRecyclerView() {
        rv_disc_item_top = middle?.findViewById<RecyclerView>(R.id.rv_disc_item_top)!!
        rv_disc_item_top.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_disc_item_top.setLayoutManager(linearLayoutManager)
        adapterTop = DiscIconRecyclerAdapter()
        rv_disc_item_top.setAdapter(adapterTop)
    }

    /**
     * 刻度的完整列表
     */
    private fun initBottomRecyclerView() {
        rv_disc_show = ViewUtil.setRecyclerView(context, middle?.findViewById<View>(R.id.rv_disc_show) as RecyclerView)
        adapter = DiscEditRecyclerAdapter()
        val inflater = LayoutInflater.from(context)
        adapter.setFooter(inflater.inflate(R.layout.item_team_member_footer, rv_disc_show, false))
        rv_disc_show.setAdapter(adapter)
        adapter.setMDatas(modeList)
        adapter.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // position indexes modeList, the list currently shown.
                val mode = modeList[position]
                //点中图标的操作，0：变为活动，1：变成非活动
                val iconType = if (mode.iconSelectType == 0 || mode.iconSelectType == 2) 1 else 0
                // With 8 items already chosen, a new selection is refused before any state
                // changes; deselecting still works because it yields 0.
                if (iconType == 1 && topModeList != null && topModeList!!.size == 8) {
                    ViewUtil.showToast(context, "可存储的数量已达到最大,请删除后再新增")
                    return
                }
                mode.iconSelectType = iconType
                // Passing false also drops any search results and shows the full list of the
                // active tab again.
                initCurrentModelList(false)
                // After a deselection the delete icon stays visible while any contact or app still
                // has a non-zero type; a selection always shows it.
                val hasMode: Boolean = if (mode.iconSelectType == 0) {
                    phoneModeList!!.any { it -> it.iconSelectType != 0 } ||
                            appModelList!!.any { it -> it.iconSelectType != 0 }
                } else true

                dv_show_top.setShowDeleteIcon(hasMode)
                if (mode.iconSelectType == 1) {
                    topModeList?.add(mode)
                } else if (mode.iconSelectType == 0) {
                    topModeList?.remove(mode)
                }
                ll_disc_item_top.visibility = if (topModeList!!.isEmpty()) View.GONE else View.VISIBLE
                LogUtil.i(TAG, "190---topModeList: ${topModeList?.size}")
                adapterTop.notifyDataSetChanged()
            }

            override fun onToggleClick(v: View, position: Int) {
            }

        })
    }

    fun initList() {
        modeList = ArrayList()
        phoneModeList = ArrayList()
        appModelList = ArrayList()
        topModeList = ArrayList()
        searchModeList = ArrayList()
    }

    override fun initData() {
        // Bundle.getInt returns 0 for a missing key, so -1 only results from a null bundle.
        selectIndex = bundle?.getInt(PublicConstant.BUNDLE_SHORTCUT_DISC_KEY) ?: -1
        if (selectIndex < 0) return
        phoneModeList = bundle?.getParcelableArrayList(PublicConstant.BUNDLE_DISC_EDIT_PHONE_LIST)
        // Each early return leaves the lists that follow as initList created them or as previously
        // loaded.
        if (phoneModeList!!.isEmpty()) return
        appModelList = bundle?.getParcelableArrayList(PublicConstant.BUNDLE_DISC_EDIT_APP_LIST)
        if (appModelList!!.isEmpty()) return
        topModeList = bundle?.getParcelableArrayList(PublicConstant.BUNDLE_DISC_EDIT_TOP_LIST)
        adapterTop.setMDatas(topModeList!!)
        discSettingsList = bundle?.getParcelableArrayList(PublicConstant.BUNDLE_DISC_EDIT_MODEL_LIST)
        if (searchModeList.isNotEmpty()) searchModeList.clear()
        initCurrentModelList(false)
        // Resets to the contacts tab; initButtonViews then clears the search box and refreshes the
        // shown list.
        isSocial = false
        dv_show_top.setEmptyData()
        dv_show_top.setSelectIndex(selectIndex)
        dv_show_top.setShowDeleteIcon(!topModeList!!.isEmpty())
        ll_disc_item_top.visibility = if (topModeList!!.isEmpty()) View.GONE else View.VISIBLE
        initButtonViews()
    }

    /**
     * 更新联系人、应用的按钮状态
     * 通过应用状态，重置搜索框
     */
    private fun initButtonViews() {
        // The query is cleared before the refresh so that a tab switch never keeps results from
        // the other list.
        et_search.setText("")
        AppUtil.closeInputMethod(context, et_search)
        ViewUtil.setSwitchButtonToggleBackground(context, btn_phone, btn_social, isSocial)
        initCurrentModelList(false)
    }


    //当前列表，联系人或应用
    private fun initCurrentModelList(isSearch: Boolean) {
        // Example: with isSearch false and isSocial true, modeList ends up holding exactly the
        // items of appModelList.
        if (modeList.isNotEmpty()) {
            modeList.clear()
        }
        modeList.addAll(if (isSearch) searchModeList else if (!isSocial) phoneModeList!! else appModelList!!)
        adapter.notifyDataSetChanged()
    }

    override fun getID(): String? {
        return ID.DISC_EDIT_SETTINGS
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings(bundle)
    }

    override fun goSave() {
        if (bundle == null) bundle = Bundle()
        val tempModels = arrayListOf<ShortcutDiscSettingsDB>()
        var sameIndex = -1
        var temDiscModel: DiscModel? = null
        // If nothing is selected, discSettingsList is left as it was and a null DiscModel and a
        // sameIndex of -1 are written.
        if (topModeList!!.size > 0) {
            val infoArr: Array<Any?> = Array(topModeList!!.size, { null })
            var index = 0
            topModeList!!.forEach {
                // The key is the type as text, or "-detailName-titleName" when a detail is
                // present; for example "Home" and "Mom" give "-Home-Mom".
                var details = it.type.toString()
                if (!TextUtils.isEmpty(it.detailName)) {
                    details = "-${it.detailName}-${it.titleName}"
                }
                tempModels.add(ShortcutDiscSettingsDB(selectIndex, details))
                // Icons are collected in topModeList order; requireNoNulls then throws if any
                // iconOrDesc was null.
                infoArr[index++] = it.iconOrDesc
            }
            temDiscModel = DiscModel(selectIndex, infoArr.requireNoNulls())
            (discSettingsList?.clone() as ArrayList<ShortcutDiscSettingsDB>).forEach { sourceModel ->
                tempModels.forEach { temModel ->
                    if (sourceModel.details == temModel.details) {
                        // Records the slot number of a saved row whose key matches a new row; if
                        // several rows match, the last one wins.
                        sameIndex = sourceModel.num
                        temModel.num
                        // The loop walks a clone, so removing rows from the real list here does
                        // not disturb the iteration.
                        discSettingsList?.remove(sourceModel)
                    }
                }
            }
            // The new rows, all tagged with selectIndex, take the place of the removed duplicates.
            discSettingsList?.addAll(tempModels)
        }
        LogUtil.i(TAG, "298---EDIT---discSettingsList: ${discSettingsList?.size},topModeList:${topModeList?.size},temDiscModel: ${temDiscModel}")
        // The shortcut settings screen receives these four values through the bundle that goBack
        // passes on.
        bundle?.putParcelableArrayList(PublicConstant.BUNDLE_DISC_EDIT_MODEL_LIST, discSettingsList)
        bundle?.putParcelable(PublicConstant.BUNDLE_DISC_EDIT_MODEL_NUM, temDiscModel)
        bundle?.putInt(PublicConstant.BUNDLE_DISC_EDIT_LAST_INDEX, selectIndex)
        bundle?.putInt(PublicConstant.BUNDLE_DISC_EDIT_SAME_INDEX, sameIndex)
        goBack()
    }

    /**
     * 弹框显示选中项
     */
    private fun showDetailsDialog() {
        val title = "$selectIndex" + "刻度详情"
        var details = ""
        if (topModeList!!.size > 0) {
            topModeList!!.forEachIndexed { index, iconModel ->
                details += iconModel.titleName
                // Titles are separated by a blank line with no trailing separator; for example "A"
                // and "B" give "A\n\nB".
                if (index < topModeList!!.size - 1) {
                    details += "\n"
                    details += "\n"
                }

            }
        }
        LogUtil.i(TAG, "topModeList: ${topModeList!!.size},details: $details")
        DialogUtil.showDiscEditDialog(context as Activity, title, details, "(每个刻度最多设置8个)")
    }

    private val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            searchNum()
        }
        // Returning false lets the key event continue to the EditText's default handling.
        false
    }
}
