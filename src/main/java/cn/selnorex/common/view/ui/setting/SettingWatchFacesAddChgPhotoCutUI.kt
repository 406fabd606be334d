/*
 * Crops a picture, whose URI arrives in the bundle under the uCrop input key, to a square with a
 * circular dimmed overlay, and writes it as a timestamped JPEG. It then hands the result back to
 * an earlier screen. initData loads the image and configures the crop views. goSave marks the crop
 * as saved and asks for write-storage permission. grantedWriteStorageDetail then runs
 * cropAndSaveImage, whose callback fills the bundle either for the profile avatar or for the watch
 * face, depending on UIManager.lastUI. changeUI deletes the cropped file unless it was saved,
 * navigates on, and removes this screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.utils.UriUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.utils.crop.GestureCropImageView
import cn.selnorex.common.utils.crop.OverlayView
import cn.selnorex.common.utils.crop.TransformImageView
import cn.selnorex.common.utils.crop.UCropView
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil

import com.yalantis.ucrop.callback.BitmapCropCallback

import java.io.File

class SettingWatchFacesAddChgPhotoCutUI(context: Context) : BaseUI(context) {
    /**
     * Crop container; its image view and overlay are read from it in initiateRootViews after
     * inflation.
     */
    private var mUCropView: UCropView? = null

    private var mGestureCropImageView: GestureCropImageView? = null

    private var mOverlayView: OverlayView? = null

    // 是否保存
    private var isSave = false

    /**
     * Source image read from the bundle by setImageData; when it is null the screen backs out at
     * once.
     */
    private var inputUri: Uri? = null

    /**
     * Output JPEG for the crop, named fresh on each setImageData call; changeUI deletes it while
     * isSave is false.
     */
    private var file: File? = null

    /**
     * The crop is always written as JPEG at quality 100, since the two fields below only copy
     * these values.
     */
    val DEFAULT_COMPRESS_QUALITY = 100
    val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

    private val mCompressFormat = DEFAULT_COMPRESS_FORMAT
    private val mCompressQuality = DEFAULT_COMPRESS_QUALITY

    /**
     * True when the screen shown before this one was the profile name screen, which routes the
     * crop to the avatar instead of a watch face.
     */
    private fun isLastUIEqulsMyProfileNameUI(): Boolean {
        return UIManager.lastUI == MyProfileNameUI::class.java.simpleName
    }

    /**
     * middle must be assigned before initiateRootViews, because that method looks up the crop view
     * inside middle.
     */
    override fun init() {
        val ll = View.inflate(context, R.layout.ui_edit_photo, null) as ViewGroup
        middle = ll
        initiateRootViews()
    }

    private fun initiateRootViews() {
        mUCropView = middle?.findViewById(R.id.ucrop)
        mGestureCropImageView = mUCropView?.cropImageView
        mOverlayView = mUCropView?.overlayView
    }

    override fun initData() {


        // Reset on every entry so that leaving without saving deletes the cropped file.
        isSave = false

        setImageData(bundle)

        mGestureCropImageView?.setTransformImageListener(mImageListener)

        mOverlayView?.setPadding(0, 0, 0, 0)
        mOverlayView?.setCircleDimmedLayer(true)
        mOverlayView?.setShowCropGrid(false)
        mOverlayView?.setShowCropFrame(false)
        // Caps the saved result at 600 by 600 pixels with a 1:1 ratio, so the circle overlay
        // frames a square crop.
        mGestureCropImageView?.setMaxResultImageSizeX(600)
        mGestureCropImageView?.setMaxResultImageSizeY(600)
        mGestureCropImageView?.setTargetAspectRatio(1f)

        mGestureCropImageView?.setImageToWrapCropBounds()
        mGestureCropImageView?.setScaleEnabled(true)
    }

    private fun setImageData(bundle: Bundle?) {

        inputUri = bundle?.getParcelable<Uri>("com.yalantis.ucrop.InputUri")

        if (inputUri == null) {
            goBack()
            return
        }

        // For example cropped_1700000000000.jpg under PATH_MYKRONOZ; that directory is created
        // only after write permission is granted.
        file = File(PublicConstant.PATH_MYKRONOZ, "cropped_" + System.currentTimeMillis() + ".jpg")
        LogUtil.i(TAG, "path is " + UriUtil.getPath(context, inputUri!!) + ", file is " + file?.absolutePath)

        // Load errors are printed and swallowed, so the screen stays open.
        try {
            mGestureCropImageView?.setImageUri(inputUri!!, Uri.fromFile(file!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only a completed load has an effect: the crop view fades to full opacity over 300 ms.
     */
    private val mImageListener = object : TransformImageView.TransformImageListener {
        override fun onRotate(currentAngle: Float) {

        }

        override fun onScale(currentScale: Float) {

        }

        override fun onLoadComplete() {
            mUCropView?.animate()?.alpha(1.0f)?.setDuration(300)?.interpolator = AccelerateInterpolator()
        }

        override fun onLoadFailure(e: Exception) {

        }

    }

    /**
     * Uses changeUI's default target, and the cropped file is deleted because isSave is still
     * false.
     */
    override fun goBack() {
        deleteSnapPic()
        changeUI()
    }

    /**
     * isSave is set before the permission request so that the later changeUI keeps the file and
     * goes to the watch-face editor.
     */
    override fun goSave() {
        isSave = true
        grantedPermissionType = 0
        openPermissionWriteStorage()
    }

    override fun getID(): String? = ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT

    /**
     * The directory must exist before the crop writes its output file into it.
     */
    override fun grantedWriteStorageDetail() {
        FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
        cropAndSaveImage()
    }

    protected fun cropAndSaveImage() {
        // The crop callback writes its results into bundle, so bundle must exist first.
        if (bundle == null) {
            bundle = Bundle()
        }

        mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {
            override fun onBitmapCropped(
                    resultUri: Uri,
                    offsetX: Int,
                    offsetY: Int,
                    imageWidth: Int,
                    imageHeight: Int
            ) {
                LogUtil.i(TAG, "uri: " + resultUri.path + ",imageWidth: " + imageWidth + ", imageHeight: " + imageHeight)
                // This flag selects both the extras added below and the screen changeUI opens.
                val z = isLastUIEqulsMyProfileNameUI()


                if (z) {
                    bundle?.putBoolean(PublicConstant.AVATAR_SNAP,true)
                    bundle?.putString(PublicConstant.AVATAR_PHOTO, file!!.absolutePath)
                } else {
                    // WATCH_FACE_PHOTO is set to the big temp path even when generateUriAndReturn
                    // stopped early with a toast.
                    generateUriAndReturn()
                    bundle?.putString(PublicConstant.WATCH_FACE_PHOTO, PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
                }
                changeUI(z)




                // Runs after navigation, so the snapshot file is removed on the save path as well
                // as on back.
                deleteSnapPic()
            }

            override fun onCropFailure(t: Throwable) {

            }
        })
    }

    /**
     * 通知媒体库扫描裁剪后的图片
     * 生成表盘小图并复制大图
     */
    private fun generateUriAndReturn() {


        val absolutePath = file?.absolutePath
        // If file is null, absolutePath is null and counts as empty, so the method toasts and
        // returns.
        if (TextUtils.isEmpty(absolutePath)) {
            ViewUtil.showToastFailed(context, false)
            return
        }

        // Asks the media scanner to index the new crop so that galleries can show it.
        context.sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file!!))
        )
        val tempPhoto = BitmapFactory.decodeFile(absolutePath)

        if (tempPhoto == null) {
            ViewUtil.showToastFailed(context, false)
            return
        }

        // The small temp image is the crop scaled to 180 by 180 and merged with a background of
        // the same size; the big temp image is an unscaled copy of the JPEG.
        val photo = ImageUtil.getBitmap(tempPhoto, 180, 180)
        val bg = ImageUtil.getBitmap(context, R.mipmap.setting_watch_face_merge_bg, 180, 180)
        val bmp = ImageUtil.mergeBitmap(photo, bg)
        ImageUtil.saveBitmap(
                bmp,
                PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP
        )
        FileUtil.copyFile(
                absolutePath,
                PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP
        )
    }

    private fun deleteSnapPic() {
        // File.delete just returns false when the snapshot is absent.
        File(PublicConstant.PATH_TEMP_PHOTO_SNAP1).delete()
    }

    /**
     * 如果未保存，删除裁剪的图
     * 跳转到上一个界面
     */
    private fun changeUI(
            result: Boolean = isLastUIEqulsMyProfileNameUI()
    ) {
        // Unsaved crops are discarded before leaving.
        if (!isSave) {
            file?.delete()
        }

        // Avatar flow returns to MyProfileNameUI; otherwise a cancelled crop goes back to the
        // photo-source screen and a saved one to the watch-face editor.
        val toCls = (if (result)
            MyProfileNameUI::class.java
        else {
            if (!isSave)
                SettingWatchFacesAddChgPhotoUI::class.java
            else {
                SettingWatchFacesAddChgUI::class.java
            }
        })

        UIManager.changeUI(toCls, bundle, false)
        // Called after changeUI so this crop screen does not remain in UIManager.
        UIManager.deleteUI(SettingWatchFacesAddChgPhotoCutUI::class.java)
    }

    companion object {
        private var TAG = "SettingWatchFacesAddChgPhotoCut"
    }

}
