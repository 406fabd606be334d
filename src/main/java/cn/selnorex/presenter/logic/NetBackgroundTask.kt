/*
 * Runs a once-a-minute background loop that, while connecting is allowed, reconnects the watch
 * over Bluetooth, fetches weather from the server and pushes it to the watch, and starts periodic
 * data syncs. The server callback turns a weather response into `weather` and `weatherBTList` and
 * sends them at once. The Bluetooth callback records each command's result in
 * `failedWeatherDeviceCount` and `failedSyncDeviceCount`. The loop's checks read those status
 * fields and the two last-time stamps to decide whether to resend, refetch or resync. Callers use
 * the shared `instance`: `init` with a context, then `setIsAllowConnect(true)` and `onStart`, and
 * finally `onDestroy`, which stops the loop and unregisters from EventBus.
 */
package cn.selnorex.presenter.logic

import android.content.Context
import android.text.TextUtils

import cn.selnorex.bluetooth.mode.WeatherBT
import cn.selnorex.presenter.PPublicConstant
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PMessagePush
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.mode.RecentWeatherInfo
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.mode.Weather
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.GetWeatherNet

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 天气、同步（单位、心率） <br></br>
 * weatherSyncLastTime dataSyncLastTime weatherBTList weather这四个值要一起
 * 重置 <br></br>
 */
class NetBackgroundTask private constructor() {

    /**
     * Last weather built from a server response; it stays null until the first successful fetch,
     * and the cached-resend path needs it non-null.
     */
    private var weather: Weather? = null
    /**
     * Per-day weather entries in watch format, rebuilt from `weather` on each successful fetch and
     * resent as they are when a watch send fails.
     */
    private var weatherBTList: MutableList<WeatherBT>? = null
    /**
     * Time of the last weather request. It is set one second early when a request starts, 0 after
     * a reset, and -1 after a failure; both 0 and -1 make `checkFlag` report a fetch as due.
     */
    private var weatherSyncLastTime: Long = 0
    /**
     * Time of the last data sync. It follows the same 0 / -1 convention as `weatherSyncLastTime`.
     */
    private var dataSyncLastTime: Long = 0
    /**
     * Sync period in milliseconds. It is forced to `ONE_HOUR` when auto sync is off; otherwise it
     * keeps the value given to `setSyncInterval`, and it starts at 0.
     */
    private var syncInterval: Long = 0
    /**
     * Status rather than a count: `TYPE_INIT` (0) means idle or succeeded, `TYPE_SENDING` (1)
     * means in flight, and `TYPE_RESULT_FAILED` (-1) means failed.
     */
    private var failedSyncDeviceCount: Int = 0
    private var failedWeatherDeviceCount: Int = 0
    /**
     * Warm-up tick counter, capped at 3. At tick 1 only a connect is tried, tick 2 adds the
     * weather check, and from tick 3 on the sync check runs too.
     */
    private var countNum: Int = 0
    /**
     * Count of fetch attempts skipped for lack of positive coordinates. An odd value asks the UI
     * to restart location; a server reply of either kind resets it to 0.
     */
    private var weatherFailedNum: Int = 0
    /**
     * Flag with two states, 0 and 1. Once the 30-minute relocate message is posted it becomes 1,
     * so the message goes out once until `startAutoWeather` issues a request.
     */
    private var startSendLocationMsg: Int = 0
    /**
     * Snapshot of the coordinates used for the last auto-weather request; `reStartAutoWeather`
     * compares it with the current location.
     */
    private var locationInfo: LocationInfo? = null
    private var context: Context? = null
    private var disposable: Disposable? = null
    private var isAllowConnect: Boolean = false

    private val pvBluetoothCall: PBluetooth = PBluetooth
    private val pvspCall = PSP
    private val pvServerCall = PServer

    /**
     * Passes every Bluetooth result, success or failure, to `resetValueFromBluetooth`, which
     * updates the status fields by command type.
     */
    private val pvBluetoothCallback = object : PVBluetoothCallback {
        override fun onSuccess(objects: Array<Any>, len: Int, dataType: Int, mac: String, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
            this@NetBackgroundTask.resetValueFromBluetooth(true, bluetoothCommandType)
        }

        override fun onFail(mac: String, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
            this@NetBackgroundTask.resetValueFromBluetooth(false, bluetoothCommandType)
        }
    }

    /**
     * Only the `BaseResponse` overloads act, and only on the two weather request types; the other
     * overloads do nothing.
     */
    private val pvServerCallback = object : PVServerCallback {
        override fun onSuccess(obj: Any?, requestType: PVServerCallback.RequestType?) {

        }

        override fun onSuccess(requestType: PVServerCallback.RequestType) {
        }

        override fun onFail(requestType: PVServerCallback.RequestType?, message: String?) {
        }
        // On a weather reply, builds `Weather` and saves a recent-weather JSON snapshot. It then
        // converts the weather to the watch list, passing 5 for one device type and 4 otherwise,
        // sends it, and stores the city only when it differs from the saved one.
        override fun onSuccess(baseResponse: BaseResponse, requestType: PVServerCallback.RequestType) {
            if (requestType === PVServerCallback.RequestType.GET_WEATHER_BY_PLACE_ID || requestType === PVServerCallback.RequestType.GET_WEATHER_BY_LOCATION) {
                weatherFailedNum = 0
                weather = Weather()
                if (baseResponse is GetWeatherNet) {
                    val getWeather = baseResponse
                    weather!!.forecastList = getWeather.forecast
                    weather!!.condition = getWeather.condition
                    weather!!.location = getWeather.location
                    weather!!.city = getWeather.location.city
                    weather!!.resetCondition(weather!!.condition)
                    //保存最近一次的天气信息到本地
                    val recentWeatherInfo = RecentWeatherInfo(weather!!.city, weather!!.condition.temp, System.currentTimeMillis(), weather!!.condition.text)
                    // Stored under the preference key "recent_weather_info" as Gson JSON holding
                    // city, temperature, time and text.
                    pvspCall.setSPValue("recent_weather_info", Gson().toJson(recentWeatherInfo))
                    weatherBTList = ModeConvertUtil.weatherInfoDetailToWeatherBTList(weather,
                            pvspCall.temperatureUnit, if ("WNB11-A" == pvspCall.deviceType) 5 else 4)
                    sendWeather2Device()
                    LogUtil.i(TAG, "weather: " + weather)

                    // 城市没有变化则不需要重新保存
                    if (pvspCall.isAutoWeather) {
                        if (!TextUtils.isEmpty(weather!!.city)) {
                            if (!TextUtils.isEmpty(pvspCall.weatherCity) && pvspCall.weatherCity == weather!!.city) {
                                return
                            }
                            pvspCall.weatherCity = weather!!.city
                        }
                    } else {
                        if (!TextUtils.isEmpty(weather!!.city)) {
                            if (!TextUtils.isEmpty(pvspCall.selectWeatherCity) && pvspCall.selectWeatherCity == weather!!.city) {
                                return
                            }
                            pvspCall.selectWeatherCity = weather!!.city
                        }
                    }
                }
            }
        }

        // A failed weather request sets `weatherSyncLastTime` to -1. On the next tick `checkFlag`
        // then sees the fetch as due, so the request is retried every minute until one succeeds.
        override fun onFail(requestType: PVServerCallback.RequestType, responseCode: Int, message: String) {
            if (requestType === PVServerCallback.RequestType.GET_WEATHER_BY_PLACE_ID || requestType === PVServerCallback.RequestType.GET_WEATHER_BY_LOCATION) {
                weatherFailedNum = 0
                weatherSyncLastTime = TYPE_RESULT_FAILED.toLong()
            }
        }
    }

    /**
     * 重置dataSyncLastTime failedWeatherDeviceCount failedSyncDeviceCount
     *
     * @param isSuccess 蓝牙命令是否成功
     * @param bluetoothCommandType 蓝牙命令类型
     */
    private fun resetValueFromBluetooth(isSuccess: Boolean, bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        // Maps command results onto the status fields. A failed sync also sets `dataSyncLastTime`
        // to -1, which makes the next `checkSyncSend` due whatever the interval.
        when (bluetoothCommandType) {
            PVBluetoothCallback.BluetoothCommandType.SEND_WEATHER -> {
                LogUtil.i(TAG, "weather bluetooth result is:$isSuccess")
                if (isSuccess) {
                    failedWeatherDeviceCount = TYPE_INIT
                } else {
                    failedWeatherDeviceCount = TYPE_RESULT_FAILED
                }
            }

            PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS -> {
                LogUtil.i(TAG, "sync data bluetooth result is:$isSuccess")
                if (!isSuccess) {
                    failedSyncDeviceCount = TYPE_RESULT_FAILED
                    dataSyncLastTime = TYPE_RESULT_FAILED.toLong()
                } else {
                    failedSyncDeviceCount = TYPE_INIT
                }
            }
            else -> {
            }
        }

    }

    /**
     * Stores the context that the network and device checks use, clears the cached weather, and
     * registers this object with EventBus. It does not reset the tick or failure counters;
     * `onStart` and `setIsAllowConnect` do that.
     */
    fun init(context: Context) {
        LogUtil.i(TAG, "init...")
        this.context = context
        this.weather = null
        // Clears the old list in place; a null list is left as it is.
        this.weatherBTList?.clear()
        this.weatherSyncLastTime = VALUE_ZERO.toLong()
        this.dataSyncLastTime = VALUE_ZERO.toLong()
        this.failedSyncDeviceCount = TYPE_INIT
        this.failedWeatherDeviceCount = TYPE_INIT
        CommonUtil.setEventBus(true, this)
    }

    /**
     * 每分钟判断是否允许连接；是否需要与手表蓝牙连接;是否需要同步数据;是否需要更新天气 如果需要将涉及 UI
     * 更该的部分通过EventBus通知 UI 界面
     */
    fun onStart() {
        LogUtil.i(TAG, "onStart...")
        this.countNum = 0
        this.weatherFailedNum = 0
        this.startSendLocationMsg = 0
        // 非自动同步时每小时同步一次
        this@NetBackgroundTask.syncInterval = if (!pvspCall.autoSyncSwitch) ONE_HOUR else syncInterval
        // The first tick comes after 60 seconds (`ONE_MINUTE` / 1000), then one follows every
        // minute until `onDestroy` disposes the subscription.
        this.disposable = Observable.interval(ONE_MINUTE / 1000, TimeUnit.SECONDS).subscribe(object : Consumer<Long> {
            override fun accept(aLong: Long?) {
                // X3056 不处理连接、同步、天气
                if (pvspCall.deviceType == "X3056") {
                    return
                }
                // While connecting is not allowed, ticks only log and the counters stay frozen.
                if (isAllowConnect) {
                    // 避免countNum出现溢出的问题
                    if (countNum < 3) {
                        LogUtil.i(TAG, "countNum: $countNum,isAllowConnect: $isAllowConnect")
                        countNum++
                    }
                    // 检查是否需要连接蓝牙
                    checkBluetoothConnect()
                    if (countNum > 1) {
                        checkWeatherSend()
                    }
                    if (countNum > 2) {
                        checkSyncSend()
                    }
                } else {
                    LogUtil.e(TAG, "isAllowConnect: " + isAllowConnect + ",TIME: " + System.currentTimeMillis())
                }
            }
        })
    }

    /**
     * Syncs when the period has elapsed by `checkFlag`. In one-hour mode it also syncs on every
     * tick after a failed attempt. With an interval of 0, `checkFlag` reports the sync as due on
     * every tick.
     */
    private fun checkSyncSend() {
        LogUtil.i(TAG, "checkSyncSend...")
        // Copies the preference into the shared companion flag so that other code can read the
        // current setting.
        autoSyncSwitch = pvspCall.autoSyncSwitch
        // 非自动同步时每小时同步一次
        this@NetBackgroundTask.syncInterval = if (!autoSyncSwitch) ONE_HOUR else syncInterval
        if (syncInterval == ONE_HOUR && failedSyncDeviceCount < TYPE_INIT
                || checkFlag(dataSyncLastTime, syncInterval) > dataSyncLastTime) {
            sendSync2Device()
        } else {
            LogUtil.w(TAG, "One hour of synchronization happened,failedSyncDeviceCount: "
                    + failedSyncDeviceCount + ",dataSyncLastTime: " + dataSyncLastTime)
        }
    }

    /**
     * Skips the listed device types entirely. Otherwise it marks the weather send as in flight, or
     * as failed when not connected, and the Bluetooth callback later turns it into success or
     * failure.
     */
    private fun sendWeather2Device() {
        LogUtil.i(TAG, "sendWeather2Device...")
        when (pvspCall.deviceType){
            "L11", "L28T", "L28U", "L38U" ->
                //这些设备不发送天气
                return
            else -> {
            }
        }
        if (pvBluetoothCall.isConnect) {
            failedWeatherDeviceCount = TYPE_SENDING
            if ("L38I_OEM1_Portronics" == pvspCall.deviceType) {
                PBluetooth.send38IWeather(pvBluetoothCallback, weather)
            } else {
                pvBluetoothCall.sendWeather(pvBluetoothCallback, weather?.city, pvspCall.temperatureUnit
                        , weatherBTList)
            }
        } else {
            failedWeatherDeviceCount = TYPE_RESULT_FAILED
        }
        // This UI event is posted whether or not the watch is connected.
        if ("WNB11-A" == pvspCall.deviceType) {
            //更新NB 天气
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_UPDATE_NB_WEATHER", weather?.city, weatherBTList))
        }
    }

    /**
     * Runs only when connected. It stamps the sync time, pushes user info if it is not yet synced,
     * and queues a sync when none is pending. The sync flags are OR-ed together per device type.
     * It then pushes the calendar view except for the listed types and tells the UI that a sync
     * has started.
     */
    private fun sendSync2Device() {
        LogUtil.i(TAG, "sendSync2Device...")
        if (pvBluetoothCall.isConnect) {
            failedSyncDeviceCount = TYPE_SENDING
            //设置同步时间在一秒钟之前
            dataSyncLastTime = System.currentTimeMillis() - 1000
            // Age is sent as the current calendar year minus the stored birth year.
            if (!pvspCall.isSyncUserInfoToWatch) {
                pvBluetoothCall.setUserInfo(pvBluetoothCallback, pvspCall.gender,
                        Calendar.getInstance().get(Calendar.YEAR) - pvspCall.birthdayYear, pvspCall.height, pvspCall.weight)
            }
            // The sync command is queued only when `checkContainSyncCommand` returns false, so
            // repeated calls don't stack sync commands.
            if (!pvBluetoothCall.checkContainSyncCommand()) {
                if ("L38I_OEM1_Portronics" == pvspCall.deviceType) {
                    pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_DEVICE_DISPLAY)
                } else if ("WNB11-A" == pvspCall.deviceType) {
                    pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT or PVBluetoothCall.SYNC_TYPE_GET_REAL_TIME_SPORT or PVBluetoothCall.SYNC_TYPE_GET_GPS)
                } else {
                    pvBluetoothCall.syncBluetoothData(pvBluetoothCallback, PVBluetoothCall.SYNC_TYPE_GET_HEART_RATE or PVBluetoothCall.SYNC_TYPE_GET_UNIT)
                }
            }

            when (pvspCall.deviceType) {
                "WNB11-A", "L38I_3Plus", "L11", "L28T", "L28U", "L38U", "L38I_OEM1_Portronics" -> {
                }
                else -> PMessagePush.INSTANCE.sendCalendarView(context)
            }

            //通知UI开始同步
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_SYNC_ING"))
        } else {
            failedSyncDeviceCount = TYPE_RESULT_FAILED
            LogUtil.w(TAG, "整点同步 : 失败(蓝牙未连接)")
        }
    }

    /**
     * Weather decision on each tick. A recent fetch whose watch send failed is resent from cache,
     * unless moved coordinates trigger a new fetch instead. A fetch 30 minutes old asks for a new
     * location once. A fetch an hour old is refetched when the network is up, by location or by
     * saved city.
     */
    private fun checkWeatherSend() {
        LogUtil.i(TAG, "checkWeatherSend---weatherSyncLastTime: $weatherSyncLastTime" + ",failedWeatherDeviceCount: " + failedWeatherDeviceCount)
        // Fires on odd counts only. For example, failures 1 and 3 post the restart event, while 2
        // and 4 do not.
        if (weatherFailedNum > 0 && weatherFailedNum % 2 != 0) {
            LogUtil.i(TAG, "updated google location failed,start change to amap,weatherFailedNum: $weatherFailedNum")
            // 此时用高德地图来开启定位
            EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_RESTART_LOCATION"))
        }
        val autoWeatherSwitch = pvspCall.isAutoWeather
        // True only when a fetch happened less than an hour ago (so -1 and 0 never qualify), the
        // last watch send failed, and cached weather exists.
        if (System.currentTimeMillis() - weatherSyncLastTime < ONE_HOUR && failedWeatherDeviceCount < TYPE_INIT && weatherBTList!!.isNotEmpty() && weather != null) {
            if (!reStartAutoWeather(autoWeatherSwitch)) {
                sendWeather2Device()
            }
            return
        }
        // checkFlag 检查一下当前时间和上一次更新数据的时间的差值是否大于某个值；如果大于获取当前时间；相反则返回上一次更新数据的时间
        if (checkFlag(weatherSyncLastTime, ONE_HOUR / 2) > weatherSyncLastTime) {
            // Needs a real earlier stamp (greater than 0) and the flag still at 0, so the location
            // reset is posted only once per request cycle.
            if (autoWeatherSwitch && startSendLocationMsg == TYPE_INIT && weatherSyncLastTime > 0) {
                LogUtil.w(TAG, "WeatherLocation---last update time is : $weatherSyncLastTime, need to send eventbus message")
                // 30分钟后还未更新天气,需要去定位更新经纬度
                EventBus.getDefault().post(LocationInfo(PPublicConstant.RESET_LOCATION_LAT_LNG!!, PPublicConstant.RESET_LOCATION_LAT_LNG!!))
                startSendLocationMsg = TYPE_SENDING
            }
            if (checkFlag(weatherSyncLastTime, ONE_HOUR) > weatherSyncLastTime) {
                LogUtil.w(TAG, "weather---internet update weather message---last update time is : $weatherSyncLastTime")
                if (!CommonUtil.checkNetWork(context)) {
                    return
                }
                if (autoWeatherSwitch) {
                    startAutoWeather()
                } else {
                    startHandleWeather()
                }
            }
        } else {
            reStartAutoWeather(autoWeatherSwitch)
            LogUtil.w(TAG, "weather---last update time is : $weatherSyncLastTime")
        }
    }

    /**
     * 检查一下自动更新的天气值是不是发生了变化；
     * 如果变化了执行startAutoWeather()
     * 执行后根据实际网络和工作情况更新界面和数据
     *
     * @return 是否已重新获取天气
     */
    private fun reStartAutoWeather(autoWeatherSwitch: Boolean): Boolean {
        var isSend = false
        if (!CommonUtil.checkNetWork(context)) {
            return isSend
        }
        val locationInfo = PPublicVar.INSTANCE.locationInfo
        if (autoWeatherSwitch) {
            if (locationInfo.latitude > 0 && locationInfo.longitude > 0) {
                if ((locationInfo.latitude).toInt() != this.locationInfo?.latitude?.toInt()
                        && locationInfo.longitude.toInt() != this.locationInfo?.longitude?.toInt()) {
                    LogUtil.w(TAG, "WeatherLocation---latitude and longitude has been updated")
                    isSend = true
                    startAutoWeather()
                }
            }
        }
        return isSend
    }

    /**
     * Fetches by saved city id, choosing the auto or the selected id by mode. It stamps
     * `weatherSyncLastTime` first, so later ticks wait an hour unless `onFail` resets it to -1.
     */
    private fun startHandleWeather() {
        LogUtil.i(TAG, "startHandleWeather...")

        val weatherCityId: String?
        weatherCityId = if (pvspCall.isAutoWeather) pvspCall.weatherCityId else pvspCall.selectWeatherCityId
        if (!TextUtils.isEmpty(weatherCityId)) {
            LogUtil.e(TAG, "get weather from weatherCityId")
            weatherSyncLastTime = System.currentTimeMillis() - 1000
            pvServerCall.getWeatherByPlaceId(PPublicVar.INSTANCE.weatherListKey, weatherCityId, false, pvServerCallback)
        } else {
            LogUtil.e(TAG, "weather city is empty")
            // 如果为空，更新一次选择的城市的天气信息
            startAutoWeather()
        }
    }

    /**
     * In auto mode it needs positive latitude and longitude: it records the snapshot, stamps the
     * time, clears the relocate flag and requests by coordinates. Otherwise it counts a failure
     * and sets the time to -1 so the next tick retries. Outside auto mode it requests by city id.
     */
    private fun startAutoWeather() {
        LogUtil.i(TAG, "startAutoWeather...")
        val isAutoWeather = pvspCall.isAutoWeather
        val latitude: Double
        val longitude: Double
        if (isAutoWeather) {
            locationInfo = PPublicVar.INSTANCE.locationInfo
            latitude = locationInfo!!.latitude
            if (latitude > VALUE_ZERO.toDouble()) {
                longitude = locationInfo!!.longitude
                if (longitude > VALUE_ZERO.toDouble()) {
                    weatherSyncLastTime = System.currentTimeMillis() - 1000
                    this.startSendLocationMsg = TYPE_INIT
                    if ("L38I_OEM1_Portronics" == pvspCall.deviceType) {
                        // For this device type the third argument is fixed at 201 instead of the
                        // app language.
                        pvServerCall.getWeatherByLocation(latitude, longitude, 201, pvServerCallback)
                    } else {
                        pvServerCall.getWeatherByLocation(latitude, longitude, CommonUtil.returnLanguage(), pvServerCallback)
                    }
                } else {
                    weatherFailedNum++
                    weatherSyncLastTime = TYPE_RESULT_FAILED.toLong()
                }
            } else {
                weatherFailedNum++
                weatherSyncLastTime = TYPE_RESULT_FAILED.toLong()
            }
        } else {
            val cityId = if (pvspCall.isAutoWeather) pvspCall.weatherCityId else pvspCall.selectWeatherCityId
            pvServerCall.getWeatherByPlaceId("YOUR_GOOGLE_MAPS_API_KEY", cityId, false, pvServerCallback
            )
        }
        LogUtil.i(TAG, "locationInfo: " + locationInfo?.toString()
                + ",weatherFailedNum: " + weatherFailedNum
                + ",weatherSyncLastTime: " + weatherSyncLastTime)
    }

    /**
     * Returns the current time when at least `timeInterval` has elapsed since `lastSyncTime`,
     * comparing whole seconds, and `lastSyncTime` otherwise, so callers test "> lastSyncTime" for
     * due. Example: last fetch 31 minutes ago with a 30-minute interval gives 1860 >= 1800, so the
     * current time comes back and the fetch is due. A `lastSyncTime` of 0 or -1 is always due.
     */
    private fun checkFlag(lastSyncTime: Long, timeInterval: Long): Long = if ((System.currentTimeMillis() - lastSyncTime) / 1000 >= timeInterval / 1000) {
                System.currentTimeMillis()
            } else {
                lastSyncTime
            }

    /**
     * 检查是否需要蓝牙连接;检查依据是 为连接上的情况下&有可供连接的 AddressMac&GPS&蓝牙
     */
    private fun checkBluetoothConnect() {
        // Scans only when a watch id is saved, no watch is connected, Bluetooth is on, location
        // permission is granted and GPS is on.
        if (!TextUtils.isEmpty(pvspCall.watchID) && !pvBluetoothCall.isConnect &&
                DeviceUtil.checkBluetoothStatus(context) && DeviceUtil.checkLocationPermission(context) &&
                DeviceUtil.checkGPSStatus(context)
                ) {
            LogUtil.i(TAG, "background connect：scanning connect")
            pvBluetoothCall.connectByScan()
        } else {
            LogUtil.w(TAG, "background connect：do not need to scan")
        }
    }

    /**
     * Disposes the ticker, resets state through `setIsAllowConnect(false)` if connecting was
     * allowed, and unregisters from EventBus.
     */
    fun onDestroy() {
        disposable = CommonUtil.dispose(disposable)
        setIsAllowConnect(false)
        CommonUtil.setEventBus(false, this)
    }

    /**
     * Acts only when the value changes, so repeated calls with the same value keep the current
     * state. Clearing the stamps to 0 makes both weather and sync due as soon as the warm-up ticks
     * allow.
     */
    fun setIsAllowConnect(isAllowConnect: Boolean) {
        if (isAllowConnect != this.isAllowConnect) {
            weatherSyncLastTime = VALUE_ZERO.toLong()
            dataSyncLastTime = VALUE_ZERO.toLong()
            failedSyncDeviceCount = TYPE_INIT
            failedWeatherDeviceCount = TYPE_INIT
            countNum = 0
            weatherFailedNum = 0
            startSendLocationMsg = 0
            this.isAllowConnect = isAllowConnect
        }
    }

    fun setSyncInterval(syncInterval: Long) {
        this.syncInterval = syncInterval
    }

    /**
     * Delivered on the main thread by EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(msg: UIModuleCallBackInfo?) {
        if (msg == null || TextUtils.isEmpty(msg.msgType)) {
            return
        }
        when (msg.msgType) {
            "MSG_TYPE_BLUETOOTH_OFF" -> {
                LogUtil.i(TAG, "bluetooth is off")
                // Only an in-flight status (1) becomes failed (-1), so the retry paths in
                // `checkWeatherSend` and `checkSyncSend` see the failure; idle or failed states
                // are left alone.
                if (failedWeatherDeviceCount > TYPE_INIT) {
                    failedWeatherDeviceCount = TYPE_RESULT_FAILED
                }
                if (failedSyncDeviceCount > TYPE_INIT) {
                    failedSyncDeviceCount = TYPE_RESULT_FAILED
                }
            }
            else -> {
            }
        }

    }


    /**
     * Timing constants are in milliseconds, and the status codes -1, 0 and 1 are shared by both
     * failure fields.
     */
    companion object {

        var TAG = "NetBackgroundTask"
            private set
        var ONE_HOUR = (1000 * 60 * 60).toLong()
            private set
        var ONE_MINUTE = (1000 * 60).toLong()
            private set

        val TYPE_INIT = 0
        var TYPE_SENDING = 1
            private set
        var TYPE_RESULT_FAILED = -1
            private set
        val VALUE_ZERO = 0
        /**
         * Public and mutable; `checkSyncSend` writes it from the preference on each sync check.
         */
        var autoSyncSwitch = false

        /**
         * Single instance created on first access under a lock; the private constructor means only
         * this lazy value builds one.
         */
        val instance: NetBackgroundTask by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetBackgroundTask()
        }
    }

}
