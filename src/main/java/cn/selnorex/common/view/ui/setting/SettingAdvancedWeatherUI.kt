/*
 * Lets the user pick between a manually chosen city and automatic, location-based weather, fetches
 * a forecast from the server, and sends it to the watch over Bluetooth and/or NB-IoT. init
 * inflates the layout and wires the clicks. initData then restores the mode, city and place ID
 * from preferences or the bundle, and calls getWeather. getWeather either resolves a place ID from
 * a city list, asks for weather by place ID, or asks by coordinates. onServerSuccess chains those
 * requests and fills the shared weather object, which goSave later stores and sends. Replies
 * arrive through onServerSuccess, the Bluetooth callbacks or EventBus messages, which close the
 * dialogs and may leave the screen.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.easyiotservice.utils.NBIotUtils
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.interfaces.PVBluetoothCallback
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.logic.WeatherLocation
import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.mode.Weather
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.server.mode.base.BaseResponse
import cn.selnorex.server.mode.device.GetCityListNet
import cn.selnorex.server.mode.device.GetWeatherNet

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 高级设置 - 天气界面
 */
class SettingAdvancedWeatherUI(context : Context) : BaseUI(context) {
    private var tb_weather_select_switch : ToggleButton? = null//手动开关
    private var tv_weather_country : TextView? = null// 国家名称
    private var ll_show_city_name : LinearLayout? = null//显示城市名条目
    private var v_show_city_name_line : View? = null
    private var v_show_city_name_line_auto : View? = null
    private var ll_show_city_name_auto : LinearLayout? = null
    private var tv_weather_country_auto : TextView? = null//自动国家名称
    private var tb_weather_auto_switch : ToggleButton? = null//自动选择开关
    private var tb_weather_temper_switch : ToggleButton? = null//摄氏度-华氏度，开关
    /**
     * Holds the mode (isAuto), city, temperature unit and forecast. getWeather and goSave read
     * isAuto with !!, so initData must create it before either runs.
     */
    private var weather : Weather? = null//存储获取到的天气
    private var isFirstLocation = false//是否是第一次定位
    private var locationInfo : LocationInfo? = null//缓存手机经纬度
    /**
     * Latitude and longitude both exactly 0.0 is read by getWeather as no stored fix. They change
     * only in initData and obtainGPSLocation.
     */
    private var longitude = 0.00//经度
    private var latitude = 0.00//纬度
    /**
     * Comes from the bundle when present, otherwise weather.city. Only the text before the first
     * comma is sent as the city search query.
     */
    private var cityName: String = ""
    /**
     * Taken from the bundle, else from the preference for the current mode. The first city-list
     * result replaces it, a location-based result clears it to "", and goSave stores it.
     */
    private var weatherPlaceId : String? = null//城市ID

    /**
     * 初始化天气界面
     */
    override fun init() {
        // Every later findViewById goes through middle, so it must be assigned before the lookups
        // below.
        val view = View.inflate(context, R.layout.ui_setting_advanced_setting_weather, null) as ViewGroup
        middle = view
        tb_weather_select_switch = middle?.findViewById(R.id.tb_weather_select_switch)
        tv_weather_country = middle?.findViewById(R.id.tv_weather_country)
        tv_weather_country_auto = middle?.findViewById(R.id.tv_weather_country_auto)
        tb_weather_auto_switch = middle?.findViewById(R.id.tb_weather_auto_switch)
        tb_weather_temper_switch = middle?.findViewById(R.id.tb_weather_temper_switch)
        ll_show_city_name = middle?.findViewById(R.id.ll_show_city_name)
        ll_show_city_name_auto = middle?.findViewById(R.id.ll_show_city_name_auto)
        v_show_city_name_line = middle?.findViewById(R.id.v_show_city_name_line)
        v_show_city_name_line_auto = middle?.findViewById(R.id.v_show_city_name_line_auto)

        // Exactly one of the temperature toggle and the static temperature text is visible, chosen
        // by the same config flag.
        tb_weather_temper_switch?.visibility = if (CustomConfig.isShowTemperatureToggle) View.VISIBLE else View.GONE
        val tvTemperature = middle?.findViewById<View>(R.id.tv_weather_temper) as TextView
        tvTemperature.visibility = if (!CustomConfig.isShowTemperatureToggle) View.VISIBLE else View.GONE

        DiffUIFromCustomTypeUtil.updateTitleTextColor(context,
                middle?.findViewById<View>(R.id.tv_manual_select_desc) as TextView,
                middle?.findViewById<View>(R.id.tv_automatic_select_desc) as TextView,
                middle?.findViewById<View>(R.id.tv_temperature_desc) as TextView,
                tv_weather_country,
                tv_weather_country_auto,
                tvTemperature)

        DiffUIFromCustomTypeUtil.updateTemperature(middle?.findViewById<View>(R.id.tv_temperature_desc) as TextView)
        DiffUIFromCustomTypeUtil.updateToggleStyle(tb_weather_auto_switch,tb_weather_select_switch)

        // All four views route to onClick, which tells them apart by view ID.
        setOnClickListener(tb_weather_select_switch as View?, tb_weather_auto_switch as View?, tb_weather_temper_switch as View?, ll_show_city_name as View?)

    }

    override fun onClick(v : View) {
        when(v.id){
            // The result flag makes initData, on return from the search screen, fetch weather for
            // the chosen city and skip reloading the unit.
            R.id.ll_show_city_name -> {
                UIManager.changeUI(SettingAdvancedWeatherSearchCityUI::class.java, false)
                setIsForResult(true)
            }
            else ->{
                // The temperature toggle also lands in this branch: with automatic checked it
                // gives false, otherwise true, so the current mode is kept and only the weather is
                // fetched again.
                var isShowCityName = true

                // Manual switch: its new checked state picks the mode. Auto switch: checked gives
                // false (automatic), unchecked leaves true (manual).
                if(v.id == R.id.tb_weather_select_switch){
                    isShowCityName = tb_weather_select_switch!!.isChecked
                }else{
                    val isAuto = tb_weather_auto_switch!!.isChecked
                    if(isAuto){
                        isShowCityName = false
                    }
                }

                //是否显示城市名
                goneOrShowCityName(isShowCityName)
                // getWeather reads weather.isAuto, which goneOrShowCityName has just updated.
                getWeather()

            }
        }
    }

    /**
     * goneOrShowCityName passes isShowCityName here, so this isAuto parameter is true when the
     * manual row is shown. When it is false the city comes from weatherCity, when true from
     * selectWeatherCity, and the string resource from getCityName is the fallback.
     */
    private fun showCurrentCity(isAuto: Boolean) {
        if (!isAuto) {
            if (weather != null) {
                weather!!.city = if (!TextUtils.isEmpty(pvSpCall.weatherCity))
                    pvSpCall.weatherCity
                else
                    context.getString(DiffUIFromCustomTypeUtil.getCityName())
            }
        } else {
            if (weather != null) {
                weather!!.city = if (!TextUtils.isEmpty(pvSpCall.selectWeatherCity))
                    pvSpCall.selectWeatherCity
                else
                    context.getString(DiffUIFromCustomTypeUtil.getCityName())
            }
        }
        // A city name in the bundle wins over the stored one. For example, bundle "Berlin" puts
        // "Berlin" in both labels and in weather.city.
        cityName = if (bundle?.getString(PublicConstant.BUNDLE_WEATHER_CITY) != null)  bundle!!.getString(PublicConstant.BUNDLE_WEATHER_CITY)!! else ""
        cityName = if (!TextUtils.isEmpty(cityName)) cityName else weather?.city!!
        weatherPlaceId = bundle?.getString(PublicConstant.BUNDLE_WEATHER_PLACE_ID)
        // A non-empty bundle place ID wins; otherwise the stored ID for the branch's mode is used.
        weatherPlaceId = if (!isAuto) {
            if (TextUtils.isEmpty(weatherPlaceId)) pvSpCall.weatherCityId else weatherPlaceId
        } else {
            if (TextUtils.isEmpty(weatherPlaceId)) pvSpCall.selectWeatherCityId else weatherPlaceId
        }
        tv_weather_country?.text = cityName
        weather?.city = cityName
        tv_weather_country_auto?.text = weather?.city

        // The listener is replaced on every call. Checked means isTemperatureUnit false, and a
        // missing Weather is created first.
        tb_weather_temper_switch?.setOnCheckedChangeListener { _, isChecked ->
            run {
                if (weather == null) {
                    weather = Weather()
                }

                weather?.isTemperatureUnit = !isChecked
            }
        }
    }

    /**
     * 是否显示城市名条目
     */
    private fun goneOrShowCityName(isShowCityName : Boolean){

        // The two mode switches are kept opposite to each other, and only the rows of the chosen
        // mode are visible.
        tb_weather_select_switch?.isChecked = isShowCityName
        tb_weather_auto_switch?.isChecked = !isShowCityName

        ll_show_city_name?.visibility = if(isShowCityName) View.VISIBLE else View.GONE
        v_show_city_name_line?.visibility = if(isShowCityName) View.VISIBLE else View.GONE
        v_show_city_name_line_auto?.visibility = if(isShowCityName) View.GONE else View.VISIBLE
        ll_show_city_name_auto?.visibility = if(isShowCityName) View.GONE else View.VISIBLE

        // weather.isAuto is the inverse of the manual flag. It is skipped silently while weather
        // is null.
        weather?.isAuto = !isShowCityName

        showCurrentCity(isShowCityName)
    }

    private fun getWeather() {
        // Nothing is requested when ToolUtil.showNetResult returns false.
        if(!ToolUtil.showNetResult(context)){
            return
        }
        val isAuto = weather?.isAuto!!

        if(isAuto){
            // Exactly 0.0 for both coordinates means no GPS fix has been stored yet. Location
            // updates are resumed and weather is fetched by city name for now; a later fix arrives
            // through obtainGPSLocation, which fetches the weather again.
            if(latitude == 0.00 && longitude == 0.00){
                WeatherLocation.instance.onResume()
                // No loading dialog is shown in this branch. Example: cityName "Paris,France"
                // sends the query "Paris".
                pvServerCall.getCityList(PublicConstant.WEATHER_LIST_KEY, cityName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0], false, pvServerCallback)
                return
            }
            startRequestWeatherPos()
        }else{
            showLoadingDialog(context, true)
            // Without a place ID, a city list lookup runs first. onServerSuccess then asks for
            // weather by the first place it returns.
            if (TextUtils.isEmpty(weatherPlaceId)) {
                pvServerCall.getCityList(PublicConstant.WEATHER_LIST_KEY, cityName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0], false, pvServerCallback)
            } else {
                pvServerCall.getWeatherByPlaceId(PublicConstant.WEATHER_LIST_KEY, weatherPlaceId, false, pvServerCallback)
            }
        }
    }

    override fun initData() {
        // Registers for the EventBus messages and GPS fixes handled below. onPause unregisters.
        setEventBus(true)
        isFirstLocation = false
        if(weather == null){
            weather = Weather()
        }
        LogUtil.e(TAG, "pvSpCall.selectWeatherCity:" + pvSpCall.selectWeatherCity)
        LogUtil.e(TAG, "pvSpCall.weatherCity:" + pvSpCall.weatherCity)
        // Coming back from the city search screen forces manual mode, because a city was just
        // picked there. Otherwise the saved mode is used.
        weather?.isAuto = if(SettingAdvancedWeatherSearchCityUI::class.java.simpleName == UIManager.lastUI) false else pvSpCall.isAutoWeather
        if(weather?.isAuto!!){
            // Automatic mode reads weatherCity and manual mode reads selectWeatherCity, the same
            // preferences goSave writes for each mode.
            weather?.city = if (!TextUtils.isEmpty(pvSpCall.weatherCity))
                pvSpCall.weatherCity
            else
                context.getString(DiffUIFromCustomTypeUtil.getCityName())
        }else{
            weather?.city = if (!TextUtils.isEmpty(pvSpCall.selectWeatherCity))
                pvSpCall.selectWeatherCity
            else
                context.getString(DiffUIFromCustomTypeUtil.getCityName())
        }

        cityName = if (bundle?.getString(PublicConstant.BUNDLE_WEATHER_CITY) != null)  bundle!!.getString(PublicConstant.BUNDLE_WEATHER_CITY)!! else ""
        cityName = if (!TextUtils.isEmpty(cityName)) cityName else weather?.city!!
        weatherPlaceId = bundle?.getString(PublicConstant.BUNDLE_WEATHER_PLACE_ID)
        weatherPlaceId = if (weather?.isAuto!!) {
            if (TextUtils.isEmpty(weatherPlaceId)) pvSpCall.weatherCityId else weatherPlaceId
        } else {
            if (TextUtils.isEmpty(weatherPlaceId)) pvSpCall.selectWeatherCityId else weatherPlaceId
        }
        tv_weather_country?.text = cityName
        tv_weather_country_auto?.text = weather?.city

        // Passes the manual flag. This also runs showCurrentCity, which works out cityName and
        // weatherPlaceId again.
        goneOrShowCityName(!weather?.isAuto!!)

        if (weather?.isAuto!!) {
            // The stored location is read only in automatic mode, so in manual mode the
            // coordinates keep their previous values.
            locationInfo = PPublicVar.INSTANCE.getLocationInfo()
            // Coordinates are copied when a location is stored and it is not exactly 0.0 for
            // both; otherwise latitude and longitude keep their previous values.
            if (locationInfo?.latitude != null && locationInfo?.longitude != null && (locationInfo?.latitude != 0.00 || locationInfo?.longitude != 0.00)) {
                latitude = locationInfo?.latitude!!
                longitude = locationInfo?.longitude!!
            }
        }

        // When returning from the city search screen, the flag is cleared, the weather is fetched
        // for the chosen city and the function stops here. The temperature unit reload is skipped.
        if(isForResult()){
            setIsForResult(false)
            getWeather()
            return
        }

        // Setting the toggle below fires the listener set in showCurrentCity, which writes the
        // same inverted value back into weather.
        weather?.isTemperatureUnit = pvSpCall.temperatureUnit

        tb_weather_temper_switch?.isChecked = !(weather?.isTemperatureUnit!!)

        getWeather()
    }

    /**
     * Unregistering here stops EventBus results from reaching this screen once it is paused.
     */
    override fun onPause() {
        setEventBus(false)
    }

    override fun goBack() {
        UIManager.changeUI(SettingAdvancedSettingUI::class.java, false)
    }

    override fun goSave() {
        // Devices other than NB11 need a Bluetooth connection to the watch before anything else.
        // If the check fails, saving stops there.
        if(!DiffNotUIFromDeviceTypeUtil.isNB11()){
            if(!ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall))
                return
        }

        // The forecast list is filled only by onServerSuccess, so saving fails until a weather
        // reply has arrived.
        if(weather?.forecastList == null || weather?.forecastList?.size == 0){
            ViewUtil.showToastFailed(context, false)
            return
        }

        // An NB11 device can save either through the watch or, when the watch is not connected,
        // through the network. Saving is refused only if neither is available.
        if(DiffNotUIFromDeviceTypeUtil.isNB11()){
            if(ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall, false)){
                showLoadingDialog(context, true)
            }else{
                if(!CommonUtil.checkNetWork(context)){
                    ViewUtil.showToast(context, R.string.s_ble_net_disconnected) //当前手环未连接且无网络可用，不能进行设置！
                    return
                }
                showLoadingDialog(context, true)
            }
        }else{
            showLoadingDialog(context, true)
        }

        // Preferences are written before the send, so the chosen mode, place ID and city stay
        // stored even if sending fails.
        pvSpCall.isAutoWeather = weather?.isAuto!!
        if(weather?.isAuto!!){
            pvSpCall.weatherCityId = weatherPlaceId
        }else{
            pvSpCall.selectWeatherCityId = weatherPlaceId
        }

        LogUtil.i(TAG, "1388-goSave--weather: " + weather?.toString())
        if(!TextUtils.isEmpty(weather?.city)){
            if(weather?.isAuto!!){
                pvSpCall.weatherCity = weather?.city
            }else{
                pvSpCall.selectWeatherCity = weather?.city
            }
        }

        // The forecast is converted for the device: 5 entries for device type "WNB11-A", 4 for
        // every other type.
        val weatherDetail = ModeConvertUtil.weatherInfoDetailToWeatherBTList(weather, weather?.isTemperatureUnit!!, if ("WNB11-A" == pvSpCall.deviceType) 5 else 4)

        // A connected NB11 gets the weather over Bluetooth and NB-IoT, with false as the last
        // argument. A disconnected NB11 gets it over NB-IoT only, with true.
        if(DiffNotUIFromDeviceTypeUtil.isNB11()){
            if(ToolUtil.checkWatchBluetoothConn(context, pvBluetoothCall, false)){
                pvBluetoothCall.sendWeather(pvBluetoothCallback, weather?.city, weather?.isTemperatureUnit!!, weatherDetail)
                NBIotUtils.sendWeatherToNB(context, weather?.city, weatherDetail, false)
            }else{
                NBIotUtils.sendWeatherToNB(context, weather?.city, weatherDetail, true)
            }
        }else{
            pvBluetoothCall.sendWeather(pvBluetoothCallback, weather?.city, weather?.isTemperatureUnit!!, weatherDetail)
        }
    }

    /**
     * Message 33 closes the dialog with a failure toast, 70 shows the command-over text, and 32
     * reports success and returns to the previous screen. Null or any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(msg: Int?) {
        when (msg) {
            33 -> {
                closeDialog()
                ViewUtil.showToastFailed(context)
            }
            70 -> {
                ViewUtil.showToast(context, R.string.s_nb_command_over)
                closeDialog()
                DialogUtil.closeDialog()
            }
            32 -> {
                LogUtil.i(TAG, "设置天气成功!")
                closeDialog()
                ViewUtil.showToastSuccess(context)
                goBack()
            }
        }
    }

    /**
     * Only the result of the weather send is handled. Other Bluetooth command types are ignored.
     */
    override fun onBluetoothSuccess(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SEND_WEATHER) {
            DialogUtil.closeDialog()
            closeDialog()
            ViewUtil.showToastSuccess(context)
            goBack()
        }
    }

    /**
     * On failure the screen stays open, so the user can try saving again.
     */
    override fun onBluetoothFail(bluetoothCommandType: PVBluetoothCallback.BluetoothCommandType) {
        if (bluetoothCommandType == PVBluetoothCallback.BluetoothCommandType.SEND_WEATHER) {
            DialogUtil.closeDialog()
            closeDialog()
            ViewUtil.showToastFailed(context)
        }
    }

    /**
     * After the base handling, both dialogs are closed. No request is retried.
     */
    override fun onServerFail(requestType: PVServerCallback.RequestType, errorCode: Int) {
        super.onServerFail(requestType, errorCode)
        closeDialog()
        DialogUtil.closeDialog()

    }

    override fun onServerSuccess(requestType: PVServerCallback.RequestType, baseResponse: BaseResponse?) {
        // Both dialogs are closed before a chained place-ID request is made, so that second
        // request runs without a loading dialog.
        closeDialog()
        DialogUtil.closeDialog()

        if (requestType == PVServerCallback.RequestType.GET_CITY_LIST) {
            if (baseResponse is GetCityListNet) {
                if (baseResponse.placeList != null && baseResponse.placeList.size > 0) {
                    LogUtil.i(TAG, "获取到城市列表的返回结果了: " + baseResponse.placeList.toTypedArray().contentToString())
                    // The first matching place is taken, so the search text decides which place is
                    // used.
                    weatherPlaceId = baseResponse.placeList[0].place_id
                    if(ToolUtil.showNetResult(context))
                        pvServerCall.getWeatherByPlaceId(PublicConstant.WEATHER_LIST_KEY, weatherPlaceId, false, pvServerCallback)

                } else {
                    ViewUtil.showToast(context, R.string.s_not_obtain_weather)
                }
            }
        } else if (requestType == PVServerCallback.RequestType.GET_WEATHER_BY_PLACE_ID || requestType == PVServerCallback.RequestType.GET_WEATHER_BY_LOCATION) {
            if (baseResponse is GetWeatherNet) {
                LogUtil.i(TAG, "获取到城市天气的结果了...requestType: $requestType")
                val weatherNet = baseResponse
                // The old list is cleared before being replaced by the reply's forecast list.
                weather?.forecastList?.clear()
                weather?.forecastList = weatherNet.forecast
                weather?.condition = weatherNet.condition
                weather?.resetCondition(weatherNet.condition)
                weather?.location = weatherNet.location
                // For a place-ID reply, an empty city in the reply keeps the current name. A
                // location reply always uses the returned city, even when it is empty.
                weather?.city = if (requestType == PVServerCallback.RequestType.GET_WEATHER_BY_PLACE_ID && TextUtils.isEmpty(weatherNet.location?.city)) weather?.city else weatherNet.location?.city

                if (requestType == PVServerCallback.RequestType.GET_WEATHER_BY_LOCATION) {
                    tv_weather_country?.text = weather?.city
                    tv_weather_country_auto?.text = weather?.city
                    // After a location-based reply the place ID is cleared, so goSave then stores
                    // an empty automatic place ID.
                    weatherPlaceId = ""
                }
                LogUtil.i(TAG, "通过城市返回weather.city = " + weather?.city + ",requestType: " + requestType)
            }
        }
    }


    override fun getID() = ID.SETTING_ADVANCED_SETTING_WEATHER

    /**
     * 请求天气
     */
    private fun startRequestWeatherPos() {
        showLoadingDialog(context, true)
        LogUtil.i(TAG, " 253--向服务器请求天气--weather.latitude: " + latitude + ",weather.longitude: " + longitude)
        // Sends the current coordinates together with the language from CommonUtil.
        pvServerCall.getWeatherByLocation(latitude, longitude, CommonUtil.returnLanguage(), pvServerCallback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun obtainGPSLocation(locationInfo: LocationInfo) {
        // A fix with either coordinate exactly zero is treated as no fix. In automatic mode the
        // weather is fetched again either way.
        if (locationInfo.longitude != 0.00 && locationInfo.latitude != 0.00) {
            latitude = locationInfo.latitude!!;
            longitude = locationInfo.longitude!!
        }

        // With a fresh fix the coordinates are non-zero, so getWeather requests weather by
        // location. If they are still both 0.0, it resumes location updates and searches by city
        // name again.
        if (weather?.isAuto == true) getWeather()
    }

    companion object {
        /**
         * Log tag for this class, taken from its simple name.
         */
        private var TAG = SettingAdvancedWeatherUI::class.java.simpleName
    }

}
