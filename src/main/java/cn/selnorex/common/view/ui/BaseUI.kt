/*
 * Serves as the abstract base for screen objects that are not Activities: each one wraps a
 * `middle` ViewGroup, gets lifecycle calls such as onResume, onPause and onDestroy, and talks to
 * Bluetooth, server, SharedPreferences, database and OTA presenters through replaceable fields.
 * Results come back through two callback objects. The Bluetooth callback stores its payload in
 * typed fields and then calls open hooks (onBluetoothResult, onServerSuccess, onServerFail) that
 * subclasses override. Shared helpers cover a one-second timer on `handler`, a progress dialog
 * kept in `progressDialog`, easypermissions request flows, sharing a snapshot of the
 * `layout_share` view, and navigation through UIManager. onDestroy nulls both callbacks and the
 * handler, so they must not be handed to presenters after it runs.
 */
package cn.selnorex.common.view.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.bluetooth.mode.CustomDialSettingBT
import cn.selnorex.bluetooth.mode.HeartRateBT
import cn.selnorex.bluetooth.mode.ReminderBT
import cn.selnorex.bluetooth.mode.SleepBT
import cn.selnorex.bluetooth.mode.SportBT
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnShareClickListener
import cn.selnorex.common.listener.OnViewSaveListener
import cn.selnorex.common.model.DialogContent
import cn.selnorex.common.share.ShareManager
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.dialog.AppSettingsDialog
import cn.selnorex.common.view.ui.dialog.CustomNewDialog
import cn.selnorex.common.view.ui.profile.MyProfileBirthdayUI
import cn.selnorex.common.view.ui.profile.MyProfileCountryUI
import cn.selnorex.common.view.ui.profile.MyProfileGenderUI
import cn.selnorex.common.view.ui.profile.MyProfileHeightUI
import cn.selnorex.common.view.ui.profile.MyProfileNameUI
import cn.selnorex.common.view.ui.profile.MyProfileWeightUI
import cn.selnorex.common.view.ui.setting.SettingWatchFacesHomePageUI
import cn.selnorex.common.view.ui.widget.AdvanceDrawerLayout
import cn.selnorex.common.view.ui.widget.SharePopupWindow
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.PDB
import cn.selnorex.presenter.implement.POta
import cn.selnorex.presenter.implement.POther
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVBluetoothScanCall
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.interfaces.PVOtaCall
import cn.selnorex.presenter.interfaces.PVOtherCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.mode.base.BaseResponse

import com.facebook.drawee.view.SimpleDraweeView

import java.util.Arrays
import java.util.Locale

import pub.devrel.easypermissions.AfterPermissionGranted

/**
 * Implements View.OnClickListener so that setOnClickListener can register this object on any view;
 * the base onClick does nothing, so subclasses override it to react to those views.
 */
abstract class BaseUI(context: Context) : View.OnClickListener {

    /**
     * getActivity, onServerFail and goShare cast this to Activity without a check, so a context
     * that is not an Activity makes those calls throw ClassCastException.
     */
    var context: Context = context
        protected set

    /**
     * These presenter fields default to shared singleton instances; because they are vars, any
     * other implementation of the same interface can be assigned.
     */
    var pvBluetoothCall: PVBluetoothCall = PBluetooth

    //蓝牙扫描代理
    var pvBluetoothScanCall: PVBluetoothScanCall = PBluetoothScan
    //服务器请求代理
    var pvServerCall: PVServerCall = PServer
    //SharedPreferences代理
    var pvSpCall: PVSPCall = PSP
    //数据库请求代理
    var pvDbCall: PVDBCall = PDB
    //固件升级
    var pvOtaCall: PVOtaCall = POta

    var pvOtherCall: PVOtherCall = POther
    //用于获取蓝牙代理返回的数据
    var bluetoothDataInt: Int = 0
    /**
     * These fields are written by pvBluetoothCallback.onSuccess just before onBluetoothSuccess
     * runs. Only the field that matches the reply's dataType changes and the rest keep older
     * values, so a subclass should read the field that belongs to the command it just received.
     */
    var bluetoothDataFloat: Float = 0.toFloat()
    var bluetoothDataBoolean: Boolean = false
    var bluetoothDataString: String? = null
    var bluetoothDataIntArray: IntArray? = null
    var bluetoothDataLongArray: LongArray? = null
    var bluetoothDataListSport: List<SportBT>? = null
    var bluetoothDataListSleep: List<SleepBT>? = null
    var bluetoothDataListHeartRate: List<HeartRateBT>? = null
    var bluetoothDataListReminder: List<ReminderBT>? = null
    var bluetoothDataListInt: List<Int>? = null
    var bluetoothDataListCustomDialSettings: List<CustomDialSettingBT>? = null

    /**
     * Passed along by onNavigationItemSelected and replaced by onDrawerChange.
     */
    var bundle: Bundle? = null//切换的数据
    protected var middle: ViewGroup? = null  // 中间部分动态view
    /**
     * Returns null until a subclass assigns middle. Otherwise it gives middle MATCH_PARENT
     * RelativeLayout params when it has none, so the parent it is added to fills with it; params
     * that already exist are kept.
     */
    val view: View?
        get() {
            if (middle == null) {
                return null
            } else {
                if (middle?.layoutParams == null) {
                    middle?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return middle
            }
        }
    /**
     * Created by startTimer on the Looper of the calling thread; onDestroy removes all of its
     * messages and sets it back to null.
     */
    var handler: Handler? = null
        protected set
    val id: String? = null
    /**
     * Set by both Bluetooth callback paths to the MAC address that came with the latest reply.
     */
    protected var deviceMac: String? = null
    /**
     * True between onResume and onPause.
     */
    protected var mIsResume: Boolean = false // 是否 resume

    private var isForResult: Boolean = false

    /**
     * Keeps goShare from starting a second snapshot save; it is set before the save and cleared
     * only in the two save callbacks.
     */
    var isSaving: Boolean = false
    /**
     * Ticks counted by the current timer runnable; startTimer resets it to zero.
     */
    private var mCurrTimeSecond: Int = 0
    private var mTimerRunnable: Runnable? = null

    var mAppSettingsDialog: AppSettingsDialog? = null

    /**
     * Managed by showProgressDialog and closeDialog. Each close sets it to null, so the next show
     * builds a new dialog that carries the new message.
     */
    var progressDialog: AlertDialog? = null

    //授予的权限类型，-1代表未授予，其余代表授予了权限
    var grantedPermissionType = -1

    /**
     * 请求数据的回调
     */
    var pvServerCallback: PVServerCallback? = object : PVServerCallback {
        // This overload has no response body, so overrides of onServerSuccess must accept a null
        // baseResponse.
        override fun onSuccess(requestType: PVServerCallback.RequestType) {
            onServerSuccess(requestType, null)
        }

        override fun onSuccess(baseResponse: BaseResponse, requestType: PVServerCallback.RequestType) {
            onServerSuccess(requestType, baseResponse)
        }

        // This overload and the onSuccess(obj, requestType) overload below are empty, so replies
        // delivered through them never reach onServerSuccess or onServerFail.
        override fun onFail(requestType: PVServerCallback.RequestType?, responseMessage: String?) {

        }

        // Forwards only the numeric code; onServerFail picks the message text from that code
        // alone, and the server message is dropped.
        override fun onFail(requestType: PVServerCallback.RequestType, responseCode: Int, message: String) {
            onServerFail(requestType, responseCode)
        }

        override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {

        }
    }

    // 蓝牙通讯结果的回调
    var pvBluetoothCallback: PVBluetoothCallback? = object : PVBluetoothCallback {
        // A reply counts as success only when the payload is non-empty and its size equals
        // dataLength, and only objects[0] is stored. For example, dataType 4 with one IntArray
        // sets bluetoothDataIntArray and then calls onBluetoothSuccess, while dataLength 0 or a
        // size mismatch calls onBluetoothFail.
        override fun onSuccess(objects: Array<out Any>?, dataLength: Int, dataType: Int, mac: String, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
            deviceMac = mac
            if (dataLength > 0 && objects != null && dataLength == objects.size) {
                // dataType values not listed here (11 to 13, or above 14) store nothing but still
                // count as success. The list casts check only for List at runtime because of
                // generic type erasure, so wrong element types fail later, when the elements are
                // read.
                when (dataType) {
                    0 -> bluetoothDataInt = objects[0] as Int
                    1 -> bluetoothDataFloat = objects[0] as Float
                    2 -> bluetoothDataBoolean = objects[0] as Boolean
                    3 -> bluetoothDataString = objects[0] as String
                    4 -> bluetoothDataIntArray = objects[0] as IntArray
                    5 -> bluetoothDataLongArray = objects[0] as LongArray
                    6 -> bluetoothDataListSport = objects[0] as MutableList<SportBT>
                    7 -> bluetoothDataListSleep = objects[0] as MutableList<SleepBT>
                    8 -> bluetoothDataListHeartRate = objects[0] as MutableList<HeartRateBT>
                    9 -> bluetoothDataListReminder = objects[0] as MutableList<ReminderBT>
                    10 -> bluetoothDataListInt = objects[0] as MutableList<Int>
                    14 -> bluetoothDataListCustomDialSettings = objects[0] as MutableList<CustomDialSettingBT>
                }
                onBluetoothSuccess(bluetoothCommandType)
            } else {
                onBluetoothFail(bluetoothCommandType)
            }

        }

        // Records the MAC address before reporting the failure, so deviceMac is current inside the
        // failure hooks too.
        override fun onFail(mac: String, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
            deviceMac = mac
            onBluetoothFail(bluetoothCommandType)
        }
    }

    /**
     * Runs the subclass's init() from BaseUI's constructor. All BaseUI fields above are ready by
     * then, but the subclass's own property initializers have not run yet, so init() sees them at
     * their default values.
     */
    init {
        init()
    }

    /**
     * Null entries are skipped, and a call with no views does nothing.
     */
    fun setOnClickListener(vararg viewList: View?) {
        if (viewList.isNotEmpty()) {
            for (element in viewList) {
                element?.setOnClickListener(this)
            }
        }
    }

    abstract fun getID(): String?

    /**
     * 初始化方法
     */
    abstract fun init()

    /**
     * Returns null until middle is assigned.
     */
    fun findViewById(id: Int): View? {
        return middle?.findViewById<View>(id)
    }

    override fun onClick(v: View) {}

    open fun goSync() {}

    open fun goUpdate() {}

    open fun goDate(view: View) {}

    open fun goBatteryUpdate() {}

    open fun goShortcutSettings(isShowSave: Boolean) {}

    open fun goSave() {}

    open fun goBack() {}

    open fun onBluetoothOff() {

    }

    /**
     * The order matters: the screen is marked as resumed, the locale is reapplied if it changed,
     * and only then does initData load data, so text is read from the updated resources.
     */
    open fun onResume() {
        mIsResume = true
        recoverLanguage()
        initData()
    }

    open fun initData() {}
    open fun isForResult(): Boolean {
        return isForResult
    }

    open fun setIsForResult(isForResult: Boolean) {
        this.isForResult = isForResult
    }

    /**
     * Compares the country saved in SharedPreferences with the country of the default Locale. With
     * "US" saved and the default still "US", nothing happens. With "US" saved and the default now
     * "FR", the context's resources switch to the default locale and "FR" is saved. With nothing
     * saved yet, only the save runs.
     */
    private fun recoverLanguage() {

        var lastLanguage = pvSpCall.getSPValue(PublicConstant.SP_LAST_LOCALE, 1) as String?
        if (!TextUtils.isEmpty(lastLanguage) && lastLanguage == Locale.getDefault().country) {
            return
        }
        if (!TextUtils.isEmpty(lastLanguage)) {
            var resources = context.resources
            var configuration = resources.configuration
            configuration.locale = Locale.getDefault()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        pvSpCall.setSPValue(PublicConstant.SP_LAST_LOCALE, Locale.getDefault().country)
    }

    /**
     * Closes DialogUtil's shared dialog, not this object's progressDialog; progressDialog is
     * closed in onDestroy.
     */
    open fun onPause() {
        mIsResume = false
        DialogUtil.closeDialog()
    }

    open fun onStop() {}

    open fun onStart() {}

    /**
     * Removing all handler messages also cancels any pending timer tick, so onOverTime will not
     * fire after destroy.
     */
    open fun onDestroy() {
        isForResult = false
        closeDialog()
        if (pvServerCallback != null) {
            pvServerCallback = null
        }
        if (pvBluetoothCallback != null) {
            pvBluetoothCallback = null
        }
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)//去除所有消息源和消息
            handler = null
        }
    }


    protected fun setEventBus(isOpen: Boolean) {
        CommonUtil.setEventBus(isOpen, this)
    }

    /**
     * Counts whole seconds on handler and calls onOverTime once, after maxSecond ticks. The
     * runnable first runs at once: with maxSecond 3 it runs at t=0, 1 and 2, raising the count to
     * 3, and the run at t=3 sees 3 >= 3 and calls onOverTime. A maxSecond of 0 or less calls
     * onOverTime on the first run. Handler() requires a thread with a Looper.
     */
    fun startTimer(maxSecond: Int) {
        if (null == handler) {
            handler = Handler()
        } else {
            // The old runnable is removed before mTimerRunnable is replaced; after the replacement
            // there is no reference left to cancel it with.
            handler?.removeCallbacks(mTimerRunnable)
        }

        mCurrTimeSecond = 0

        mTimerRunnable = object : Runnable {
            override fun run() {

                if (mCurrTimeSecond >= maxSecond) {
                    handler?.removeCallbacks(mTimerRunnable)
                    onOverTime()
                    return
                }

                // The next tick is queued before the count goes up, so the check at the top of run
                // sees the count for the ticks already done.
                handler?.postDelayed(mTimerRunnable, 1000)
                mCurrTimeSecond++

                LogUtil.i(TAG, "startTimer->mCurrTimeSecond:" + mCurrTimeSecond)

            }
        }

        handler?.post(mTimerRunnable)

    }

    open fun onOverTime() {
    }

    /**
     * Cancels the pending tick but keeps the count; a later startTimer resets it.
     */
    fun stopTimer() {
        if (handler != null)
            handler?.removeCallbacks(mTimerRunnable)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (UIManager.currentUI == null) {
            return
        }
    }

    open fun onActivityResume() {

    }

    open fun onActivityStart() {

    }

    open fun onActivityStop() {

    }

    open fun onActivityPause() {

    }

    open fun onActivityDestroy() {

    }

    /**
     * Both outcomes go into the single onBluetoothResult hook with a flag, so a subclass can
     * override either this pair or only the combined hook.
     */
    open fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        onBluetoothResult(bluetoothCommandType, true)
    }

    open fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        onBluetoothResult(bluetoothCommandType, false)
    }

    open fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        LogUtil.i(TAG, "onServerSuccess--onServerSuccess: " + requestType.name)
    }

    /**
     * Closes DialogUtil's progress dialog unless the current screen is
     * SettingWatchFacesHomePageUI, compared by simple class name; UIManager.currentUI must be
     * non-null here. Codes 404 and 9999 show a toast at once, and the other listed codes pick a
     * string shown as a tip dialog. Codes tied to a request type produce text only for that type:
     * for example, 2018 from REGISTER leaves errorMessageId at -1, so nothing is shown. Unlisted
     * codes show nothing either.
     */
    open fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        //UI  请求失败
        if (SettingWatchFacesHomePageUI::class.java.simpleName != UIManager.currentUI!!.javaClass.simpleName) {
            if (null != DialogUtil.progressDialog && DialogUtil.progressDialog!!.isShowing) {
                DialogUtil.closeDialog()
            }
        }
        var errorMessageId = -1
        when (errorCode) {
            404 -> ToastUtil.showToast(R.string.s_net_unconnect)  // 网络未连接
            2018 -> if (requestType == PVServerCallback.RequestType.LOGIN) {  // 账号或密码错误
                errorMessageId = R.string.s_login_username_password_wrong
            }
            8003 ->  // 账号不存在

                if (requestType == PVServerCallback.RequestType.LOGIN || requestType == PVServerCallback.RequestType.FORGET_PASSWORD) {
                    errorMessageId = R.string.s_login_account_no_exit
                }

            8002 -> if (requestType == PVServerCallback.RequestType.REGISTER) {  // 账号已存在
                errorMessageId = R.string.s_account_has_exist
            }
            8033 -> if (requestType == PVServerCallback.RequestType.REGISTER) {  // 含有表情符号
                errorMessageId = R.string.s_emoji_wrong
            }
            8032 -> errorMessageId = R.string.s_email_msg_wrong  // 邮箱格式错误
            8034 -> errorMessageId = R.string.s_forget_password_over  // 忘记密码次数超限
            9999 -> ToastUtil.showToast(R.string.s_server_error)  // 服务器错误
        }
        // -1 means no message, because resource ids are positive.
        if (errorMessageId > 0) {
            DialogUtil.showTipDialog(this.context as Activity, errorMessageId)
        }
    }

    /**
     * request(or continue）all permission success.
     *
     * @param requestCode request permission code.
     * @param perms       Permissions have been granted.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Does nothing while grantedPermissionType is negative, which it is by default and which
        // nothing in BaseUI changes. Otherwise all four granted hooks run no matter which
        // permission was granted, so each override should check for what it needs.
        if (grantedPermissionType < 0) {
            return
        }
        grantedWriteStorageDetail()
        grantedCameraDetail()
        grantedLocationDetail()
        grantedAllDetail()
    }

    @Suppress("UNUSED_PARAMETER")
    open fun grantedWriteStorageDetail() {

    }

    @Suppress("UNUSED_PARAMETER")
    open fun grantedCameraDetail() {

    }

    open fun grantedLocationDetail() {
    }

    fun grantedAllDetail() {

    }

    /**
     * request permission failed.
     *
     * @param requestCode the request code.
     * @param perms       Permissions have been denied.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Keeps the returned settings dialog in mAppSettingsDialog so a subclass can refer to it
        // later.
        LogUtil.i(TAG, "list: " + Arrays.toString(perms.toTypedArray()))
        mAppSettingsDialog = AppUtil.showPermissionDialog(context, requestCode, perms)
    }

    /**
     * ========== [使用模板][AfterPermissionGranted 6.0请求权限注解, 请求成功]==========
     */
    @AfterPermissionGranted(34316)
    fun openPermissionWriteStorage() {
        // The request code matches the annotation value, so easypermissions can call this method
        // again for that code once the permission is granted, and the granted branch then runs.
        if (AppUtil.isOpenPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            grantedWriteStorageDetail()
        } else {
            AppUtil.showRequestPermission(context, 34316)
        }

    }


    @AfterPermissionGranted(34315)
    fun openPermissionCamera() {
        if (AppUtil.isOpenPermission(context, Manifest.permission.CAMERA)) {
            grantedCameraDetail()
        } else {
            AppUtil.showRequestPermission(context, 34315)
        }

    }


    @AfterPermissionGranted(34312)
    fun openPermissionLocation() {
        // Both coarse and fine location must already be granted to skip the request.
        if (AppUtil.isOpenPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            grantedLocationDetail()
        } else {
            AppUtil.showRequestPermission(context, 34312)
        }

    }

    @AfterPermissionGranted(34319)
    fun openPermissionAll() {
        if (AppUtil.isOpenPermission(context, *PublicConstant.permissionArray)) {
            grantedAllDetail()
        } else {
            AppUtil.showRequestPermission(context, 34319)
        }
    }

    /**
     * Menu ids not listed are ignored; each listed profile screen receives the current bundle.
     */
    fun onNavigationItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.menu_nav_birthday -> UIManager.changeUI(MyProfileBirthdayUI::class.java, bundle, false)
            R.id.menu_nav_country -> UIManager.changeUI(MyProfileCountryUI::class.java, bundle, false)
            R.id.menu_nav_gender -> UIManager.changeUI(MyProfileGenderUI::class.java, bundle, false)
            R.id.menu_nav_height -> UIManager.changeUI(MyProfileHeightUI::class.java, bundle, false)
            R.id.menu_nav_username -> UIManager.changeUI(MyProfileNameUI::class.java, bundle, false)
            R.id.menu_nav_weight -> UIManager.changeUI(MyProfileWeightUI::class.java, bundle, false)
        }
    }

    /**
     * Saves a picture of the layout_share view found in middle. On success it opens a
     * SharePopupWindow at the bottom of middle, and tapping a platform shares the saved file path
     * through ShareManager and closes the popup. When middle or layout_share is missing, nothing
     * is saved.
     */
    open fun goShare() {

        if (isSaving) {
            return
        }
        var viewForSave = if (middle != null) middle!!.findViewById<ViewGroup>(R.id.layout_share) else null

        isSaving = true
        if (viewForSave != null) {
            AppUtil.saveViewToPhotoFile(this.context as Activity, viewForSave, object : OnViewSaveListener {
                override fun onSaveSuccess(path: String, uri: Uri) {
                    isSaving = false
                    SharePopupWindow(context, object : OnShareClickListener {
                        override fun onShareClick(popupWindow: PopupWindow, position: Int) {
                            ShareManager.get().showShare(context, ShareManager.get().getPlatform(position), path)
                            popupWindow.dismiss()
                        }
                    }).showAtLocation(middle, Gravity.BOTTOM, 0, 0)
                }

                override fun onSaveFailed() {
                    isSaving = false
                }
            })
        }
    }

    /**
     * Shows the not-installed message for the chosen position when no installed app can handle the
     * share intent, so startActivity is only called for an intent that can be resolved.
     */
    open fun shareToActivity(uri: Uri, position: Int) {
        var intent = AppUtil.getShareIntent(uri, position)
        if (!AppUtil.isInstalled(context, intent)) {
            AppUtil.showShareAppNotInstalled(context, position)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * The navigation header is refreshed only when ViewUtil allows the drawer to open. The
     * returned bundle replaces this.bundle, so a later onNavigationItemSelected passes the updated
     * one.
     */
    fun onDrawerChange(drawerView: AdvanceDrawerLayout, ivRight: SimpleDraweeView) {
        if (ViewUtil.canDrawerOpen(pvSpCall)) {
            bundle = ViewUtil.updateNavigationViewFromUserInfo(context, bundle, drawerView, ivRight, pvSpCall);
        }
    }

    fun getActivity(): Activity {
        return context as Activity
    }

    open fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {}

    /**
     * getDefaultAdapter returns null on a device without Bluetooth, and that case is reported as
     * Bluetooth being off.
     */
    open fun onBluetoothDisconnected() {
        var isBluetoothOpen = BluetoothAdapter.getDefaultAdapter()?.isEnabled
        if (isBluetoothOpen == null) {
            onBluetoothDisconnected(false)

        } else {
            onBluetoothDisconnected(isBluetoothOpen)
        }
    }

    open fun onBluetoothDisconnected(isBluetoothOpen: Boolean) {}

    open fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * A null class is ignored.
     */
    open fun changeUI(clazz: Class<out BaseUI>?, bundle: Bundle? = null) {
        if (null != clazz) {
            UIManager.changeUI(clazz, bundle, false)
        }
    }

    /**
     * Goes through the private overloads to reach showProgressDialog(context, msg, false, true,
     * isCancelRequest), so the back key dismisses the dialog but touches outside it do not.
     */
    fun showLoadingDialog(context: Context, isCancelRequest: Boolean) {
        var msg = context.getString(R.string.s_loading)
        showProgressDialog(context, msg, isCancelRequest)
    }

    /**
     * closeDialog normally leaves progressDialog null, so the builder branch runs and the dialog
     * shows this msg and the current notify icon.
     */
    fun showProgressDialog(context: Context?, msg: String, allowCancel: Boolean, allowBack: Boolean, isCancelRequest: Boolean, cancelCallBack: DialogInterface.OnDismissListener? = null) {//加载类型的dialog
        closeDialog()
        if (context == null)
            return

        if (progressDialog == null) {
            progressDialog = AlertDialog.Builder(context).create()

            // The window feature is requested while the dialog is still unshown, which Android
            // requires.
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog?.window?.setBackgroundDrawable(null)  //除去dialog的decoview

            var iconView = View.inflate(context, R.layout.dialog_progress, null)
            iconView?.findViewById<ImageView?>(R.id.iv_icon)?.setImageResource(DiffUIFromCustomTypeUtil.updateNotifyIcon())
            iconView?.findViewById<TextView?>(R.id.tv_msg)?.text = msg

            progressDialog?.setView(iconView)
        }
        // With allowBack false the dialog cannot be cancelled at all and allowCancel is ignored;
        // with allowBack true it stays cancelable and allowCancel only controls touches outside
        // it.
        if (!allowBack) {
            progressDialog?.setCancelable(false)
        } else {//能按返回
            progressDialog?.setCanceledOnTouchOutside(allowCancel)
        }


        // The listener fires on every dismissal, including the one closeDialog makes.
        if (null != cancelCallBack)
            progressDialog?.setOnDismissListener(cancelCallBack)

        // show() can throw when the Activity window is gone; the exception is printed and the
        // caller goes on without a dialog.
        try {
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With no dialog it does nothing. If dismiss throws, the exception is printed and
     * progressDialog keeps its old value.
     */
    fun closeDialog() {
        try {
            progressDialog?.isShowing
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLoadingDialog(context: Context) {
        var msg = context.getString(R.string.s_loading)

        showProgressDialog(context, msg, true)//新的UI中都是点击back键取消对话框
    }

    private fun showProgressDialog(context: Context, msg: String, isCancelRequest: Boolean) {
        showProgressDialog(context, msg, false, isCancelRequest)//新的UI中都是点击back键取消对话框
    }

    private fun showProgressDialog(context: Context, msg: String, allowCancel: Boolean, isCancelRequest: Boolean) {
        showProgressDialog(context, msg, allowCancel, true, isCancelRequest)
    }


    /**
     * TAG and the login-invalid dialog live in the companion, so every BaseUI subclass shares one
     * instance of that dialog.
     */
    companion object LoginInvalidDialog {
        private var TAG = "BaseUI"

        var customNewDialog: CustomNewDialog? = null

        /**
         * Builds the dialog once and then reuses it. Its negative button moves to LoginUI, and it
         * is not cancelable, so the user must confirm. A null context shows nothing, but the
         * dialog is still built and kept.
         */
        fun showLoginInvalidDialog(context: Activity?) {
            if (customNewDialog == null) {
                customNewDialog = CustomNewDialog.instance
                        .setDialogContent(DialogContent(R.string.s_cancel_empty, R.string.s_login_invalid, R.string.s_ok_capital))
                        .setNegativeButton(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                UIManager.changeUI(LoginUI::class.java, null, false)
                            }

                        })
                customNewDialog?.isCancelable = false
            }

            // Returns while the shared dialog reports itself visible, so repeated calls do not
            // show it again.
            if (customNewDialog!!.isVisible) {
                return
            }


            if (context != null) {
                customNewDialog?.show(context)
            }

        }
    }
}
