/*
 * Lets the user pick a wallpaper for a custom watch face from a list that shows two images per
 * row, and remembers the choice on leaving. initData builds the list, attaches the adapter only
 * once, and selects slot 0. Each click then re-marks the selection. goBack writes the last slot to
 * shared preferences and returns to SettingWatchFacesAddChgUI.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.WatchScale
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.WatchScaleRecyclerAdapter
import cn.selnorex.presenter.util.LogUtil

/**
 * @Describe 添加自定义表盘界面 选择背景图
 */
class SettingWatchFacesAddChgWallpaperUI(context:Context):BaseUI(context) {
    private var adapter : WatchScaleRecyclerAdapter? = null
    private var rlv_watch_face_default:RecyclerView? = null
    private var watchScales :MutableList<WatchScale>? = null
    /**
     * Flat slot number that counts every left and right image in turn; it stays -1 until
     * initCircle selects slot 0 during initData.
     */
    private var curIndex = -1
    companion object {
        private var TAG = SettingWatchFacesAddChgWallpaperUI::class.java.simpleName
    }
    override fun getID(): String? = ID.SETTING_WATCH_FACES_ADD_CHG_WALLPAPER
    override fun init() {
        middle = View.inflate(context,R.layout.ui_setting_custom,null) as ViewGroup
        rlv_watch_face_default = ViewUtil.returnRecyclerView(context,middle!!)
    }

    override fun initData() {
        initList()
        // The adapter and its click listener are created once, while the list is refreshed on
        // every initData call.
        if (adapter == null) {
            adapter = WatchScaleRecyclerAdapter(watchScales)
            adapter?.setOnRecyclerItemClickListener ( object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    isUpdateLeftOrRight(position)
                }
            })
            rlv_watch_face_default?.adapter = adapter
        }
        adapter?.notifyDataSetChanged()
        initCircle()
    }

    private fun initList() {
        watchScales = DiffUIFromDeviceTypeUtil.updateWallpaperWatchFaceScale(watchScales)
    }

    /**
     * Each WatchScale row holds two slots. Even positions select the left image of row position/2
     * and odd positions select the right image. Position 5, for example, marks only row 2's right
     * side and clears every other flag.
     */
    private fun isUpdateLeftOrRight(position: Int) {
        curIndex = position
        for (index in watchScales!!.indices) {
            val watchScale = watchScales!![index]
            watchScale.isSelectLeft = position % 2 == 0 && index == position / 2
            watchScale.isSelectRight = !(position % 2 == 0 || index != position / 2)
            watchScales!![index] = watchScale
        }
        adapter?.notifyDataSetChanged()
    }

    private fun initCircle() {
        isUpdateLeftOrRight(0)
    }

    override fun goBack() {
        // The stored value is the flat slot number, not a row index.
        pvSpCall.setSPValue(PublicConstant.BUNDLE_WATCH_FACE_WALLPAPER_INDEX,curIndex)
        LogUtil.i(TAG,"wallpaperIndex is $curIndex")
        UIManager.changeUI(SettingWatchFacesAddChgUI::class.java,false)
    }
}
