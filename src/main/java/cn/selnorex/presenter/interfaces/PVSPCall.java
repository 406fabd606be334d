/*
 * Declares a key-value settings store with two layers: generic string-keyed calls (setSPValue,
 * getSPValue, delSPValue, delSPFile), and many typed getter/setter pairs for account, device,
 * goal, notification, display and sync data. getSPValue returns Object, so the caller picks the
 * value kind with one of the DATA_* codes and casts the result. initConfigValue and
 * initDiffDeviceValue set up the stored values, and clearUserInfo resets user data. The interface
 * sets no order between these calls and the accessors, so any such order is left to
 * implementations.
 */
package cn.selnorex.presenter.interfaces;

public interface PVSPCall {
    /**
     * Kind codes for getSPValue's int argument. The five kinds match the only types the typed
     * accessors below use: String, int, long, boolean and float.
     */
    public final static int DATA_STRING = 1;
    public final static int DATA_INT = 2;
    public final static int DATA_LONG = 3;
    public final static int DATA_BOOLEAN = 4;
    public final static int DATA_FLOAT = 5;

    /**
     * 初始化 所有App 的数据
     */
    void initConfigValue();

    /**
     * 初始化产品间差异配置项
     */
    void initDiffDeviceValue();

    /**
     * Takes the value as Object, so what is stored depends on its runtime type. The boolean result
     * is the implementation's success flag.
     */
    boolean setSPValue(String k, Object v);

    /**
     * Reads k back as the kind named by type and returns it as Object. The caller must cast it:
     * for example, an int stored under k is read with DATA_INT and cast to Integer.
     */
    Object getSPValue(String k, int type);

    /**
     * Works on the whole store, unlike delSPValue, which targets a single key.
     */
    boolean delSPFile();

    boolean delSPValue(String key);

    /**
     * Which of the accessors below count as user info is left to the implementation.
     */
    void clearUserInfo();

    boolean isSyncUserInfoToWatch();

    void setSyncUserInfoToWatch(boolean syncUserInfoToWatch);

    /**
     * The temperature unit is a two-state boolean, while getUnit below is an int, so the two are
     * not interchangeable.
     */
    boolean getTemperatureUnit();

    void setTemperatureUnit(boolean temperatureUnit);

    boolean getGoalAchievedSwitch();

    void setGoalAchievedSwitch(boolean goalAchievedSwitch);

    String getCountry();

    void setCountry(String country);

    String getLanguage();

    void setLanguage(String language);

    String getDeviceType();

    void setDeviceType(String deviceType);

    String getDeviceVersion();

    void setDeviceVersion(String deviceVersion);

    String getProductCode();

    void setProductCode(String productCode);

    int getUnit();

    void setUnit(int unit);

    int getBatteryPower();

    void setBatteryPower(int batteryPower);

    String getMAC();

    void setMAC(String MAC);

    String getDeviceName();

    void setDeviceName(String deviceName);

    /**
     * The last heart rate, last fatigue and device activity figures are all plain ints. Units and
     * ranges are not fixed by this interface.
     */
    int getLastHeartRate();

    void setLastHeartRate(int lastHeartRate);

    int getLastFatigue();

    void setLastFatigue(int lastFatigue);

    int getDeviceStep();

    void setDeviceStep(int deviceStep);

    int getDeviceHeartRate();

    void setDeviceHeartRate(int deviceHeartRate);

    int getDeviceDistance();

    void setDeviceDistance(int deviceDistance);

    int getDeviceCalories();

    void setDeviceCalories(int deviceCalories);

    int getDeviceSleep();

    void setDeviceSleep(int deviceSleep);

    int getDeviceSportTime();

    void setDeviceSportTime(int deviceSportTime);

    int getTimeFormat();

    void setTimeFormat(int timeFormat);

    int getDateFormat();

    void setDateFormat(int dateFormat);

    String getWeatherCity();

    void setWeatherCity(String weatherCity);

    String getWeatherCityId();

    void setWeatherCityId(String weatherCityId);

    String getSelectWeatherCity();

    void setSelectWeatherCity(String selectWeatherCity);

    String getSelectWeatherCityId();

    void setSelectWeatherCityId(String selectWeatherCityId);

    String getCityCountry();

    void setCityCountry(String cityCountry);

    String getToken();

    void setToken(String token);

    /**
     * The token's time is a long, the same kind used by getLastSyncTime, getLastRealHeartTime,
     * getLastHrvTime and getSosTime.
     */
    long getTokenTime();

    void setTokenTime(long tokenTime);

    String getIMEI();

    void setIMEI(String IMEI);

    String getIMSI();

    void setIMSI(String IMSI);

    String getAccountID();

    void setAccountID(String accountID);

    String getEmail();

    void setEmail(String email);

    String getWatchID();

    void setWatchID(String watchID);

    String getPassword();

    void setPassword(String password);

    int getGender();

    void setGender(int gender);

    boolean getHeartRateAutoTrackSwitch();

    void setHeartRateAutoTrackSwitch(boolean heartRateAutoTrackSwitch);

    /**
     * The birthday is split into three separate int accessors. A full date change therefore takes
     * three setter calls, and nothing here keeps the parts consistent.
     */
    int getBirthdayDay();

    void setBirthdayDay(int birthdayDay);

    int getBirthdayMonth();

    void setBirthdayMonth(int birthdayMonth);

    int getBirthdayYear();

    void setBirthdayYear(int birthdayYear);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getNickName();

    void setNickName(String nickName);

    String getName();

    void setName(String name);

    String getImagePath();

    void setImagePath(String imagePath);

    /**
     * getUserName has no matching setter in this interface, unlike its neighbours, so it is
     * read-only through this contract.
     */
    String getUserName();

    int getUsernameFormat();

    void setUsernameFormat(int usernameFormat);

    boolean getAutoSyncSwitch();

    void setAutoSyncSwitch(boolean autoSyncSwitch);

    int getAutoSyncIntervalTime();

    void setAutoSyncIntervalTime(int autoSyncIntervalTime);

    long getLastSyncTime();

    void setLastSyncTime(long lastSyncTime);

    String getRegisterDate();

    void setRegisterDate(String registerDate);

    /**
     * The goals are ints, but the goal-achievement values further down are Strings, so comparing
     * the two needs parsing.
     */
    int getStepGoal();

    void setStepGoal(int stepGoal);

    int getSleepGoal();

    void setSleepGoal(int sleepGoal);

    int getCaloriesGoal();

    void setCaloriesGoal(int caloriesGoal);

    int getSportTimeGoal();

    void setSportTimeGoal(int sportTimeGoal);

    int getDistanceGoal();

    void setDistanceGoal(int distanceGoal);

    boolean getAutoLogin();

    void setAutoLogin(boolean autoLogin);

    boolean getIsSavePassword();

    void setIsSavePassword(boolean isSavePassword);

    boolean getIsAutoWeather();

    void setIsAutoWeather(boolean isAutoWeather);

    boolean getIsAlreadyExperience();

    void setIsAlreadyExperience(boolean isAlreadyExperience);

    boolean getIsSupportSportTime();

    void setIsSupportSportTime(boolean isSupportSportTime);

    boolean getIsSupportHeartRate();

    void setIsSupportHeartRate(boolean isSupportHeartRate);

    boolean getIsSupportManyAccount();

    void setIsSupportManyAccount(boolean isSupportManyAccount);

    /**
     * Weight and height are the only float accessors, and they are what DATA_FLOAT covers among
     * the typed fields.
     */
    float getWeight();

    void setWeight(float weight);

    float getHeight();

    void setHeight(float height);

    String getCSQ();

    void setCSQ(String CSQ);

    String getGoalAchievementStep();

    void setGoalAchievementStep(String goalAchievementStep);

    String getGoalAchievementSleep();

    void setGoalAchievementSleep(String goalAchievementSleep);

    String getGoalAchievementCalories();

    void setGoalAchievementCalories(String goalAchievementCalories);

    String getGoalAchievementSportTime();

    void setGoalAchievementSportTime(String goalAchievementSportTime);

    String getGoalAchievementDistance();

    void setGoalAchievementDistance(String goalAchievementDistance);

    /**
     * This notice-list switch is an int rather than a boolean, unlike the other on/off flags.
     */
    int getGlobalNoticeListSwitch();

    void setGlobalNoticeListSwitch(int globalNoticeListSwitch);

    String getActivityViewSort();

    void setActivityViewSort(String sort);

    int getReminderProtocol();

    void setReminderProtocol(int reminderProtocol);

    /**
     * These are the values declared next to get/setReminderProtocol. OLD is the only negative one
     * (-1), and the other four run from 0 to 3.
     */
    public final static int REMINDER_PROTOCOL_OLD = -1;
    public final static int REMINDER_PROTOCOL_NORMAL = 0;
    public final static int REMINDER_PROTOCOL_DATE = 1;
    public final static int REMINDER_PROTOCOL_SHOCK = 2;
    public final static int REMINDER_PROTOCOL_DATE_SHOCK = 3;

    /**
     * The real-time heart reading is kept as a long time plus an int rate, through two separate
     * accessors. Writing one does not update the other.
     */
    long getLastRealHeartTime();

    void setLastRealHeartTime(long time);


    /**
     * Here the setter is declared before its getter, unlike most pairs in this interface.
     */
    void setLastRealTimeHeartrate(int heartrate);

    int getLastRealTimeHeartrate();

    boolean getStartDownloadData();

    void setStartDownloadData(boolean b);

    String getTempWatchID();

    void setTempWatchID(String ID);

    /**
     * Each notification kind has an on/off boolean here. It also has a separate int shock value
     * further down, and the two are set independently.
     */
    boolean getCalendarSwitch();

    void setCalendarSwitch(boolean b);

    boolean getEmailSwitch();

    void setEmailSwitch(boolean b);

    boolean getSMSSwitch();

    void setSMSSwitch(boolean b);

    boolean getMissCallSwitch();

    void setMissCallSwitch(boolean b);

    boolean getCallSwitch();

    void setCallSwitch(boolean b);

    boolean getSocialSwitch();

    void setSocialSwitch(boolean b);

    /**
     * The social setting type is an int code alongside the boolean social switch above.
     */
    int getSocialSettingType();

    void setSocialSettingType(int socialSettingType);

    int getAnalogModeType();

    void setAnalogModeType(int analogModeType);

    boolean getAnalogModeScale();

    void setAnalogModeScale(boolean analogModeScale);

    int getBackgroundStyle();

    void setBackgroundStyle(int backgroundStyle);

    int getNotificationsTextSize();

    void setNotificationsTextSize(int notificationsTextSize);

    int getUltraviolet();

    void setUltraviolet(int ultraviolet);

    int getWatchFaceIndex();

    void setWatchFaceIndex(int watchFaceIndex);

    int getBrightScreenTime();

    void setBrightScreenTime(int brightScreenTime);

    int getScreenBrightness();

    void setScreenBrightness(int screenBrightness);

    int getScreenFormat();

    void setScreenFormat(int screenFormat);

    int getShockStrength();

    void setShockStrength(int shockStrength);

    int getVolume();

    void setVolume(int volume);

    boolean getRingSwitch();

    void setRingSwitch(boolean ringSwitch);

    int getSnoozeTime();

    void setSnoozeTime(int snoozeTime);

    /**
     * The int shock values pair with the boolean notification switches above: calendar, call,
     * email, SMS, missed call and social. Anti pairs with getAntiSwitch.
     */
    int getCalendarShock();

    void setCalendarShock(int calendarShock);

    int getCallShock();

    void setCallShock(int callShock);

    int getAntiShock();

    void setAntiShock(int antiShock);

    int getEmailShock();

    void setEmailShock(int emailShock);

    int getSMSShock();

    void setSMSShock(int SMSShock);

    int getMissCallShock();

    void setMissCallShock(int missCallShock);

    int getSocialShock();

    void setSocialShock(int socialShock);

    boolean getAntiSwitch();

    void setAntiSwitch(boolean antiSwitch);

    /**
     * The awake, bed, do-not-disturb and inactivity times are each stored as separate hour and
     * minute ints. This interface enforces no 0–23 or 0–59 range, so any checks belong to the
     * callers or the implementation.
     */
    int getAwakeTimeHour();

    void setAwakeTimeHour(int awakeTimeHour);

    int getAwakeTimeMin();

    void setAwakeTimeMin(int awakeTimeMin);

    int getBedtimeHour();

    void setBedtimeHour(int bedtimeHour);

    int getBedTimeMin();

    void setBedTimeMin(int bedTimeMin);

    /**
     * The start and end times are independent values. An end earlier than the start, such as 22:00
     * to 07:00, is not treated specially by this contract.
     */
    int getDoNotDisturbStartHour();

    void setDoNotDisturbStartHour(int doNotDisturbStartHour);

    int getDoNotDisturbStartMin();

    void setDoNotDisturbStartMin(int doNotDisturbStartMin);

    int getDoNotDisturbEndHour();

    void setDoNotDisturbEndHour(int doNotDisturbEndHour);

    int getDoNotDisturbEndMin();

    void setDoNotDisturbEndMin(int doNotDisturbEndMin);

    boolean getVibrateClickSwitch();

    void setVibrateClickSwitch(boolean vibrateClickSwitch);

    boolean getVibrateSlideSwitch();

    void setVibrateSlideSwitch(boolean vibrateSlideSwitch);

    /**
     * The app info list travels as a single String. Its encoding is not fixed by this interface.
     */
    String getAppInfoList();

    void setAppInfoList(String appInfoList);

    /**
     * getUserInfoId, getUserId, getAccountID and the getUID/getDDID pair are distinct accessors,
     * so writing one does not change the others.
     */
    int getUserInfoId();

    void setUserInfoId(int id);

    int getUserId();

    void setUserId(int userId);

    boolean getThirdPartLogin();

    void setThirdPartLogin(boolean b);

    /**
     * The inactivity alert uses int interval and cycle values, plus a start and end window split
     * into hours and minutes. It is gated by the boolean switch below.
     */
    int getInactivityAlertInterval();

    void setInactivityAlertInterval(int inactivityAlertInterval);

    int getInactivityAlertCycle();

    void setInactivityAlertCycle(int inactivityAlertCycle);

    int getInactivityAlertStartHour();

    void setInactivityAlertStartHour(int inactivityAlertStartHour);

    int getInactivityAlertStartMin();

    void setInactivityAlertStartMin(int inactivityAlertSTartMin);

    int getInactivityAlertEndHour();

    void setInactivityAlertEndHour(int inactivityAlertEndHour);

    int getInactivityAlertEndMin();

    void setInactivityAlertEndMin(int inactivityAlertSEndMin);

    boolean getInactivityAlertSwitch();

    void setInactivityAlertSwitch(boolean inactivityAlertSwitch);

    int getSearchPhoneRingIndex();

    void setSearchPhoneRingIndex(int searchPhoneRingIndex);

    boolean getRaiseWakeSwitch();

    void setRaiseWakeSwitch(boolean raiseWakeSwitch);

    boolean getGoogleFitToggleType();

    void setGoogleFitToggleType(boolean googleFitToggleType);

    long getLastHrvTime();

    void setLastHrvTime(long lastHrvTime);

    /************** 睡眠模式 ****************/
    void setAutoSleepSwitch(boolean b);

    boolean getAutoSleepSwitch();


    /**
     * DDID and UID are ints whose getters are declared ahead of their setters.
     */
    int getDDID();

    int getUID();

    void setDDID(int DDID);

    void setUID(int UID);

    String getLastWatchID();

    void setLastWatchID(String lastWatchID);

    int getPowerOffMode();

    void setPowerOffMode(int powerOffMode);

    /**
     * Three cache ranges (sport, sleep and heart rate) each keep a min and max date as Strings.
     * Comparing or ordering them relies on every writer using one consistent format.
     */
    String getSportCacheMinDate();

    void setSportCacheMinDate(String sportCacheMinDate);

    String getSportCacheMaxDate();

    void setSportCacheMaxDate(String sportCacheMaxDate);

    String getSleepCacheMinDate();

    void setSleepCacheMinDate(String sleepCacheMinDate);

    String getSleepCacheMaxDate();

    void setSleepCacheMaxDate(String sleepCacheMaxDate);

    String getHeartRateCacheMinDate();

    void setHeartRateCacheMinDate(String heartRateCacheMinDate);

    String getHeartRateCacheMaxDate();

    void setHeartRateCacheMaxDate(String heartRateCacheMaxDate);

    boolean getIsSupportNewSocial();

    void setIsSupportNewSocial(boolean isSupportNewSocial);

    int getSportDataShow();

    void setSportDataShow(int sportDataShow);

    int getBatteryShow();

    void setBatteryShow(int batteryShow);

    int getTimerDuration();

    void setTimerDuration(int timerDuration);

    /**
     * The firmware version and its URL are separate Strings, so updating one leaves the other
     * stale until it is set too.
     */
    String getNetFirmwareVersion();

    void setNetFirmwareVersion(String netFirmwareVersion);

    String getNetFirmwareUrl();

    void setNetFirmwareUrl(String netFirmwareUrl);

    /**
     * The last software version code is an int, which makes it directly comparable by magnitude.
     */
    int getLastSoftwareVersionCode();

    void setLastSoftwareVersionCode(int lastSoftwareVersionCode);

    long getLastExperienceTime();

    void setLastExperienceTime(long lastExperienceTime);

    /**
     * Despite "Time" in its name, this value is passed as a String named date.
     */
    String getCurrentDayValidateTime();

    void setCurrentDayValidateTime(String date);

    /**
     * The heart-rate range uses int max and min values with no ordering enforced. Max below min is
     * accepted by this contract.
     */
    int getHeartRateMax();

    void setHeartRateMax(int heartRateMax);

    int getHeartRateMin();

    void setHeartRateMin(int heartRateMin);

    int getHeartRateFrequency();

    void setHeartRateFrequency(int heartRateFrequency);

    boolean getHeartRateRangeAlertSwitch();

    void setHeartRateRangeAlertSwitch(boolean heartRateRangeAlertSwitch);

    String getLastDeviceType();

    void setLastDeviceType(String lastDeviceType);

    boolean getFirstUserPrivacyAgreement();

    void setFirstUserPrivacyAgreement(boolean firstUserPrivacyAgreement);

    boolean getIs8003Server7006();

    void setIs8003Server7006(boolean is8003Server7006);

    int getSportSleepMode();

    void setSportSleepMode(int sportSleepMode);

    boolean getCaloriesType();

    void setCaloriesType(boolean caloriesType);

    int getLunarFormat();

    void setLunarFormat(int lunarFormat);

    boolean getCheckAutoStart();

    void setCheckAutoStart(boolean checkAutoStart);

    boolean getDoubleClickBackSwitch();

    void setDoubleClickBackSwitch(boolean doubleClickBackSwitch);

    boolean getHrvSwitch();

    void setHrvSwitch(boolean hrvSwitch);

    boolean getDoNotDisturbSwitch();

    void setDoNotDisturbSwitch(boolean doNotDisturbSwitch);

    long getSosTime();

    void setSosTime(long sosTime);

    int getUsageHabits();

    void setUsageHabits(int usageHabits);

    /********************
     * 第三方工具
     ****************************/
    boolean getSamsungHealthToggleType();

    /**
     * The third-party tool toggles are booleans, while the experience value just below is an int.
     */
    void setSamsungHealthToggleType(boolean samsungHealthToggleType);

    boolean getStravaToggleType();

    void setStravaToggleType(boolean stravaToggleType);

    /**
     * As with other pairs here, the setter comes before the getter.
     */
    void setGoogleExperience(int googleExperience);

    int getGoogleExperience();

}
