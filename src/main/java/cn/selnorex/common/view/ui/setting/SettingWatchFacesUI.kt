/*
 * Shows the watch's current face on a settings screen and opens either the default-face page or
 * the custom-face page. initData asks the watch for its face setting over Bluetooth when the
 * connection check passes, and draws from stored preferences right away. A
 * GET_TIME_SURFACE_SETTING success then redraws through initWatchFaces. A stored background style
 * inside the default range picks a bundled drawable. A style past that range with an existing file
 * path requests write-storage permission instead, and grantedWriteStorageDetail draws the file as
 * a bitmap. The titan package uses its own index mapping in initTitanWatchFaces, and on the
 * Bluetooth reply it looks up a custom face path in the stored "&"-separated order list.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.custom.CircleImageView
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import java.io.File

class SettingWatchFacesUI(context: Context) : BaseUI(context) {

    /**
     * Custom face file path read from preferences under SP_WATCH_FACE_CURRENT_SHOW. It is
     * refreshed on every initWatchFaces call and read again when grantedWriteStorageDetail loads
     * the bitmap.
     */
    private var currentShowPath: String? = null
    private var setting_watch_face_bg: CircleImageView? = null
    private var iv_setting_watch_faces_img: CircleImageView? = null


    override fun init() {
        // The inflated layout becomes middle, and the two image views are kept in fields because
        // initWatchFaces and grantedWriteStorageDetail update them later.
        middle = View.inflate(context, R.layout.ui_setting_watch_face, null) as ViewGroup
        iv_setting_watch_faces_img = middle?.findViewById(R.id.iv_setting_watch_faces_img)
        setting_watch_face_bg = middle?.findViewById(R.id.setting_watch_face_bg)

        val btnSelectDefaultWatchFace = middle?.findViewById<Button>(R.id.btn_select_default_watch_face)
        val btnSelectMyWatchFace = middle?.findViewById<Button>(R.id.btn_select_my_watch_face)
        DiffUIFromCustomTypeUtil.updateBlueButtonDrawable(btnSelectDefaultWatchFace, btnSelectMyWatchFace)

        setOnClickListener(btnSelectDefaultWatchFace, btnSelectMyWatchFace)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_select_default_watch_face -> {
                // Default faces need a bound watch; without binding the user is sent to the screen
                // returned by returnBackStartBindUI. The custom-face page below opens without this
                // check.
                UIManager.changeUI(if (ToolUtil.checkWatchBindState()) SettingWatchFacesDefaultUI::class.java else DiffUIFromCustomTypeUtil.returnBackStartBindUI(), false)
            }
            R.id.btn_select_my_watch_face -> {
                UIManager.changeUI(SettingWatchFacesHomePageUI::class.java, false)
            }
        }
    }

    override fun initData() {
        // The request is sent only when checkWatchStateAll passes. initWatchFaces runs either way,
        // so the screen shows the stored face before any reply, and onBluetoothSuccess redraws it
        // when the reply arrives.
        if (ToolUtil.checkWatchStateAll(context, pvBluetoothCall)) {
            pvBluetoothCall.getTimeSurfaceSetting(pvBluetoothCallback)
        }
        initWatchFaces()
    }

    private fun initWatchFaces() {

        // Read first because both the titan branch and the custom-face permission check depend on
        // this path.
        currentShowPath = pvSpCall.getSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, 1) as String?
        DiffUIFromDeviceTypeUtil.updateWatchFaceUIBG(context, setting_watch_face_bg!!)

        val watchFaces = DiffUIFromDeviceTypeUtil.updateDefaultWatchFaceArray(ToolUtil.isChinese(), pvSpCall.timeFormat == 1)

        // Image scale depends on package and device type: 1.27 only for the aigo package on
        // P02AGZ, and 1.51 otherwise.
        if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName && "P02AGZ" == DeviceConfig.deviceType){
            iv_setting_watch_faces_img?.scaleX= 1.27f
            iv_setting_watch_faces_img?.scaleY= 1.27f
        } else{
            iv_setting_watch_faces_img?.scaleX= 1.51f
            iv_setting_watch_faces_img?.scaleY= 1.51f
        }

        // The titan package returns here, so the code below runs for other packages only.
        if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName) {
            initTitanWatchFaces(currentShowPath, pvSpCall.backgroundStyle, watchFaces.size)
            return
        }

        // A style greater than the number of default faces, with an existing file, counts as a
        // custom face. The default drawable is then skipped, and grantedWriteStorageDetail draws
        // currentShowPath. With 8 default faces, style 9 takes this path but style 8 does not.
        if (TextUtils.isEmpty(currentShowPath).not() && File(currentShowPath).exists() && pvSpCall.backgroundStyle > watchFaces.size) {
            grantedPermissionType = 0
            openPermissionWriteStorage()
            return
        }

        var backgroundStyle = pvSpCall.backgroundStyle

        if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName) {
            if (backgroundStyle == 1) {
                backgroundStyle = 0
            } else if (backgroundStyle == 2) {
                backgroundStyle = 1
            } else if (backgroundStyle == 3) {
                backgroundStyle = 2
            } else if (backgroundStyle == 4) {
                backgroundStyle = 3
            } else if (backgroundStyle == 5) {
                backgroundStyle = 4
            } else if (backgroundStyle == 6) {
                backgroundStyle = 5
            } else if (backgroundStyle == 7) {
                backgroundStyle = 6
            } else if (backgroundStyle == 14) {
                backgroundStyle = 7
            }
        }
        // changeBackgroundType turns the style and the array size into the drawable index used on
        // the next line.
        val currentShowPosition = DiffUIFromCustomTypeUtil.changeBackgroundType(backgroundStyle, watchFaces.size)
        iv_setting_watch_faces_img?.setImageResource(watchFaces[currentShowPosition])
        // When a custom path is stored, the order-list preference is read and checked for "path&"
        // first, then for the bare path. It is then written back under the same key and logged.
        if (TextUtils.isEmpty(currentShowPath).not()) {
            val sortListStr = pvSpCall.getSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, 1) as String?
            if (sortListStr?.contains("$currentShowPath&") == true) {
                sortListStr.replace(Regex("$currentShowPath&"), "")
            } else if (sortListStr?.contains(currentShowPath.orEmpty()) == true) {
                sortListStr.replace(Regex("$currentShowPath"), "")
            }
            pvSpCall.setSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, sortListStr)
            LogUtil.i(TAG, "sortListStr:$sortListStr")

        }
    }

    fun initTitanWatchFaces(currentShowPath: String?, backgroundStyle: Int, watchSize: Int) {

        // 14 is mapped to 0 before the custom-face check. That check uses watchSize - 1, so with 8
        // default faces style 8 already counts as custom here.
        var backgroundStyle = getTitanBackgroundStyle(backgroundStyle)

        if (TextUtils.isEmpty(currentShowPath).not() && File(currentShowPath).exists() && backgroundStyle > watchSize - 1) {
            grantedPermissionType = 0
            openPermissionWriteStorage()
            return
        }

        // Styles shift down by one, and 0 wraps to 7: stored 14 gives 0 and then 7, stored 3 gives
        // 2, and stored 1 gives 0.
        if (backgroundStyle == 0) {
            backgroundStyle = 7
        } else {
            backgroundStyle--
        }
        val currentShowPosition = DiffUIFromCustomTypeUtil.changeBackgroundType(backgroundStyle, watchSize)
        // The array is built again because this method receives only its size.
        val watchFaces = DiffUIFromDeviceTypeUtil.updateDefaultWatchFaceArray(ToolUtil.isChinese(), pvSpCall.timeFormat == 1)
        iv_setting_watch_faces_img?.setImageResource(watchFaces[currentShowPosition])
        if (TextUtils.isEmpty(currentShowPath).not()) {
            val sortListStr = pvSpCall.getSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, 1) as String?
            if (sortListStr?.contains("$currentShowPath&") == true) {
                sortListStr.replace(Regex("$currentShowPath&"), "")
            } else if (sortListStr?.contains(currentShowPath.orEmpty()) == true) {
                sortListStr.replace(Regex("$currentShowPath"), "")
            }
            pvSpCall.setSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, sortListStr)
            LogUtil.i(TAG, "sortListStr:$sortListStr")
        }
    }

    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_TIME_SURFACE_SETTING) {
            LogUtil.e(TAG, "id = ${pvSpCall.backgroundStyle}")
            if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName) {
                val watchFaces = DiffUIFromDeviceTypeUtil.updateDefaultWatchFaceArray(ToolUtil.isChinese(), pvSpCall.timeFormat == 1)
                // Only styles past the last default index refer to a custom face in the order
                // list.
                if (pvSpCall.backgroundStyle > watchFaces.size - 1) {
                    val sortListStr: String? = pvSpCall.getSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, 1) as String?
                    LogUtil.e(TAG, "sortListStr = $sortListStr")
                    val currentSPPathList = ArrayList<String?>()
                    if (currentSPPathList.size > 0) currentSPPathList.clear()
                    // The order string is split on "&" and empty pieces are dropped, so "a&b&"
                    // gives [a, b]. A string without "&" becomes a one-item list.
                    if (TextUtils.isEmpty(sortListStr).not()) {
                        if (sortListStr?.contains("&") == true) {
                            val split = sortListStr.split(Regex("&"))
                            for (item in split) {
                                if (TextUtils.isEmpty(item).not()) {
                                    currentSPPathList.add(item)
                                }
                            }
                        } else {
                            currentSPPathList.add(sortListStr)
                        }
                    }
                    // Style minus the default count picks the custom entry: 8 defaults and style 9
                    // give offset 1, which saves the second path as the current show path. Offsets
                    // outside 0 until the list size leave the stored path unchanged.
                    val offsetWatchId = pvSpCall.backgroundStyle - watchFaces.size
                    if (offsetWatchId < currentSPPathList.size && pvSpCall.backgroundStyle - watchFaces.size > -1) {
                        pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, currentSPPathList[pvSpCall.backgroundStyle - watchFaces.size])
                    }
                }
            }
            // Redraws for every package once the reply arrives, using the values just stored.
            initWatchFaces()
        }
    }

    override fun goBack() {
        UIManager.changeUI(SettingUI::class.java)
    }


    override fun getID(): String? {
        return ID.SETTING_WATCH_FACES
    }

    override fun grantedWriteStorageDetail() {
        // Decodes currentShowPath at 240 by 240 into the face image, replacing any drawable set
        // earlier.
        iv_setting_watch_faces_img?.setImageBitmap(ImageUtil.getBitmap(currentShowPath, 240, 240))
    }

    /**
     * Only 14 is remapped, to 0; other values pass through unchanged. initTitanWatchFaces calls
     * this before its shift by one.
     */
    fun getTitanBackgroundStyle(backgroundStyle: Int): Int {
        if (backgroundStyle == 14) {
            return 0
        } else {
            return backgroundStyle
        }
    }

    companion object {
        private val TAG = SettingWatchFacesUI::class.java.simpleName
    }

}
