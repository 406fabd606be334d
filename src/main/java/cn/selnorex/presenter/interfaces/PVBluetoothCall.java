package cn.selnorex.presenter.interfaces;

import java.util.Date;
import java.util.List;

import cn.selnorex.bluetooth.mode.CalendarBT;
import cn.selnorex.bluetooth.mode.CustomizeWatchFaceBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.WeatherBT;

/**
 * The watch as the screens see it. Every command answers through the callback it is given (which
 * may be null); values read from the watch are also kept in the settings (PSP) and, for reminders
 * and health records, in the database, where the screens read them back.
 * A command without MACs goes to the bound watch.
 */
public interface PVBluetoothCall {

    /*------ steps of bindDevice, combined as bits ------*/
    int BIND_TYPE_GET_WATCH_ID = 1;
    int BIND_TYPE_GET_DEVICE_VERSION = 1 << 1;
    int BIND_TYPE_SET_LANGUAGE = 1 << 2;
    int BIND_TYPE_SET_UNIT = 1 << 3;
    int BIND_TYPE_SET_USER_INFO = 1 << 4;
    int BIND_TYPE_SET_TIME_SURFACE_SETTING = 1 << 5;
    int BIND_TYPE_SUPPORT_QR_CODE_PAIR = 1 << 6;
    int BIND_TYPE_SUPPORT_PROTOCOL_SET = 1 << 7;
    int BIND_TYPE_PROTOCOL_6E = 1 << 8;
    int BIND_TYPE_GET_IMEI = 1 << 9;
    int SUPPORT_TIME_ZONE = 1 << 10;

    /*------ parts of syncBluetoothData, the bits of SyncBluetoothDataNew ------*/
    int SYNC_TYPE_GET_UNIT = 256;
    int SYNC_TYPE_GET_DEVICE_DISPLAY = 512;
    int SYNC_TYPE_GET_REAL_TIME_SPORT = 1024;
    int SYNC_TYPE_GET_GPS = 2048;
    int SYNC_TYPE_GET_HEART_RATE = 4096;

    /*------ link ------*/
    void startService();

    void resetService();

    void connect(String mac);

    void connectByScan();

    void disConnect();

    void disConnect(String mac);

    boolean isConnect();

    /**
     * The last value of the watch's heart-rate notifications, 0 before any.
     */
    int getRealTimeHeartRateValue();

    void setIsAutoReconnect(String mac, boolean isAutoReconnect);

    /**
     * Drops the commands still waiting for the watch.
     */
    void clearSendCommand(String... macs);

    boolean checkContainSyncCommand();

    /**
     * Whether a hand-moving command still waits for the watch.
     */
    boolean checkContainPageCommand();

    void clearContactCalendarCommand();

    /*------ device ------*/
    void bindDevice(PVBluetoothCallback cb, int bindType, String deviceType, String mac);

    void checkInit(PVBluetoothCallback cb, String... macs);

    void getDeviceVersion(PVBluetoothCallback cb);

    void getDeviceVersionEx(PVBluetoothCallback cb);

    void getDeviceVersionAfterOTA(PVBluetoothCallback cb);

    /**
     * type 1 reads the software version, 0 the device type.
     */
    void getLemovtDeviceVersion(PVBluetoothCallback cb, int type, int channel, String... macs);

    void getBatteryPower(PVBluetoothCallback cb, String... macs);

    void restoreFactory(PVBluetoothCallback cb);

    /*------ time ------*/
    /**
     * timeFormat: 1 for 24 h, 0 for 12 h; dateFormat as on the watch.
     */
    void setDateTime(PVBluetoothCallback cb, int year, int month, int day, int hour, int min, int second,
                     int timeFormat, int dateFormat, String... macs);

    void setDateTime(PVBluetoothCallback cb, int year, int month, int day, int hour, int min, int second,
                     int timeFormat, int dateFormat, int timeZoneUnit, int timeZoneHour, int timeZoneMin, String... macs);

    void setTimeZone(PVBluetoothCallback cb, int timeZoneUnit, int timeZoneHour, int timeZoneMin, String cityCountry);

    /*------ watch face and display ------*/
    void getTimeSurfaceSetting(PVBluetoothCallback cb);

    /**
     * 0xFF leaves a field as it is.
     */
    void setTimeSurfaceSetting(PVBluetoothCallback cb, int dateFormat, int timeFormat, int batteryFormat, int lunarFormat,
                               int screenFormat, int backgroundStyle, int sportDataFormat, int usernameFormat);

    void getTimeUnitFormat(PVBluetoothCallback cb);

    void getScreenBrightness(PVBluetoothCallback cb);

    void setScreenBrightness(PVBluetoothCallback cb, int level);

    void getBrightScreenTimeEx(PVBluetoothCallback cb);

    void setBrightScreenTimeEx(PVBluetoothCallback cb, int seconds);

    void getAnalogMode(PVBluetoothCallback cb);

    void setAnalogMode(PVBluetoothCallback cb, int mode, boolean leftSelect);

    void getPowerOffMode(PVBluetoothCallback cb);

    void setPowerOffMode(PVBluetoothCallback cb, int mode);

    void getNotificationsTextSize(PVBluetoothCallback cb);

    void setNotificationsTextSize(PVBluetoothCallback cb, int size);

    void getUnit(PVBluetoothCallback cb);

    void setUnit(PVBluetoothCallback cb, int unit);

    /*------ vibration and switches ------*/
    void getShockMode(PVBluetoothCallback cb);

    void setShockMode(PVBluetoothCallback cb, int shockType, int shockMode);

    void getShockStrength(PVBluetoothCallback cb);

    void setShockStrength(PVBluetoothCallback cb, int level);

    void getSwitchSetting(PVBluetoothCallback cb);

    void setSwitchSetting(PVBluetoothCallback cb, int switchType, boolean isOpen);

    void getDoNotDisturb(PVBluetoothCallback cb);

    void setDoNotDisturb(PVBluetoothCallback cb, boolean isOpen, int startHour, int startMin, int endHour, int endMin);

    void getSnoozeTime(PVBluetoothCallback cb);

    void setSnoozeTime(PVBluetoothCallback cb, int minutes);

    /*------ messages to the watch ------*/
    void sendIncomeCall(String phoneOrName);

    void sendMissCall(String phone, Date date, int isNewMsg);

    void sendOffCall();

    void sendSMS(String address, String content, Date date, int isNewMsg);

    void sendSocial(String title, String content, Date date, byte socialType, int bundleId, int messageId, boolean isNewMsg);

    void sendEmail(String from, String subject, Date date, int type, int isNewMsg);

    void sendSchedule(String title, String address, Date date, int isHappeningNow);

    void setCalendarDayView(PVBluetoothCallback cb, List<CalendarBT> list);

    /**
     * Eight months as day bits, the month before the current one first.
     */
    void setCalendarMonthView(PVBluetoothCallback cb, long month7, long month0, long month1, long month2,
                              long month3, long month4, long month5, long month6);

    /**
     * attr: 0xA3 a single contact, 0xA0 the first, 0xA1 a middle one, 0xA2 the last.
     */
    void setPhoneContact(PVBluetoothCallback cb, int attr, int numberLength, String number, String name);

    void sendWeather(PVBluetoothCallback cb, String city, boolean temperatureUnit, List<WeatherBT> list);

    /*------ user and goals ------*/
    void setUserInfo(PVBluetoothCallback cb, int gender, int age, float height, float weight);

    void getUsageHabits(PVBluetoothCallback cb);

    void setUsageHabits(PVBluetoothCallback cb, int usageHabits);

    void getGoal(PVBluetoothCallback cb, String... macs);

    void setStepGoal(PVBluetoothCallback cb, int goal);

    void setCaloriesGoal(PVBluetoothCallback cb, int goal);

    void setDistanceGoal(PVBluetoothCallback cb, int goal);

    void setSleepGoal(PVBluetoothCallback cb, int goal);

    void setSportTimeGoal(PVBluetoothCallback cb, int goal);

    void getCaloriesType(PVBluetoothCallback cb);

    void setCaloriesType(PVBluetoothCallback cb, boolean caloriesType);

    void getAutoSleep(PVBluetoothCallback cb);

    void setAutoSleep(PVBluetoothCallback cb, int bedtimeHour, int bedtimeMin, int awakeTimeHour, int awakeTimeMin, int cycle);

    void getAutoHeartRateFrequency(PVBluetoothCallback cb);

    /**
     * 0 stops the automatic heart-rate measurement.
     */
    void setAutoHeartRateFrequency(PVBluetoothCallback cb, int minutes);

    void getHeartRateAlarmThreshold(PVBluetoothCallback cb);

    void setHeartRateAlarmThreshold(PVBluetoothCallback cb, int enable, int min, int max);

    void getInactivityAlert(PVBluetoothCallback cb);

    void setInactivityAlert(PVBluetoothCallback cb, int enable, int cycle, int interval, int startHour, int startMin,
                            int endHour, int endMin);

    /*------ health records ------*/
    /**
     * syncType: SYNC_TYPE_* bits; runs SyncBluetoothDataNew, which stores the records.
     */
    void syncBluetoothData(PVBluetoothCallback cb, int syncType);

    void getAllDataTypeCount(PVBluetoothCallback cb);

    void getMoodData(PVBluetoothCallback cb, int count);

    /*------ reminders ------*/
    void getReminderCount(PVBluetoothCallback cb);

    /**
     * The reminders read replace those in the database.
     */
    void getReminder(PVBluetoothCallback cb, int count);

    void addReminder(PVBluetoothCallback cb, ReminderBT reminderBT);

    void changeReminder(PVBluetoothCallback cb, ReminderBT oldReminderBT, ReminderBT newReminderBT);

    void deleteReminder(PVBluetoothCallback cb, ReminderBT reminderBT);

    /*------ custom watch faces and replies ------*/
    void getCustomizeWatchFace(PVBluetoothCallback cb, int protocol, byte[] crc);

    void setCustomizeWatchFace(PVBluetoothCallback cb, int protocol, boolean isOTA, byte[] crc, CustomizeWatchFaceBT customizeWatchFaceBT);

    void delCustomizeWatchFace(PVBluetoothCallback cb, int protocol, boolean isOTA, byte[] crc);

    void getCustomizeCountCRC(PVBluetoothCallback cb);

    /**
     * mode 0 reads count replies, 1 those with the given CRCs.
     */
    void getCustomizeReply(PVBluetoothCallback cb, int mode, int[] crcArray, int count);

    /**
     * operation: 0 add, 1 change, 2 delete.
     */
    void setCustomizeReply(PVBluetoothCallback cb, int operation, int index, int crc, String content);

    /*------ mechanical hands and keys ------*/
    void getMovementKeySettings(PVBluetoothCallback cb);

    void setMovementKeySettings(PVBluetoothCallback cb, byte[] keys);

    void getMovementCustomDialPointerCount(PVBluetoothCallback cb);

    void getMovementCustomDialPointerSettings(PVBluetoothCallback cb, int count);

    void addMovementCustomDialPointerSettings(PVBluetoothCallback cb, int time, int type, String content);

    void updateMovementCustomDialPointerSettings(PVBluetoothCallback cb, int oldTime, int newTime, int type, String content);

    void deleteMovementCustomDialPointerSettings(PVBluetoothCallback cb, int time, int type, String content);

    void delAllMovementCustomDialPointerSettings(PVBluetoothCallback cb);

    /**
     * hand: 0 hour, 1 minute, 2 second; mode: 0 stop, 1 start, 2 unlock, 3 pause, 5 exit.
     */
    void watchMoveKeep(PVBluetoothCallback cb, int hand, boolean clockwise, int mode);

    void watchMoveOne(PVBluetoothCallback cb, int hand, boolean clockwise, int steps);

    void machineTiming(PVBluetoothCallback cb, int hourAngle, int minuteAngle, int hour, int minute, int second, int mode);
}
