/*
 * Declares one contract for reading and writing a large set of named values. It offers a generic
 * key-based pair, setSPValue and getSPValue, next to typed getter and setter pairs for device
 * readings, identifiers, account and login data, alerts, display options, goals and profile
 * fields. Code that uses this type needs only the interface, so an implementing class must supply
 * every method declared here. Within each typed pair the getter returns the same type the setter
 * takes. The interface adds no range checks or links between related values, so keeping them
 * consistent falls to implementations and callers.
 */
package cn.selnorex.sp.interfaces;

public interface PMSPCall {
    /**
     * The value is typed Object, so the compiler checks nothing about it. Which types are
     * accepted, and when the boolean result is false, are left to the implementation.
     */
    boolean setSPValue(String key, Object value);

    /**
     * The fallback is an int while the result is Object, so callers must cast. A cast to the wrong
     * type throws ClassCastException at the call site, not here.
     */
    Object getSPValue(String key, int defaultValue);

    /**
     * Device readings are returned as int, except the name, version and type, which are String.
     * Their setters are declared together near the end, from setDeviceType to setDeviceCalories.
     */
    int getDeviceDistance();

    String getDeviceName();

    int getDeviceStep();

    int getDeviceSleep();

    int getDeviceSportTime();

    int getDeviceHeartRate();

    int getDeviceCalories();

    int getDeviceTheme();

    String getDeviceVersion();

    String getDeviceType();

    /**
     * Three separate watch identifiers, each with its own setter further down. Nothing in the
     * interface ties them together, so copying one into another is the caller's job.
     */
    String getWatchID();

    String getLastWatchID();

    String getTempWatchID();

    String getMAC();

    String getIMEI();

    String getIMSI();

    String getCSQ();

    String getLastDeviceType();

    /**
     * Durations and counters here are int, while point-in-time values such as getSosTime,
     * getLastSyncTime and getLastHrvTime are long. Mixing them up needs an explicit cast.
     */
    int getTimerDuration();

    int getDDID();

    long getSosTime();

    int getHeartRateFrequency();

    int getHeartRateMin();

    int getHeartRateMax();

    /**
     * A plain boolean flag under its name as it stands, written through setIs8003Server7006.
     */
    boolean getIs8003Server7006();

    /**
     * A boolean can express only two temperature units, and which value means which is fixed by
     * implementations. Compare getUnit, which is an int.
     */
    boolean getTemperatureUnit();

    String getProductCode();

    boolean getAutoSyncSwitch();

    int getAutoSyncIntervalTime();

    boolean getSleepSwitch();

    long getLastSyncTime();

    long getLastRealHeartTime();

    int getLastRealTimeHeartrate();

    int getLastHeartRate();

    int getLastFatigue();

    boolean getHrvSwitch();

    long getLastHrvTime();

    boolean getIsSupportSportTime();

    boolean getIsAutoWeather();

    boolean getIsSupportManyAccount();

    boolean getIsSupportNewSocial();

    boolean getIsSupportHeartRate();

    boolean getStartDownloadData();

    boolean getTrackingStatus();

    /**
     * The setters for the values read above begin here, in roughly the same order as the getters.
     */
    void setWatchID(String watchID);

    void setLastWatchID(String watchID);

    void setTempWatchID(String watchID);

    void setMAC(String mac);

    void setIMEI(String imei);

    void setIMSI(String imsi);

    void setCSQ(String csq);

    void setLastDeviceType(String type);

    void setLastExperienceTime(long time);

    long getLastExperienceTime();

    void setTimerDuration(int timerDuration);

    void setSosTime(long time);

    void setDDID(int ddid);

    void setHeartRateFrequency(int heartRateFrequency);

    void setHeartRateMin(int heartRateMin);

    void setHeartRateMax(int heartRateMax);

    void setIs8003Server7006(boolean is8003Server7006);

    void setTemperatureUnit(boolean temperatureUnit);

    void setProductCode(String productCode);

    void setAutoSyncSwitch(boolean autoSyncSwitch);

    void setAutoSyncIntervalTime(int autoSyncIntervalTime);

    void setSleepSwitch(boolean sleepSwitch);

    void setLastSyncTime(long lastSyncTime);

    void setLastRealHeartTime(long lastRealHeartTime);

    void setLastRealTimeHeartrate(int lastRealTimeHeartrate);

    void setLastHeartRate(int lastHeartRate);

    void setLastFatigue(int lastFatigue);

    void setHrvSwitch(boolean hrvSwitch);

    void setLastHrvTime(long lastHrvTime);

    void setIsSupportSportTime(boolean isSupportSportTime);

    void setIsAutoWeather(boolean isAutoWeather);

    void setIsSupportManyAccount(boolean isSupportManyAccount);

    void setIsSupportNewSocial(boolean isSupportNewSocial);

    void setIsSupportHeartRate(boolean isSupportHeartRate);

    void setStartDownloadData(boolean startDownloadData);

    void setTrackingStatus(boolean trackingStatus);

    /**
     * Pairs with getAccountID, which is declared further down among the other getters.
     */
    void setAccountID(String accountID);

    void setWeatherCity(String weatherCity);

    /**
     * The public modifier is implied for every interface method, so this declaration behaves
     * exactly like the others.
     */
    public String getWeatherCity();

    String getRegisterDate();

    void setRegisterDate(String registerDate);

    int getRegisterId();

    void setRegisterId(int registerId);

    String getActivityViewSort();

    void setActivityViewSort(String activityViewSort);

    String getOfflinePairInfo();

    void setOfflinePairInfo(String offlinePairInfo);

    /**
     * Unlike most boolean getters here, this one uses the is prefix, so callers must use this
     * exact name.
     */
    boolean isSyncUserInfoToWatch();

    void setSyncUserInfoToWatch(boolean syncUserInfoToWatch);

    void setIsAlreadyExperience(boolean isAlreadyExperience);

    boolean getIsAlreadyExperience();

    void setTokenTime(long tokenTime);

    long getTokenTime();

    void setIsSavePassword(boolean isSavePassword);

    boolean getIsSavePassword();

    /**
     * Stored apart from the getIsSavePassword flag above. The interface does not make one depend
     * on the other.
     */
    void setPassword(String password);

    String getPassword();

    void setLanguage(String language);

    void setAutoLogin(boolean autoLogin);

    void setAppInfoList(String appInfoList);

    void setAntiSwitch(boolean switchOn);

    void setAntiShock(int antiShock);


    String getAccountID();

    /**
     * Indexed by the caller. The interface fixes neither the valid range of indexes nor what
     * happens outside it. setWeatherCityShow takes the same index followed by the value.
     */
    String getWeatherCityShow(int index);

    String getLanguage();

    boolean getAutoLogin();

    String getAppInfoList();

    boolean getAntiSwitch();

    int getAntiShock();

    void setWeatherCityShow(int index, String weatherCity);

    /**
     * The city id is kept separate from the city name, and the selected city and its id have their
     * own pair further down.
     */
    void setWeatherCityId(String weatherCityId);

    String getWeatherCityId();


    void setToken(String token);

    String getToken();

    int getSportTimeGoal();

    void setSportTimeGoal(int goal);

    /**
     * Takes only the key and reports the outcome as a boolean. delSPFile takes no argument at all.
     */
    boolean delSPValue(String key);

    boolean delSPFile();

    void setFirstUserPrivacyAgreement(boolean firstUserPrivacyAgreement);

    boolean getFirstUserPrivacyAgreement();

    /**
     * Both methods take and return nothing, so any effect is on state held by the implementation.
     * Callers learn nothing from the call itself.
     */
    void initDiffDeviceValue();

    void initConfigValue();

    /**
     * Each notification kind has its own int shock level, with the matching setters declared right
     * after.
     */
    int getEmailShock();
    int getMissCallShock();
    int getCallShock();
    int getSMSShock();
    int getCalendarShock();
    int getSocialShock();

    void setEmailShock(int emailShock);
    void setMissCallShock(int missCallShock);
    void setCallShock(int callShock);
    void setSMSShock(int SMSShock);
    void setCalendarShock(int calendarShock);
    void setSocialShock(int socialShock);

    /**
     * Several boolean switches follow, each read and written on its own through its getter and
     * setter.
     */
    void setHeartRateAutoTrackSwitch(boolean heartRateAutoTrackSwitch);

    boolean getHeartRateAutoTrackSwitch();

    String getNetFirmwareVersion();

    void setNetFirmwareVersion(String newFirmwareVersion);

    String getNetFirmwareUrl();

    void setNetFirmwareUrl(String newFirmwareUrl);

    void setHeartRateRangeAlertSwitch(boolean heartRateRangeAlertSwitch);

    boolean getHeartRateRangeAlertSwitch();

    boolean getAutoLapSwitch();

    void setAutoLapSwitch(boolean autoLapSwitch);

    /**
     * An int length whose unit is not fixed here. It is used alongside getAutoLapSwitch.
     */
    int getLapLength();

    void setLapLength(int lapLength);

    void setPaceAlertSwitch(boolean paceAlertSwitch);
    boolean getPaceAlertSwitch();

    /**
     * An int pace threshold, switched on and off through setPaceAlertSwitch.
     */
    void setPaceAlert(int value);
    int getPaceAlert();

    /**
     * The quiet period is a switch plus separate hour and minute ints for start and end. The
     * interface does not reject out-of-range values or a start later than the end.
     */
    boolean getDoNotDisturbSwitch();
    void setDoNotDisturbSwitch(boolean doNotDisturbSwitch);

    int getDoNotDisturbStartHour();
    void setDoNotDisturbStartHour(int doNotDisturbStartHour);

    int getDoNotDisturbStartMin();
    void setDoNotDisturbStartMin(int doNotDisturbStartMin);

    int getDoNotDisturbEndHour();
    void setDoNotDisturbEndHour(int doNotDisturbEndHour);

    int getDoNotDisturbEndMin();
    void setDoNotDisturbEndMin(int doNotDisturbEndMin);

    int getShockStrength();
    void setShockStrength(int shockStrength);

    /**
     * Date and time formats are ints whose meaning is defined by implementations and callers.
     */
    int getDateFormat();
    void setDateFormat(int format);

    int getTimeFormat();
    void setTimeFormat(int format);

    int getBackLightSecond();
    void setBackLightSecond(int second);

    int getScreenBrightness();

    void setScreenBrightness(int screenBrightness);

    int getScreenFormat();

    void setScreenFormat(int screenFormat);

    int getSnoozeTime();

    void setSnoozeTime(int snoozeTime);

    int getUnit();

    void setUnit(int unit);

    int getBackgroundStyle();

    void setBackgroundStyle(int backgroundStyle);

    /**
     * The selected city and its id are separate from getWeatherCity and getWeatherCityId, with
     * setters declared just below.
     */
    String getSelectWeatherCity();

    String getSelectWeatherCityId();

    void setSelectWeatherCity(String selectWeatherCity);

    void setSelectWeatherCityId(String selectWeatherCityId);

    boolean getCalendarSwitch();
    void setCalendarSwitch(boolean calendarSwitch);

    boolean getRingSwitch();
    void setRingSwitch(boolean ringSwitch);

    int getVolume();
    void setVolume(int volume);

    boolean getSocialSwitch();
    void setSocialSwitch(boolean socialSwitch);

    /**
     * The inactivity alert keeps its switch, interval, start and end times, cycle and step
     * threshold as independent values.
     */
    boolean getInactivityAlertSwitch();
    void setInactivityAlertSwitch(boolean inactivityAlertSwitch);

    int getInactivityAlertInterval();
    void setInactivityAlertInterval(int inactivityAlertInterval);

    int getInactivityAlertStartHour();
    void setInactivityAlertStartHour(int inactivityAlertStartHour);

    int getInactivityAlertStartMin();
    void setInactivityAlertStartMin(int inactivityAlertStartMin);

    int getInactivityAlertEndHour();
    void setInactivityAlertEndHour(int inactivityAlertEndHour);

    int getInactivityAlertEndMin();
    void setInactivityAlertEndMin(int inactivityAlertEndMin);

    int getInactivityAlertCycle();
    void setInactivityAlertCycle(int inactivityAlertCycle);

    int getInactivityAlertStep();
    void setInactivityAlertStep(int inactivityAlertStep);

    boolean getCallSwitch();
    void setCallSwitch(boolean callSwitch);

    boolean getMissCallSwitch();
    void setMissCallSwitch(boolean missCallSwitch);

    boolean getSMSSwitch();
    void setSMSSwitch(boolean SMSSwitch);

    boolean getEmailSwitch();
    void setEmailSwitch(boolean emailSwitch);

    /**
     * An int type code, separate from the boolean getSocialSwitch.
     */
    int getSocialSettingType();
    void setSocialSettingType(int type);

    int getGender();
    void setGender(int gender);

    /**
     * The birthday is kept as three separate ints, so no single call checks that they form a real
     * date.
     */
    int getBirthdayYear();
    void setBirthdayYear(int birthdayYear);

    int getBirthdayMonth();
    void setBirthdayMonth(int birthdayMonth);

    int getBirthdayDay();
    void setBirthdayDay(int birthdayDay);

    int getWaterGoal();
    void setWaterGoal(int waterGoal);

    int getSleepGoal();
    void setSleepGoal(int sleepGoal);

    int getStepGoal();
    void setStepGoal(int stepGoal);

    int getDistanceGoal();
    void setDistanceGoal(int distanceGoal);

    int getCaloriesGoal();
    void setCaloriesGoal(int caloriesGoal);

    /**
     * A boolean rather than an int, so only two calorie types can be expressed.
     */
    boolean getCaloriesType();
    void setCaloriesType(boolean caloriesType);

    int getBrightScreenTime();

    void setBrightScreenTime(int brightScreenTime);

    String getName();

    void setName(String name);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getNickName();

    void setNickName(String nickName);

    String getEmail();

    void setEmail(String email);

    String getCountry();

    void setCountry(String country);

    String getImagePath();

    void setImagePath(String imagePath);

    /**
     * Height and weight are float, the only float values in this interface.
     */
    float getHeight();

    void setHeight(float height);

    float getWeight();

    void setWeight(float weight);

    int getUsageHabits();

    void setUsageHabits(int usageHabits);

    int getLastSoftwareVersionCode();

    void setLastSoftwareVersionCode(int code);

    int getBatteryShow();

    void setBatteryShow(int batteryShow);

    int getBatteryPower();

    void setBatteryPower(int batteryPower);

    /**
     * Bedtime and awake time follow the same split of hour and minute ints. Note the spellings
     * differ: Bedtime against BedTime.
     */
    int getBedtimeHour();

    void setBedtimeHour(int bedtimeHour);

    int getBedTimeMin();

    void setBedTimeMin(int bedTimeMin);

    int getAwakeTimeHour();

    void setAwakeTimeHour(int awakeTimeHour);

    int getAwakeTimeMin();

    void setAwakeTimeMin(int awakeTimeMin);

    boolean getVibrateSlideSwitch();

    void setVibrateSlideSwitch(boolean vibrateSlideSwitch);

    boolean getVibrateClickSwitch();

    void setVibrateClickSwitch(boolean vibrateClickSwitch);

    /**
     * getUserInfoId, getUserId, getUID and getRegisterId are four separate int identifiers.
     * Nothing here relates them.
     */
    int getUserInfoId();

    void setUserInfoId(int userInfoId);

    int getUserId();

    void setUserId(int userId);

    String getCityCountry();

    void setCityCountry(String cityCountry);

    int getUID();

    void setUID(int uid);

    boolean getThirdPartLogin();

    void setThirdPartLogin(boolean thirdPartLogin);

    /**
     * Returned as a String rather than a long, unlike the other time values.
     */
    String getCurrentDayValidateTime();

    void setCurrentDayValidateTime(String currentDayValidateTime);

    /**
     * Setters for the device readings, whose getters appear near the top.
     */
    void setDeviceType(String deviceType);

    void setDeviceVersion(String deviceVersion);

    void setDeviceName(String deviceName);

    void setDeviceStep(int deviceStep);

    void setDeviceDistance(int deviceDistance);

    void setDeviceSleep(int deviceSleep);

    void setDeviceSportTime(int deviceSportTime);

    void setDeviceTheme(int deviceTheme);

    void setDeviceHeartRate(int deviceHeartRate);

    void setDeviceCalories(int deviceCalories);

    boolean getRaiseWakeSwitch();

    void setRaiseWakeSwitch(boolean wakeSwitch);

    boolean getDoubleClickBackSwitch();

    void setDoubleClickBackSwitch(boolean doubleClickBackSwitch);

    void setAnalogModeType(int analogModeType);

    int getAnalogModeType();

    void setUltraviolet(int ultravioletId);

    int getUltraviolet();

    boolean getAnalogModeScale();

    void setAnalogModeScale(boolean analogModeScale);

    boolean getGoalAchievedSwitch();

    void setGoalAchievedSwitch(boolean goalAchievedSwitch);

    /**
     * Each data kind has its own pair of min and max cache dates, kept as Strings. Ordering
     * between min and max is not enforced here.
     */
    String getSportCacheMinDate();

    void setSportCacheMinDate(String date);

    String getSportCacheMaxDate();

    void setSportCacheMaxDate(String date);

    String getSleepCacheMinDate();

    void setSleepCacheMinDate(String date);

    String getSleepCacheMaxDate();

    void setSleepCacheMaxDate(String date);

    String getHeartRateCacheMinDate();

    void setHeartRateCacheMinDate(String date);

    String getHeartRateCacheMaxDate();

    void setHeartRateCacheMaxDate(String date);

    /**
     * Each external service toggle is a separate boolean.
     */
    boolean getGoogleFitToggleType();

    void setGoogleFitToggleType(boolean googleFitToggleType);

    boolean getStravaToggleType();

    void setStravaToggleType(boolean stravaToggleType);

    boolean getSamsungHealthToggleType();

    void setSamsungHealthToggleType(boolean samsungHealthToggleType);

    boolean getCheckAutoStart();

    void setCheckAutoStart(boolean checkAutoStart);

    /**
     * An int, not a boolean like the neighbouring toggles.
     */
    int getGoogleExperience();

    void setGoogleExperience(int googleExperience);

    /**
     * Goal achievements are stored as Strings, while the goals themselves (getStepGoal and
     * similar) are ints.
     */
    String getGoalAchievementSportTime();

    void setGoalAchievementSportTime(String goalAchievementSportTime);

    String getGoalAchievementStep();

    void setGoalAchievementStep(String goalAchievementStep);

    String getGoalAchievementSleep();

    void setGoalAchievementSleep(String goalAchievementSleep);

    String getGoalAchievementCalories();

    void setGoalAchievementCalories(String goalAchievementCalories);

    String getGoalAchievementDistance();

    void setGoalAchievementDistance(String goalAchievementDistance);

    boolean getPresetSleepSwitch();

    void setPresetSleepSwitch(boolean presetSleepSwitch);

    void setSportDataShow(int value);

    int getSportDataShow();

    int getWaterUnit();

    void setWaterUnit(int waterUnit);

    void setPowerOffMode(int powerOffMode);

    int getPowerOffMode();

    int getReminderProtocol();

    void setReminderProtocol(int reminderProtocol);

    /**
     * Despite the Switch name this returns an int, unlike the boolean switches elsewhere.
     */
    int getGlobalNoticeListSwitch();

    void setGlobalNoticeListSwitch(int globalNoticeListSwitch);

    int getLunarFormat();

    void setLunarFormat(int lunarFormat);

    int getSportSleepMode();

    void setSportSleepMode(int sportSleepMode);

    int getWatchFaceIndex();

    void setWatchFaceIndex(int watchFaceIndex);

    boolean getIsAlwaysBright();

    void setIsAlwaysBright(boolean alwaysBright);

    int getSearchPhoneRingIndex();

    void setSearchPhoneRingIndex(int searchPhoneRingIndex);

    /**
     * The last few display settings are plain int or boolean values, each with its own setter.
     */
    int getUsernameFormat();

    void setUsernameFormat(int usernameFormat);

    int getNotificationsTextSize();

    void setNotificationsTextSize(int notificationsTextSize);
}
