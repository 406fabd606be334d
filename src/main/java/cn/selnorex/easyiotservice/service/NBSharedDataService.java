package cn.selnorex.easyiotservice.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.data.NBConfigs;
import cn.selnorex.easyiotservice.data.SPConstant;

import com.google.gson.Gson;

/**
 * What the NB-IoT link keeps between runs, in the settings file NBConfigs.NB_SHARED_CONFIGS_NAME.
 */
public class NBSharedDataService {
    private static NBSharedDataService sInstance;
    private final SharedPreferences mSharedPreferences;

    private NBSharedDataService(Context context) {
        mSharedPreferences = context.getApplicationContext()
                .getSharedPreferences(NBConfigs.NB_SHARED_CONFIGS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NBSharedDataService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NBSharedDataService(context);
        }
        return sInstance;
    }

    /**
     * Forgets what belongs to the last registration: the flags, the watch's state and the times of
     * the last exchanges. The account, the watch's identity and the tokens stay.
     */
    public void resetSharedData() {
        mSharedPreferences.edit()
                .remove(SPConstant.IS_DEVICE_REGISTER_SUCCESS)
                .remove(SPConstant.IS_PUSH_REGISTER_SUCCESS)
                .remove(SPConstant.CURRENT_COM_MODE)
                .remove(SPConstant.LAST_WEATHER_CITY_NAME)
                .remove(SPConstant.LAST_SEND_WEATHER_TIME)
                .remove(SPConstant.LAST_GET_HRV_TIME)
                .remove(SPConstant.LAST_SYNC_TIME)
                .remove(SPConstant.SOS_TIME)
                .apply();
    }

    private String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getIMEI() {
        return getString(SPConstant.DEVICE_IMEI);
    }

    public void setIMEI(String imei) {
        putString(SPConstant.DEVICE_IMEI, imei);
    }

    public String getWatchId() {
        return getString(SPConstant.WATCH_ID);
    }

    public void setWatchId(String watchId) {
        putString(SPConstant.WATCH_ID, watchId);
    }

    public String getUserName() {
        return getString(SPConstant.USER_NAME);
    }

    public void setUserName(String userName) {
        putString(SPConstant.USER_NAME, userName);
    }

    public String getAccountId() {
        return getString(SPConstant.ACCOUNT_ID);
    }

    public void setAccountId(String accountId) {
        putString(SPConstant.ACCOUNT_ID, accountId);
    }

    public String getServerToken() {
        return getString(SPConstant.SERVER_TOKEN);
    }

    public void setServerToken(String serverToken) {
        putString(SPConstant.SERVER_TOKEN, serverToken);
    }

    public String getCustomerCode() {
        return getString(SPConstant.CUSTOMER_CODE);
    }

    public void setCustomerCode(String customerCode) {
        putString(SPConstant.CUSTOMER_CODE, customerCode);
    }

    public String getNBToken() {
        return getString(SPConstant.NB_TOKEN);
    }

    public void setNBToken(String nbToken) {
        putString(SPConstant.NB_TOKEN, nbToken);
    }

    public String getJPushRegisterId() {
        return getString(SPConstant.JPUSH_REGISTER_ID);
    }

    public String getLastWeatherCity() {
        return getString(SPConstant.LAST_WEATHER_CITY_NAME);
    }

    public void setLastWeatherCity(String cityName) {
        putString(SPConstant.LAST_WEATHER_CITY_NAME, cityName);
    }

    public long getLastSendWeatherTime() {
        return mSharedPreferences.getLong(SPConstant.LAST_SEND_WEATHER_TIME, 0);
    }

    public void setLastSendWeatherTime(long time) {
        mSharedPreferences.edit().putLong(SPConstant.LAST_SEND_WEATHER_TIME, time).apply();
    }

    public int getUserInfoId() {
        return mSharedPreferences.getInt(SPConstant.USER_INFO_ID, 0);
    }

    public void setUserInfoId(int userInfoId) {
        mSharedPreferences.edit().putInt(SPConstant.USER_INFO_ID, userInfoId).apply();
    }

    /**
     * The time of the SOS to send, below 0 when there is none.
     */
    public long getSosTime() {
        return mSharedPreferences.getLong(SPConstant.SOS_TIME, -1);
    }

    public void setSosTime(long sosTime) {
        mSharedPreferences.edit().putLong(SPConstant.SOS_TIME, sosTime).apply();
    }

    /**
     * 1 NB-IoT, 2 Bluetooth.
     */
    public int getCurrComMode() {
        return mSharedPreferences.getInt(SPConstant.CURRENT_COM_MODE, NBConfigs.DEFAULT_COM_MODE);
    }

    public void setCurrComMode(int comMode) {
        mSharedPreferences.edit().putInt(SPConstant.CURRENT_COM_MODE, comMode).apply();
    }

    public boolean isDeviceRegisterSuccess() {
        return mSharedPreferences.getBoolean(SPConstant.IS_DEVICE_REGISTER_SUCCESS, false);
    }

    public void setDeviceRegisterSuccess(boolean success) {
        mSharedPreferences.edit().putBoolean(SPConstant.IS_DEVICE_REGISTER_SUCCESS, success).apply();
    }

    public boolean isPushRegisterSuccess() {
        return mSharedPreferences.getBoolean(SPConstant.IS_PUSH_REGISTER_SUCCESS, false);
    }

    public void setPushRegisterSuccess(boolean success) {
        mSharedPreferences.edit().putBoolean(SPConstant.IS_PUSH_REGISTER_SUCCESS, success).apply();
    }

    /**
     * The time the HRV records were last fetched up to, -1 when never.
     */
    public long getLastGetHrvTime() {
        return mSharedPreferences.getLong(SPConstant.LAST_GET_HRV_TIME, -1);
    }

    public void setLastGetHrvTime(long time) {
        mSharedPreferences.edit().putLong(SPConstant.LAST_GET_HRV_TIME, time).apply();
    }

    public long getLastSyncTime() {
        return mSharedPreferences.getLong(SPConstant.LAST_SYNC_TIME, -1);
    }

    public void setLastSyncTime(long time) {
        mSharedPreferences.edit().putLong(SPConstant.LAST_SYNC_TIME, time).apply();
    }

    public LocationInfo getLocationInfo() {
        String json = getString(SPConstant.LOCATION_INFO);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LocationInfo.class);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        putString(SPConstant.LOCATION_INFO, new Gson().toJson(locationInfo));
    }
}
