/*
 * Lists the watch faces stored locally for the current app in a two-column grid, and lets the user
 * pick one as a watch-face photo. initData first fills the grid from the LitePal database, then,
 * if the network check passes, shows a blocking progress dialog and asks the server for the
 * watch-face list. A successful reply closes the dialog and re-reads the database to rebuild the
 * grid. Tapping an item builds a 180x180 preview merged with a bundled background, writes it and a
 * copy of the full image to fixed temp paths, and opens the add/change screen with the full
 * image's path.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.adapter.WatchFaceOnlineAdapter
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.db.mode.WatchFaceDB
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal
import cn.selnorex.server.mode.base.BaseResponse

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.litepal.LitePal

class SettingWatchFacesOnlineUI(context: Context) : BaseUI(context), OnRecyclerItemClickListener
{
    companion object
    {
        private var TAG: String = "SettingWatchFacesOnlineUI"
    }
    
    private var mRvWatchFace: RecyclerView? = null
    
    // Stays null until the first database load delivers on the main thread; item positions index
    // into this list.
    private var mWatchFaceList: ArrayList<WatchFaceDB>? = null
    
    override fun init()
    {
        // 初始化中间区域
        val middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        this.middle = middle
        
        mRvWatchFace = middle.findViewById(R.id.rv_activity_show) as RecyclerView
        mRvWatchFace!!.layoutManager = GridLayoutManager(context, 2)
    }
    
    override fun initData()
    {
        loadDataToView()
        // The server request and dialog happen only when this returns true; otherwise only the
        // local rows are shown.
        if (ToolUtil.showNetResult(context))
        {
            DialogUtil.showProgressDialog(context, context.resources.getString(R.string.s_loading), false, false, false)
            
            pvServerCall.getWatchFaceList(pvServerCallback)
        }
    }
    
    override fun goBack()
    {
        UIManager.changeUI(SettingWatchFacesAddChgPhotoUI::class.java)
    }
    
    override fun getID(): String?
    {
        return ID.Companion.SETTING_WATCH_FACES_ONLINE
    }
    
    override fun onItemClick(view: View, position: Int)
    {
        // decodeFile returns null for a missing or unreadable file, which ends the tap with a
        // failure toast.
        var orgBmp = BitmapFactory.decodeFile(mWatchFaceList!![position].localPath)
        
        if (orgBmp == null)
        {
            ViewUtil.showToast(context, R.string.s_failed)
            return
        }
        
        //裁剪
        val watchFaceMergeBgBmp = BitmapFactory.decodeResource(context.resources, R.mipmap.setting_watch_face_merge_bg)
        
        // Each source bitmap is recycled right after its scaled version is made, so only the
        // scaled copies are kept for merging.
        val newBgBmp = ImageUtil.getBitmap(watchFaceMergeBgBmp, 180, 180)
        
        if (!watchFaceMergeBgBmp.isRecycled)
        {
            watchFaceMergeBgBmp.recycle()
        }
        
        val processBiggerBmp = ImageUtil.getBitmap(orgBmp, 180, 180)
        
        if (!orgBmp.isRecycled)
        {
            orgBmp.recycle()
        }
        
        orgBmp = processBiggerBmp
        
        //合并
        val mergeBmp = ImageUtil.mergeBitmap(orgBmp, newBgBmp)
        //保存
        ImageUtil.saveBitmap(mergeBmp, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP)
        
        if (!orgBmp.isRecycled)
        {
            orgBmp.recycle()
        }
        
        if (!newBgBmp.isRecycled)
        {
            newBgBmp.recycle()
        }
        
        // The large temp file is a byte copy of the original, not a scaled version.
        FileUtil.copyFile(mWatchFaceList!![position].localPath, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
        
        // An existing bundle is reused, so any keys already in it travel to the next screen with
        // the photo path.
        if (bundle == null)
        {
            bundle = Bundle()
        }
        bundle?.putString(PublicConstant.WATCH_FACE_PHOTO, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
        UIManager.changeUI(SettingWatchFacesAddChgUI::class.java, bundle, false)
    }
    
    /**
     * 加载数据到界面
     */
    private fun loadDataToView()
    {
        // The emitted 1 is ignored; it only starts the chain so the query runs on the single
        // background scheduler and the result arrives on the main thread.
        Flowable.just(1)
                .map({
                    val watchFaceList = ArrayList<WatchFaceDB>(20)
                    // A null or empty query result leaves an empty list, giving an empty grid
                    // rather than an error.
                    val watchFaceListFromDB = LitePal.where("appId=" + ServerVal.appId).find(WatchFaceDB::class.java)
                    if (watchFaceListFromDB != null && watchFaceListFromDB.size > 0)
                    {
                        watchFaceList.addAll(watchFaceListFromDB)
                    }
                    
                    watchFaceList
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mWatchFaceList = list
                    // Each load installs a new adapter, so a reload replaces the whole grid.
                    mRvWatchFace!!.adapter = WatchFaceOnlineAdapter(context
                            , mWatchFaceList
                            , this)
                }
                        , {
                    throwable ->
                    throwable.printStackTrace()
                    LogUtil.i(TAG, "读取本地表盘数据出现异常")
                })
    }
    
    /**
     * 获取在线表盘成功回调
     */
    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?)
    {
        DialogUtil.closeDialog()
        // The response body isn't read here; the grid is rebuilt from whatever rows the database
        // holds now.
        loadDataToView()
        LogUtil.i(TAG, "获取在线表盘成功")
    }
    
    /**
     * 获取在线表盘失败回调
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int)
    {
        // Failure handling is left to the base class; the grid keeps the locally loaded rows.
        super.onServerFail(requestType, errorCode)
        LogUtil.i(TAG, "获取在线表盘失败")
    }
}
