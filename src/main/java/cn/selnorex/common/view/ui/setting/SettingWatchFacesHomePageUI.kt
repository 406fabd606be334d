/*
 * Manages the watch-face settings screen: a grid of up to ten custom faces stored as slots 1 to
 * 10, and a row of four recently sent faces that can be sent or deleted. Each face is three
 * bitmaps (big, small and merge) named prefix + slot or timestamp + ".bmp", plus an xy value in
 * shared preferences under key + the same number. Every action sets grantedPermissionType and
 * requests write-storage permission, and grantedWriteStorageDetail then runs the matching step. An
 * upload builds the image bytes and CRC and sends the get command, then the set command, then an
 * image transfer whose result arrives in iUpdateProgressCallBack.updateResult. The fields
 * curSendIndex, bTotalBin, bCRC, number and mHaveBluetoothCommand carry state across these
 * asynchronous steps.
 */
package cn.selnorex.common.view.ui.setting

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.widget.WatchFaceSelectedFrameLayout
import cn.selnorex.common.view.ui.widget.WatchFacesHomePageImage
import cn.selnorex.ota.OtaApolloCommand
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil

import com.alibaba.fastjson.JSONArray

import java.io.File
import java.util.ArrayList
import java.util.Arrays

class SettingWatchFacesHomePageUI(context: Context) : BaseUI(context), WatchFaceSelectedFrameLayout.OnWatchFaceSelectedViewListener, View.OnLongClickListener {
    private val TAG = "SettingWatchFacesHomePageUI"
    /**
     * True only after the small-face delete step; resetCurrentPathAndList reads it to decide
     * whether to keep the current-show value unchanged.
     */
    private var isDelete = false

    /**
     * The three path prefixes are set in initSmallPathList; the file for slot or timestamp n is
     * prefix + n + ".bmp".
     */
    private var bigPath: String? = null
    private var smallPath: String? = null
    private var mergePath: String? = null

    /**
     * Preference key prefix: key + n holds the comma-separated xy value for slot or timestamp n,
     * and a non-empty value marks that slot as in use.
     */
    private var key: String? = null
    private var smallWidth: Int = 0
    /**
     * Ordered full paths of the recent small faces, holding at most four after an add; the last
     * entry is the most recently sent face, and the list is persisted joined by "&".
     */
    private var smallPathList: MutableList<String>? = null

    /**
     * Ten big-face views in slot order, so list index i is slot i + 1; the click tags set in
     * setOnClickListener rely on this order.
     */
    private var watchFacesHomePageImageList: MutableList<WatchFacesHomePageImage>? = null
    private var circleImageViewList: MutableList<WatchFaceSelectedFrameLayout>? = null
    private var wfhp_setting_watch_face_home_page_add: WatchFacesHomePageImage? = null
    private var bigWidth: Int = 0

    /**
     * Slot number (1 to 10) or file timestamp of the face being sent; -1 until a face is chosen.
     */
    private var curSendIndex = -1L
    /**
     * Index into smallPathList of the recent face to delete, taken from the view tag minus 200.
     */
    private var delI = -1
    private var isWBT21: Boolean = false
    private val MAX_BLUETOOTH_TIME = 20
    /**
     * True while a Bluetooth command or image transfer awaits its reply; onBluetoothOff and
     * onOverTime report a failure only while it is set.
     */
    private var mHaveBluetoothCommand = false
    /**
     * Value from the get-command reply; onBluetoothSuccess uses it to decide whether an image
     * transfer must follow the set command.
     */
    private var number = 0L
    /**
     * Image bytes of the face being uploaded; they are kept here because the transfer starts only
     * later, in onBluetoothSuccess.
     */
    private var bTotalBin: ByteArray? = null
    private var bCRC: ByteArray? = null
    private var mLayoutBigWatchFace: LinearLayout? = null
    private var mLayoutSmallWatchFace: LinearLayout? = null

    /**
     * While true and the watch stays connected, goBack keeps the user on this screen.
     */
    private var isUpdateImage = false
    /**
     * The progress methods only mark a transfer as running; updateResult ends it and clears the
     * pending-command state.
     */
    private val iUpdateProgressCallBack = object : IUpdateProgressCallBack {
        override fun curUpdateProgress(curPackage: Int) {
            isUpdateImage = true
        }

        override fun curUpdateMax(totalPackage: Int) {
            isUpdateImage = true
        }

        override fun updateResult(result: Boolean) {
            // The flag is cleared before the toasts, so a later timeout from onOverTime does not
            // report this transfer a second time.
            mHaveBluetoothCommand = false
            stopTimer()
            LogUtil.i(TAG, "312---升级结果:$result")
            updateLeftPage()
            isUpdateImage = false
            if (result) {
                ViewUtil.showToastSuccess(context)
                // On success the type-3 step runs, which makes the small image if needed and moves
                // the sent face to the end of the recent list.
                success4Show()
            } else {
                ViewUtil.showToastFailed(context)
            }
            LogUtil.i(TAG, "OTA完成:${result}，重连标记置为true，并重连设备")
            // Reconnection is requested whether the transfer succeeded or failed.
            pvBluetoothCall.setIsAutoReconnect(pvSpCall.getMAC(), true)
            pvBluetoothCall.connect(pvSpCall.getMAC())
        }
    }

    // 获取Sp存储的图片list集合值
    private var images: MutableList<String> = ArrayList()

    /**
     * 初始化页面
     */
    override fun init() {
        // The layout must be inflated before any lookup below, because every view is looked up
        // inside middle.
        middle = View.inflate(context, R.layout.ui_setting_watch_faces_home_page, null) as ViewGroup
        wfhp_setting_watch_face_home_page_add = middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_add) as WatchFacesHomePageImage?
        mLayoutBigWatchFace = middle?.findViewById<View>(R.id.layout_big_watch_face) as LinearLayout?
        mLayoutSmallWatchFace = middle?.findViewById<View>(R.id.layout_small_watch_face) as LinearLayout?
        if (watchFacesHomePageImageList == null) {
            watchFacesHomePageImageList = ArrayList()
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_01) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_02) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_03) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_04) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_05) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_06) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_07) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_08) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_09) as WatchFacesHomePageImage)
            watchFacesHomePageImageList?.add(middle?.findViewById<View>(R.id.wfhp_setting_watch_face_home_page_10) as WatchFacesHomePageImage)
        }
        // Four recent-face views; position i matches index i of smallPathList in
        // updateSmallWatchFaceView.
        if (circleImageViewList == null) {
            circleImageViewList = ArrayList()
            circleImageViewList?.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_01) as WatchFaceSelectedFrameLayout)
            circleImageViewList?.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_02) as WatchFaceSelectedFrameLayout)
            circleImageViewList?.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_03) as WatchFaceSelectedFrameLayout)
            circleImageViewList?.add(middle?.findViewById<View>(R.id.iv_watch_faces_home_page_select_04) as WatchFaceSelectedFrameLayout)
        }
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, middle?.findViewById<View>(R.id.tv_show_text) as TextView)
        // Must run after both lists are filled, because it sets tags and listeners by walking
        // them.
        setOnClickListener()
    }

    /**
     * 点击监听事件
     *
     */
    override fun onClick(v: View) {
        // Big-face views carry tag i (0 to 9) for a click and i + 100 on their delete control; the
        // add button is matched by its id instead.
        when (v.id) {
        //add 新增图片
            R.id.wfhp_setting_watch_face_home_page_add -> {
                LogUtil.i(TAG, "新增一张表盘")
                // Adding is refused once checkIsFull finds all ten slots with three files and an
                // xy value.
                if (checkIsFull()) {
                    //1-10位置都有图片
                    ViewUtil.showToastFailed(context, false)
                } else {
                    //个性化add
                    UIManager.changeUI(SettingWatchFacesAddChgUI::class.java, false)
                }
            }
            else -> if (v.tag != null && v.tag is Int) {
                //点击watch进行表盘编辑
                val tag = v.tag as Int
                // Delete tag: for example, tag 103 gives curIndex 3 and slot 4.
                if (tag >= 100) {
                    val curIndex = tag - 100
                    LogUtil.i(TAG, "点击进行删除$curIndex")
                    watchFacesHomePageImageList!![curIndex].visibility = View.GONE
                    // list下标从0开始，存储下标从1开始，需要+1
                    val index = curIndex + 1
                    // doDelBig either renames the slot's files to a timestamp (when the face is in
                    // the recent list) or deletes them; the slot's xy value is then cleared.
                    doDelBig(index)
                    setSpKeyEmptyValue(index)
                    // 并且重新更新add表盘的位置
                    wfhp_setting_watch_face_home_page_add?.visibility = if (checkIsFull()) View.GONE else View.VISIBLE
                } else {
                    // Click tag 0 to 9 maps to slot 1 to 10; for example, tag 2 sends slot 3.
                    curSendIndex = tag + 1L
                    sendToWatch()
                }
            }
        }
    }

    /**
     * Asks for confirmation only while the watch is connected; the real upload runs in the type-2
     * branch of grantedWriteStorageDetail once permission is granted.
     */
    private fun sendToWatch() {
        if (ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
            DialogUtil.showChooseGrayGoogleDialog(context as Activity, R.string.s_watch_face, R.string.s_send_watch_face_tip, R.string.s_yes_capital, R.string.s_no_capital, false, object : DialogUtil.DialogOkCallBack {
                override fun onClickOK() {
                    // 2: 上传表盘
                    grantedPermissionType = 2
                    openPermissionWriteStorage()
                }
            }, null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the timeout timer so it cannot fire after the screen is paused.
        stopTimer()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // All big faces are hidden first; updateBigWatchFaceView shows only the slots that still
        // have valid files and an xy value.
        for (watchFacesHomePageImage in watchFacesHomePageImageList!!) {
            watchFacesHomePageImage.visibility = View.GONE
        }
        isDelete = false
        // Cleared here and set in onDestroy; onBluetoothFail returns early while it is set.
        OtaApolloCommand.isStop = false
        isWBT21 = DiffNotUIFromDeviceTypeUtil.isWBT21()
        val otaPathVersion = OtaUtil.parseDeviceVersion(pvSpCall.getDeviceVersion())
        // True only for apollo version 0.1 with beta version above 1.1 when ViewUIConfig.isAllview
        // is set.
        val apolloAllView = otaPathVersion.apolloVersion == 0.1f && otaPathVersion.betaVersion > 1.1 && ViewUIConfig.isAllview
        LogUtil.i(TAG, "otaVersion: ${otaPathVersion.betaVersion},${otaPathVersion.apolloVersion}")
        // Small face width is 210 on WBT21, 200 in the apollo case above, and otherwise comes from
        // the device-type util; the big width is 360 or 240.
        smallWidth = if (isWBT21) 210 else if (apolloAllView) 200 else DiffUIFromDeviceTypeUtil.getSmallWacthFaceWidth()
        bigWidth = if (isWBT21) 360 else 240
        wfhp_setting_watch_face_home_page_add?.visibility = if (checkIsFull()) View.GONE else View.VISIBLE
        // Loads the recent list and sets the path prefixes and key that the refresh steps use.
        initSmallPathList()
        // 0: 更新大图和小图
        grantedPermissionType = 0
        openPermissionWriteStorage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Makes onBluetoothFail ignore callbacks that arrive after the screen is destroyed.
        OtaApolloCommand.isStop = true
    }

    override fun goBack() {
        // Leaving is blocked only while an image update runs and the connection check passes.
        if (isUpdateImage && ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)) {
            return
        }
        UIManager.changeUI(SettingWatchFacesUI::class.java, false)
    }

    override fun getID(): String? {
        return ID.SETTING_WATCH_FACES_HOME_PAGE
    }

    /**
     * Runs once write-storage permission is granted; grantedPermissionType selects the step (0
     * refreshes both rows, 1 the small row, 2 uploads, 3 runs after a successful upload, 4 deletes
     * a recent face).
     */
    override fun grantedWriteStorageDetail() {
        when (grantedPermissionType) {
            // 更新大图和小图
            0 -> {
                updateBigWatchFaceView()
                updateSmallWatchFaceView()
            }
            // 更新小图
            1 -> updateSmallWatchFaceView()
            // 上传表盘
            2 -> {
                // Cleared so that resetCurrentPathAndList, called after the upload, writes the
                // current-show value again.
                isDelete = false
                // Built from the merge image of curSendIndex; on the non-WBT21 path it is null
                // when that bitmap cannot be decoded.
                bTotalBin = returnFaceBin(curSendIndex)
                if (bTotalBin == null) {
                    ViewUtil.showToastFailed(context)
                    return
                }
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    return
                }
                bCRC = OtaUtil.crc16(bTotalBin, isWBT21)
                LogUtil.i(TAG, "bCRC: " + Arrays.toString(bCRC))
                DialogUtil.showProgressDialog(context, context.getString(R.string.s_upload_photo_tip), false, false, false)
                // The flag and timer are set before the command, so a missing reply ends in
                // onOverTime's failure toast.
                mHaveBluetoothCommand = true
                startTimer(MAX_BLUETOOTH_TIME)
                // The reply arrives in onBluetoothSuccess as GET_CUSTOMIZE_WATCH_FACE, which
                // continues in setCustomizeWatchFace.
                DiffNotUIFromDeviceTypeUtil.getCustomizeWatchFaceOrder(bCRC!!, pvBluetoothCall, pvBluetoothCallback!!)
                isUpdateImage = true
                updateLeftPage()
            }
            // 上传成功
            3 -> {
                FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
                //1 生成小图
                checkSmallPicExist()
                //2 update list 数据--->界面
                isUpdateImage = false
                // The sent face's small path is moved to (or added at) the end of the recent list,
                // which makes it the current one.
                setWatchFaceListOrder(smallPath + curSendIndex + ".bmp", true)
                updateSmallWatchFaceView()
            }
            // 删除小图
            4 -> {
                // Guards against a stale delI, such as a tag for an empty circle or a list that
                // has since shrunk.
                if (smallPathList!!.size <= delI || delI < 0) {
                    return
                }
                isDelete = true
                val smallValue = smallPathList?.get(delI)
                LogUtil.i(TAG, "要删除的索引 : " + (delI + 1) + " sp值 : " + smallValue)
                var timeStamp = 0L
                if (!TextUtils.isEmpty(smallValue)) {
                    // The number is parsed from the entry's path; on parse failure it is -1.
                    timeStamp = returnParseLongValue(smallValue)
                    // The delete command is sent only when all three files exist and the watch is
                    // connected; the bytes are read before the entry leaves the list.
                    if (isFileAllExist(timeStamp)) {
                        if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                            return
                        }
                        val delBin = returnFaceBin(timeStamp)
                        removeSmallListIndex(delI)
                        DiffNotUIFromDeviceTypeUtil.delCustomizeWatchFaceOrder(delBin!!, pvBluetoothCall, pvBluetoothCallback!!)
                    }
                }
                LogUtil.i(TAG, "timeStamp : $timeStamp")
                // Values up to 10 are slot numbers whose files still back the big grid, so only
                // timestamp-named files (large millisecond values) and no failed parse (-1) reach
                // the file deletion.
                if (timeStamp > 100) {
                    delByTimeStamp(timeStamp)
                }
                updateSmallWatchFaceView()
            }
        }
    }

    /**
     * 蓝牙指令返回成功
     *
     * @param bluetoothCommandType 指令类型
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Every success reply ends the pending state; a later step sets the flag again when it
        // sends more.
        mHaveBluetoothCommand = false
        stopTimer()
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_CUSTOMIZE_WATCH_FACE) {
            setCustomizeWatchFace()
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_CUSTOMIZE_WATCH_FACE) {
            // After the set command, an image transfer follows unless number shows the watch needs
            // none.
            if (isWBT21) {
                // number was cut to a signed 32-bit value in setCustomizeWatchFace, so a reply of
                // 0xFFFFFFFF arrives here as -1 and counts as nothing to transfer.
                if (number >= 0XFFFFFFFF || number < 0) {
                    ViewUtil.showToastSuccess(context)
                    success4Show()
                    return
                }
                // The second value of the reply is the start address for the transfer, sent as
                // four bytes.
                val crcStartAddress = bluetoothDataLongArray!![1].toInt()
                val bCrcStartAddress: ByteArray? = ParseUtil.intToByteArray(crcStartAddress, 4)
                var bFlag: ByteArray? = null
                val bCidFlag = ByteArray(8)
                try {
                    bFlag = "FACE".toByteArray(charset("utf-8"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Eight-byte block: the CRC bytes at offset 0, then the four ASCII bytes of "FACE"
                // at offset 4.
                System.arraycopy(bCRC!!, 0, bCidFlag, 0, bCRC!!.size)
                if (bFlag != null && bFlag!!.size == 4) {
                    System.arraycopy(bFlag!!, 0, bCidFlag, 4, bFlag!!.size)
                    mHaveBluetoothCommand = true
                    // Progress and the final result come back through iUpdateProgressCallBack.
                    pvOtaCall.updateImage(DeviceConfig.dfuName, bCrcStartAddress, bTotalBin, bCidFlag, iUpdateProgressCallBack)
                }
            } else {
                // On other devices a zero number means no transfer is needed.
                if (number == 0L) {
                    ViewUtil.showToastSuccess(context)
                    success4Show()
                    return
                }
                val crcStartAddress = bluetoothDataLongArray!![1].toInt()
                val bCrcStartAddress: ByteArray? = FormatUtil.intToByteArray(crcStartAddress, 4)
                var bFlag: ByteArray? = null
                val bCidFlag = ByteArray(8)
                try {
                    bFlag = "UFACE".toByteArray(charset("utf-8"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Eight-byte block: the CRC bytes from offset 0, then byte 2 is overwritten with
                // the low byte of number (for example 3 gives 0x03), then "UFACE" at offsets 3 to
                // 7.
                System.arraycopy(bCRC!!, 0, bCidFlag, 0, bCRC!!.size)
                bCidFlag[2] = number.toInt().toByte()
                if (bFlag != null && bFlag!!.size == 5) {
                    System.arraycopy(bFlag!!, 0, bCidFlag, 3, 5)
                    mHaveBluetoothCommand = true
                    pvOtaCall.updateImage(DeviceConfig.dfuName, bCrcStartAddress, bTotalBin, bCidFlag, iUpdateProgressCallBack)
                }
            }
        }
    }

    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // After onDestroy, failures are ignored so no toast appears for a screen that is gone.
        if (OtaApolloCommand.isStop) {
            return
        }
        mHaveBluetoothCommand = false
        isUpdateImage = false
        stopTimer()
        ViewUtil.showToastFailed(context)
    }

    override fun onBluetoothOff() {
        LogUtil.i(TAG, "onBluetoothOff")
        // A failure is reported only if a command was pending; otherwise turning Bluetooth off is
        // only logged.
        if (mHaveBluetoothCommand) {
            ViewUtil.showToastFailed(context)
            mHaveBluetoothCommand = false
            stopTimer()
        }
    }

    /**
     * Timer expiry: reports failure only for a pending command, and also ends the running-update
     * state so goBack works again.
     */
    override fun onOverTime() {
        if (mHaveBluetoothCommand) {
            ViewUtil.showToastFailed(context)
            mHaveBluetoothCommand = false
            isUpdateImage = false
        }
    }

    private fun setCustomizeWatchFace() {
        // xy values saved for the face being sent, comma separated; with none stored, no set
        // command goes out.
        val crcList = pvSpCall.getSPValue(key!! + curSendIndex, 1) as String?
        val crcListSafe = crcList ?: ""
        if (!TextUtils.isEmpty(crcListSafe)) {
            if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                DialogUtil.closeDialog()
                return
            }
            // The count is read from index 1 of the reply on WBT21 and from index 0 otherwise,
            // then cut to a signed 32-bit value (0xFFFFFFFF becomes -1).
            number = if (isWBT21) bluetoothDataLongArray!![1] else bluetoothDataLongArray!![0]
            number = number.toInt().toLong()
            LogUtil.w(TAG, "number: " + Arrays.toString(bluetoothDataLongArray) + ",bCRC: " + Arrays.toString(bCRC) + ",number: $number")
            mHaveBluetoothCommand = true
            startTimer(MAX_BLUETOOTH_TIME)
            // isFill means the watch reported a usable value: strictly between 0 and 0xFFFFFFFF on
            // WBT21, non-zero elsewhere.
            val isFill = if (isWBT21) number > 0 && number < 0XFFFFFFFF else number != 0L
            // Trailing empty parts are dropped, so "10,20," sends ["10", "20"].
            DiffNotUIFromDeviceTypeUtil.setCustomizeWatchFaceOrder(bCRC!!, isFill, crcListSafe.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray(), pvBluetoothCall, pvBluetoothCallback!!)
        }
    }

    private fun success4Show() {
        // 3: 上传成功
        grantedPermissionType = 3
        openPermissionWriteStorage()
    }

    private fun initSmallPathList() {
        // A new list is created on every call, so the list is rebuilt from preferences each time
        // initData runs.
        smallPathList = ArrayList()
        if (smallPathList != null && smallPathList!!.size > 0) {
            smallPathList?.clear()
        }
        val smallList = pvSpCall.getSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, 1) as String?
        val smallListSafe = smallList ?: ""
        if (!TextUtils.isEmpty(smallListSafe)) {
            // Entries are joined by "&"; for example "a&b&" gives [a, b], while a value without
            // "&" becomes a single entry.
            if (smallList?.contains("&")!!) {
                for (path in smallListSafe.split("&".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()) {
                    if (!TextUtils.isEmpty(path)) {
                        smallPathList?.add(path)
                    }
                }
            } else {
                smallPathList?.add(smallListSafe)
            }
        }
        // The prefixes come from the temp file paths with "Temp.bmp" removed; the key prefix is
        // set here too.
        bigPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "")
        smallPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "")
        mergePath = PublicConstant.PATH_WATCH_FACE_MERGE.replace("Temp.bmp", "")
        key = PublicConstant.SP_WATCH_FACE_XY
    }

    /**
     * 判断 10张图片是否都存在-->true
     */
    private fun checkIsFull(): Boolean {
        // Full only when every slot from 1 to 10 has all three files and a non-empty xy value; the
        // first gap returns false.
        for (i in 1..10) {
            if (!isFileAllExist(i.toLong()) || TextUtils.isEmpty(pvSpCall.getSPValue(key!! + i, 1) as String?)) {
                return false
            }
        }
        return true
    }

    /**
     * Frees a slot while keeping any recent-list entry that uses it: the slot's files and xy value
     * move to a new timestamp name, for example slot 4 becomes bigPath + now + ".bmp", and the
     * list entry is rewritten to match.
     */
    private fun doDelBig(index: Int) {
        val timeStamp = System.currentTimeMillis()
        val xyValue = pvSpCall.getSPValue(key!! + index, 1) as String
        var isChanged = false
        //将xy清空
        for (i in smallPathList!!.indices) {
            // Matches the full small path of the slot, so smallPath + "1.bmp" does not match an
            // entry ending in "11.bmp".
            if (smallPathList!![i].contains(smallPath + index + ".bmp")) {
                FileUtil.reName(File(bigPath + index + ".bmp"), File(bigPath + timeStamp + ".bmp"))
                FileUtil.reName(File(smallPath + index + ".bmp"), File(smallPath + timeStamp + ".bmp"))
                FileUtil.reName(File(mergePath + index + ".bmp"),
                        File(mergePath + timeStamp + ".bmp"))
                pvSpCall.setSPValue(key!! + timeStamp, xyValue)
                setSpKeyEmptyValue(index)
                smallPathList!![i] = smallPath + timeStamp + ".bmp"
                isChanged = true
                break
            }
        }
        if (isChanged) {
            resetCurrentPathAndList()
        } else {
            // Not in the recent list, so the slot's three files are simply deleted.
            delByTimeStamp(index.toLong())
        }
        // 1: 更新小图
        grantedPermissionType = 1
        openPermissionWriteStorage()
    }

    /**
     * A slot or timestamp counts only when its big, small and merge files all exist.
     */
    private fun isFileAllExist(stamp: Long): Boolean {
        return File(bigPath + stamp + ".bmp").exists() && File(smallPath + stamp + ".bmp").exists() && File(
                mergePath + stamp + ".bmp").exists()
    }

    /**
     * 更新smallList 和 更新sp当前值
     */
    private fun resetCurrentPathAndList() {
        // Persists smallPathList joined by "&" and, from its last entry with "Small" replaced by
        // "Big", the current-show value; for example [A, B] stores "A&B" and B's big path.
        val builder = StringBuilder()
        var bigLast = ""
        val bgOnlyOne = TextUtils.isEmpty(pvSpCall.getSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, 1) as String?)
        if (smallPathList!!.size > 0) {
            // isDelete 删除之后会有效 && sp值是原数据
            for (i in smallPathList!!.indices) {
                builder.append(smallPathList!![i])
                // 设置 big值的sp  删除生效才进行赋值
                if (i < smallPathList!!.size - 1) {
                    builder.append("&")
                } else {
                    // After a delete that leaves the current-show value empty while a background
                    // style (0 or more) is set, that value stays empty instead of pointing at the
                    // new last entry.
                    if (isDelete && pvSpCall.getBackgroundStyle() >= 0 && bgOnlyOne) {

                    } else {
                        pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW,
                                smallPathList!![i].replace("Small", "Big"))
                    }
                }
            }
            bigLast = builder.toString()
        } else {
            // An empty list clears the current-show value and, below, stores an empty order
            // string.
            pvSpCall.setSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, "")
        }
        LogUtil.i(TAG, "smallList sp: $bigLast ,\n smallList.toArray: ${Arrays.toString(smallPathList!!.toTypedArray())}")
        pvSpCall.setSPValue(PublicConstant.SP_ORDER_OF_WATCH_FACE_LIST, bigLast)
    }

    /**
     * Deletes the three files for a slot or timestamp; missing files are skipped silently.
     */
    private fun delByTimeStamp(timeStamp: Long) {
        File(bigPath + timeStamp + ".bmp").delete()
        File(smallPath + timeStamp + ".bmp").delete()
        File(mergePath + timeStamp + ".bmp").delete()
    }

    /**
     * Recent-face circles get delete tag 200 + i and click tag 100 + i, read back by the listener
     * methods; big faces get tag i and delete tag i + 100, read back by onClick.
     */
    fun setOnClickListener() {
        wfhp_setting_watch_face_home_page_add?.setOnClickListener(this)
        wfhp_setting_watch_face_home_page_add?.setOnLongClickListener(this)

        // 小图列表设置参数，点击和删除监听
        for (i in circleImageViewList!!.indices) {
            circleImageViewList!![i].setOnWatchFaceSelectedViewListener(this)
            circleImageViewList!![i].setImageDelTag(i + 200)
            circleImageViewList!![i].setImageClickTag(i + 100)
        }

        //渲染大图布局参数，以及大图删除和点击监听
        for (i in watchFacesHomePageImageList!!.indices) {
            val watchFacesHomePageImage = watchFacesHomePageImageList!![i]
            watchFacesHomePageImage.tag = i
            watchFacesHomePageImage.setDelTag(i + 100)
            watchFacesHomePageImage.setDelOnClickListener(this)
            watchFacesHomePageImage.setOnClickListener(this)
            watchFacesHomePageImage.setOnLongClickListener(this)
        }
    }

    /**
     * Returns false so a long press is not consumed and no action is taken.
     */
    override fun onLongClick(v: View): Boolean {
        return false
    }

    /**
     * update大图
     */
    private fun updateBigWatchFaceView() {
        // For each slot 1 to 10: with an xy value and all three files the slot is shown; with an
        // xy value but missing files the xy value is cleared; with no xy value any leftover files
        // are deleted.
        val sortList = ArrayList<WatchFacesHomePageImage>()

        var bigCount = 0
        //更新表盘逻辑: 检查三个文件是否都存在 sp是否有效 (注意添加和删除)
        for (i in 1..10) {
            val bigPicFile = File(bigPath + i + ".bmp")
            val mergePicFile = File(mergePath + i + ".bmp")
            val smallPicFile = File(smallPath + i + ".bmp")

            val xyValue = pvSpCall.getSPValue(key!! + i, 1) as String?

            if (!TextUtils.isEmpty(xyValue)) {
                if (smallPicFile.exists() && bigPicFile.exists() && mergePicFile.exists()) {
                    watchFacesHomePageImageList!![i - 1].visibility = View.VISIBLE
                    watchFacesHomePageImageList!![i - 1].setDelVisibility(true)
                    watchFacesHomePageImageList!![i - 1].setImageBitmap(ImageUtil.getBitmap(bigPicFile.getAbsolutePath(), bigWidth, bigWidth))
                    sortList.add(watchFacesHomePageImageList!![i - 1])
                    // Shown views are removed and added back at index 0 in slot order, so the
                    // highest slot comes first; for example slots 2 and 5 appear as 5, 2.
                    mLayoutBigWatchFace?.removeView(watchFacesHomePageImageList!![i - 1])
                    LogUtil.i(TAG, "大图显示路径: " + bigPicFile.getAbsolutePath())
                    bigCount++
                } else {
                    setSpKeyEmptyValue(i)
                }
            } else if (bigPicFile.exists() || mergePicFile.exists() || smallPicFile.exists()) {
                delByTimeStamp(i.toLong())
            }
        }

        for (watchFacesHomePageImage in sortList) {
            mLayoutBigWatchFace?.addView(watchFacesHomePageImage, 0)
        }
        // Hides the add button only when all ten slots were shown.
        if (bigCount == 10) {
            wfhp_setting_watch_face_home_page_add?.visibility = View.GONE
        }
    }

    private fun setSpKeyEmptyValue(timeStampOrIndex: Int) {
        pvSpCall.setSPValue(key!! + timeStampOrIndex, "")
    }

    private fun changeWatchFacesImagePatch(tag: Int, path: String?) {
        if (null == path) {
            return
        }
        // Saves the path under "watchFacesImages" plus the tag; a null path is ignored.
        val key = "watchFacesImages" + tag
        pvSpCall.setSPValue(key, path)
    }

    private fun delWatchFacesImagePatch(path: String?) {
        if (null == path) {
            return
        }
        // Removes every entry equal to path, not just the first, then saves the list back as a
        // JSON array.
        val iterator = images.iterator()
        while (iterator.hasNext()) {
            val image = iterator.next()
            if (path == image) {
                iterator.remove()
            }
        }
        pvSpCall.setSPValue("watchFacesImages", JSONArray.toJSONString(images))
    }

    private val watchFacesImages: List<String>
        get() {
            // Parses the stored JSON array into images, replacing the field, and returns it.
            val imagesObj = pvSpCall.getSPValue("watchFacesImages", 1).toString()
            images = JSONArray.parse(imagesObj) as MutableList<String>
            return images
        }

    /**
     * update小图
     */
    private fun updateSmallWatchFaceView() {
        // The selected mark goes on the newest entry only while a current-show value exists.
        val smallListIsEmpty = TextUtils.isEmpty(pvSpCall.getSPValue(PublicConstant.SP_WATCH_FACE_CURRENT_SHOW, 1) as String?)
        // All four circles are reset to the empty image first, so positions past the list end
        // never show a stale face.
        for (watchFaceSelectedFrameLayout in circleImageViewList!!) {
            watchFaceSelectedFrameLayout.setCircleImageBitmap(R.mipmap.avatar_status_no_select)
        }
        val sortList = ArrayList<WatchFaceSelectedFrameLayout>()
        for (i in 1..4) {
            val watchFaceSelectedFrameLayout = circleImageViewList!![i - 1]

            //保证优先显示 1-4位
            if (i <= smallPathList!!.size) {
                val time = returnParseLongValue(smallPathList!![i - 1])
                val bigExist = File(bigPath + time + ".bmp").exists()
                val smallExist = File(smallPath + time + ".bmp").exists()
                val mergeExist = File(mergePath + time + ".bmp").exists()
                // A list entry is shown only if all three files for its parsed number exist;
                // otherwise it is removed from the list (and preferences) and its files are
                // deleted.
                if (bigExist && smallExist && mergeExist) {
                    watchFaceSelectedFrameLayout.setCircleImageBitmap(smallPathList!![i - 1])
                    watchFaceSelectedFrameLayout.setImageViewVisibility(true)
                    // 设置小图选中状态
                    watchFaceSelectedFrameLayout.setSelectedImageResource(smallPathList != null && i == smallPathList!!.size && !smallListIsEmpty)
                    mLayoutSmallWatchFace?.removeView(watchFaceSelectedFrameLayout)
                    sortList.add(watchFaceSelectedFrameLayout)
                } else {
                    // 文件不全时从列表和本地删除
                    removeSmallListIndex(i - 1)
                    delByTimeStamp(time)
                }
            } else {
                // With an empty list, slot files 1 to 4 that lack any of the three files are
                // deleted.
                if (smallPathList != null && smallPathList!!.size == 0) {
                    if (!isFileAllExist(i.toLong())) {
                        delByTimeStamp(i.toLong())
                    }
                }
                //进行覆盖小图删除状态
                watchFaceSelectedFrameLayout.setCircleImageBitmap(R.mipmap.avatar_status_no_select)
                watchFaceSelectedFrameLayout.setImageViewVisibility(false)
                watchFaceSelectedFrameLayout.setEmptyResource()
            }
        }
        // Added back at index 0 in list order, so the newest entry comes first; for example [A, B,
        // C] appears as C, B, A.
        for (watchFacesHomePageImage in sortList) {
            mLayoutSmallWatchFace?.addView(watchFacesHomePageImage, 0)
        }
    }

    private fun removeSmallListIndex(path: Int) {
        //删除同时会更新sp
        smallPathList?.removeAt(path)
        resetCurrentPathAndList()
    }

    /**
     * Builds upload bytes from the merge image: on WBT21 one call returns them; otherwise the big
     * image converted at bigWidth is followed by a scaled small image converted at smallWidth.
     */
    private fun returnFaceBin(index: Long): ByteArray? {
        //根据时间戳 or 索引 ---> merge图 --> 获得大图和小图数据
        val imagePath = mergePath + index + ".bmp"
        LogUtil.i(TAG, "imagePath: $imagePath")
        if (isWBT21) {
            return ImageUtil.getImageByteArrayEx(imagePath, bigWidth, smallWidth)
        } else {
            val bitmap = ImageUtil.getBitmap(imagePath, bigWidth, bigWidth)
            var byteArray: ByteArray? = null
            if (null == bitmap) {
                return null
            }
            val imgBigByte = ImageUtil.rgb888ToRGB555(bitmap, bigWidth, bigWidth, false, 5)
            // 生成小图byte(阉割颜色值)
            val smallBitmap = ImageUtil.big2Small(bitmap, (smallWidth / bigWidth.toFloat()).toFloat())
            val smallImageByteArray = ImageUtil.rgb888ToRGB555(smallBitmap, smallWidth, smallWidth, false, 5)
            byteArray = ByteArray(imgBigByte.size + smallImageByteArray.size)
            System.arraycopy(imgBigByte, 0, byteArray, 0, imgBigByte.size)
            System.arraycopy(smallImageByteArray, 0, byteArray, imgBigByte.size, smallImageByteArray.size)
            recycledBitmap(bitmap)
            return byteArray
        }
    }

    /**
     * 检测小图是否存在，不存在则生成
     */
    private fun checkSmallPicExist() {
        // Uses curSendIndex, so it must run only after a face has been sent.
        if (!File(smallPath + curSendIndex + ".bmp").exists()) {
            val bitmap = ImageUtil.getBitmap(bigPath + curSendIndex + ".bmp", bigWidth, bigWidth)
            val smallBitmap =
                    ImageUtil.getBitmap(bitmap, smallWidth, smallWidth)
            ImageUtil.saveBitmap(smallBitmap, smallPath + curSendIndex + ".bmp")
            recycledBitmap(bitmap)
        }
    }

    override fun onWatchFaceSelectedDelImageIcon(view: View) {
        val tag = view.tag as Int
        // For example, tag 202 gives index 2, the third circle.
        delI = tag - 200
        // 4: 删除小图
        grantedPermissionType = 4
        openPermissionWriteStorage()
    }

    override fun onWatchFaceSelectedClickImageIcon(view: View) {
        val tag = view.tag as Int
        val Index = tag - 100
        //大小图区分编辑
        if (Index >= 0 && Index < smallPathList!!.size) {
            val bp = smallPathList!![Index]
            curSendIndex = returnParseLongValue(bp)
            LogUtil.i(TAG, "onWatchFaceSelectedClickImageIcon...tag: $Index,path: $bp,curSendIndex: $curSendIndex")
            sendToWatch()
        }
    }

    /**
     * Decodes path + index + ".bmp", converts it the same way as the big face, takes crc16 and
     * reads it as an Int; it returns 0 when the bitmap cannot be loaded.
     */
    private fun returnCrcValue(path: String?, index: Long): Int {
        val imagePath = path + index + ".bmp"
        var bitmap: Bitmap? = ImageUtil.getBitmap(imagePath, bigWidth, bigWidth)
        var bytes: Int
        if (null != bitmap) {
            var crcList: ByteArray = ImageUtil.rgb888ToRGB555(bitmap, bigWidth, bigWidth, false, 5)
            crcList = OtaUtil.crc16(crcList, isWBT21)
            bytes = OtaUtil.bytesToLong(crcList, 0, 1).toInt()
            recycledBitmap(bitmap)
            bitmap = null
            return bytes
        } else {
            return 0
        }
    }

    /**
     * 将已存在的前置，具体是将中间的往前移动，将传进来的移动到队尾
     */
    private fun setWatchFaceListOrder(backgroundStyle: String, isAdd: Boolean) {
        // Looks for a recent entry whose merge image has the same CRC; the search stops at the
        // first entry whose path lacks "watchFaceSmall".
        val timeStamp = returnParseLongValue(backgroundStyle)
        val crcValue = returnCrcValue(mergePath, timeStamp)
        var num = -1
        var timeLast: Long = 0
        for (f in smallPathList!!.indices) {
            val bgStyle = smallPathList!![f].split("watchFaceSmall".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            if (bgStyle.size < 2) {
                break
            }
            timeLast = returnParseLongValue(smallPathList!![f])
            val crcValueTemp = returnCrcValue(mergePath, timeLast)
            if (crcValueTemp == crcValue) {
                num = f
                break
            }
        }
        LogUtil.i(TAG, "timeStamp: $timeStamp,timeLast: $timeLast")
        // The same image stored under another number: the old entry is removed, the new path is
        // appended, and the old files are deleted when their number is a timestamp (above 100).
        if (num >= 0 && isAdd && timeLast != timeStamp) {
            LogUtil.i(TAG, "num >= 0 && isAdd 执行了,删除同一个crc的图")
            // 删除同一个crc数据的图片
            smallPathList?.removeAt(num)
            smallPathList?.add(backgroundStyle)
            resetCurrentPathAndList()
            if (timeLast > 100) {
                delByTimeStamp(timeLast)
            }
        } else {
            val containsNum = smallPathList!!.indices.firstOrNull { smallPathList!![it].contains(backgroundStyle) }
                    ?: -1

            LogUtil.i(TAG, "containNum：$containsNum")
            if (containsNum >= 0) {
                //如果目标不是list最后1条数据--->将后面的前移,重新设定后排数据
                if (isAdd) {
                    // Already the last entry means it is already current, so nothing changes.
                    if (containsNum == smallPathList!!.size - 1) {
                        return
                    }
                    val smallPathArray = smallPathList!!.size

                    // Moves the entry to the end, for example [A, B, C, D] with B gives [A, C, D,
                    // B].
                    var i = containsNum
                    while (i < smallPathArray - 1) {
                        smallPathList!![i] = smallPathList!![i + 1]
                        i++
                    }
                    val smallListSize = smallPathList!!.size - 1
                    smallPathList!![smallListSize] = backgroundStyle
                    resetCurrentPathAndList()
                } else {
                    //纯删除，删除是不更改顺序
                    removeSmallListIndex(containsNum)
                }
            } else {
                if (isAdd) {
                    // When four or more entries exist, the oldest is dropped, for example [A, B,
                    // C, D] plus E gives [B, C, D, E].
                    if (smallPathList!!.size < 4) {
                        //小于4个直接添加到队尾
                        smallPathList?.add(backgroundStyle)
                    } else {
                        //如果大于等于4位，删除前移set最后一位新item
                        val smallSize = smallPathList!!.size

                        for (i in 1 until smallSize) {
                            smallPathList!![i - 1] = smallPathList!![i]
                        }

                        smallPathList!![smallPathList!!.size - 1] = backgroundStyle
                    }
                    resetCurrentPathAndList()
                } else {
                    //错误路径存在可能
                    LogUtil.i(TAG, "问题路径backgroundStyle：$backgroundStyle")
                }
            }
        }
    }

    /**
     * Strips the small-image prefix and ".bmp" and parses the remainder, so prefix + "7.bmp" gives
     * 7; a null or non-numeric path gives -1.
     */
    private fun returnParseLongValue(path: String?): Long {
        var time: Long = -1
        try {
            time = java.lang.Long.parseLong(path!!.replace(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", ""), "").replace(".bmp", ""))
        } catch (numberFormatException: Exception) {
            numberFormatException.printStackTrace()
        }

        return time
    }

    private fun recycledBitmap(bitmap: Bitmap?) {
        // Skips null bitmaps and those already recycled.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    private fun updateLeftPage() {

    }
}
