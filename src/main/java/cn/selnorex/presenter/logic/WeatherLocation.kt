/*
 * Obtains the device's latitude and longitude through either Google Play services fused location
 * or the AMap location client, and posts the first usable fix as a sticky EventBus LocationInfo.
 * Callers drive the single instance like an activity: init first, then onCreate, onStart,
 * onResume, onPause, onStop and onDestroy, with isLocationAlive recording the last step. onStart
 * builds the chosen provider and onResume starts it. Every successful post calls onPause, so
 * updates stop after one fix. Certain Google connection errors, or a restart event, run
 * resetLocation, which switches to AMap and starts over.
 */
package cn.selnorex.presenter.logic

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Looper

import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherLocation private constructor() {

    companion object {
        private val TAG = WeatherLocation::class.java.simpleName
        val LIFE_ON_CREATE = "onCreate"
        val LIFE_ON_START = "onStart"
        val LIFE_ON_RESUME = "onResume"
        val LIFE_ON_PAUSE = "onPause"
        val LIFE_ON_STOP = "onStop"
        /**
         * Created on first access under a lock; the private constructor makes this the only
         * instance.
         */
        val instance: WeatherLocation by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WeatherLocation() }
    }


    private var context: Context? = null
    private var isGoogleMap:Boolean = false
    private var lastIsGoogleMap:Boolean = false
    /**
     * Holds one of the LIFE_ constants; onStart reads it to decide whether an earlier session must
     * be torn down, and getGoogleMapLastLocation returns early when it is LIFE_ON_STOP.
     */
    var isLocationAlive = LIFE_ON_CREATE
    private var locationClient: AMapLocationClient? = null
    private var option: AMapLocationClientOption? = null
    /**
     * When true, the next AMap resume or Google connection first posts the cached last known
     * location before waiting for a fresh fix; init and resetLocation set it back to true.
     */
    private var isFirstEnter = true
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Must run before onStart, because the provider setup dereferences context with !!.
     */
    fun init(context: Context, isUseGoogleMap: Boolean) {
        setEventBus(true)
        this.context = context
        this.isGoogleMap = isUseGoogleMap
        this.lastIsGoogleMap = isGoogleMap
        isFirstEnter = true
    }

    fun onCreate() {
        isLocationAlive = LIFE_ON_CREATE
    }

    fun onStart() {
        LogUtil.i(TAG, "onStart...")
        // A state of start, resume or pause means the previous session was never stopped, so
        // calling onStart twice in a row first releases the old client and updates.
        if (isLocationAlive != LIFE_ON_STOP && isLocationAlive != LIFE_ON_CREATE) {
            onStop()
        }
        isLocationAlive = LIFE_ON_START;
        if (isGoogleMap) {
            initGoogleApiClient()
            initLocationRequest()
        } else {
            // onStop nulls locationClient, so each start after a stop creates a new AMap client.
            if (locationClient == null) {
                locationClient = AMapLocationClient(context)
            }
            initAmapLocation()
        }
    }

    private fun setEventBus(isOpen: Boolean) {
        CommonUtil.setEventBus(isOpen, this)
    }

    private fun initLocationRequest() {
        LogUtil.i(TAG, "initLocationRequest...")
        // onStop nulls this client, so it is fetched again on every Google start.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest()
        }
        mLocationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val client = LocationServices.getSettingsClient(context!!)
        client.checkLocationSettings(
            LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest!!).build()
        )

    }

    private fun initGoogleApiClient() {
        LogUtil.i(TAG, "initGoogleApiClient...")
        // Unlike the fused client, the GoogleApiClient survives onStop and is only disconnected.
        // Its onConnected callback is what starts location updates.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = GoogleApiClient.Builder(context!!)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnected(bundle: Bundle?) {
                        LogUtil.i(TAG, "onConnected...")
                        startGoogleLocation()
                    }

                    override fun onConnectionSuspended(i: Int) {
                    }

                })
                .addOnConnectionFailedListener { connectionResult ->
                        LogUtil.i(TAG,"addOnConnectionFailedListener---getErrorCode: "+connectionResult.errorCode)
                        when(connectionResult.errorCode){
                            // Codes 1, 3 and 9 fall back to AMap. Any other code sends (0.0, 0.0),
                            // which sendEventBus drops, so nothing is posted.
                            1,3,9-> resetLocation()
                            else-> sendEventBus(0.0, 0.0)
                        }
                }

                .build()
        }
        LogUtil.i(TAG,"onStart...mGoogleApiClient?.isConnected: ${mGoogleApiClient?.isConnected},mGoogleApiClient?.isConnecting: ${mGoogleApiClient?.isConnecting}")

    }

    /**
     * onStop must run while isGoogleMap still holds the old value so that the Google side is torn
     * down. If the flag were flipped first, onStop would destroy the AMap client and leave Google
     * updates registered.
     */
    private fun resetLocation() {
        onStop()
        isGoogleMap = false
        isFirstEnter = true

        onStart()
        onResume()
        LogUtil.i(TAG,"Google 天气不可用")
    }

    fun onResume() {
        LogUtil.i(TAG, "onResume...")
        isLocationAlive = LIFE_ON_RESUME
        if (isGoogleMap) {
            // Skips connect while a connection attempt is in progress; that attempt's onConnected
            // still starts the updates.
            if(mGoogleApiClient?.isConnecting!!)return
            mGoogleApiClient?.connect()
        } else {
            if (DeviceUtil.checkLocationPermission(context)){
                locationClient?.startLocation()
                // Only the first resume after init or reset posts the cached fix. If
                // lastKnownLocation is null, (0.0, 0.0) is passed and dropped.
                if (isFirstEnter){
                    isFirstEnter = false
                    val location = locationClient?.lastKnownLocation
                    sendEventBus(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
                }
                locationClient?.setLocationListener { aMapLocation ->
                    if (null != aMapLocation) {
                        // A non-zero error code sends (0.0, 0.0), so a failed AMap fix posts
                        // nothing.
                        if (aMapLocation.errorCode == 0) {
                            //解析定位结果
                            sendEventBus(aMapLocation.latitude, aMapLocation.longitude)
                        } else {
                            sendEventBus(0.0, 0.0)
                        }
                    }
                }
            }
        }
    }

    fun onPause() {
        LogUtil.i(TAG, "onPause...")
        isLocationAlive = LIFE_ON_PAUSE
        if (isGoogleMap) {
            onGoogleMapPause()
        } else {
            onAmapPause()
        }
    }

    fun onStop() {
        LogUtil.i(TAG, "onStop...")
        isLocationAlive = LIFE_ON_STOP
        // Besides pausing, onStop drops the provider objects so the next onStart rebuilds them.
        if (isGoogleMap) {
            onGoogleMapPause()
            mFusedLocationClient = null
            mLocationRequest = null

        } else {
            onAmapPause()
            locationClient?.onDestroy()
            locationClient = null
            option = null
        }
    }

    private fun onAmapPause() {
        LogUtil.i(TAG, "onAmapPause...")
        locationClient?.stopLocation()
    }

    private fun onGoogleMapPause() {
        LogUtil.i(TAG, "onGoogleMapPause...")
        mFusedLocationClient?.removeLocationUpdates(mLocationCallback)

        LogUtil.i(TAG,"onGoogleMapPause...mGoogleApiClient?.isConnected: ${mGoogleApiClient?.isConnected},mGoogleApiClient?.isConnecting: ${mGoogleApiClient?.isConnecting}")

        // Disconnects only when a connection exists or is being made.
        if (mGoogleApiClient!!.isConnected || mGoogleApiClient!!.isConnecting) {
            mGoogleApiClient!!.disconnect()
        }
    }

    /**
     * Stops location before unregistering, so the instance no longer receives restart events.
     */
    fun onDestroy() {
        onStop()
        setEventBus(false)
    }

    //定位结果回调
    private val mLocationCallback = object : LocationCallback() {
        // A null result or location becomes (0.0, 0.0) and is dropped.
        override fun onLocationResult(locationResult: LocationResult?) {
            sendEventBus(locationResult?.lastLocation?.latitude ?: 0.0, locationResult?.lastLocation?.longitude ?: 0.0)
        }
    }




    /**
     * Requests a single, most recent, GPS-first high-accuracy fix without an address. If any step
     * throws, the trace is printed and the client keeps whatever option it already had.
     */
    private fun initAmapLocation() {
        LogUtil.i(TAG, "initAmapLocation...")
        try {
            option = AMapLocationClientOption()
            option?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            option?.isGpsFirst = true
            // 是否需要提供准确的地址
            option?.setNeedAddress(false)
            // 单次定位
            option?.isOnceLocation = true
            option?.setOnceLocationLatest(true)
            // 设置定位协议为使用HTTP协议
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
            // 设置是否使用传感器
            option?.isSensorEnable = false
            // 设置是否开启wifi扫描，Hight_Accuracy定位模式有作用，在Device_Sensors定位模式无效
            option?.setWifiScan(true)
            // 是否允许系统缓存定位结果
            option?.isLocationCacheEnable = true
            locationClient?.setLocationOption(option)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("MissingPermission")
    fun getGoogleMapLastLocation() {

        LogUtil.i(TAG,"getGoogleMapLastLocation...")
        // Stops a late call after onStop from posting a location.
        if(isLocationAlive==LIFE_ON_STOP)return
        // Get a FusedLocationProviderClient to access location APIs
        val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(context!!)
        // Request the last known location. In some rare situations,
        // this can be null.
        fusedLocationProvider.lastLocation
            .addOnSuccessListener { location: Location? ->

                if (location != null) {
                    // Only a non-null cached location is posted; a null one is ignored and the
                    // live updates supply the fix.
                    val lat=location.latitude
                    val long=location.longitude
                    sendEventBus(lat, long)
                }
            }
            .addOnFailureListener { exception: Exception ->
                LogUtil.i("MapDemoActivity", "Error trying to get last GPS location")
                exception.printStackTrace()
            }
    }

    private fun startGoogleLocation() {
        LogUtil.i(TAG, "startGoogleLocation...")
        // Without location permission the connection stays open, but no fix is requested.
        if (!DeviceUtil.checkLocationPermission(context)) return
        if (isFirstEnter){
            getGoogleMapLastLocation()
            isFirstEnter = false
        }

        // Callbacks are delivered on the looper of the thread that runs onConnected.
        mFusedLocationClient?.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback,
            Looper.myLooper()
        )

    }

    private fun sendEventBus(lat: Double, lon: Double) {
        LogUtil.i(TAG, "sendEventBus---getLatitude: $lat ,getLongitude: $lon,isGoogleMap: $isGoogleMap")
        // (0.0, 0.0) is the no-fix marker, so a pair such as (31.2, 0.0) is posted, but an exact
        // (0,0) is not. The sticky post lets later subscribers read the last fix, and the
        // following onPause ends updates after this one result.
        if (lat != 0.0 || lon != 0.0) {
            EventBus.getDefault().postSticky(LocationInfo(lat, lon))
            onPause()
        }
    }

    //收到eventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeWeatherType(event: UIModuleCallBackInfo?) {
        // Only MSG_TYPE_RESTART_LOCATION is acted on, and a null event falls through. The handler
        // runs on the main thread, as set by ThreadMode.MAIN.
        when (event?.msgType) {
            "MSG_TYPE_RESTART_LOCATION" -> {
                LogUtil.i(TAG, "3min获取不到定位,切换定位方式,isGoogleMap: $isGoogleMap")
                resetLocation()
            }
        }
    }


}
