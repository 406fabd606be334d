/*
 * Lets the user pick where a custom watch-face picture comes from: camera, album or online
 * download. init inflates the layout, adapts text colours, icons and the online row's visibility
 * through DiffUIFromCustomTypeUtil, and registers the three rows for clicks. Camera and album
 * clicks record isTakePhoto and then request permission. onPermissionsGranted reads that flag to
 * choose which ToolUtil picker to open, and the picker's result is passed to ToolUtil together
 * with this screen's bundle.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID

/**
 * 手环表盘-自定义表盘-图片来源
 */
class SettingWatchFacesAddChgPhotoUI(context: Context) :BaseUI(context){

    /**
     * Must be assigned before the permission request, because onPermissionsGranted reads it to
     * choose between camera and album.
     */
    private var isTakePhoto = false //是否拍照

    override fun init() {
        val ll = View.inflate(context, R.layout.ui_setting_watch_faces_add_chg_photo, null) as ViewGroup
        middle = ll

        // The rows are cast to nullable LinearLayout before they are passed to setOnClickListener.
        val llTakePhoto = middle?.findViewById<View>(R.id.ll_setting_watch_face_take_photo) as LinearLayout?//拍照
        val llAlbum = middle?.findViewById<View>(R.id.ll_setting_watch_face_album) as LinearLayout? //相册
        val llOnline = middle?.findViewById<View>(R.id.ll_setting_watch_face_online) as LinearLayout? //在线下载
        // UI适配
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById<View>(R.id.tv_take_photo) as TextView, middle?.findViewById<View>(R.id.tv_select_picture) as TextView)
        DiffUIFromCustomTypeUtil.updateWatchFaceAddPhotoIcons(context, middle?.findViewById<View>(R.id.iv_take_photo) as ImageView, middle?.findViewById<View>(R.id.iv_select_picture) as ImageView)
        DiffUIFromCustomTypeUtil.updateOnlineWatchfaceVisiblity(llOnline)

        setOnClickListener(llTakePhoto, llAlbum, llOnline)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_setting_watch_face_take_photo -> {
                isTakePhoto = true
                openPermissionCamera()
            }
            R.id.ll_setting_watch_face_album -> {
                isTakePhoto = false
                openPermissionWriteStorage()
            }
            // Online download needs no permission and opens its screen directly.
            R.id.ll_setting_watch_face_online -> {
                UIManager.changeUI(SettingWatchFacesOnlineUI::class.java)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Delegates handling of the camera or album result to ToolUtil, passing along the current
        // bundle.
        ToolUtil.onActivityResult(context, bundle, null, requestCode, resultCode, data)
    }

    override fun goBack() {
        // Back always returns to the watch-face editor with the big temp photo path, the same
        // extra the crop screen sets after a save.
        if (bundle == null) {
            bundle = Bundle()
        }

        bundle?.putString(PublicConstant.WATCH_FACE_PHOTO, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)

        UIManager.changeUI(SettingWatchFacesAddChgUI::class.java, bundle, false)
    }

    override fun getID(): String? = ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO

    override fun initData() {
    }

    override fun onPermissionsGranted(requestCode: Int, permissions: List<String>) {
        if (isTakePhoto) {
            this.grantedCameraDetail()
        } else {
            this.grantedWriteStorageDetail()
        }
    }

    /**
     * false selects the album; context must be an Activity, or the cast throws ClassCastException.
     */
    override fun grantedWriteStorageDetail() {
        ToolUtil.openCameraOrAlbum(context as Activity, false)
    }

    override fun grantedCameraDetail() {
        // true selects the camera.
        ToolUtil.openCameraOrAlbum(context as Activity, true)
    }

}
