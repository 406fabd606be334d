/*
 * Lets the user pick a vibration pattern for one notification category on the watch, or for one
 * other app. initData reads the category from the bundle and loads the stored mode, either from
 * pvSpCall or from the passed ApplicationInfo. It maps that mode to a list position and refreshes
 * the list. A tap updates selectPos and calls returnShockMode. For built-in categories that sends
 * the item's tag to the watch through setShockMode, whose outcome arrives in onBluetoothResult;
 * for an app it stores the tag locally and shows a delayed success toast.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SettingTypeRecyclerAdapter
import cn.selnorex.messagepush.mode.ApplicationInfo
import cn.selnorex.messagepush.util.SPUtil
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SettingNotificationShockUI (context: Context) : BaseUI(context) {
    companion object {
        private var TAG = "SettingNotificationShockUI"
    }
    private var rv_setting: RecyclerView? = null
    private var adapter: SettingTypeRecyclerAdapter? = null
    private var selectPos: Int = 0  //当前选择的位置
    /**
     * Set from the bundle in initData; it chooses both where the stored mode is read from and
     * which command code returnShockMode sends.
     */
    private var notificationsType = 0
    /**
     * Regenerated by DiffUIFromDeviceTypeUtil on each refresh; each item's tag is the shock mode
     * value sent or stored for it.
     */
    private var showItems: MutableList<ShowItem> = mutableListOf()
    /**
     * Holds the delayed success-toast timer for the app branch; released before a new one starts
     * and in goBack.
     */
    private var disposable: Disposable? = null
    private var shockMode: Int = 0 //震动方式
    private var appInfo: ApplicationInfo? = null     //其它app自定义震动

    /**
     * initView creates the adapter, but data only reaches it through updateShowItemList.
     */
    override fun init() {
        initShowItemList()
        initView()
    }

    private fun initShowItemList() {
        // The list is rebuilt from notificationsType and selectPos, so it must run again after
        // either of them changes.
        showItems = DiffUIFromDeviceTypeUtil.updateNotificationShockShowItems(context, showItems, notificationsType, selectPos)
    }

    private fun initView() {
        middle = View.inflate(context, R.layout.ui_setting_custom, null) as ViewGroup
        rv_setting = ViewUtil.returnRecyclerView(context, middle!!)
        adapter = SettingTypeRecyclerAdapter()
        rv_setting?.adapter = adapter
        adapter?.setOnItemClickListener(object : OnMemberItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Tapping the already selected item sends nothing.
                if (selectPos == position) {
                    return
                }
                // With the watch not connected, categories below 5 stop here; higher values still
                // go on to returnShockMode.
                if (!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall)) {
                    // types below 5 need a connected watch
                    if (notificationsType < 5) {
                        return
                    }
                }
                // selectPos must change before returnShockMode, which rebuilds the list and reads
                // the tag at this position.
                selectPos = position
                returnShockMode()
            }

            override fun onToggleClick(v: View, position: Int) {
            }

        })
    }

    private fun updateShowItemList() {
        initShowItemList()
        adapter?.addDatas(showItems)
    }

    /**
     * 选择震动方式的方法
     */
    fun returnShockMode() {
        updateShowItemList()
        DialogUtil.showProgressDialog(context, context.getString(R.string.s_loading), true)
        // Guards the index, so an empty list or a stale position sends and stores nothing.
        if (selectPos in 0 until showItems.size) {
            shockMode = showItems[selectPos].tag
            LogUtil.i(TAG, "6F 0A shockMode:" + shockMode + ",selectPos: " + selectPos + ",notificationsType: " + notificationsType)
            // Each built-in category maps to a fixed command code: call 2, missed call 3, SMS 4,
            // social 5, email 6, calendar 7, disconnect reminder 0. For example, picking an item
            // tagged 3 on the SMS screen sends setShockMode(callback, 4, 3).
            when(notificationsType){
                PublicConstant.NOTIFICATIONS_CALL->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 2, shockMode)
                }
                PublicConstant.NOTIFICATIONS_MISS_CALL->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 3, shockMode)
                }
                PublicConstant.NOTIFICATIONS_SMS->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 4, shockMode)
                }
                PublicConstant.NOTIFICATIONS_SOCIAL->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 5, shockMode)
                }
                PublicConstant.NOTIFICATIONS_EMAIL->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 6, shockMode)
                }
                PublicConstant.NOTIFICATIONS_CALENDAR->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 7, shockMode)
                }
                PublicConstant.NOTIFICATIONS_BLE_DIS_REMINDER->{
                    pvBluetoothCall.setShockMode(pvBluetoothCallback, 0, shockMode)
                }
                else -> {
                    // For an app, a write happens only when the mode differs from the one held, or
                    // when there is no appInfo. Mode 0 is stored in SPUtil as 14, while appInfo
                    // keeps 0; mode 3 is stored as 3.
                    if (appInfo == null || appInfo?.shockRingType != shockMode) {
                        appInfo?.shockRingType = shockMode
                        SPUtil.INSTANCE.setAppShockRingType(appInfo?.pkgName, if (shockMode == 0) 14 else shockMode)
                        LogUtil.i(TAG, "shockType已修改,appInfo.appName:" + appInfo?.appName + ",appInfo.ringType:" + shockMode)
                        disposable()
                        // intervalRange(0, 1, 2, 1, SECONDS) emits one value after a 2-second
                        // delay and then completes. Completion shows the success toast on the main
                        // thread. Disposing first means repeated taps keep only the latest timer.
                        disposable = Flowable.intervalRange(0, 1, 2, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                            ViewUtil.showToastSuccess(context)
                        }
                                .subscribe()
                    }
                }
            }
        }
    }

    private fun disposable() {
        // The result of CommonUtil.dispose replaces the field.
        disposable = CommonUtil.dispose(disposable)
    }

    override fun initData() {
        // Without a bundle, notificationsType, shockMode and selectPos keep their current values
        // and the list is not refreshed.
        if (bundle == null) {
            return
        }
        notificationsType = bundle!!.getInt(PublicConstant.NOTIFICATIONS_TYPE)
        when(notificationsType){
            PublicConstant.NOTIFICATIONS_CALL->{
                shockMode = pvSpCall.callShock
            }
            PublicConstant.NOTIFICATIONS_MISS_CALL->{
                shockMode = pvSpCall.missCallShock
            }
            PublicConstant.NOTIFICATIONS_SMS->{
                shockMode = pvSpCall.smsShock
            }
            PublicConstant.NOTIFICATIONS_SOCIAL->{
                shockMode = pvSpCall.socialShock
            }
            PublicConstant.NOTIFICATIONS_EMAIL->{
                shockMode = pvSpCall.emailShock
            }
            PublicConstant.NOTIFICATIONS_CALENDAR->{
                shockMode = pvSpCall.calendarShock
            }
            PublicConstant.NOTIFICATIONS_BLE_DIS_REMINDER->{
                shockMode = pvSpCall.antiShock
            }
            else -> {
                // Any category outside the built-in ones needs an "app_info" Serializable in the
                // bundle; if it is absent, the !! on the next line throws.
                appInfo = bundle?.getSerializable("app_info") as ApplicationInfo?
                shockMode = appInfo!!.shockRingType
            }
        }
        //获取震动方式位置
        selectPos = DiffUIFromDeviceTypeUtil.updateNotificationShockPosition(shockMode)
        LogUtil.i(TAG, "shockMode: " + shockMode + ",selectPos: " + selectPos)
        // Pushes the list, with the loaded selection, into the adapter.
        updateShowItemList()
    }

    /**
     * Cancels any pending toast timer and closes the dialog before switching back to the
     * notification settings screen.
     */
    override fun goBack() {
        disposable()
        DialogUtil.closeDialog()
        UIManager.changeUI(SettingNotificationUI::class.java)
    }

    /**
     * Only SET_SHOCK_MODE results are shown, as a success or failure toast; all other command
     * types are ignored.
     */
    override fun onBluetoothResult(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType, isSuccess: Boolean) {
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SET_SHOCK_MODE -> {
                ViewUtil.showToastResult(context, isSuccess)
            }
            else -> {
            }
        }
    }

    override fun getID(): String? = ID.SETTING_NOTIFICATIONS_SHOCK
}
