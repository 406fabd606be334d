package cn.selnorex.sp.implement;

import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.sp.SPDefaultCommonValue;
import cn.selnorex.sp.SPDefaultPrivateValue;
import cn.selnorex.sp.SPManager;
import cn.selnorex.sp.SpAppContext;
import cn.selnorex.sp.interfaces.PMSPCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings store: each getter and setter of PMSPCall reads or writes one key of SPManager's
 * "config" file, under the key SPManager.addAccountKey gives it (per user or per device where it
 * says so). A key not yet written reads as its default from SPDefaultCommonValue or
 * SPDefaultPrivateValue, or else as 0, false or "".
 */
public enum MSP implements PMSPCall {
    INSTANCE;

    private static final String WEATHER_CITY_SEPARATOR = "////";

    /**
     * The user's consent, given on the policy screen, to what each flag names. It holds for the
     * run of the app.
     */
    public static boolean isAgreePolicyRegister;
    public static boolean isAgreePolicyBindQRCode;
    public static boolean isAgreePolicyGetLocation;
    public static boolean isAgreePolicySyncData;
    public static boolean isAgreePolicyEditUserInfo;

    public static boolean isAgreePolicyRegister() {
        return isAgreePolicyRegister;
    }

    public static boolean isAgreePolicyBindQRCode() {
        return isAgreePolicyBindQRCode;
    }

    public static boolean isAgreePolicyGetLocation() {
        return isAgreePolicyGetLocation;
    }

    public static boolean isAgreePolicySyncData() {
        return isAgreePolicySyncData;
    }

    public static boolean isAgreePolicyEditUserInfo() {
        return isAgreePolicyEditUserInfo;
    }

    /**
     * The value stored under the key, whatever its type, or defaultValue when none is.
     */
    private Object get(String key, Object defaultValue) {
        Context context = SpAppContext.INSTANCE.getContext();
        if (context == null) {
            return defaultValue;
        }
        Object value = context.getSharedPreferences("config", Context.MODE_PRIVATE).getAll()
                .get(SPManager.INSTANCE.addAccountKey(this, key));
        return value != null ? value : defaultValue;
    }

    @Override
    public boolean setSPValue(String key, Object value) {
        return SPManager.INSTANCE.setSPValue(key, value);
    }

    @Override
    public Object getSPValue(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    @Override
    public boolean delSPValue(String key) {
        return SPManager.INSTANCE.delSPValue(key);
    }

    @Override
    public boolean delSPFile() {
        return SPManager.INSTANCE.delSPFile();
    }

    @Override
    public void initDiffDeviceValue() {
        SPManager.INSTANCE.setDiffDevice();
    }

    @Override
    public void initConfigValue() {
        SPManager.INSTANCE.initConfigValue();
    }

    /**
     * The weather city list holds the shown city's fields joined by "////" (name, place id, city,
     * country code); index picks one.
     */
    @Override
    public String getWeatherCityShow(int index) {
        String[] fields = ((String) get("weather_city_list", SPDefaultCommonValue.DEFAULT_WEATHER_CITY_LIST)).split(WEATHER_CITY_SEPARATOR, -1);
        return index >= 0 && index < fields.length ? fields[index] : "";
    }

    @Override
    public void setWeatherCityShow(int index, String weatherCity) {
        List<String> fields = new ArrayList<>(Arrays.asList(((String) get("weather_city_list", SPDefaultCommonValue.DEFAULT_WEATHER_CITY_LIST)).split(WEATHER_CITY_SEPARATOR, -1)));
        while (fields.size() <= index) {
            fields.add("");
        }
        fields.set(index, weatherCity);
        SPManager.INSTANCE.setSPValue("weather_city_list", TextUtils.join(WEATHER_CITY_SEPARATOR, fields));
    }

    @Override
    public int getDeviceDistance() {
        return (Integer) get("device_distance", 0);
    }

    @Override
    public String getDeviceName() {
        return (String) get("device_name", "");
    }

    @Override
    public int getDeviceStep() {
        return (Integer) get("device_step", 0);
    }

    @Override
    public int getDeviceSleep() {
        return (Integer) get("device_sleep", 0);
    }

    @Override
    public int getDeviceSportTime() {
        return (Integer) get("device_sport_time", 0);
    }

    @Override
    public int getDeviceHeartRate() {
        return (Integer) get("device_heart_rate", 0);
    }

    @Override
    public int getDeviceCalories() {
        return (Integer) get("device_calories", 0);
    }

    @Override
    public int getDeviceTheme() {
        return (Integer) get("device_theme", 0);
    }

    @Override
    public String getDeviceVersion() {
        return (String) get("device_version", "");
    }

    @Override
    public String getDeviceType() {
        return (String) get("device_type", "");
    }

    @Override
    public String getWatchID() {
        return (String) get("watch_ID", "");
    }

    @Override
    public String getLastWatchID() {
        return (String) get("last_watch_id", "");
    }

    @Override
    public String getTempWatchID() {
        return (String) get("temp_watch_id", "");
    }

    @Override
    public String getMAC() {
        return (String) get("mac", "");
    }

    @Override
    public String getIMEI() {
        return (String) get("imei", "");
    }

    @Override
    public String getIMSI() {
        return (String) get("imsi", "");
    }

    @Override
    public String getCSQ() {
        return (String) get("csq", "");
    }

    @Override
    public String getLastDeviceType() {
        return (String) get("last_device_type", "");
    }

    @Override
    public int getTimerDuration() {
        return (Integer) get("timer_duration", 0);
    }

    @Override
    public int getDDID() {
        return (Integer) get("leard_ddid", SPDefaultCommonValue.DEFAULT_DDID);
    }

    @Override
    public long getSosTime() {
        return (Long) get("sos_time", 0L);
    }

    @Override
    public int getHeartRateFrequency() {
        return (Integer) get("heart_rate_frequency", SPDefaultCommonValue.DEFAULT_HEART_RATE_FREQUENCY);
    }

    @Override
    public int getHeartRateMin() {
        return (Integer) get("heart_rate_min", SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN);
    }

    @Override
    public int getHeartRateMax() {
        return (Integer) get("heart_rate_max", SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX);
    }

    @Override
    public boolean getIs8003Server7006() {
        return (Boolean) get("is_8003_server_7006", SPDefaultPrivateValue.DEFAULT_IS_8003_SERVER_7006);
    }

    @Override
    public boolean getTemperatureUnit() {
        return (Boolean) get("temperature_unit", SPDefaultCommonValue.DEFAULT_TEMPERATURE_UNIT);
    }

    @Override
    public String getProductCode() {
        return (String) get("product_code", "");
    }

    @Override
    public boolean getAutoSyncSwitch() {
        return (Boolean) get("auto_sync_switch", SPDefaultCommonValue.DEFAULT_AUTO_SYNC);
    }

    @Override
    public int getAutoSyncIntervalTime() {
        return (Integer) get("auto_sync_interval_time", 0);
    }

    @Override
    public boolean getSleepSwitch() {
        return (Boolean) get("sleep_switch", SPDefaultCommonValue.DEFAULT_SLEEP_SWITCH);
    }

    @Override
    public long getLastSyncTime() {
        return (Long) get("last_sync_time", SPDefaultCommonValue.DEFAULT_LAST_SYNC_TIME);
    }

    @Override
    public long getLastRealHeartTime() {
        return (Long) get("last_real_heart_time", 0L);
    }

    @Override
    public int getLastRealTimeHeartrate() {
        return (Integer) get("last_real_time_heart_rate", SPDefaultCommonValue.DEFAULT_LAST_REALTIME_HEARTRATE);
    }

    @Override
    public int getLastHeartRate() {
        return (Integer) get("last_heart_rate", 0);
    }

    @Override
    public int getLastFatigue() {
        return (Integer) get("last_fatigue", 0);
    }

    @Override
    public boolean getHrvSwitch() {
        return (Boolean) get("hrv_switch", false);
    }

    @Override
    public long getLastHrvTime() {
        return (Long) get("last_hrv_time", 0L);
    }

    @Override
    public boolean getIsSupportSportTime() {
        return (Boolean) get("is_support_sport_time", SPDefaultPrivateValue.DEFAULT_IS_SUPPORT_SPORT_TIME);
    }

    @Override
    public boolean getIsAutoWeather() {
        return (Boolean) get("is_auto_weather", SPDefaultCommonValue.DEFAULT_IS_AUTO_WEATHER);
    }

    @Override
    public boolean getIsSupportManyAccount() {
        return (Boolean) get("is_support_many_account", false);
    }

    @Override
    public boolean getIsSupportNewSocial() {
        return (Boolean) get("is_support_new_social", SPDefaultPrivateValue.DEFAULT_IS_SUPPORT_NEW_SOCIAL);
    }

    @Override
    public boolean getIsSupportHeartRate() {
        return (Boolean) get("is_support_heart_rate", SPDefaultCommonValue.DEFAULT_IS_SUPPORT_HEART_RATE);
    }

    @Override
    public boolean getStartDownloadData() {
        return (Boolean) get("start_download_data", false);
    }

    @Override
    public boolean getTrackingStatus() {
        return (Boolean) get("tracking_status", false);
    }

    @Override
    public void setWatchID(String watchID) {
        SPManager.INSTANCE.setSPValue("watch_ID", watchID);
    }

    @Override
    public void setLastWatchID(String watchID) {
        SPManager.INSTANCE.setSPValue("last_watch_id", watchID);
    }

    @Override
    public void setTempWatchID(String watchID) {
        SPManager.INSTANCE.setSPValue("temp_watch_id", watchID);
    }

    @Override
    public void setMAC(String mac) {
        SPManager.INSTANCE.setSPValue("mac", mac);
    }

    @Override
    public void setIMEI(String imei) {
        SPManager.INSTANCE.setSPValue("imei", imei);
    }

    @Override
    public void setIMSI(String imsi) {
        SPManager.INSTANCE.setSPValue("imsi", imsi);
    }

    @Override
    public void setCSQ(String csq) {
        SPManager.INSTANCE.setSPValue("csq", csq);
    }

    @Override
    public void setLastDeviceType(String type) {
        SPManager.INSTANCE.setSPValue("last_device_type", type);
    }

    @Override
    public void setLastExperienceTime(long time) {
        SPManager.INSTANCE.setSPValue("sp_last_experience_time", time);
    }

    @Override
    public long getLastExperienceTime() {
        return (Long) get("sp_last_experience_time", SPDefaultCommonValue.DEFAULT_LAST_EXPERIENCE_TIME);
    }

    @Override
    public void setTimerDuration(int timerDuration) {
        SPManager.INSTANCE.setSPValue("timer_duration", timerDuration);
    }

    @Override
    public void setSosTime(long time) {
        SPManager.INSTANCE.setSPValue("sos_time", time);
    }

    @Override
    public void setDDID(int ddid) {
        SPManager.INSTANCE.setSPValue("leard_ddid", ddid);
    }

    @Override
    public void setHeartRateFrequency(int heartRateFrequency) {
        SPManager.INSTANCE.setSPValue("heart_rate_frequency", heartRateFrequency);
    }

    @Override
    public void setHeartRateMin(int heartRateMin) {
        SPManager.INSTANCE.setSPValue("heart_rate_min", heartRateMin);
    }

    @Override
    public void setHeartRateMax(int heartRateMax) {
        SPManager.INSTANCE.setSPValue("heart_rate_max", heartRateMax);
    }

    @Override
    public void setIs8003Server7006(boolean is8003Server7006) {
        SPManager.INSTANCE.setSPValue("is_8003_server_7006", is8003Server7006);
    }

    @Override
    public void setTemperatureUnit(boolean temperatureUnit) {
        SPManager.INSTANCE.setSPValue("temperature_unit", temperatureUnit);
    }

    @Override
    public void setProductCode(String productCode) {
        SPManager.INSTANCE.setSPValue("product_code", productCode);
    }

    @Override
    public void setAutoSyncSwitch(boolean autoSyncSwitch) {
        SPManager.INSTANCE.setSPValue("auto_sync_switch", autoSyncSwitch);
    }

    @Override
    public void setAutoSyncIntervalTime(int autoSyncIntervalTime) {
        SPManager.INSTANCE.setSPValue("auto_sync_interval_time", autoSyncIntervalTime);
    }

    @Override
    public void setSleepSwitch(boolean sleepSwitch) {
        SPManager.INSTANCE.setSPValue("sleep_switch", sleepSwitch);
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        SPManager.INSTANCE.setSPValue("last_sync_time", lastSyncTime);
    }

    @Override
    public void setLastRealHeartTime(long lastRealHeartTime) {
        SPManager.INSTANCE.setSPValue("last_real_heart_time", lastRealHeartTime);
    }

    @Override
    public void setLastRealTimeHeartrate(int lastRealTimeHeartrate) {
        SPManager.INSTANCE.setSPValue("last_real_time_heart_rate", lastRealTimeHeartrate);
    }

    @Override
    public void setLastHeartRate(int lastHeartRate) {
        SPManager.INSTANCE.setSPValue("last_heart_rate", lastHeartRate);
    }

    @Override
    public void setLastFatigue(int lastFatigue) {
        SPManager.INSTANCE.setSPValue("last_fatigue", lastFatigue);
    }

    @Override
    public void setHrvSwitch(boolean hrvSwitch) {
        SPManager.INSTANCE.setSPValue("hrv_switch", hrvSwitch);
    }

    @Override
    public void setLastHrvTime(long lastHrvTime) {
        SPManager.INSTANCE.setSPValue("last_hrv_time", lastHrvTime);
    }

    @Override
    public void setIsSupportSportTime(boolean isSupportSportTime) {
        SPManager.INSTANCE.setSPValue("is_support_sport_time", isSupportSportTime);
    }

    @Override
    public void setIsAutoWeather(boolean isAutoWeather) {
        SPManager.INSTANCE.setSPValue("is_auto_weather", isAutoWeather);
    }

    @Override
    public void setIsSupportManyAccount(boolean isSupportManyAccount) {
        SPManager.INSTANCE.setSPValue("is_support_many_account", isSupportManyAccount);
    }

    @Override
    public void setIsSupportNewSocial(boolean isSupportNewSocial) {
        SPManager.INSTANCE.setSPValue("is_support_new_social", isSupportNewSocial);
    }

    @Override
    public void setIsSupportHeartRate(boolean isSupportHeartRate) {
        SPManager.INSTANCE.setSPValue("is_support_heart_rate", isSupportHeartRate);
    }

    @Override
    public void setStartDownloadData(boolean startDownloadData) {
        SPManager.INSTANCE.setSPValue("start_download_data", startDownloadData);
    }

    @Override
    public void setTrackingStatus(boolean trackingStatus) {
        SPManager.INSTANCE.setSPValue("tracking_status", trackingStatus);
    }

    @Override
    public void setAccountID(String accountID) {
        SPManager.INSTANCE.setSPValue("account_id", accountID);
    }

    @Override
    public void setWeatherCity(String weatherCity) {
        SPManager.INSTANCE.setSPValue("weather_city", weatherCity);
    }

    @Override
    public String getWeatherCity() {
        return (String) get("weather_city", SPDefaultPrivateValue.DEFAULT_WEATHER_CITY);
    }

    @Override
    public String getRegisterDate() {
        return (String) get("register_date", "");
    }

    @Override
    public void setRegisterDate(String registerDate) {
        SPManager.INSTANCE.setSPValue("register_date", registerDate);
    }

    @Override
    public int getRegisterId() {
        return (Integer) get("register_id", SPDefaultCommonValue.DEFAULT_REGISTER_ID);
    }

    @Override
    public void setRegisterId(int registerId) {
        SPManager.INSTANCE.setSPValue("register_id", registerId);
    }

    @Override
    public String getActivityViewSort() {
        return (String) get("activity_view_sort", SPDefaultCommonValue.DEFAULT_ACTIVITY_VIEW_SORT);
    }

    @Override
    public void setActivityViewSort(String activityViewSort) {
        SPManager.INSTANCE.setSPValue("activity_view_sort", activityViewSort);
    }

    @Override
    public String getOfflinePairInfo() {
        return (String) get("offline_pair_info", "");
    }

    @Override
    public void setOfflinePairInfo(String offlinePairInfo) {
        SPManager.INSTANCE.setSPValue("offline_pair_info", offlinePairInfo);
    }

    @Override
    public boolean isSyncUserInfoToWatch() {
        return (Boolean) get("sync_user_info_to_watch", false);
    }

    @Override
    public void setSyncUserInfoToWatch(boolean syncUserInfoToWatch) {
        SPManager.INSTANCE.setSPValue("sync_user_info_to_watch", syncUserInfoToWatch);
    }

    @Override
    public void setIsAlreadyExperience(boolean isAlreadyExperience) {
        SPManager.INSTANCE.setSPValue("sp_is_already_experience", isAlreadyExperience);
    }

    @Override
    public boolean getIsAlreadyExperience() {
        return (Boolean) get("sp_is_already_experience", SPDefaultCommonValue.DEFAULT_ALREADY_EXPERIENCE);
    }

    @Override
    public void setTokenTime(long tokenTime) {
        SPManager.INSTANCE.setSPValue("token_time", tokenTime);
    }

    @Override
    public long getTokenTime() {
        return (Long) get("token_time", 0L);
    }

    @Override
    public void setIsSavePassword(boolean isSavePassword) {
        SPManager.INSTANCE.setSPValue("is_save_password", isSavePassword);
    }

    @Override
    public boolean getIsSavePassword() {
        return (Boolean) get("is_save_password", SPDefaultCommonValue.DEFAULT_SAVE_PASSWORD);
    }

    @Override
    public void setPassword(String password) {
        SPManager.INSTANCE.setSPValue("password", password);
    }

    @Override
    public String getPassword() {
        return (String) get("password", "");
    }

    @Override
    public void setLanguage(String language) {
        SPManager.INSTANCE.setSPValue("language", language);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        SPManager.INSTANCE.setSPValue("auto_login", autoLogin);
    }

    @Override
    public void setAppInfoList(String appInfoList) {
        SPManager.INSTANCE.setSPValue("app_info_list", appInfoList);
    }

    @Override
    public void setAntiSwitch(boolean switchOn) {
        SPManager.INSTANCE.setSPValue("anti_switch", switchOn);
    }

    @Override
    public void setAntiShock(int antiShock) {
        SPManager.INSTANCE.setSPValue("anti_shock", antiShock);
    }

    @Override
    public String getAccountID() {
        return (String) get("account_id", "");
    }

    @Override
    public String getLanguage() {
        return (String) get("language", "");
    }

    @Override
    public boolean getAutoLogin() {
        return (Boolean) get("auto_login", SPDefaultCommonValue.DEFAULT_AUTO_LOGIN);
    }

    @Override
    public String getAppInfoList() {
        return (String) get("app_info_list", "");
    }

    @Override
    public boolean getAntiSwitch() {
        return (Boolean) get("anti_switch", SPDefaultPrivateValue.DEFAULT_PUSH_ANTI);
    }

    @Override
    public int getAntiShock() {
        return (Integer) get("anti_shock", SPDefaultCommonValue.DEFAULT_ANTI_SHOCK);
    }

    @Override
    public void setWeatherCityId(String weatherCityId) {
        SPManager.INSTANCE.setSPValue("weather_city_id", weatherCityId);
    }

    @Override
    public String getWeatherCityId() {
        return (String) get("weather_city_id", "");
    }

    @Override
    public void setToken(String token) {
        SPManager.INSTANCE.setSPValue("token", token);
    }

    @Override
    public String getToken() {
        return (String) get("token", "");
    }

    @Override
    public int getSportTimeGoal() {
        return (Integer) get("goal_sport_time", SPDefaultPrivateValue.DEFAULT_GOAL_SPORT_TIME);
    }

    @Override
    public void setSportTimeGoal(int goal) {
        SPManager.INSTANCE.setSPValue("goal_sport_time", goal);
    }

    @Override
    public void setFirstUserPrivacyAgreement(boolean firstUserPrivacyAgreement) {
        SPManager.INSTANCE.setSPValue("first_user_privacy_agreement", firstUserPrivacyAgreement);
    }

    @Override
    public boolean getFirstUserPrivacyAgreement() {
        return (Boolean) get("first_user_privacy_agreement", false);
    }

    @Override
    public int getEmailShock() {
        return (Integer) get("email_shock", SPDefaultCommonValue.DEFAULT_EMAIL_SHOCK);
    }

    @Override
    public int getMissCallShock() {
        return (Integer) get("miscall_shock", SPDefaultCommonValue.DEFAULT_MISCALL_SHOCK);
    }

    @Override
    public int getCallShock() {
        return (Integer) get("call_shock", SPDefaultCommonValue.DEFAULT_CALL_SHOCK);
    }

    @Override
    public int getSMSShock() {
        return (Integer) get("sms_shock", SPDefaultCommonValue.DEFAULT_SMS_SHOCK);
    }

    @Override
    public int getCalendarShock() {
        return (Integer) get("calendar_shock", SPDefaultCommonValue.DEFAULT_CALENDAR_SHOCK);
    }

    @Override
    public int getSocialShock() {
        return (Integer) get("social_shock", SPDefaultCommonValue.DEFAULT_SOCIAL_SHOCK);
    }

    @Override
    public void setEmailShock(int emailShock) {
        SPManager.INSTANCE.setSPValue("email_shock", emailShock);
    }

    @Override
    public void setMissCallShock(int missCallShock) {
        SPManager.INSTANCE.setSPValue("miscall_shock", missCallShock);
    }

    @Override
    public void setCallShock(int callShock) {
        SPManager.INSTANCE.setSPValue("call_shock", callShock);
    }

    @Override
    public void setSMSShock(int SMSShock) {
        SPManager.INSTANCE.setSPValue("sms_shock", SMSShock);
    }

    @Override
    public void setCalendarShock(int calendarShock) {
        SPManager.INSTANCE.setSPValue("calendar_shock", calendarShock);
    }

    @Override
    public void setSocialShock(int socialShock) {
        SPManager.INSTANCE.setSPValue("social_shock", socialShock);
    }

    @Override
    public void setHeartRateAutoTrackSwitch(boolean heartRateAutoTrackSwitch) {
        SPManager.INSTANCE.setSPValue("heart_rate_auto_track_switch", heartRateAutoTrackSwitch);
    }

    @Override
    public boolean getHeartRateAutoTrackSwitch() {
        return (Boolean) get("heart_rate_auto_track_switch", SPDefaultCommonValue.DEFAULT_HEART_RATE_AUTO_TRACK);
    }

    @Override
    public String getNetFirmwareVersion() {
        return (String) get("net_firmware_version", "");
    }

    @Override
    public void setNetFirmwareVersion(String newFirmwareVersion) {
        SPManager.INSTANCE.setSPValue("net_firmware_version", newFirmwareVersion);
    }

    @Override
    public String getNetFirmwareUrl() {
        return (String) get("net_firmware_url", "");
    }

    @Override
    public void setNetFirmwareUrl(String newFirmwareUrl) {
        SPManager.INSTANCE.setSPValue("net_firmware_url", newFirmwareUrl);
    }

    @Override
    public void setHeartRateRangeAlertSwitch(boolean heartRateRangeAlertSwitch) {
        SPManager.INSTANCE.setSPValue("heart_rate_range_alert_switch", heartRateRangeAlertSwitch);
    }

    @Override
    public boolean getHeartRateRangeAlertSwitch() {
        return (Boolean) get("heart_rate_range_alert_switch", SPDefaultCommonValue.DEFAULT_HEART_RATE_RANGE_ALERT);
    }

    @Override
    public boolean getAutoLapSwitch() {
        return (Boolean) get("auto_lap_switch", false);
    }

    @Override
    public void setAutoLapSwitch(boolean autoLapSwitch) {
        SPManager.INSTANCE.setSPValue("auto_lap_switch", autoLapSwitch);
    }

    @Override
    public int getLapLength() {
        return (Integer) get("lap_length", SPDefaultCommonValue.DEFAULT_LAP_LENGTH);
    }

    @Override
    public void setLapLength(int lapLength) {
        SPManager.INSTANCE.setSPValue("lap_length", lapLength);
    }

    @Override
    public void setPaceAlertSwitch(boolean paceAlertSwitch) {
        SPManager.INSTANCE.setSPValue("pace_alert_switch", paceAlertSwitch);
    }

    @Override
    public boolean getPaceAlertSwitch() {
        return (Boolean) get("pace_alert_switch", false);
    }

    @Override
    public void setPaceAlert(int value) {
        SPManager.INSTANCE.setSPValue("pace_alert", value);
    }

    @Override
    public int getPaceAlert() {
        return (Integer) get("pace_alert", SPDefaultCommonValue.DEFAULT_PACE_ALERT);
    }

    @Override
    public boolean getDoNotDisturbSwitch() {
        return (Boolean) get("do_not_disturb_switch", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_SWITCH);
    }

    @Override
    public void setDoNotDisturbSwitch(boolean doNotDisturbSwitch) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_switch", doNotDisturbSwitch);
    }

    @Override
    public int getDoNotDisturbStartHour() {
        return (Integer) get("do_not_disturb_start_hour", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_HOUR);
    }

    @Override
    public void setDoNotDisturbStartHour(int doNotDisturbStartHour) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_start_hour", doNotDisturbStartHour);
    }

    @Override
    public int getDoNotDisturbStartMin() {
        return (Integer) get("do_not_disturb_start_min", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_MIN);
    }

    @Override
    public void setDoNotDisturbStartMin(int doNotDisturbStartMin) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_start_min", doNotDisturbStartMin);
    }

    @Override
    public int getDoNotDisturbEndHour() {
        return (Integer) get("do_not_disturb_end_hour", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_HOUR);
    }

    @Override
    public void setDoNotDisturbEndHour(int doNotDisturbEndHour) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_end_hour", doNotDisturbEndHour);
    }

    @Override
    public int getDoNotDisturbEndMin() {
        return (Integer) get("do_not_disturb_end_min", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_MIN);
    }

    @Override
    public void setDoNotDisturbEndMin(int doNotDisturbEndMin) {
        SPManager.INSTANCE.setSPValue("do_not_disturb_end_min", doNotDisturbEndMin);
    }

    @Override
    public int getShockStrength() {
        return (Integer) get("shock_strength", SPDefaultCommonValue.DEFAULT_SHOCK_STRENGTH);
    }

    @Override
    public void setShockStrength(int shockStrength) {
        SPManager.INSTANCE.setSPValue("shock_strength", shockStrength);
    }

    @Override
    public int getDateFormat() {
        return (Integer) get("date_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_DATE_FORMAT);
    }

    @Override
    public void setDateFormat(int format) {
        SPManager.INSTANCE.setSPValue("date_format", format);
    }

    @Override
    public int getTimeFormat() {
        return (Integer) get("time_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_TIME_FORMAT);
    }

    @Override
    public void setTimeFormat(int format) {
        SPManager.INSTANCE.setSPValue("time_format", format);
    }

    @Override
    public int getBackLightSecond() {
        return (Integer) get("back_light_second", SPDefaultCommonValue.DEFAULT_BACK_LIGHT_SECONND);
    }

    @Override
    public void setBackLightSecond(int second) {
        SPManager.INSTANCE.setSPValue("back_light_second", second);
    }

    @Override
    public int getScreenBrightness() {
        return (Integer) get("screen_brightness", SPDefaultCommonValue.DEFAULT_SCREEN_BRIGHTNESS);
    }

    @Override
    public void setScreenBrightness(int screenBrightness) {
        SPManager.INSTANCE.setSPValue("screen_brightness", screenBrightness);
    }

    @Override
    public int getScreenFormat() {
        return (Integer) get("screen_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_SCREEN_FORMAT);
    }

    @Override
    public void setScreenFormat(int screenFormat) {
        SPManager.INSTANCE.setSPValue("screen_format", screenFormat);
    }

    @Override
    public int getSnoozeTime() {
        return (Integer) get("snooze_time", SPDefaultCommonValue.DEFAULT_SNOOZE_TIME);
    }

    @Override
    public void setSnoozeTime(int snoozeTime) {
        SPManager.INSTANCE.setSPValue("snooze_time", snoozeTime);
    }

    @Override
    public int getUnit() {
        return (Integer) get("unit", SPDefaultPrivateValue.DEFAULT_UNIT);
    }

    @Override
    public void setUnit(int unit) {
        SPManager.INSTANCE.setSPValue("unit", unit);
    }

    @Override
    public int getBackgroundStyle() {
        return (Integer) get("background_style", SPDefaultCommonValue.DEFAULT_WATCH_FACE_BACKGROUND_STYLE);
    }

    @Override
    public void setBackgroundStyle(int backgroundStyle) {
        SPManager.INSTANCE.setSPValue("background_style", backgroundStyle);
    }

    @Override
    public String getSelectWeatherCity() {
        return (String) get("select_weather_city", "");
    }

    @Override
    public String getSelectWeatherCityId() {
        return (String) get("select_weather_city_id", "");
    }

    @Override
    public void setSelectWeatherCity(String selectWeatherCity) {
        SPManager.INSTANCE.setSPValue("select_weather_city", selectWeatherCity);
    }

    @Override
    public void setSelectWeatherCityId(String selectWeatherCityId) {
        SPManager.INSTANCE.setSPValue("select_weather_city_id", selectWeatherCityId);
    }

    @Override
    public boolean getCalendarSwitch() {
        return (Boolean) get("calendar_switch", SPDefaultPrivateValue.DEFAULT_PUSH_CALENDAR);
    }

    @Override
    public void setCalendarSwitch(boolean calendarSwitch) {
        SPManager.INSTANCE.setSPValue("calendar_switch", calendarSwitch);
    }

    @Override
    public boolean getRingSwitch() {
        return (Boolean) get("ring_switch", false);
    }

    @Override
    public void setRingSwitch(boolean ringSwitch) {
        SPManager.INSTANCE.setSPValue("ring_switch", ringSwitch);
    }

    @Override
    public int getVolume() {
        return (Integer) get("volume", SPDefaultCommonValue.DEFAULT_VOLUME);
    }

    @Override
    public void setVolume(int volume) {
        SPManager.INSTANCE.setSPValue("volume", volume);
    }

    @Override
    public boolean getSocialSwitch() {
        return (Boolean) get("social_switch", SPDefaultPrivateValue.DEFAULT_PUSH_SOCIAL);
    }

    @Override
    public void setSocialSwitch(boolean socialSwitch) {
        SPManager.INSTANCE.setSPValue("social_switch", socialSwitch);
    }

    @Override
    public boolean getInactivityAlertSwitch() {
        return (Boolean) get("inactivity_alert_switch", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_SWITCH);
    }

    @Override
    public void setInactivityAlertSwitch(boolean inactivityAlertSwitch) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_switch", inactivityAlertSwitch);
    }

    @Override
    public int getInactivityAlertInterval() {
        return (Integer) get("inactivity_alert_interval", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_INTERVAL);
    }

    @Override
    public void setInactivityAlertInterval(int inactivityAlertInterval) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_interval", inactivityAlertInterval);
    }

    @Override
    public int getInactivityAlertStartHour() {
        return (Integer) get("inactivity_alert_start_hour", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_HOUR);
    }

    @Override
    public void setInactivityAlertStartHour(int inactivityAlertStartHour) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_start_hour", inactivityAlertStartHour);
    }

    @Override
    public int getInactivityAlertStartMin() {
        return (Integer) get("inactivity_alert_start_min", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_MIN);
    }

    @Override
    public void setInactivityAlertStartMin(int inactivityAlertStartMin) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_start_min", inactivityAlertStartMin);
    }

    @Override
    public int getInactivityAlertEndHour() {
        return (Integer) get("inactivity_alert_end_hour", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_HOUR);
    }

    @Override
    public void setInactivityAlertEndHour(int inactivityAlertEndHour) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_end_hour", inactivityAlertEndHour);
    }

    @Override
    public int getInactivityAlertEndMin() {
        return (Integer) get("inactivity_alert_end_min", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_MIN);
    }

    @Override
    public void setInactivityAlertEndMin(int inactivityAlertEndMin) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_end_min", inactivityAlertEndMin);
    }

    @Override
    public int getInactivityAlertCycle() {
        return (Integer) get("inactivity_alert_cycle", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_CYCLE);
    }

    @Override
    public void setInactivityAlertCycle(int inactivityAlertCycle) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_cycle", inactivityAlertCycle);
    }

    @Override
    public int getInactivityAlertStep() {
        return (Integer) get("inactivity_alert_step", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP);
    }

    @Override
    public void setInactivityAlertStep(int inactivityAlertStep) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_step", inactivityAlertStep);
    }

    @Override
    public boolean getCallSwitch() {
        return (Boolean) get("call_switch", SPDefaultPrivateValue.DEFAULT_PUSH_CALL);
    }

    @Override
    public void setCallSwitch(boolean callSwitch) {
        SPManager.INSTANCE.setSPValue("call_switch", callSwitch);
    }

    @Override
    public boolean getMissCallSwitch() {
        return (Boolean) get("miscall_switch", SPDefaultPrivateValue.DEFAULT_PUSH_MISCALL);
    }

    @Override
    public void setMissCallSwitch(boolean missCallSwitch) {
        SPManager.INSTANCE.setSPValue("miscall_switch", missCallSwitch);
    }

    @Override
    public boolean getSMSSwitch() {
        return (Boolean) get("sms_switch", SPDefaultPrivateValue.DEFAULT_PUSH_SMS);
    }

    @Override
    public void setSMSSwitch(boolean SMSSwitch) {
        SPManager.INSTANCE.setSPValue("sms_switch", SMSSwitch);
    }

    @Override
    public boolean getEmailSwitch() {
        return (Boolean) get("email_switch", SPDefaultPrivateValue.DEFAULT_PUSH_EMAIL);
    }

    @Override
    public void setEmailSwitch(boolean emailSwitch) {
        SPManager.INSTANCE.setSPValue("email_switch", emailSwitch);
    }

    @Override
    public int getSocialSettingType() {
        return (Integer) get("social_setting_type", SPDefaultPrivateValue.DEFAULT_SOCIAL_SETTING_TYPE);
    }

    @Override
    public void setSocialSettingType(int type) {
        SPManager.INSTANCE.setSPValue("social_setting_type", type);
    }

    @Override
    public int getGender() {
        return (Integer) get("gender", SPDefaultCommonValue.DEFAULT_GENDER);
    }

    @Override
    public void setGender(int gender) {
        SPManager.INSTANCE.setSPValue("gender", gender);
    }

    @Override
    public int getBirthdayYear() {
        return (Integer) get("birthday_year", SPDefaultCommonValue.DEFAULT_BIRTHDAY_YEAR);
    }

    @Override
    public void setBirthdayYear(int birthdayYear) {
        SPManager.INSTANCE.setSPValue("birthday_year", birthdayYear);
    }

    @Override
    public int getBirthdayMonth() {
        return (Integer) get("birthday_month", SPDefaultCommonValue.DEFAULT_BIRTHDAY_MONTH);
    }

    @Override
    public void setBirthdayMonth(int birthdayMonth) {
        SPManager.INSTANCE.setSPValue("birthday_month", birthdayMonth);
    }

    @Override
    public int getBirthdayDay() {
        return (Integer) get("birthday_day", SPDefaultCommonValue.DEFAULT_BIRTHDAY_DAY);
    }

    @Override
    public void setBirthdayDay(int birthdayDay) {
        SPManager.INSTANCE.setSPValue("birthday_day", birthdayDay);
    }

    @Override
    public int getWaterGoal() {
        return (Integer) get("goal_water", SPDefaultPrivateValue.DEFAULT_GOAL_WATER);
    }

    @Override
    public void setWaterGoal(int waterGoal) {
        SPManager.INSTANCE.setSPValue("goal_water", waterGoal);
    }

    @Override
    public int getSleepGoal() {
        return (Integer) get("goal_sleep", SPDefaultPrivateValue.DEFAULT_GOAL_SLEEP);
    }

    @Override
    public void setSleepGoal(int sleepGoal) {
        SPManager.INSTANCE.setSPValue("goal_sleep", sleepGoal);
    }

    @Override
    public int getStepGoal() {
        return (Integer) get("goal_step", SPDefaultPrivateValue.DEFAULT_GOAL_STEP);
    }

    @Override
    public void setStepGoal(int stepGoal) {
        SPManager.INSTANCE.setSPValue("goal_step", stepGoal);
    }

    @Override
    public int getDistanceGoal() {
        return (Integer) get("goal_distance", SPDefaultPrivateValue.DEFAULT_GOAL_DISTANCE);
    }

    @Override
    public void setDistanceGoal(int distanceGoal) {
        SPManager.INSTANCE.setSPValue("goal_distance", distanceGoal);
    }

    @Override
    public int getCaloriesGoal() {
        return (Integer) get("goal_calories", SPDefaultPrivateValue.DEFAULT_GOAL_CALORIES);
    }

    @Override
    public void setCaloriesGoal(int caloriesGoal) {
        SPManager.INSTANCE.setSPValue("goal_calories", caloriesGoal);
    }

    @Override
    public boolean getCaloriesType() {
        return (Boolean) get("calories_type", SPDefaultCommonValue.DEFAULT_CALORIES_TYPE);
    }

    @Override
    public void setCaloriesType(boolean caloriesType) {
        SPManager.INSTANCE.setSPValue("calories_type", caloriesType);
    }

    @Override
    public int getBrightScreenTime() {
        return (Integer) get("bright_screen_time", SPDefaultCommonValue.DEFAULT_BRIGHT_SCREEN_TIME);
    }

    @Override
    public void setBrightScreenTime(int brightScreenTime) {
        SPManager.INSTANCE.setSPValue("bright_screen_time", brightScreenTime);
    }

    @Override
    public String getName() {
        return (String) get("name", SPDefaultCommonValue.DEFAULT_NAME);
    }

    @Override
    public void setName(String name) {
        SPManager.INSTANCE.setSPValue("name", name);
    }

    @Override
    public String getFirstName() {
        return (String) get("first_name", SPDefaultCommonValue.DEFAULT_FIRST_NAME);
    }

    @Override
    public void setFirstName(String firstName) {
        SPManager.INSTANCE.setSPValue("first_name", firstName);
    }

    @Override
    public String getLastName() {
        return (String) get("last_name", SPDefaultCommonValue.DEFAULT_LAST_NAME);
    }

    @Override
    public void setLastName(String lastName) {
        SPManager.INSTANCE.setSPValue("last_name", lastName);
    }

    @Override
    public String getNickName() {
        return (String) get("nick_name", SPDefaultCommonValue.DEFAULT_NICK_NAME);
    }

    @Override
    public void setNickName(String nickName) {
        SPManager.INSTANCE.setSPValue("nick_name", nickName);
    }

    @Override
    public String getEmail() {
        return (String) get("email", "");
    }

    @Override
    public void setEmail(String email) {
        SPManager.INSTANCE.setSPValue("email", email);
    }

    @Override
    public String getCountry() {
        return (String) get("country", SPDefaultCommonValue.DEFAULT_COUNTRY);
    }

    @Override
    public void setCountry(String country) {
        SPManager.INSTANCE.setSPValue("country", country);
    }

    @Override
    public String getImagePath() {
        return (String) get("image_path", "");
    }

    @Override
    public void setImagePath(String imagePath) {
        SPManager.INSTANCE.setSPValue("image_path", imagePath);
    }

    @Override
    public float getHeight() {
        return (Float) get("height", SPDefaultCommonValue.DEFAULT_HEIGHT / 10);
    }

    @Override
    public void setHeight(float height) {
        SPManager.INSTANCE.setSPValue("height", height);
    }

    @Override
    public float getWeight() {
        return (Float) get("weight", SPDefaultCommonValue.DEFAULT_WEIGHT / 10);
    }

    @Override
    public void setWeight(float weight) {
        SPManager.INSTANCE.setSPValue("weight", weight);
    }

    @Override
    public int getUsageHabits() {
        return (Integer) get("usage_habits", SPDefaultCommonValue.DEFAULT_USAGE_HABITS);
    }

    @Override
    public void setUsageHabits(int usageHabits) {
        SPManager.INSTANCE.setSPValue("usage_habits", usageHabits);
    }

    @Override
    public int getLastSoftwareVersionCode() {
        return (Integer) get("sp_last_software_version_code", SPDefaultCommonValue.DEFAULT_LAST_SOFTWARE_VERSION_CODE);
    }

    @Override
    public void setLastSoftwareVersionCode(int code) {
        SPManager.INSTANCE.setSPValue("sp_last_software_version_code", code);
    }

    @Override
    public int getBatteryShow() {
        return (Integer) get("battery_show", SPDefaultCommonValue.DEFAULT_WATCH_FACE_BATTERY_SHOW);
    }

    @Override
    public void setBatteryShow(int batteryShow) {
        SPManager.INSTANCE.setSPValue("battery_show", batteryShow);
    }

    @Override
    public int getBatteryPower() {
        return (Integer) get("battery_power", SPDefaultCommonValue.DEFAULT_BATTERY_POWER);
    }

    @Override
    public void setBatteryPower(int batteryPower) {
        SPManager.INSTANCE.setSPValue("battery_power", batteryPower);
    }

    @Override
    public int getBedtimeHour() {
        return (Integer) get("bed_time_hour", SPDefaultCommonValue.DEFAULT_BEDTIME_HOUR);
    }

    @Override
    public void setBedtimeHour(int bedtimeHour) {
        SPManager.INSTANCE.setSPValue("bed_time_hour", bedtimeHour);
    }

    @Override
    public int getBedTimeMin() {
        return (Integer) get("bed_time_min", SPDefaultCommonValue.DEFAULT_BEDTIME_MIN);
    }

    @Override
    public void setBedTimeMin(int bedTimeMin) {
        SPManager.INSTANCE.setSPValue("bed_time_min", bedTimeMin);
    }

    @Override
    public int getAwakeTimeHour() {
        return (Integer) get("awake_time_hour", SPDefaultCommonValue.DEFAULT_AWAKE_TIME_HOUR);
    }

    @Override
    public void setAwakeTimeHour(int awakeTimeHour) {
        SPManager.INSTANCE.setSPValue("awake_time_hour", awakeTimeHour);
    }

    @Override
    public int getAwakeTimeMin() {
        return (Integer) get("awake_time_min", SPDefaultCommonValue.DEFAULT_AWAKE_TIME_MIN);
    }

    @Override
    public void setAwakeTimeMin(int awakeTimeMin) {
        SPManager.INSTANCE.setSPValue("awake_time_min", awakeTimeMin);
    }

    @Override
    public boolean getVibrateSlideSwitch() {
        return (Boolean) get("vibrate_slide_switch", false);
    }

    @Override
    public void setVibrateSlideSwitch(boolean vibrateSlideSwitch) {
        SPManager.INSTANCE.setSPValue("vibrate_slide_switch", vibrateSlideSwitch);
    }

    @Override
    public boolean getVibrateClickSwitch() {
        return (Boolean) get("vibrate_click_switch", false);
    }

    @Override
    public void setVibrateClickSwitch(boolean vibrateClickSwitch) {
        SPManager.INSTANCE.setSPValue("vibrate_click_switch", vibrateClickSwitch);
    }

    @Override
    public int getUserInfoId() {
        return (Integer) get("user_info_id", SPDefaultCommonValue.DEFAULT_USER_INFO_ID);
    }

    @Override
    public void setUserInfoId(int userInfoId) {
        SPManager.INSTANCE.setSPValue("user_info_id", userInfoId);
    }

    @Override
    public int getUserId() {
        return (Integer) get("user_id", SPDefaultCommonValue.DEFAULT_USER_ID);
    }

    @Override
    public void setUserId(int userId) {
        SPManager.INSTANCE.setSPValue("user_id", userId);
    }

    @Override
    public String getCityCountry() {
        return (String) get("city_country", SPDefaultCommonValue.DEFAULT_CITY_COUNTRY);
    }

    @Override
    public void setCityCountry(String cityCountry) {
        SPManager.INSTANCE.setSPValue("city_country", cityCountry);
    }

    @Override
    public int getUID() {
        return (Integer) get("uid", SPDefaultCommonValue.DEFAULT_UID);
    }

    @Override
    public void setUID(int uid) {
        SPManager.INSTANCE.setSPValue("uid", uid);
    }

    @Override
    public boolean getThirdPartLogin() {
        return (Boolean) get("third_party_login", SPDefaultCommonValue.DEFAULT_THIRD_PARTY_LOGIN);
    }

    @Override
    public void setThirdPartLogin(boolean thirdPartLogin) {
        SPManager.INSTANCE.setSPValue("third_party_login", thirdPartLogin);
    }

    @Override
    public String getCurrentDayValidateTime() {
        return (String) get("current_day_validate_time", "");
    }

    @Override
    public void setCurrentDayValidateTime(String currentDayValidateTime) {
        SPManager.INSTANCE.setSPValue("current_day_validate_time", currentDayValidateTime);
    }

    @Override
    public void setDeviceType(String deviceType) {
        SPManager.INSTANCE.setSPValue("device_type", deviceType);
    }

    @Override
    public void setDeviceVersion(String deviceVersion) {
        SPManager.INSTANCE.setSPValue("device_version", deviceVersion);
    }

    @Override
    public void setDeviceName(String deviceName) {
        SPManager.INSTANCE.setSPValue("device_name", deviceName);
    }

    @Override
    public void setDeviceStep(int deviceStep) {
        SPManager.INSTANCE.setSPValue("device_step", deviceStep);
    }

    @Override
    public void setDeviceDistance(int deviceDistance) {
        SPManager.INSTANCE.setSPValue("device_distance", deviceDistance);
    }

    @Override
    public void setDeviceSleep(int deviceSleep) {
        SPManager.INSTANCE.setSPValue("device_sleep", deviceSleep);
    }

    @Override
    public void setDeviceSportTime(int deviceSportTime) {
        SPManager.INSTANCE.setSPValue("device_sport_time", deviceSportTime);
    }

    @Override
    public void setDeviceTheme(int deviceTheme) {
        SPManager.INSTANCE.setSPValue("device_theme", deviceTheme);
    }

    @Override
    public void setDeviceHeartRate(int deviceHeartRate) {
        SPManager.INSTANCE.setSPValue("device_heart_rate", deviceHeartRate);
    }

    @Override
    public void setDeviceCalories(int deviceCalories) {
        SPManager.INSTANCE.setSPValue("device_calories", deviceCalories);
    }

    @Override
    public boolean getRaiseWakeSwitch() {
        return (Boolean) get("raise_wake_switch", SPDefaultCommonValue.DEFAULT_RAISE_WAKE);
    }

    @Override
    public void setRaiseWakeSwitch(boolean wakeSwitch) {
        SPManager.INSTANCE.setSPValue("raise_wake_switch", wakeSwitch);
    }

    @Override
    public boolean getDoubleClickBackSwitch() {
        return (Boolean) get("double_click_back_switch", false);
    }

    @Override
    public void setDoubleClickBackSwitch(boolean doubleClickBackSwitch) {
        SPManager.INSTANCE.setSPValue("double_click_back_switch", doubleClickBackSwitch);
    }

    @Override
    public void setAnalogModeType(int analogModeType) {
        SPManager.INSTANCE.setSPValue("analog_mode_type", analogModeType);
    }

    @Override
    public int getAnalogModeType() {
        return (Integer) get("analog_mode_type", 0);
    }

    @Override
    public void setUltraviolet(int ultravioletId) {
        SPManager.INSTANCE.setSPValue("ultraviolet", ultravioletId);
    }

    @Override
    public int getUltraviolet() {
        return (Integer) get("ultraviolet", 0);
    }

    @Override
    public boolean getAnalogModeScale() {
        return (Boolean) get("analog_mode_scale", false);
    }

    @Override
    public void setAnalogModeScale(boolean analogModeScale) {
        SPManager.INSTANCE.setSPValue("analog_mode_scale", analogModeScale);
    }

    @Override
    public boolean getGoalAchievedSwitch() {
        return (Boolean) get("goal_achieved_switch", false);
    }

    @Override
    public void setGoalAchievedSwitch(boolean goalAchievedSwitch) {
        SPManager.INSTANCE.setSPValue("goal_achieved_switch", goalAchievedSwitch);
    }

    @Override
    public String getSportCacheMinDate() {
        return (String) get("sport_cache_min_date", "");
    }

    @Override
    public void setSportCacheMinDate(String date) {
        SPManager.INSTANCE.setSPValue("sport_cache_min_date", date);
    }

    @Override
    public String getSportCacheMaxDate() {
        return (String) get("sport_cache_max_date", "");
    }

    @Override
    public void setSportCacheMaxDate(String date) {
        SPManager.INSTANCE.setSPValue("sport_cache_max_date", date);
    }

    @Override
    public String getSleepCacheMinDate() {
        return (String) get("sleep_cache_min_date", "");
    }

    @Override
    public void setSleepCacheMinDate(String date) {
        SPManager.INSTANCE.setSPValue("sleep_cache_min_date", date);
    }

    @Override
    public String getSleepCacheMaxDate() {
        return (String) get("sleep_cache_max_date", "");
    }

    @Override
    public void setSleepCacheMaxDate(String date) {
        SPManager.INSTANCE.setSPValue("sleep_cache_max_date", date);
    }

    @Override
    public String getHeartRateCacheMinDate() {
        return (String) get("heart_rate_cache_min_date", "");
    }

    @Override
    public void setHeartRateCacheMinDate(String date) {
        SPManager.INSTANCE.setSPValue("heart_rate_cache_min_date", date);
    }

    @Override
    public String getHeartRateCacheMaxDate() {
        return (String) get("heart_rate_cache_max_date", "");
    }

    @Override
    public void setHeartRateCacheMaxDate(String date) {
        SPManager.INSTANCE.setSPValue("heart_rate_cache_max_date", date);
    }

    @Override
    public boolean getGoogleFitToggleType() {
        return (Boolean) get("google_fit_toggle_type", false);
    }

    @Override
    public void setGoogleFitToggleType(boolean googleFitToggleType) {
        SPManager.INSTANCE.setSPValue("google_fit_toggle_type", googleFitToggleType);
    }

    @Override
    public boolean getStravaToggleType() {
        return (Boolean) get("strava_toggle_type", false);
    }

    @Override
    public void setStravaToggleType(boolean stravaToggleType) {
        SPManager.INSTANCE.setSPValue("strava_toggle_type", stravaToggleType);
    }

    @Override
    public boolean getSamsungHealthToggleType() {
        return (Boolean) get("samsung_health_toggle_type", false);
    }

    @Override
    public void setSamsungHealthToggleType(boolean samsungHealthToggleType) {
        SPManager.INSTANCE.setSPValue("samsung_health_toggle_type", samsungHealthToggleType);
    }

    @Override
    public boolean getCheckAutoStart() {
        return (Boolean) get("check_auto_start", false);
    }

    @Override
    public void setCheckAutoStart(boolean checkAutoStart) {
        SPManager.INSTANCE.setSPValue("check_auto_start", checkAutoStart);
    }

    @Override
    public int getGoogleExperience() {
        return (Integer) get("google_experience", 0);
    }

    @Override
    public void setGoogleExperience(int googleExperience) {
        SPManager.INSTANCE.setSPValue("google_experience", googleExperience);
    }

    @Override
    public String getGoalAchievementSportTime() {
        return (String) get("goal_achievement_sport_time", "");
    }

    @Override
    public void setGoalAchievementSportTime(String goalAchievementSportTime) {
        SPManager.INSTANCE.setSPValue("goal_achievement_sport_time", goalAchievementSportTime);
    }

    @Override
    public String getGoalAchievementStep() {
        return (String) get("goal_achievement_step", "");
    }

    @Override
    public void setGoalAchievementStep(String goalAchievementStep) {
        SPManager.INSTANCE.setSPValue("goal_achievement_step", goalAchievementStep);
    }

    @Override
    public String getGoalAchievementSleep() {
        return (String) get("goal_achievement_sleep", "");
    }

    @Override
    public void setGoalAchievementSleep(String goalAchievementSleep) {
        SPManager.INSTANCE.setSPValue("goal_achievement_sleep", goalAchievementSleep);
    }

    @Override
    public String getGoalAchievementCalories() {
        return (String) get("goal_achievement_calories", "");
    }

    @Override
    public void setGoalAchievementCalories(String goalAchievementCalories) {
        SPManager.INSTANCE.setSPValue("goal_achievement_calories", goalAchievementCalories);
    }

    @Override
    public String getGoalAchievementDistance() {
        return (String) get("goal_achievement_distance", "");
    }

    @Override
    public void setGoalAchievementDistance(String goalAchievementDistance) {
        SPManager.INSTANCE.setSPValue("goal_achievement_distance", goalAchievementDistance);
    }

    @Override
    public boolean getPresetSleepSwitch() {
        return (Boolean) get("preset_sleep_switch", SPDefaultCommonValue.DEFAULT_PRESET_SLEEP_SWITCH);
    }

    @Override
    public void setPresetSleepSwitch(boolean presetSleepSwitch) {
        SPManager.INSTANCE.setSPValue("preset_sleep_switch", presetSleepSwitch);
    }

    @Override
    public void setSportDataShow(int value) {
        SPManager.INSTANCE.setSPValue("sport_data_show", value);
    }

    @Override
    public int getSportDataShow() {
        return (Integer) get("sport_data_show", SPDefaultCommonValue.DEFAULT_WATCH_FACE_SPORT_DATA_SHOW);
    }

    @Override
    public int getWaterUnit() {
        return (Integer) get("water_unit", 0);
    }

    @Override
    public void setWaterUnit(int waterUnit) {
        SPManager.INSTANCE.setSPValue("water_unit", waterUnit);
    }

    @Override
    public void setPowerOffMode(int powerOffMode) {
        SPManager.INSTANCE.setSPValue("power_off_mode", powerOffMode);
    }

    @Override
    public int getPowerOffMode() {
        return (Integer) get("power_off_mode", SPDefaultCommonValue.DEFAULT_POWER_OFF_MODE);
    }

    @Override
    public int getReminderProtocol() {
        return (Integer) get("reminder_protocol", SPDefaultPrivateValue.DEFAULT_REMINDER_PROTOCOL);
    }

    @Override
    public void setReminderProtocol(int reminderProtocol) {
        SPManager.INSTANCE.setSPValue("reminder_protocol", reminderProtocol);
    }

    @Override
    public int getGlobalNoticeListSwitch() {
        return (Integer) get("global_notice_list_switch", 0);
    }

    @Override
    public void setGlobalNoticeListSwitch(int globalNoticeListSwitch) {
        SPManager.INSTANCE.setSPValue("global_notice_list_switch", globalNoticeListSwitch);
    }

    @Override
    public int getLunarFormat() {
        return (Integer) get("lunar_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_LUNAR_FORMAT);
    }

    @Override
    public void setLunarFormat(int lunarFormat) {
        SPManager.INSTANCE.setSPValue("lunar_format", lunarFormat);
    }

    @Override
    public int getSportSleepMode() {
        return (Integer) get("sport_sleep_mode", 0);
    }

    @Override
    public void setSportSleepMode(int sportSleepMode) {
        SPManager.INSTANCE.setSPValue("sport_sleep_mode", sportSleepMode);
    }

    @Override
    public int getWatchFaceIndex() {
        return (Integer) get("watch_face_index", SPDefaultCommonValue.DEFAULT_WATCH_FACE_INDEX);
    }

    @Override
    public void setWatchFaceIndex(int watchFaceIndex) {
        SPManager.INSTANCE.setSPValue("watch_face_index", watchFaceIndex);
    }

    @Override
    public boolean getIsAlwaysBright() {
        return (Boolean) get("is_always_bright", false);
    }

    @Override
    public void setIsAlwaysBright(boolean alwaysBright) {
        SPManager.INSTANCE.setSPValue("is_always_bright", alwaysBright);
    }

    @Override
    public int getSearchPhoneRingIndex() {
        return (Integer) get("search_phone_ring_index", 0);
    }

    @Override
    public void setSearchPhoneRingIndex(int searchPhoneRingIndex) {
        SPManager.INSTANCE.setSPValue("search_phone_ring_index", searchPhoneRingIndex);
    }

    @Override
    public int getUsernameFormat() {
        return (Integer) get("username_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_USERNAME_FORMAT);
    }

    @Override
    public void setUsernameFormat(int usernameFormat) {
        SPManager.INSTANCE.setSPValue("username_format", usernameFormat);
    }

    @Override
    public int getNotificationsTextSize() {
        return (Integer) get("notifications_text_size", 0);
    }

    @Override
    public void setNotificationsTextSize(int notificationsTextSize) {
        SPManager.INSTANCE.setSPValue("notifications_text_size", notificationsTextSize);
    }
}
