/*
 * Lists saved shortcut presets and switches between a view mode and an edit mode in which items
 * can be deleted. initData rebuilds the list from pvDbCall: each shortcut watch key supplies a
 * name, three icon ids and the disc settings saved under that name. isEditStatus starts from a
 * bundle flag and is flipped by goSave and after each delete. updateEditStatus then pushes the
 * mode to the title bar, to every item's isCheck and to the adapter.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.PresetSettingsModel
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.PresetSettingsRecyclerAdapter
import cn.selnorex.presenter.util.LogUtil

/**
 * shortcut --->  preset  settings view

 */
class ShortcutPresetSettingsUI(context: Context) : BaseUI(context) {

    private var rv_setting: RecyclerView? = null
    private lateinit var adapter: PresetSettingsRecyclerAdapter
    /**
     * Shared by reference with the adapter through setMDatas, so clearing or removing here changes
     * what the adapter shows after a notify.
     */
    private lateinit var presetSettingList: MutableList<PresetSettingsModel>
    private var isEditStatus = false

    override fun init() {
        initList()
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = middle?.findViewById(R.id.rv_activity_show) as RecyclerView
        adapter = PresetSettingsRecyclerAdapter()
        adapter.setMDatas(presetSettingList)
        // A delete removes the preset by name from both the disc settings and the shortcut watch
        // keys, then drops it from the list.
        adapter.setOnItemClickListener(object : PresetSettingsRecyclerAdapter.OnPresetItemClickListener {
            override fun onDelTextClick(v: View, position: Int) {
                val presetSettingsModel = presetSettingList[position]
                pvDbCall!!.delDiscSetting(presetSettingsModel.name)
                pvDbCall!!.delShortcutWatchKey(presetSettingsModel.name)
                presetSettingList.removeAt(position)
                // Deleting also flips the mode, so the screen leaves the mode it was in after each
                // removal.
                isEditStatus = !isEditStatus
                updateEditStatus()
            }
        })
        rv_setting?.adapter = adapter
        rv_setting?.setHasFixedSize(true)
        // Vertical list only; horizontal scrolling is turned off.
        rv_setting?.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }

    fun initList() {
        presetSettingList = ArrayList()
    }

    override fun getID(): String? {
        return ID.KEY_PRESET_SETTINGS

    }

    override fun initData() {
        // The list is cleared first so that calling initData again does not append duplicates.
        if (!presetSettingList.isEmpty()) {
            presetSettingList.clear()
        }
        val shortcutWatchKeys = pvDbCall!!.shortcutWatchKeys

        if (!shortcutWatchKeys.isEmpty()) {
            for (shortcutWatchKeysDB in shortcutWatchKeys) {
                // Disc settings are matched to a key by its name.
                val dbList = pvDbCall!!.getDiscSettingsWithName(shortcutWatchKeysDB.name)
                LogUtil.i(TAG, "sameDiscModelList:" + dbList.size)
                // Icons come from key0, key1 and key2 in that order; isCheck starts at -1 and is
                // reset right away by updateEditStatus.
                presetSettingList.add(PresetSettingsModel(
                        ToolUtil.discDBListToDiscModelList(dbList),
                        arrayOf(returnResIdFromKey(shortcutWatchKeysDB.key0), returnResIdFromKey(shortcutWatchKeysDB.key1), returnResIdFromKey(shortcutWatchKeysDB.key2)),
                        -1,
                        shortcutWatchKeysDB.name))
            }
        }

        // A missing bundle or flag counts as false, opening in the mode where the title shows
        // TYPE_SAVE.
        isEditStatus = bundle?.getBoolean(PublicConstant.Companion.BUNDLE_SHORTCUT_PRESET_SETTINGS) == true

        updateEditStatus()
    }

    private fun returnResIdFromKey(key: Int): Int {
        // Out-of-range keys, including negative ones, fall back to the add icon; an in-range key
        // is used as an index into selectedIcons.
        return if (key >= 0 && key < PublicConstant.selectedIcons.size) PublicConstant.selectedIcons[key].toInt() else R.mipmap.setting_watch_faces_home_page_add

    }

    override fun goSave() {

        isEditStatus = !isEditStatus
        updateEditStatus()

    }

    private fun updateEditStatus() {
        // The title's right button shows TYPE_SAVE when not editing and TYPE_EDIT when editing,
        // and each press reaches goSave, which toggles the mode.
        TitleManager.updateShowRightType(if (!isEditStatus) PublicConstant.TYPE_SAVE else PublicConstant.TYPE_EDIT)
        for (i in presetSettingList.indices) {
            // Every item gets 0 when not editing and -1 when editing.
            presetSettingList[i].isCheck = if (!isEditStatus) 0 else -1
        }
        // A full refresh is needed because every item's isCheck may have changed and a row may
        // have been removed.
        adapter.notifyDataSetChanged()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }

    companion object {

        private var TAG = "ShortcutPresetSettingsUI"
    }
}
