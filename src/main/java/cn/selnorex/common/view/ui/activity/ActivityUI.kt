/*
 * Drives the main activity screen: it fills a horizontal row of sport rings and a detail list from
 * the local database for the day held in calendar, and starts watch syncs over Bluetooth, with an
 * NB-IoT path when ActivityUtil.isShowNB() is true. init builds the views and adapters, onResume
 * reads the user from the bundle, initData refreshes, and onDestroy calls setEventBus(false) and
 * disposes the subscriptions. Sync results come back through the Bluetooth callbacks and EventBus
 * messages. The "MSG_TYPE_SYNC_ALL_SUCCESS" message reloads the screen data and then asks the
 * server for weather, which is passed on to the watch. mIsSyncInManual and the rotating animation
 * on syncView are shared by sync start, the failure handlers and the data refresh, which clears
 * them.
 */
package cn.selnorex.common.view.ui.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.mode.WeatherBT
import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.bean.UpdateEvent
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.ActivityBean
import cn.selnorex.common.model.ShareAllInfo
import cn.selnorex.common.model.SportRingItem
import cn.selnorex.common.model.UserInfo
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.ShareUI
import cn.selnorex.common.view.ui.adapter.ActivityDetailRecyclerAdapter
import cn.selnorex.common.view.ui.adapter.SportRingRecyclerAdapter
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.common.view.ui.setting.PolicyUI
import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.easyiotservice.data.NBGlobalValue
import cn.selnorex.easyiotservice.utils.NBIotUtils
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.event.OtaUpdateEvent
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PMessagePush
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.logic.NetBackgroundTask
import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.mode.RecentWeatherInfo
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.mode.Weather
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.GetCityListNet
import cn.selnorex.server.mode.device.GetWeatherNet
import cn.selnorex.sp.implement.MSP

import com.google.gson.Gson

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面
 */
class ActivityUI(context: Context) : BaseUI(context), View.OnClickListener {

    companion object {
        private val TAG = "ActivityUI"
    }

    private var rv_activity_show: RecyclerView? = null
    private var iv_state_back: LinearLayout? = null
    private var adapter: SportRingRecyclerAdapter? = null
    private var detailRecyclerAdapter: ActivityDetailRecyclerAdapter? = null
    /**
     * The day whose data the screen shows. onResume takes it from the bundle, several paths reset
     * it to now, and the item click listeners pass it on. It is read with !!, so it must be set
     * before refreshActivityUIData or a click runs.
     */
    private var calendar: Calendar? = null

    /**
     * Set in initData from ActivityUtil.isShowNB(). When true, the state icon row is shown, and
     * startSync and onActivityStart take the NB-IoT path.
     */
    private var isNBUI = false
    /**
     * Starts at 0. initData and a shown OTA dialog set it to -1, and goUpdate sets it to 1. Only a
     * positive value makes the next battery-power reply open the OTA dialog.
     */
    private var isUpdateOTA = 0
    /**
     * Time of the last accepted tap in goUpdate. Taps within 1000 ms of it are ignored.
     */
    private var lastClickUpdate: Long = 0
    /**
     * Both lists are replaced by new ones in the background step of refreshActivityUIData.
     * refreshHeartRatesShow edits index 2 of activityBeanList in place.
     */
    private var activityBeanList: MutableList<ActivityBean> = mutableListOf()
    private var mSportRingItems: MutableList<SportRingItem> = mutableListOf()
    private var rv_activity_desc: RecyclerView? = null
    private var syncView: View? = null
    private var batteryView: BatteryView? = null
    /**
     * Threshold handed to BatteryView.setData together with the stored battery power.
     */
    private val lowBatteryValue = 20
    private var disposable: Disposable? = null
    private var weather: Weather? = null
    private var locationInfo: LocationInfo? = null
    /**
     * Coordinates of the last location-based weather request. Both are left unchanged when the
     * stored location has a zero coordinate.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * City text of the last city-list lookup. A later non-auto request reuses it when no place id
     * is stored.
     */
    private var cityName: String = ""
    private var weatherPlaceId: String? = null
    /**
     * Copied from isAuto in startBluetooth, so it is true for syncs started by goSync or
     * UpdateEvent. Only then do the failure toast and the finish toast appear; onBluetoothOff and
     * the finish path clear it.
     */
    private var mIsSyncInManual = false
    /**
     * Delayed sync timer started on GATT discovery. It is disposed in onDestroy.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Step, distance, sport time, heart and calorie values built by refreshActivityUIData and
     * handed to ShareUI. It stays null until the first background refresh has run.
     */
    private var mShareAllInfo: ShareAllInfo? = null
    /**
     * Both stamps are set to the current time the first time they are read while still 0, then
     * kept, and passed to the ToolUtil queries.
     */
    private var lastQuerySleepDataTime = 0L
    private var lastQuerySportDataTime = 0L
    /**
     * Start time of the last sync that got past the 2000 ms guard in startBluetooth.
     */
    private var lastSyncTime = 0L
    private var lastHeart = 0

    /**
     * initView must run before initAdapter, which attaches the adapters to the recycler views that
     * initView finds.
     */
    override fun init() {
        initDefaultValue()
        setEventBus(true)
        initView()
        initAdapter()
    }

    private fun initDefaultValue() {
        calendar = Calendar.getInstance()
    }

    private fun initView() {
        // middle is the content view held by the base UI. Every findViewById below looks inside
        // it.
        middle = View.inflate(context, R.layout.ui_activity, null) as ViewGroup
        rv_activity_show = middle?.findViewById(R.id.rv_activity_show) as RecyclerView?
        iv_state_back = middle?.findViewById(R.id.iv_state_back) as LinearLayout?
        rv_activity_desc = ViewUtil.setRecyclerView(context, middle?.findViewById(R.id.rv_activity_desc) as RecyclerView)
        // syncView and batteryView come from the shared title bar, not from this layout. syncView
        // carries the rotating sync animation.
        syncView = TitleManager.getSaveView(false)
        rv_activity_show?.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_activity_show?.layoutManager = linearLayoutManager
        batteryView = TitleManager.getBatteryView()

    }

    override fun onResume() {
        // On the first show there may be no bundle, so an empty one is made to cache values in.
        if (bundle == null)
            bundle = Bundle()
        // The user is read from the bundle first and written back into it, so later resumes skip
        // the PublicVar lookup.
        var userInfo = bundle?.getSerializable(PublicConstant.USER_INFO) as UserInfo?
        if (userInfo == null) {
            userInfo = PublicVar.getUserInfo(pvSpCall)
            bundle?.putSerializable(PublicConstant.USER_INFO, userInfo)
        }
        calendar = ActivityUtil.returnCalendar(bundle!!) as Calendar?
        var name = ("${userInfo.firstName} ${userInfo.lastName}")
        // With CustomConfig.isShowSingleUseName the single name field replaces "first last".
        if (CustomConfig.isShowSingleUseName){
            name = userInfo.name
        }
        LogUtil.i(TAG, "name: $name")
        initLogo()
        // The !! makes onResume throw if getCountryName returns null.
        TitleManager.updateActivityUserInfo(name, ToolUtil.getCountryName(context, userInfo)!!)
        TitleManager.updateHeadPhoto(pvSpCall)
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
        // The title logo shown in onResume is hidden again whenever this UI pauses.
        TitleManager.goneTitleLogo()
    }


    override fun initData() {
        batteryView?.setData(pvSpCall.getBatteryPower(), lowBatteryValue)
        isNBUI = ActivityUtil.isShowNB()
        // Reset so that a pending update tap does not open the OTA dialog after a reload,
        // including the reload done by "MST_TYPE_UPDATE_UI".
        isUpdateOTA = -1
        refreshFirstBase()
        refreshUI()
    }

    override fun onDestroy() {
        setEventBus(false)
        disposable = CommonUtil.dispose(disposable)
        mdDisposable = CommonUtil.dispose(mdDisposable)
        super.onDestroy()
    }

    override fun onActivityStart() {
        // Only the NB-IoT screen reloads on activity start. It resets the day to today and
        // refreshes with false passed on to the connection scan.
        if (isNBUI) {
            calendar = Calendar.getInstance()
            refreshUI(false)
        }
    }

    override fun goBack() {
        ViewUtil.showExitApp(context as Activity)
    }

    override fun goSync() {
        // A user-started sync. Passing true makes startBluetooth mark it manual, so the finish or
        // failure toast is shown.
        startSync(true)
    }

    fun initLogo() {
        TitleManager.initTitleLogo()
    }

    override fun goShare() {
        val bundle = Bundle()
        // mShareAllInfo may still be null here if no refresh has built it yet.
        bundle.putSerializable(PublicConstant.SHARE_ALL_INFOS, mShareAllInfo)
        UIManager.changeUI(ShareUI::class.java, bundle, false)
    }

    /**
     * on bluetooth result type.
     *
     * @param bluetoothCommandType type of command.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_BATTERY_POWER) {
            LogUtil.i(TAG, "获取电池电量成功")
            // The dialog opens only on a battery reply that follows a goUpdate tap. goUpdate sends
            // the battery query itself through goBatteryUpdate.
            if (isUpdateOTA > 0) {
                ViewUtil.showOTAUpdateDialog(context as Activity, pvSpCall, object : DialogUtil.DialogCancelCallBack {
                    override fun onClickCancel() {
                    }
                })
                isUpdateOTA = -1
            }
            batteryView?.setData(pvSpCall.getBatteryPower(), lowBatteryValue)
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.CHECK_INIT) {
            LogUtil.i(TAG, "检查初始化状态成功")
            // The result of the init check is read from the base UI. false makes the app
            // disconnect and unpair.
            val bluetoothDataBoolean = bluetoothDataBoolean
            LogUtil.i(TAG, "状态:$bluetoothDataBoolean")
            if (!bluetoothDataBoolean) {
                proUnpair()
            }
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.GET_GOAL_SETTING) {
            // Goal is the first query startBluetooth sends. Its success reloads the screen data
            // without the finish toast.
            refreshActivityUIData(false)
        }
    }

    /**
     * on bluetooth fail type.
     *
     * @param bluetoothCommandType type of command.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        LogUtil.i(TAG, "同步失败类型："+bluetoothCommandType.name)
        // Every failure type stops the sync spinner.
        syncView?.clearAnimation()
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SET_USER_INFO) {
            // Clearing the flag makes the next startBluetooth send the user info again.
            pvSpCall.setSyncUserInfoToWatch(false)
        } else if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL) {
            // The failure toast appears only for a manual sync while this screen is on top.
            if (mIsSyncInManual && currentUIIsActivityUI()){
                syncView?.clearAnimation()
                ViewUtil.showToast(context, R.string.s_public_sync_faild)
            }
        }
    }


    fun proUnpair() {
        // The link is dropped first, and only when ToolUtil reports a watch Bluetooth connection.
        disConnect()
        AppUtil.proUnpair(context, pvSpCall)
    }

    private fun disConnect() {
        if (ToolUtil.checkWatchBluetoothConnType(context, pvBluetoothCall, false)) {
            pvBluetoothCall.disConnect()
        }
    }

    override fun getID(): String? {
        return ID.ACTIVITY
    }

    override fun grantedLocationDetail() {
        // Runs once location permission is granted. A sync starts only when GPS is on, and passing
        // false means no toasts.
        if (AppUtil.checkGPSStatus(context, true)) {
            startSync(false)
        }
    }

    override fun goUpdate() {
        LogUtil.i(TAG, "主页面：空中升级")
        // The check call runs even for taps that the throttle below drops.
        DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()
        // For example, taps at 10000 ms and 10600 ms: 600 is less than 1000, so the second tap is
        // dropped.
        if (System.currentTimeMillis() - lastClickUpdate < 1000) {
            return
        }
        lastClickUpdate = System.currentTimeMillis()
        isUpdateOTA = 1
        goBatteryUpdate()
    }

    override fun goBatteryUpdate() {
        // The battery request goes out only if checkUpdateState allows it. Otherwise isUpdateOTA
        // stays 1 until a later battery reply or initData.
        if (ActivityUtil.checkUpdateState(context, pvBluetoothCall)) {
            pvBluetoothCall.getBatteryPower(pvBluetoothCallback)
        }
    }

    private fun startSync(isAutoSync: Boolean) {
        // In NB-IoT mode the integer event 105 is posted when online. Without a Bluetooth link,
        // GPS permission and status are checked. Online, only the spinner starts and the method
        // returns. Offline, a toast shows and the Bluetooth path is still tried.
        if (isNBUI) {
            if (CommonUtil.checkNetWork(context)) {
                EventBus.getDefault().post(105)
            }
            if (!pvBluetoothCall.isConnect) {
                DeviceUtil.checkGPSPermission(context)
                AppUtil.checkGPSStatus(context, true, true)
                if (CommonUtil.checkNetWork(context)) {
                    startAnimation(0)
                    return
                } else {
                    ViewUtil.showToast(context, R.string.s_ble_net_disconnected)
                }
            }
        }
        startBluetooth(isAutoSync)
    }

    private fun startBluetooth(isAuto: Boolean) {
        // Order: stop if checkBluetoothSync refuses; refuse while a sync command is queued; send
        // the goal query, the optional battery query and the init query; then apply a 2000 ms
        // guard. The three queries go out even when the guard stops the rest.
        if (!ActivityUtil.checkBluetoothSync(context, isAuto, pvBluetoothCall))
            return
        DiffUIFromCustomTypeUtil.isUpdateOTACheckNow()
        // A second sync is refused, with a toast, while one is already queued.
        if (pvBluetoothCall.checkContainSyncCommand()) {
            LogUtil.i(TAG, "处于同步中")
            ViewUtil.showToast(context, R.string.s_syncing_back)
            return
        }
        pvBluetoothCall.getGoal(pvBluetoothCallback, pvSpCall.getMAC())
        if (CustomConfig.isShowBatteryView){
            goBatteryUpdate()
        }
        pvBluetoothCall.checkInit(pvBluetoothCallback, pvSpCall.getMAC())
        // abs counts a clock step in either direction as distance. For example, lastSyncTime 10000
        // and now 11500 give 1500, which is under 2000, so the full sync is skipped.
        if (abs(System.currentTimeMillis() - lastSyncTime) < 2000) {
            return
        }
        // Only syncs passed true start the spinner here. For the package named by
        // techFusionPackageName, with no stored agreement, the policy screen opens with type
        // SYNC_DATA and nothing more is sent.
        if (isAuto) {
            startAnimation(0)
            if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName && !MSP.isAgreePolicySyncData()) {
                val bundle = Bundle()
                bundle.putInt(PolicyUI.KEY_TYPE,PolicyUI.SYNC_DATA)
                UIManager.changeUI(PolicyUI::class.java, bundle)
                return
            }
        }

        // The manual flag and the time are stored only past every guard, so a refused or throttled
        // attempt leaves the previous state.
        mIsSyncInManual = isAuto
        lastSyncTime = System.currentTimeMillis()
        // User info is resent until the stored flag says the watch has it.
        if (!pvSpCall.isSyncUserInfoToWatch()) {
            AppUtil.updateUserInfoToWatch(pvBluetoothCall, pvBluetoothCallback!!, pvSpCall)
        }



        // The activity commands go out through DiffNotUIFromDeviceTypeUtil with the same callback
        // as the queries above.
        DiffNotUIFromDeviceTypeUtil.updateActivityOrder(pvBluetoothCall, pvBluetoothCallback!!)
        // The listed device types get no calendar view push. Every other type does.
        when (PSP.getDeviceType()) {
            "WNB11-A", "L38I_3Plus", "L11",
            "L28T",
            "L28U",
            "L38U",
            "L38I_OEM1_Portronics" -> {
            }

            else -> {
                PMessagePush.INSTANCE.sendCalendarView(context)
            }
        }


    }

    private fun startAnimation(type: Int) {
        // The animation runs only while this screen is current. A negative type gives a 10 s
        // rotation and anything else 180 s. Both callers here pass 0.
        if (currentUIIsActivityUI()) {
            syncView?.clearAnimation()
            syncView?.startAnimation(ViewUtil.rotateAnim(if (type < 0) 1000 * 10 else 1000 * 180))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateEvent?) {
        // An UpdateEvent starts a sync marked manual, just like goSync.
        startSync(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtaUpdateEvent(event: OtaUpdateEvent?) {
        // Clears the new-version flag and hides the update view.
        PublicVar.existNewVersion = false
        TitleManager.showUpdateView("", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(event: UIModuleCallBackInfo?) {
        // Null events and events without a type are ignored.
        if (event == null || TextUtils.isEmpty(event.msgType)) return
        event.msgType?.let {
            when (it) {
                "MSG_TYPE_UPDATE_SLEEP_DATA", "MSG_PERMIT_START_DOWNLOAD_DATA", "MSG_TYPE_UPDATE_SPORT_DATA" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "更新运动/睡眠数据")
                    // Data updates reload the screen without the finish toast.
                    refreshActivityUIData(false)
                }
                "MSG_TYPE_SYNC_SUCCESS" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "整点同步成功")
                    // The command type carried by the event is routed through onBluetoothSuccess,
                    // so battery, init and goal replies act as if sent from here.
                    val bluetoothCommandType = event.bluetoothCommandType
                    onBluetoothSuccess(bluetoothCommandType)
                }
                "MSG_TYPE_SYNC_ALL_SUCCESS" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "所有同步流程都完成!!!")
                    // Resets the day to today, reloads with mIsSyncInManual so a manual sync gets
                    // its toast, stores the sync time, posts an upload request and then asks for
                    // weather.
                    calendar = Calendar.getInstance()
                    refreshActivityUIData(mIsSyncInManual)
                    pvSpCall.setSPValue(PublicConstant.SP_SYNC_LAST_TIME, System.currentTimeMillis())
                    CommonUtil.enterUIInit(context?.applicationContext)
                    EventBus.getDefault().post(UIModuleCallBackInfo("MSG_UPLOAD_DATA"))
                    startRequestWeatherPos()
                }
                "MST_TYPE_UPDATE_UI" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "更新UI")
                    // onPause hides the title logo before initData resets the OTA state and
                    // refreshes.
                    onPause()
                    initData()
                }
                "MSG_TYPE_NO_NEW_VERSION" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "没有新的固件")
                    PublicVar.existNewVersion = false
                    TitleManager.showUpdateView(ID.ACTIVITY, ToolUtil.isShowUpdateOtaView)
                }
                "MSG_TYPE_NEW_VERSION" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "新的固件可用")
                    // The OTA path and version are stored from the event before the update view is
                    // shown.
                    ToolUtil.setPublicOTAPathAndVersion(event)
                    TitleManager.showUpdateView(ID.ACTIVITY, ToolUtil.isShowUpdateOtaView)
                }
                "MSG_TYPE_UPDATE_CURR_MONTH_DATA" -> {
                    LogUtil.i(TAG, "ActivityUI : " + "更新当月数据")
                    // The month update always shows today.
                    calendar = Calendar.getInstance()
                    refreshActivityUIData(false)
                }

            }
        }
    }

    /**
     * The city and place id come from the auto or the selected settings, chosen by the isAuto
     * value already stored on weather. isAuto is then updated from the settings. An auto location
     * needs a latitude and a longitude other than 0.0, which stands for no fix. Otherwise the city
     * name is looked up by the text before its first comma. For example "Paris,France" becomes "Paris".
     */
    private fun startRequestWeatherPos() {
        if (weather == null) {
            weather = Weather()
        }
        weather?.apply {
            city = if (isAuto!!) {
                if (!TextUtils.isEmpty(pvSpCall.getWeatherCity())) {
                    pvSpCall.getWeatherCity()
                } else {
                    context.getString(DiffUIFromCustomTypeUtil.getCityName())
                }
            } else {
                if (!TextUtils.isEmpty(pvSpCall.getSelectWeatherCity())) {
                    pvSpCall.getSelectWeatherCity()
                } else {
                    context.getString(DiffUIFromCustomTypeUtil.getCityName())
                }
            }
            weather?.isAuto = pvSpCall.getIsAutoWeather()
            weather?.setTemperatureUnit(pvSpCall.getTemperatureUnit())
        }
        // The place id is chosen by the isAuto just read from the settings, not by the value that
        // picked city above.
        weatherPlaceId = if (weather?.isAuto!!) {
            pvSpCall.getWeatherCityId()
        } else {
            pvSpCall.getSelectWeatherCityId()
        }
        if (weather?.isAuto!!) {
            locationInfo = PPublicVar.INSTANCE.getLocationInfo()
            if (locationInfo?.latitude!! != 0.0 && locationInfo?.longitude!! != 0.0) {
                latitude = locationInfo?.latitude!!
                longitude = locationInfo?.longitude!!
                pvServerCall.getWeatherByLocation(latitude, longitude, CommonUtil.returnLanguage(), pvServerCallback)
            } else {
                weather!!.city = if (!TextUtils.isEmpty(pvSpCall.getSelectWeatherCity())) {
                    pvSpCall.getSelectWeatherCity()
                } else {
                    context.getString(DiffUIFromCustomTypeUtil.getCityName())
                }
                // A city passed in the bundle under BUNDLE_WEATHER_CITY takes precedence over the
                // selected city.
                cityName = bundle?.getString(PublicConstant.BUNDLE_WEATHER_CITY) ?: ""
                cityName = if (!TextUtils.isEmpty(cityName)) cityName else weather?.city!!
                pvServerCall.getCityList(PublicConstant.WEATHER_LIST_KEY, cityName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0], false, pvServerCallback)
            }
        } else {
            if (TextUtils.isEmpty(weatherPlaceId)) {
                // cityName here is whatever an earlier auto run left; with none, the city chosen
                // (or the default) is looked up.
                if (TextUtils.isEmpty(cityName)) cityName = weather?.city!!
                pvServerCall.getCityList(PublicConstant.WEATHER_LIST_KEY, cityName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0], false, pvServerCallback)
            } else {
                // With a stored place id, the weather is requested directly, without a city
                // lookup.
                pvServerCall.getWeatherByPlaceId(PublicConstant.WEATHER_LIST_KEY, weatherPlaceId, false, pvServerCallback)
            }
        }
    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        super.onServerSuccess(requestType, baseResponse)
        // Replies are told apart by their response class. A city list leads to a second request by
        // place id, and a weather reply is stored and sent to the watch.
        when (baseResponse) {
            is GetWeatherNet -> {
                weather?.apply {
                    // The old forecast is cleared before the new one is set.
                    forecastList?.clear()
                    setForecastList(baseResponse.forecast)
                    condition = baseResponse.condition
                    location = baseResponse.location
                    resetCondition(baseResponse.condition)
                    // For a place-id request whose reply has no city, the city already on weather
                    // is kept. Otherwise the reply's city is used.
                    city = if (requestType == PVServerCallback.RequestType.GET_WEATHER_BY_PLACE_ID &&
                            TextUtils.isEmpty(baseResponse.location?.city)) city else baseResponse.location?.city
                }
                val recentWeatherInfo = RecentWeatherInfo(weather?.city, weather!!.condition.temp, System.currentTimeMillis(), weather!!.condition.text)
                // The latest city, temperature, time and condition text are saved as JSON under
                // recent_weather_info.
                PSP.setSPValue("recent_weather_info", Gson().toJson(recentWeatherInfo))
                // "WNB11-A" passes 5 to the converter and every other type passes 4.
                val weatherData = ModeConvertUtil.weatherInfoDetailToWeatherBTList(weather, PSP.getTemperatureUnit(), if ("WNB11-A" == PSP.getDeviceType()) 5 else 4)
                sendWeather2Device(weather!!, weatherData)
            }
            is GetCityListNet -> {
                val placeList = baseResponse.placeList
                // Only the first place is used. An empty or missing list shows a toast and sends
                // nothing.
                if (placeList != null && placeList.size > 0) {
                    val placeId = placeList[0].place_id
                    // The place-id request is sent only when ToolUtil.showNetResult allows it.
                    if (ToolUtil.showNetResult(context)) {
                        pvServerCall.getWeatherByPlaceId(PublicConstant.WEATHER_LIST_KEY, placeId, false, pvServerCallback)
                    }
                } else {
                    ViewUtil.showToast(context, R.string.s_not_obtain_weather)
                }
            }
        }
    }

    private fun sendWeather2Device(weather: Weather?, weatherBTList: List<WeatherBT>) {
        LogUtil.i(NetBackgroundTask.TAG, "sendWeather2Device...")
        // These four types return before anything is sent or posted.
        when (PSP.getDeviceType()) {
            "L11", "L28T", "L28U", "L38U" -> {
                return
            }
        }
        // Weather goes to the watch only over a live link. "L38I_OEM1_Portronics" uses its own
        // sender.
        if (pvBluetoothCall.isConnect) {
            if ("L38I_OEM1_Portronics" == PSP.getDeviceType()) {
                PBluetooth.send38IWeather(pvBluetoothCallback, weather)
            } else {
                pvBluetoothCall.sendWeather(pvBluetoothCallback, weather?.city, PSP.getTemperatureUnit(), weatherBTList)
            }
        }
        // "WNB11-A" also gets the weather through an EventBus message, whether or not Bluetooth is
        // connected.
        if ("WNB11-A" == PSP.getDeviceType()) {
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_UPDATE_NB_WEATHER", weather?.city, weatherBTList))
        }
    }

    private fun refreshActivityUIData(isManual: Boolean) {
        // Loads sport, sleep and heart data off the main thread and fills both adapters. The heart
        // part below runs at once, before the background step finishes, so refreshHeartRatesShow
        // edits the list from the previous refresh.
        lastHeart = pvSpCall.getLastRealTimeHeartrate()
        // The day viewed and its date string are taken before the calendar is reset below, so the
        // query uses the day being viewed.
        val day = calendar!!
        val date = TimeUtil.timeStampToString(day.timeInMillis, 2)
        // Fixed on the first call and reused by every later query.
        if (lastQuerySportDataTime <= 0L) {
            lastQuerySportDataTime = System.currentTimeMillis()
        }
        // The database queries run on a single background thread, and the adapters are updated on
        // the main thread. Field writes inside map are not synchronised with the main-thread code
        // below; the cards are built in a new list, so the one the adapter lays out is not changed here.
        Flowable.just(isManual)
            .map {
                val sportDB = ToolUtil.returnSportDB(pvSpCall, pvDbCall, day, lastQuerySportDataTime)
                val sleepDBList = ArrayList<SleepDB>()
                // Sleep records are read only when DeviceConfig.funSleepTime is on. Otherwise the
                // sleep list stays empty.
                if (DeviceConfig.funSleepTime) {
                    if (lastQuerySleepDataTime <= 0L) {
                        lastQuerySleepDataTime = System.currentTimeMillis()
                    }
                    sleepDBList.addAll(ToolUtil.returnSleepDBList(pvSpCall, pvDbCall, date, lastQuerySleepDataTime))
                }
                calendar = Calendar.getInstance()
                val lastHeartBean = getLastHeart()
                val heartValue = lastHeartBean?.lastHeartValue
                // A missing heart record counts as 0 in the share info and in the bean list.
                mShareAllInfo = ShareAllInfo(sportDB.step, sportDB.distance,
                    sportDB.sportTime, heartValue ?: 0, sportDB.calories)
                activityBeanList = (ActivityUtil.returnActivityBeanList(mutableListOf(), heartValue?.toLong()
                    ?: 0L, sportDB, date, pvSpCall, sleepDBList))
                mSportRingItems =
                    ActivityUtil.initShowItemList(context, sportDB, date, pvSpCall, sleepDBList)
                return@map isManual
            }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The spinner stops and the finish toast shows only when both isManual and
                // mIsSyncInManual are true.
                adapter?.addDatas(mSportRingItems)
                detailRecyclerAdapter?.addDatas(activityBeanList)
                if (mIsSyncInManual && it) {
                    if (currentUIIsActivityUI()) {
                        ViewUtil.showToast(context, R.string.s_sync_finish)
                    }
                    syncView?.clearAnimation()
                    mIsSyncInManual = false
                }
            }, {
                // On error the stack trace is printed and the adapters keep their old data.
                it.printStackTrace()
            })

        LogUtil.i(TAG, "当前日期:$date")
        calendar = Calendar.getInstance()
        val lastHeartBean = getLastHeart()
        val heartValue = lastHeartBean?.lastHeartValue
        LogUtil.i(TAG, "heartValue:$heartValue")
        // With no heart record today, lastHeart keeps the stored value, and that value is written
        // back.
        heartValue?.apply {
            lastHeart = this
        }
        pvSpCall.setLastRealTimeHeartrate(lastHeart)
        updateHeartTime(heartValue ?: 0)
        // The display uses today's record, or 0, not lastHeart.
        refreshHeartRatesShow(heartValue ?: 0)

    }

    fun isSameDay(date1: Date, date2: Date): Boolean {
        LogUtil.e(TAG, "date1 :" + date1.time + " == date2 :" + date2.time)
        return date1.day == date2.day
    }


    /**
     * True only when UIManager's current UI reports ID.ACTIVITY. Toasts and the spinner are gated
     * on it so they do not show over other screens.
     */
    private fun currentUIIsActivityUI(): Boolean {
        if (UIManager.currentUI != null) {
            if (UIManager.currentUI?.getID() == ID.ACTIVITY) {
                return true
            }
        }
        return false
    }

    private fun refreshUI() {
        // The no-argument form passes true to the connection scan.
        refreshUI(true)
    }

    private fun refreshUI(isManual: Boolean) {
        // The state row is shown only in NB-IoT mode.
        iv_state_back?.visibility = if (isNBUI) View.VISIBLE else View.GONE
        if (isNBUI) {
            showNBState(NBIotUtils.getConnectMode(context))
        }
        initHandler()
        TitleManager.showUpdateView(ID.ACTIVITY, ToolUtil.isShowUpdateOtaView)
        // The scan gets isManual, while the data reload always passes false, so no finish toast
        // comes from here.
        ActivityUtil.startConnScan(context, true, pvBluetoothCall, isManual)
        refreshActivityUIData(false)
    }

    /**
     * 初始化RecyclerView
     */
    private fun initAdapter() {
        // Adapters are created once. A repeated init keeps the existing ones and their listeners.
        if (adapter == null) {
            adapter = SportRingRecyclerAdapter()
            rv_activity_show?.adapter = (adapter)
            adapter?.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Ring clicks pass true and detail clicks pass false to ActivityUtil.changeUI,
                    // along with the bundle and the viewed day.
                    ActivityUtil.changeUI(position, true, bundle, calendar!!)
                }
            })
        }

        if (detailRecyclerAdapter == null) {
            detailRecyclerAdapter = ActivityDetailRecyclerAdapter()
            rv_activity_desc?.adapter = (detailRecyclerAdapter)
            detailRecyclerAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    ActivityUtil.changeUI(position, false, bundle, calendar!!)
                }
            })
        }
    }


    /**
     * Always queries today, not the viewed day. It returns the first row, or null for an empty
     * list; the !! in the log throws if the list itself is null.
     */
    private fun getLastHeart(): HeartRateDB? {
        val instance = Calendar.getInstance()
        val date = TimeUtil.timeStampToString(instance.timeInMillis, 2)
        val heartRateList = pvDbCall.getHeartRateList(date)
        LogUtil.i(TAG, "before---getDetail->heartRateDBList:${heartRateList!!}")
        if (heartRateList.size > 0) {
            return heartRateList[0]
        }
        return null
    }

    private fun updateHeartTime(realHeartRateValue: Int) {
        // When AppUtil.resetHeartRateValue accepts the value, lastHeart takes the live reading
        // from the Bluetooth presenter. It is not stored again here.
        if (AppUtil.resetHeartRateValue(realHeartRateValue)) {
            lastHeart = pvBluetoothCall.realTimeHeartRateValue
        }
    }

    private fun refreshHeartRatesShow(heartRateValue: Int) {
        // Index 2 of the detail list holds the row edited here, so at least three items are
        // needed. For example, rate 72 with "72" shown returns early, rate 0 with "---" shown
        // returns early, and rate 0 with "72" shown becomes "---".
        val rate = ActivityUtil.returnHeartRateValue(heartRateValue.toLong(), pvSpCall, 206)
        if (activityBeanList.size > 2) {
            val item = activityBeanList[2]
            val itemRight = item.itemRight
            LogUtil.e(TAG, "rate : $rate" + "item.value : " + itemRight.value)
            if (itemRight.value == rate.toString() || itemRight.value == "---" && rate <= 0) {
                return
            }
            itemRight.value = if (rate > 0) rate.toString() else "---"
            activityBeanList[2] = item
            detailRecyclerAdapter?.addDatas(activityBeanList)
        }

    }

    /**
     * 根据传入来的值显示NBIOT的图片状态
     */
    private fun showNBState(connectedMode: Int) {

        // The Bluetooth icon follows isConnect. The NB icon changes only for modes 0 and 2; any
        // other mode leaves it as it was.
        val img_state_ble = iv_state_back?.findViewById(R.id.img_state_ble) as ImageView?
        val img_state_nb = iv_state_back?.findViewById(R.id.img_state_nb) as ImageView?
        if (pvBluetoothCall.isConnect) {
            img_state_ble?.setImageResource(R.mipmap.nb_iot_ble_on)
        } else {
            img_state_ble?.setImageResource(R.mipmap.nb_iot_ble_off)
        }
        when (connectedMode) {
            0 -> img_state_nb?.setImageResource(R.mipmap.nb_iot_nb_off)
            2 -> img_state_nb?.setImageResource(R.mipmap.nb_iot_nb_on)
        }
    }

    override fun onBluetoothOff() {
        LogUtil.i(TAG, "蓝牙关闭")
        // Stops the spinner and shows a toast for a visible manual sync. The manual flag is
        // cleared in every case.
        syncView?.clearAnimation()
        if (mIsSyncInManual && currentUIIsActivityUI()) {
            ViewUtil.showToast(context, R.string.s_public_sync_faild)
        }
        mIsSyncInManual = false
    }

    override fun onBluetoothDisconnected(isBluetoothOff: Boolean) {
        // Only a disconnect with Bluetooth still on is handled like Bluetooth off here.
        if (!isBluetoothOff) {
            onBluetoothOff()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: Int?) {
        // Messages 106, 111, 36 and 37 stop the spinner and reload today when
        // NBGlobalValue.sIsActivityOn is set and this UI is resumed. Messages 13 and 107 only stop
        // the spinner. 106 also posts a download request.
        if (msg == 106 || msg == 111 || msg == 36 || msg == 37) {
            LogUtil.i(TAG, "获取最新的数据成功!")
            syncView?.clearAnimation()
            if (NBGlobalValue.sIsActivityOn && mIsResume) {
                calendar = Calendar.getInstance()
                refreshUI(false)
            }
        } else if (msg == 13 || msg == 107) {
            LogUtil.i(TAG, "获取最新的NB数据失败!")
            syncView?.clearAnimation()
        }
        if (msg == 106) {
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_DOWNLOAD_DATA"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handEventBusMsg(bluetoothMessage: BluetoothMessage?) {
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) return
        bluetoothMessage.msgType?.apply {
            when (this) {
                "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED" -> {
                    // A GATT disconnect clears the new-version flag and hides the update view.
                    onOtaUpdateEvent(null)
                }
                "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED" -> {
                    LogUtil.i(TAG, "蓝牙连接完毕,开始传输数据")
                    // No sync is scheduled until both a MAC and a device type are stored.
                    if (TextUtils.isEmpty(pvSpCall.getMAC()) || TextUtils.isEmpty(pvSpCall.getDeviceType()))
                        return@apply
                    // intervalRange(0, 1, 3, 1, SECONDS) emits a single value after 3 s and
                    // completes. startSync(false) therefore runs once on the main thread, about 3
                    // s after discovery, with no toasts.
                    mdDisposable = Observable.intervalRange(0, 1, 3, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete {
                            LogUtil.i(TAG, "蓝牙连接完毕,开始更新UI显示,mac: ${pvSpCall.getMAC()},deviceType:${pvSpCall.getDeviceType()}")
                            startSync(false)
                        }
                        .subscribe()
                }

            }
        }
    }


    private fun initHandler() {

    }

    private fun refreshFirstBase() {

    }
}
