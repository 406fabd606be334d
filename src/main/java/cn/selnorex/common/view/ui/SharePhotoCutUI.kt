/*
 * Lets the user crop a picture for sharing and hands the result back to ShareUI. initData reads
 * the input Uri and the crop limits from the bundle and loads the image into the gesture crop
 * view. The output is written to a new JPEG file under SHARE_PHOTO_DIR. Saving first asks for
 * write-storage permission, then grantedWriteStorageDetail crops, saves and media-scans the file.
 * Both leaving and finishing go through changeUIFromURI, which removes this screen and switches to
 * ShareUI, with the cropped Uri only on success.
 */
package cn.selnorex.common.view.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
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
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.LogUtil

import com.yalantis.ucrop.callback.BitmapCropCallback

import java.io.File
import java.util.UUID

/**
 * Remark：分享图片裁剪界面
 */
class SharePhotoCutUI(context: Context) : BaseUI(context) {
    /**
     * Cropped images are saved as JPEG at quality 90.
     */
    val DEFAULT_COMPRESS_QUALITY = 90
    val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
    private var mUCropView: UCropView? = null
    private var mGestureCropImageView: GestureCropImageView? = null
    private var mOverlayView: OverlayView? = null
    private val mCompressFormat = DEFAULT_COMPRESS_FORMAT
    private val mCompressQuality = DEFAULT_COMPRESS_QUALITY
    private var inputUri: Uri? = null
    private var file: File? = null

    private fun isLastUIEqulsMyProfileNameUI(): Boolean {
        return UIManager.lastUI == MyProfileNameUI::class.java.simpleName
    }

    override fun init() {
        middle = View.inflate(context, R.layout.ui_edit_photo, null) as ViewGroup
        initiateRootViews()
    }

    private fun initiateRootViews() {
        mUCropView = middle?.findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView?.cropImageView
        mOverlayView = mUCropView?.overlayView
    }

    override fun initData() {
        setImageData(bundle)
        mGestureCropImageView?.setTransformImageListener(mImageListener)
        mOverlayView?.setPadding(0, 0, 0, 0)
        mOverlayView?.setCircleDimmedLayer(false)
        mOverlayView?.setShowCropGrid(false)
        mOverlayView?.setShowCropFrame(true)
        // Bundle.getInt returns 0 for a missing key, so 540 is used only when the bundle itself is
        // null. The same holds for the 960 height and the 1f aspect ratio.
        val maxCropWidth = bundle?.getInt(PublicConstant.SHARE_CROP_WIDTH)?.toInt() ?: 540
        val maxCropHeight = bundle?.getInt(PublicConstant.SHARE_CROP_HEIGHT)?.toInt() ?: 960
        val scale = bundle?.getFloat(PublicConstant.SHARE_PHOTO_ASPECT)?.toFloat() ?: 1f
        LogUtil.i(TAG, "initData->maxCropWidth:" + maxCropWidth)
        LogUtil.i(TAG, "initData->maxCropHeight:" + maxCropHeight)
        LogUtil.i(TAG, "initData->scale:" + scale)
        mGestureCropImageView?.apply {
            setMaxResultImageSizeX(maxCropWidth)
            setMaxResultImageSizeY(maxCropHeight)
            // With no bundle the crop is limited to 540 by 960 pixels and the frame is square
            // (ratio 1).
            targetAspectRatio = scale
            setScaleEnabled(true)
        }
    }

    private val mImageListener = object : TransformImageView.TransformImageListener {
        override fun onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image has loaded.
            mUCropView?.animate()?.alpha(1f)?.setDuration(300L)?.interpolator = AccelerateInterpolator()
        }

        override fun onLoadFailure(e: Exception) {

        }

        override fun onRotate(currentAngle: Float) {

        }

        override fun onScale(currentScale: Float) {

        }
    }

    private fun setImageData(intent: Bundle?) {
        inputUri = intent?.getParcelable("com.yalantis.ucrop.InputUri")
        if (inputUri == null) {
            // With no input image the screen leaves at once. file is still null here, so the
            // delete in changeUIFromURI does nothing.
            goBack()
            return
        }
        // A random UUID name gives each crop session its own output file, so earlier results are
        // not overwritten.
        file = File(PublicConstant.SHARE_PHOTO_DIR, UUID.randomUUID().toString() + ".jpg")
        LogUtil.i(TAG, "path is ${UriUtil.getPath(context, inputUri!!)}, file is ${file?.absolutePath}")
        try {
            // The second Uri is where the cropped image will be written. A failure here is only
            // printed and the screen stays open.
            mGestureCropImageView?.setImageUri(inputUri!!, Uri.fromFile(file!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun goBack() {
        changeUIFromURI(null)
    }

    override fun goSave() {
        // Sets grantedPermissionType to 0 before asking for write storage. The crop itself runs in
        // grantedWriteStorageDetail.
        grantedPermissionType = 0
        openPermissionWriteStorage()
    }

    override fun getID(): String? {
        return ID.SHARE_PHOTO_CUT
    }

    override fun grantedWriteStorageDetail() {
        // The share folder is created before cropping so that the output file's directory exists
        // when the image is written.
        FileUtil.createDirectory(PublicConstant.SHARE_PHOTO_DIR)
        cropAndSaveImage()
    }

    protected fun cropAndSaveImage() {
        if (bundle == null) {
            bundle = Bundle()
        }
        mGestureCropImageView?.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                LogUtil.i(TAG, "uri: " + resultUri.path + ",imageWidth: " + imageWidth + ", imageHeight: " + imageHeight)
                // Scans the saved file so it shows up to other apps that read the media store.
                MediaScannerConnection.scanFile(context, arrayOf(resultUri.path), arrayOf("image/*"), null)
                changeUIFromURI(resultUri)
            }

            override fun onCropFailure(t: Throwable) {
                LogUtil.i(TAG, "onCropFailure: $t")
                // A failed crop only shows a toast and leaves the user on this screen to try
                // again.
                ViewUtil.showToastFailed(context)
            }
        })
    }

    /**
     * 返回ShareUI，没有裁剪结果时删除临时文件
     * @param cropPhotoUri 裁剪后图片的Uri
     */
    private fun changeUIFromURI(cropPhotoUri: Uri?) {
        //删除当前界面
        UIManager.deleteUI(SharePhotoCutUI::class.java)
        // A null Uri means there is no crop result, so the temporary file is deleted and ShareUI
        // opens without data.
        if (cropPhotoUri == null) {
            file?.delete()
            //返回到ShareUI
            UIManager.changeUI(ShareUI::class.java)
        }else {
            val bundle = Bundle()
            // The cropped image's Uri is passed to ShareUI under SHARE_CROP_PHOTO.
            bundle.putParcelable(PublicConstant.SHARE_CROP_PHOTO, cropPhotoUri)
            UIManager.changeUI(ShareUI::class.java, bundle, false)
        }
    }

    companion object {
        private val TAG = "SharePhotoCutUI"
    }
}
