package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.ChangeWatchFacesImagePatchUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil

import java.io.File
import java.util.Arrays

/**
 * Screen for adding or changing a custom watch face. It previews a photo or wallpaper, sends the
 * user to the photo, wallpaper and widget screens, and on save stores the face in the first free
 * of ten numbered slots.
 */
class SettingWatchFacesAddChgUI(context: Context) : BaseUI(context) {
    private var clv_setting_watch_face_custom_img: ImageView? = null
    private var mSaveView: View? = null
    private var wallpaperIndex = -100 //拿侧滑选择的墙纸序号
    /**
     * Only loaded in initData when wallpaperIndex is 0 or more, so every read guarded by that same
     * check finds it non-null.
     */
    private var wallpaperArray: IntArray? = null
    private var isWBT21: Boolean = false
    /**
     * Set in initData to 210 when isWBT21, else 180, and used for the small temp image in
     * saveEmptyWhitePicture.
     */
    private var smallWidth: Int = 0 //手表端要求尺寸
    private var bigWidth: Int = 0 //手表端要求尺寸
    /**
     * Set by the preview branch of grantedWriteStorageDetail, and replaced with the big temp path
     * by the widget branch when it is empty or its file is gone.
     */
    private var currentPath: String? = null

    override fun init() {
        // Every later findViewById in this method reads from this inflated layout, so it must be
        // assigned first.
        this.middle = View.inflate(context, R.layout.ui_setting_watch_faces_add_chg, null) as ViewGroup
        clv_setting_watch_face_custom_img = middle?.findViewById<View>(R.id.clv_setting_watch_face_custom_img) as ImageView?

        DiffUIFromCustomTypeUtil.updateTitleTextColor(context,
                middle?.findViewById<View>(R.id.tv_photo_text) as TextView, middle?.findViewById<View>(R.id.tv_widgets_text) as TextView,
                middle?.findViewById<View>(R.id.tv_wallpaper_text) as TextView)
        DiffUIFromCustomTypeUtil.updateWatchFaceAddChgIcons(context, middle
                ?.findViewById(R.id.setting_watch_face_custom_photo), middle?.findViewById(R.id.setting_watch_face_custom_widget))

        // Both the wallpaper entry and its label follow CustomConfig.uiWallpaper, so the label
        // never shows without its button.
        goneWappller(middle?.findViewById<View>(R.id.setting_watch_face_custom_wallpaper)!!, middle?.findViewById<View>(R.id.tv_wallpaper_text)!!)

        setOnClickListener(middle?.findViewById(R.id.setting_watch_face_custom_photo),
                middle?.findViewById<View>(R.id.setting_watch_face_custom_widget),
                middle?.findViewById(R.id.setting_watch_face_custom_wallpaper))
    }

    /**
     * Applies one visibility to every view passed: VISIBLE when CustomConfig.uiWallpaper is true,
     * GONE otherwise.
     */
    fun goneWappller(vararg views: View) {
        for (view in views) {
            view.visibility = if (CustomConfig.uiWallpaper) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        if (mSaveView == null) {
            mSaveView = TitleManager.getSaveView(false)
        }
        //主页面侧滑选了一个墙纸图片
        wallpaperIndex = pvSpCall.getSPValue(PublicConstant.BUNDLE_WATCH_FACE_WALLPAPER_INDEX, 2) as Int
        //如果是从首页过来的,清掉先前页面传递的数据
        if (UIManager.lastUI == SettingWatchFacesHomePageUI::class.java.simpleName) {
            // Data passed from an earlier page is dropped when arriving from the home page, so the
            // preview falls back to the temp photo path; a new face has no widgets chosen yet.
            bundle = null
            pvSpCall.delSPValue(PublicConstant.SP_WATCH_FACE_XY)
        }
        isWBT21 = DiffNotUIFromDeviceTypeUtil.isWBT21()
        // For example, isWBT21 gives 210 and 360; any other device gives 180 and 240.
        smallWidth = if (isWBT21) 210 else 180
        bigWidth = if (isWBT21) 360 else 240
        if (wallpaperIndex >= 0) {
            wallpaperArray = DiffUIFromDeviceTypeUtil.updateWallpaperWatchFaceScaleArray()
            // Writes the chosen wallpaper to the big and small temp files. With no bundle, the
            // preview branch then finds the temp file, loads it, and stores -1 as the wallpaper
            // index.
            saveEmptyWhitePicture()
        }

        //权限通过后刷新预览图
        grantedPermissionType = 0
        openPermissionWriteStorage()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Photo and wallpaper open straight away; only the widget screen goes through the
            // write-storage step, because it may first need the temp image written.
            R.id.setting_watch_face_custom_photo -> UIManager.changeUI(SettingWatchFacesAddChgPhotoUI::class.java, false)
            R.id.setting_watch_face_custom_wallpaper -> UIManager.changeUI(SettingWatchFacesAddChgWallpaperUI::class.java, false)
            R.id.setting_watch_face_custom_widget -> {
                grantedPermissionType = 3
                openPermissionWriteStorage()
            }
            else -> {
            }
        }
    }

    override fun goBack() {
        // Dropping the big temp file means the next visit does not find a leftover preview. goSave
        // also reaches this after a save.
        File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).delete()
        UIManager.changeUI(SettingWatchFacesHomePageUI::class.java, bundle, false)
    }

    override fun goSave() {
        grantedPermissionType = 4
        openPermissionWriteStorage()
    }

    override fun getID(): String? {
        return ID.SETTING_WATCH_FACES_ADD_CHG
    }

    override fun grantedWriteStorageDetail() {
        when (grantedPermissionType) {
            3 -> {
                LogUtil.i(TAG, "currentPath:" + currentPath)
                FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
                // If there is no path, or the file is missing, a background is regenerated into
                // the big temp file, so the widget screen always has an image to draw on.
                if (TextUtils.isEmpty(currentPath) || !TextUtils.isEmpty(currentPath) && !File(currentPath!!).exists()) {
                    saveEmptyWhitePicture()
                    currentPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP
                }
                UIManager.changeUI(DiffUIFromCustomTypeUtil.watchFacesAddChgWidgetUI, false)
            }
            4 -> {
                FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
                // A result of 1 (saved) or 2 (duplicate already stored) is not matched below and
                // falls through to goBack.
                val result = saveTempPhoto()
                when (result) {
                    0//临时文件不存在
                    -> {//不进行反馈了,直接显示默认的界面
                        // The temp image is regenerated from the wallpaper or default resource and
                        // saving is tried once more; only a second failure shows the toast.
                        saveEmptyWhitePicture()
                        if (saveTempPhoto() == 3) {
                            ViewUtil.showToastFailed(context, false)
                            return
                        }
                    }
                    3//保存失败
                    -> {
                        ViewUtil.showToastFailed(context, false)
                        return
                    }
                }
                goBack()
            }
            0 -> {
                // With no bundle, the temp photo path is used; otherwise the photo path passed in
                // under WATCH_FACE_PHOTO. This local shadows the field until it is copied below.
                val currentPath = if (bundle == null)
                    PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP
                else
                    bundle?.getString(PublicConstant.WATCH_FACE_PHOTO)

                this.currentPath = currentPath
                LogUtil.i(TAG, "currentPath is " + this.currentPath + ",wallpaperIndex is " + wallpaperIndex + " ")
                val exists = !TextUtils.isEmpty(currentPath) && File(currentPath!!).exists()
                val bitmap: Bitmap
                if (exists) {//截取到图片
                    // A real photo takes priority, so the stored wallpaper index is set to -1 and
                    // the next initData will not load a wallpaper.
                    pvSpCall.setSPValue(PublicConstant.BUNDLE_WATCH_FACE_WALLPAPER_INDEX, -1)
                    bitmap = ImageUtil.loadImg(currentPath, bigWidth, bigWidth)
                } else {//默认图片
                    val resources = context.resources
                    // A wallpaperIndex of 0 or more picks that wallpaper resource; a negative one,
                    // including -1 stored after a photo, falls back to the default image.
                    val imgId = if (wallpaperIndex >= 0) wallpaperArray!![wallpaperIndex] else R.mipmap.setting_watchface_img
                    bitmap = BitmapFactory.decodeResource(resources, imgId)
                }
                clv_setting_watch_face_custom_img?.setImageBitmap(bitmap)
                mSaveView?.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Draws the wallpaper resource, or the default one, not a blank image. It writes a bigWidth
     * square to the big temp path and a smallWidth square to the small temp path.
     */
    private fun saveEmptyWhitePicture() {
        LogUtil.i(TAG, "saveEmptyWhitePicture 执行了 wallpaperIndex is $wallpaperIndex")
        val resources = context.resources
        val imgId = if (wallpaperIndex >= 0) wallpaperArray!![wallpaperIndex] else R.mipmap.setting_watchface_img
        val bitmap = BitmapFactory.decodeResource(resources, imgId)
        ImageUtil.saveBitmap(ImageUtil.getBitmap(bitmap, bigWidth, bigWidth), PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
        ImageUtil.saveBitmap(ImageUtil.getBitmap(bitmap, smallWidth, smallWidth),
                PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP)
    }

    /**
     * 保存临时照片
     *
     * @return 0:临时文件不存在 1:保存成功 2:图库已存在相同图片 3:保存失败
     */
    private fun saveTempPhoto(): Int {
        // Starts as failure, so a run that neither finds a free slot nor writes all three files
        // reports 3, for example when all ten slots are taken and none matches.
        var result = 3
        var key = -1

        var bigFile: File? = null
        var smallFile: File? = null
        var mergeFile: File? = null
        val bigTempFile = File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP)
        if (!bigTempFile.exists()) //不存在临时文件
            return 0

        //最多保存10张,查找第一个空位
        val prefixBigPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "")
        val prefixSmallPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "")
        val prefixMergePath = PublicConstant.PATH_WATCH_FACE_MERGE
        val prefixSpXY = PublicConstant.SP_WATCH_FACE_XY

        //把临时文件放在背景图的第1层
        val tempPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP
        val pointPath = DiffUIFromCustomTypeUtil.returnPointerResId()
        // The temp photo and pointer image are merged at a fixed 240 by 240. This merged bitmap is
        // both the one checksummed for duplicates and the one written as the big slot file.
        val bitmap = ImageUtil.mergeBitmap(ImageUtil.getBitmap(tempPath, 240, 240),
                ImageUtil.getBitmap(context, pointPath, 240, 240))
        val byte = ImageUtil.getBytesByBitmap(bitmap)
        val crc16 = OtaUtil.crc16(byte, isWBT21 )
        val newCRC = OtaUtil.bytesToLong(crc16, 0, 1)
        // Slots are scanned in order. A slot counts as used only if its big, small and merge files
        // exist and its suffixed SP value is non-empty. For example, if slots 1 and 2 are full and
        // slot 3 lacks its merge file, slots 1 and 2 are checksummed and key becomes 3.
        for (i in 1..10) {
            LogUtil.i(TAG, "遍历数组...i: $i")
            bigFile = File(prefixBigPath + i + ".bmp")
            smallFile = File(prefixSmallPath + i + ".bmp")

            mergeFile = File(prefixMergePath + i + ".bmp")
            val value = pvSpCall.getSPValue(prefixSpXY + i, 1) as String?

            LogUtil.i(TAG, "bigFile.exists() ${bigFile.exists()}")
            LogUtil.i(TAG, "smallFile.exists() ${smallFile.exists()}")
            LogUtil.i(TAG, "mergeFile.exists() ${mergeFile.exists()}")
            LogUtil.i(TAG, " !TextUtils.isEmpty(value) ${!TextUtils.isEmpty(value)}")

            //由所有路径存在情况判断当前张数是否已保存（新增情况）
            if (!(bigFile.exists()
                            && smallFile.exists()
                            && mergeFile.exists()
                            && !TextUtils.isEmpty(value))) {//存在不满足的张数,保存新张数为当前
                LogUtil.i(TAG, "190--i : $i")
                key = i
                break
            }

            //检查重复图片（修改情况）
            val photoPath = bigFile.absolutePath
            // The stored big file is reloaded at bigWidth and checksummed the same way as newCRC,
            // so an equal value is treated as the same image.
            val lCRC = OtaUtil.bytesToLong(OtaUtil.crc16(ImageUtil.getBytesByPhotoPath(photoPath, bigWidth, bigWidth), isWBT21), 0, 1)
            //若CRC与已有图片匹配，则直接返回
            LogUtil.i(TAG, "newCRC : $newCRC lCRC : $lCRC")
            if (newCRC == lCRC) {
                LogUtil.i(TAG, "有相同的图片了...")
                // Returns before key is set, so nothing is written and the temp file is kept.
                return 2             //图库已存在相同图片
            }
        }
        if (key != -1) {
            bigFile = File(prefixBigPath + key + ".bmp")
            smallFile = File(prefixSmallPath + key + ".bmp")
            mergeFile = File(prefixMergePath + key + ".bmp")

            // The points chosen on the widget screen, else none: the WBT21 array has 38 entries,
            // all 255; the other has 20, the last being 0. It is flattened to a comma list with no
            // brackets or spaces, e.g. "255,255,...,0", and stored as the slot's SP value.
            val pointArray = if (isWBT21) intArrayOf(255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
                    255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
                    255, 255, 255, 255, 255) else intArrayOf(255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
                    255, 255, 255, 255, 255, 255, 255, 0)
            var pointerStringArray = Arrays.toString(pointArray)
            pointerStringArray = pointerStringArray.replace("[", "").replace("]", "").replace(" ", "")
            // The unsuffixed key holds the current widget choice. It is cleared once copied to the
            // slot, and also cleared in initData when arriving from the home page.
            val chosen = pvSpCall.getSPValue(prefixSpXY, 1) as String?
            if (!chosen.isNullOrEmpty()) pointerStringArray = chosen
            pvSpCall.setSPValue(prefixSpXY + key, pointerStringArray)
            // The slot's suffixed SP key is passed on after its value has been stored, so the
            // value exists when it is read under that key.
            ChangeWatchFacesImagePatchUtil.getInstance().addWatchFacesImagePatch(PublicConstant.SP_WATCH_FACE_XY + key)
            ImageUtil.saveBitmap(bitmap, bigFile.absolutePath)
            // The small slot file is always 180 by 180 from the merged bitmap, whatever smallWidth
            // is.
            ImageUtil.saveBitmap(ImageUtil.getBitmap(bitmap, 180, 180), smallFile.absolutePath)
            val bitmap1 = ImageUtil.getBitmap(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP, bigWidth, bigWidth)
            val bitmap2 = ImageUtil.getBitmap(context, R.mipmap.setting_watch_face_merge_bg, bigWidth, bigWidth)
            // The merge file combines the temp photo with the merge background resource at
            // bigWidth.
            ImageUtil.saveBitmap(ImageUtil.mergeBitmap(bitmap1, bitmap2), mergeFile.absolutePath)
            bigTempFile.delete()
            pvSpCall.delSPValue(prefixSpXY)
            LogUtil.i(TAG, "202-key + saveIndex:$key,pointStr:" + pointerStringArray)
        }

        if (key != -1) {
            // Success is judged only by all three slot files existing after the writes;
            // saveBitmap's own outcome is not checked.
            if (bigFile!!.exists() && smallFile!!.exists() && mergeFile!!.exists()) {//由所有路径存在情况判断是否保存成功的
                result = 1                   //保存成功
            }
        }
        return result
    }

    companion object {

        private var TAG = "SettingWatchFacesAddChgUI"
    }
}
