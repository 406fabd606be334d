/*
 * Builds a share screen with a swipeable pager of background images, a dot indicator, a row of
 * activity figures read from the passed-in ShareAllInfo, and buttons to pick a custom background,
 * go back or share. On a normal entry, initData fills the pager with the built-in backgrounds and
 * adds a saved custom one if it can still be found. A photo from the camera or album goes to
 * SharePhotoCutUI, and on return initData adds or replaces the custom page and saves its URI.
 * Sharing hides the controls, saves the share layout to an image file after a delay, then offers
 * share platforms in a popup. mImgShareBackList and the children of mLayoutDots are kept in step,
 * one dot per page, so page index and dot index match.
 */
package cn.selnorex.common.view.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.adapter.ShareBackImageAdapter
import cn.selnorex.common.listener.OnShareClickListener
import cn.selnorex.common.listener.OnViewSaveListener
import cn.selnorex.common.model.ShareAllInfo
import cn.selnorex.common.model.ShareItemInfo
import cn.selnorex.common.share.ShareManager
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.dialog.AlbumDialog
import cn.selnorex.common.view.ui.widget.SharePopupWindow
import cn.selnorex.common.view.ui.widget.ShareItemView
import cn.selnorex.presenter.util.LogUtil

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bumptech.glide.Glide

import java.io.File
import java.util.UUID

/**
 * Acts as its own page-change listener so the dot indicator follows swipes, and handles clicks and
 * activity results through its BaseUI overrides.
 */
class ShareUI(context: Context) : BaseUI(context), ViewPager.OnPageChangeListener {

    private val TAG = ShareUI::class.java.simpleName

    /**
     * Pages in pager order: the built-in backgrounds first, then at most one custom background as
     * the last entry; the capacity of 7 fits six built-ins plus one custom page.
     */
    private lateinit var mImgShareBackList: ArrayList<ImageView>

    private var mLayoutShare: RelativeLayout? = null
    private var mVpShareBackground: ViewPager? = null
    private var mLayoutShareItems: LinearLayout? = null

    private var mLayoutDots: LinearLayout? = null
    private var mImgSelPhoto: ImageView? = null
    private var mImgBack: ImageView? = null
    private var mImgShare: ImageView? = null

    /**
     * Created on the first photo-picker click and reused on later clicks.
     */
    private var dialog: AlbumDialog? = null

    /**
     * File name of the pending camera photo, set in grantedCameraDetail and read back when the
     * camera result arrives; while it is null, camera results are ignored.
     */
    private var mTempCustomBgPath: String? = null

    /**
     * Crop bounds passed to the cut screen; these defaults hold only until the first photo-picker
     * click replaces them with the share layout's measured size.
     */
    private var mMaxCropWidth = 540
    private var mMaxCropHeight = 960
    /**
     * Width divided by height, e.g. the defaults give 540 / 960 = 0.5625.
     */
    private var mCropScale = 1f

    init {
        mImgShareBackList = ArrayList<ImageView>(7)
    }

    /**
     * Built-in backgrounds; updateCustomBg compares the page count against this array's size (six)
     * to tell whether a custom page already exists.
     */
    private val mBackImgIds = arrayOf(R.mipmap.share_bg_1, R.mipmap.share_bg_2,
            R.mipmap.share_bg_3, R.mipmap.share_bg_4, R.mipmap.share_bg_5, R.mipmap.share_bg_6)

    override fun getID(): String? {
        return ID.SHARE
    }

    override fun init() {
        // Views are looked up once here; all later code reaches them through these nullable
        // fields.
        middle = View.inflate(context, R.layout.ui_share, null) as ViewGroup
        mLayoutShare = middle?.findViewById(R.id.layout_share) as RelativeLayout?
        mVpShareBackground = middle?.findViewById(R.id.vp_share_background) as ViewPager?
        mLayoutShareItems = middle?.findViewById(R.id.layout_share_items) as LinearLayout?
        mLayoutDots = middle?.findViewById(R.id.layout_dots) as LinearLayout?
        mImgSelPhoto = middle?.findViewById(R.id.img_sel_photo) as ImageView?
        mImgBack = middle?.findViewById(R.id.img_back) as ImageView?
        mImgShare = middle?.findViewById(R.id.img_share) as ImageView?
        setOnClickListener(mImgSelPhoto, mImgBack, mImgShare)
        mVpShareBackground?.addOnPageChangeListener(this)
    }

    /**
     * Returns to ActivityUI rather than to whichever screen came before.
     */
    override fun goBack() {
        UIManager.changeUI(ActivityUI::class.java)
    }

    override fun initData() {
        // Coming back from the crop screen keeps the pages already built and only inserts the
        // cropped photo; any other entry rebuilds the pages, dots and stat items from scratch.
        if (SharePhotoCutUI::class.java.simpleName == UIManager.lastUI) {
            // Without a bundle there is no crop result, so the screen stays as it was.
            if (null == bundle) return
            val customPhotoUri = bundle!!.getParcelable<Uri>(PublicConstant.SHARE_CROP_PHOTO)
            updateCustomBg(customPhotoUri)
        } else {
            // Cleared first so a repeated entry does not stack duplicate pages.
            mImgShareBackList.clear()
            var i = 0
            val length = mBackImgIds.size
            while (i < length) {
                val imageView = ImageView(context)
                imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(imageView).load(mBackImgIds[i]).into(imageView)
                mImgShareBackList.add(imageView)
                i++
            }
            // One dot per built-in page, created after the pages so the counts match.
            mLayoutDots?.removeAllViews()
            for (i in mImgShareBackList.indices) {
                addImgDot()
            }

            // Restores the custom background saved by updateCustomBg; it becomes an extra last
            // page with its own dot only if its source is still reachable.
            val path = pvSpCall.getSPValue(PublicConstant.CUSTOM_SHARE_BACK_IMG_PATH, 1)
            if (path != null) {
                val pathStr = path as String
                if (pathStr.length > 0) {
                    // A file URI is kept only if the file still exists on disk.
                    if (pathStr.startsWith("file://")) {
                        val uri = Uri.parse(pathStr)
                        val filePath = uri.path
                        val file = File(filePath)
                        if (file.exists()) {
                            addCustomBg(uri)
                            addImgDot()
                        }
                    } else if (pathStr.startsWith("content://")) {
                        val uri = Uri.parse(pathStr)
                        // Any exception while querying the provider just leaves the custom page
                        // out.
                        try {
                            // only show the saved background if the content provider can still resolve it
                            val cursor = context.contentResolver.query(uri, null, null, null, null)
                            if (cursor != null) {
                                addCustomBg(uri)
                                addImgDot()
                                cursor.close()
                            }
                        } catch (e: Exception) {

                        }

                    }
                }
            }

            mVpShareBackground?.adapter = ShareBackImageAdapter(mImgShareBackList)
            // Page 0 shows first, so its dot is lit directly here.
            updateDot(0)

            val shareAllInfo = bundle?.getSerializable(PublicConstant.SHARE_ALL_INFOS) as ShareAllInfo

            mLayoutShareItems?.removeAllViews()

            // Width 0 with weight 1 splits the row equally among however many items are added,
            // four or five.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            mLayoutShareItems?.addView(ShareItemView(context, ShareItemInfo(R.mipmap.share_icon_step,
                    shareAllInfo.steps.toString(), context.getString(R.string.s_share_step_unit))), params)

            // The distance figure comes from ActivityUtil using the stored settings; the unit
            // label follows pvSpCall.unit, where 0 selects kilometres and any other value miles.
            val distanceValue = ActivityUtil.returnDistanceValue(shareAllInfo.distances, pvSpCall).toString()
            var distance = ""
            distance = if (pvSpCall.unit == 0) {
                context.getString(R.string.s_share_distance_km_unit)
            } else {
                context.getString(R.string.s_share_distance_mile_unit)
            }
            mLayoutShareItems?.addView(ShareItemView(context, ShareItemInfo(R.mipmap.share_icon_distance,
                    distanceValue, distance)), params)

            mLayoutShareItems?.addView(ShareItemView(context, ShareItemInfo(R.mipmap.share_icon_activetime,
                    shareAllInfo.activeTimes.toString(), context.getString(R.string.s_share_active_minute_unit))), params)

            // Heart rate is shown only when positive, so without it the row has four items.
            if (shareAllInfo.heartRate > 0) {
                mLayoutShareItems?.addView(ShareItemView(context, ShareItemInfo(R.mipmap.share_icon_hr,
                        shareAllInfo.heartRate.toString(), context.getString(R.string.s_share_heart_unit))), params)
            }
            // Calories are divided by 1000 before display, e.g. 25000 becomes 25 when the field is
            // an integer type.
            mLayoutShareItems?.addView(ShareItemView(context, ShareItemInfo(R.mipmap.share_icon_calorie,
                    (shareAllInfo.calories / 1000).toString(), context.getString(R.string.s_share_calories_unit))), params)
        }
    }

    override fun goShare() {
        // onPause sets the handler to null, so it is recreated here for a share after a pause.
        if (handler == null) {
            handler = Handler()
        }
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), false, false, false)
        // The dots and photo button are hidden before the capture so they do not appear in the
        // saved image; both the success and failure callbacks show them again.
        updateShareDisplay(true)
        // The 500 ms delay lets the layout redraw without the hidden controls before it is
        // captured.
        handler?.postDelayed(object : Runnable {
            override fun run() {
                // Captures the same layout_share view that mLayoutShare holds; the saved file's
                // path is what gets shared.
                val layoutShare = middle?.findViewById(R.id.layout_share) as ViewGroup?
                AppUtil.saveViewToPhotoFile(context as Activity, layoutShare!!, object : OnViewSaveListener {
                    override fun onSaveSuccess(path: String, uri: Uri) {
                        DialogUtil.closeDialog()
                        updateShareDisplay(false)
                        val shareWindow = SharePopupWindow(context, object : OnShareClickListener {
                            override fun onShareClick(popupWindow: PopupWindow, position: Int) {
                                // ShareManager maps the clicked popup position to a platform, and
                                // the image at path is shared to it.
                                ShareManager.get().showShare(context, ShareManager.get().getPlatform(position), path)
                                popupWindow.dismiss()
                            }
                        })
                        shareWindow.showAtLocation(middle, Gravity.BOTTOM, 0, 0)
                    }

                    override fun onSaveFailed() {
                        DialogUtil.closeDialog()
                        updateShareDisplay(false)
                    }
                })
            }
        }, 500)
    }

    /**
     * Cancels a capture that is still pending, so it does not run after the screen pauses.
     */
    override fun onPause() {
        if (null != handler) handler!!.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the lit dot in step with the page the user lands on.
     */
    override fun onPageSelected(selectIndex: Int) {
        LogUtil.i(TAG, "onPageSelected->selectIndex:$selectIndex")
        updateDot(selectIndex)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * true hides the dots and photo button for a capture; false brings them back.
     */
    fun updateShareDisplay(isShare: Boolean) {
        if (isShare) {
            mLayoutDots?.visibility = View.GONE
            mImgSelPhoto?.visibility = View.GONE
        } else {
            mLayoutDots?.visibility = View.VISIBLE
            mImgSelPhoto?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.img_sel_photo -> {
                // Crop size and aspect are read from the share layout only when the dialog is
                // first created, so they reflect its size at that first click; e.g. a 1080x1920
                // layout gives an aspect of 0.5625.
                if (dialog == null) {
                    mMaxCropWidth = mLayoutShare!!.width
                    mMaxCropHeight = mLayoutShare!!.height
                    mCropScale = 1.0f * mMaxCropWidth / mMaxCropHeight

                    dialog = AlbumDialog.getInstance()
                    dialog?.setOnDialogStatusClickListener(object : AlbumDialog.OnDialogStatusClickListener {
                        override fun onCameraStatusClick() {
                            grantedPermissionType = 1
                            openPermissionCamera()
                        }

                        override fun onAlbumStatusClick() {
                            // The album choice skips the permission step: the dialog is dismissed
                            // and the picker opened directly.
                            goneDialog()
                            ToolUtil.openCameraOrAlbum(context as Activity, false)
                        }
                    })
                }
                dialog?.show(context as Activity)
            }

            R.id.img_back -> goBack()

            R.id.img_share -> goShare()
        }
    }

    /**
     * A random name gives each capture its own file; it must be set before the camera starts
     * because onActivityResult rebuilds the path from it.
     */
    override fun grantedCameraDetail() {
        goneDialog()
        mTempCustomBgPath = UUID.randomUUID().toString() + ".jpg"
        AppUtil.startCamera(context as Activity, mTempCustomBgPath!!, PublicConstant.REQUEST_CODE_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks and captures change nothing.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == PublicConstant.REQUEST_CODE_ALBUM) {
            LogUtil.i(TAG, "onActivityResult:" + data?.data)
            if (null != data) {
                // Only the first picked item is used, and only if it is an image; otherwise
                // nothing happens.
                val mImageMedia = Boxing.getResult(data)?.get(0) as? ImageMedia ?: return

                // The thumbnail path, not the full image, is what goes on to cropping.
                val imageJpgPath = mImageMedia.thumbnailPath
                val uri = Uri.fromFile(File(imageJpgPath!!))
                changeToCutUI(uri)
            }
        } else if (requestCode == PublicConstant.REQUEST_CODE_CAMERA) {
            // The camera file is looked for in the base folder under external storage, using the
            // remembered name; if no name was recorded, the result is dropped.
            val customBgFile = File(Environment.getExternalStorageDirectory().toString() + File.separator + PublicConstant.BASE_PTAH_NAME, mTempCustomBgPath ?: return)
            LogUtil.i(TAG, "customBgFile->path:" + customBgFile.path)
            if (customBgFile.exists()) {
                LogUtil.i(TAG, "相机图片存在")
                // Registers the new photo with the media scanner so it shows up in the gallery.
                MediaScannerConnection.scanFile(context, arrayOf<String>(customBgFile.path), arrayOf<String>("image/*"), null)
                val uri = Uri.fromFile(customBgFile)
                changeToCutUI(uri)
            }
        }
    }

    /**
     * Hands the photo and the crop bounds to SharePhotoCutUI; initData's crop branch later reads
     * the result from SHARE_CROP_PHOTO.
     */
    private fun changeToCutUI(photoUri: Uri) {
        val ucropBundle = Bundle()
        ucropBundle.putParcelable("com.yalantis.ucrop.InputUri", photoUri)
        ucropBundle.putFloat(PublicConstant.SHARE_PHOTO_ASPECT, mCropScale)
        ucropBundle.putInt(PublicConstant.SHARE_CROP_WIDTH, mMaxCropWidth)
        ucropBundle.putInt(PublicConstant.SHARE_CROP_HEIGHT, mMaxCropHeight)
        UIManager.changeUI(SharePhotoCutUI::class.java, ucropBundle, false)
    }

    /**
     * New dots start with no image, and updateDot later sets each one gray or white; a dot added
     * after the last updateDot call stays blank until the next call.
     */
    private fun addImgDot() {
        val dotImg = ImageView(context)
        val padding = UnitUtil.dp2px(context, 4f)
        dotImg.setPadding(padding, padding, padding, padding)
        mLayoutDots?.addView(dotImg)
    }

    /**
     * Appends a page without touching the dots or the adapter; the caller adds the dot, and
     * initData sets the adapter afterwards.
     */
    private fun addCustomBg(uri: Uri?) {
        if (uri == null) return

        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(imageView).load(uri).into(imageView)
        mImgShareBackList.add(imageView)
    }

    /**
     * Saves the URI so the next full initData restores this background, then appends it as a new
     * last page or replaces the existing one, and scrolls to it.
     */
    private fun updateCustomBg(uri: Uri?) {
        if (uri == null) return

        pvSpCall.setSPValue(PublicConstant.CUSTOM_SHARE_BACK_IMG_PATH, uri.toString() + "")

        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(imageView).load(uri).into(imageView)
        // the custom background is appended once after the built-in ones, later it is replaced
        if (mImgShareBackList.size == mBackImgIds.size) {
            mImgShareBackList.add(imageView)
            addImgDot()
        } else {
            // E.g. with seven pages, index 6, the existing custom page, is overwritten.
            mImgShareBackList[mImgShareBackList.size - 1] = imageView
        }

        if (null != mVpShareBackground) {
            val adapter = mVpShareBackground!!.adapter
            adapter?.notifyDataSetChanged()
        }
        // Scrolling to the last page lights its dot through onPageSelected when the current page
        // actually changes.
        mVpShareBackground?.setCurrentItem(mImgShareBackList.size - 1, true)
    }

    /**
     * An index outside the dot range leaves every dot unchanged; otherwise, e.g., index 2 of 7
     * turns the third dot white and the other six gray.
     */
    private fun updateDot(index: Int) {
        if (index >= 0 && mLayoutDots!!.childCount > index) {
            val NC = mLayoutDots!!.childCount
            for (i in 0..NC - 1) {
                val itemView = mLayoutDots!!.getChildAt(i) as ImageView
                if (index != i) {
                    itemView.setImageResource(R.drawable.gray_dot)
                } else {
                    itemView.setImageResource(R.drawable.white_dot)
                }
            }
        }
    }

    private fun goneDialog() {
        if (dialog != null) {
            if (dialog!!.isVisible) {}
            dialog?.dismiss()
        }
    }

    /**
     * Uses a new Handler rather than the shared field, so the cleanup in onPause does not cancel
     * this delayed keyboard close.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                AppUtil.closeInputMethod(context, middle!!)
            }
        }, 100)
    }
}
