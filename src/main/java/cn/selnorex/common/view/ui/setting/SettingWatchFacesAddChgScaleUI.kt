/*
 * Shows watch-face scales in a list, two per item, and sends the chosen one back to the widget
 * screen. init builds the list view, then initData refreshes the scales, creates the adapter and
 * click listener on its first run only, and clears any selection. An item click or goBack puts
 * curIndex in the bundle, saves it through pvSpCall and switches to the widget UI from
 * DiffUIFromCustomTypeUtil.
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
 * ui of watch face scale
 */
class SettingWatchFacesAddChgScaleUI(context: Context) : BaseUI(context) {

    private var rlv_watch_face_scale: RecyclerView? = null
    private var adaper: WatchScaleRecyclerAdapter? = null
    private var watchScales: MutableList<WatchScale>? = null
    /**
     * Flat selection index: item index times 2, plus 1 for the right scale; -1 means none.
     */
    private var curIndex = -1
    override fun init() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rlv_watch_face_scale = ViewUtil.returnRecyclerView(context,middle!!)
    }

    override fun initData() {
        watchScales = DiffUIFromDeviceTypeUtil.updateWatchFaceScale(watchScales)
        // The adapter and listener are made once; later calls keep them and only refresh the list.
        if (adaper == null) {
            adaper = WatchScaleRecyclerAdapter(watchScales)
            rlv_watch_face_scale?.adapter = adaper
            adaper?.setOnRecyclerItemClickListener(object :OnRecyclerItemClickListener{
                override fun onItemClick(view: View, position: Int) {
                    isUpdateLeftOrRight(position)
                    // A negative index opens the widget UI with the bundle as it is, without
                    // storing an index.
                    if (curIndex < 0) {
                        // no choose
                        UIManager.changeUI(DiffUIFromCustomTypeUtil.getWatchFacesAddChgWidgetUI(), bundle,false)
                    }else{
                        // return index while go on
                        if(bundle == null){
                            bundle = Bundle()
                        }
                        bundle?.putInt(PublicConstant.WATCH_FACE_SCALE_INDEX,curIndex)
                        LogUtil.i(TAG,"---curIndex : $curIndex")
                        pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_SCALE_INDEX,curIndex)
                        UIManager.changeUI(DiffUIFromCustomTypeUtil.getWatchFacesAddChgWidgetUI(), bundle,false)
                    }

            }
            })
        }
        adaper?.notifyDataSetChanged()
        curIndex = -1 // nothing chosen yet; an item click sets it to 0 or above
        // Clears selection flags left from an earlier visit, so the screen always opens with
        // nothing marked.
        isUpdateLeftOrRight(curIndex)
    }


    // each item holds two scales: even positions are the left one, odd positions the right one
    private fun isUpdateLeftOrRight(position: Int) {
        curIndex = position
        // Every item is rewritten, so at most one scale in the list stays selected; this relies on
        // watchScales being non-null.
        for (it in watchScales?.indices!!) {
            val scale = watchScales!![it]
            scale.isSelectLeft = ((position %2)==0 &&(it == (position /2)))
            // The position >= 0 check is needed because in Kotlin -1 % 2 is -1 and -1 / 2 is 0, so
            // -1 would otherwise mark the right scale of item 0. Example: position 5 marks item 2
            // right, position 4 marks item 2 left.
            scale.isSelectRight = (position >= 0 && (position %2)!=0 &&(it == (position /2)))
            watchScales!![it] = scale
        }
        adaper?.notifyDataSetChanged()
    }

    override fun goBack() {
        if(bundle == null){
            bundle = Bundle()
        }
        // If nothing was clicked since initData, curIndex is still -1, and that -1 is passed on
        // and saved.
        bundle?.putInt(PublicConstant.WATCH_FACE_SCALE_INDEX,curIndex)
        LogUtil.i(TAG,"---curIndex : $curIndex")
        pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_SCALE_INDEX,curIndex)
        UIManager.changeUI(DiffUIFromCustomTypeUtil.getWatchFacesAddChgWidgetUI(), bundle,false)
    }

    override fun getID(): String? {
        return ID.SETTING_WATCH_FACES_ADD_CHG_SCALE
    }

    companion object {

        private var TAG = "SettingWatchFacesAddChgScaleUI"
    }
}
