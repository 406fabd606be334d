package cn.selnorex.presenter.interfaces;

/**
 * Result of a command sent to the watch. objects[0] holds the payload when len equals
 * objects.length; dataType names its type: 0 Integer, 1 Float, 2 Boolean, 3 String, 4 int[],
 * 5 long[], 6 List&lt;SportBT&gt;, 7 List&lt;SleepBT&gt;, 8 List&lt;HeartRateBT&gt;,
 * 9 List&lt;ReminderBT&gt;, 10 List&lt;Integer&gt;, 14 List&lt;CustomDialSettingBT&gt;.
 * Both methods are called on the main thread, with the MAC of the watch that answered.
 */
public interface PVBluetoothCallback {

    void onSuccess(Object[] objects, int len, int dataType, String mac, BluetoothCommandType type);

    void onFail(String mac, BluetoothCommandType type);

    /**
     * The command a result belongs to. The order counts: SyncBluetoothDataNew ends a sync when the
     * command at ordinal 17, 53, 71, 73, 74, 76, 80, 81, 82, 83, 87, 88, 90, 91 or 98 fails, the
     * fetches that come before its success is reported.
     */
    enum BluetoothCommandType {
        BIND_SUCCESS,
        BIND_FAIL,
        BIND_LEMOVT_DEVICE,
        CHECK_INIT,
        GET_WATCH_ID,
        GET_DEVICE_TYPE,
        GET_DEVICE_VERSION,
        GET_DEVICE_VERSION_EX,
        ENTER_UPDATE_MODE,
        RESTORE_FACTORY,
        GET_BATTERY_POWER,
        SET_DATE_TIME,
        GET_TIME_ZONE,
        SET_TIME_ZONE,
        SET_LANGUAGE,
        SET_UNIT,
        GET_TIME_SURFACE_SETTING,
        GET_ALL_DATA_TYPE_COUNT,   // 17
        SET_TIME_SURFACE_SETTING,
        GET_TIME_UNIT_FORMAT,
        SET_TIME_FORMAT_UNIT_DATE_FORMAT_BATTERY_SHOW,
        GET_SCREEN_BRIGHTNESS,
        SET_SCREEN_BRIGHTNESS,
        GET_BRIGHT_SCREEN_TIME,
        SET_BRIGHT_SCREEN_TIME,
        GET_ANALOG_MODE,
        SET_ANALOG_MODE,
        GET_POWER_OFF_MODE,
        SET_POWER_OFF_MODE,
        GET_NOTIFICATIONS_TEXT_SIZE,
        SET_NOTIFICATIONS_TEXT_SIZE,
        GET_SHOCK_MODE,
        SET_SHOCK_MODE,
        GET_SHOCK_STRENGTH,
        SET_SHOCK_STRENGTH,
        GET_SWITCH,
        SET_SWITCH,
        GET_RAISE_HAND_WAKE_UP_SCREEN,
        SET_RAISE_HAND_WAKE_UP_SCREEN,
        GET_VIBRATE_SLIDE,
        SET_VIBRATE_SLIDE,
        GET_VIBRATE_CLICK,
        SET_VIBRATE_CLICK,
        GET_DO_NOT_DISTURB,
        SET_DO_NOT_DISTURB,
        GET_SNOOZE,
        SET_SNOOZE,
        SEND_WEATHER,
        SET_PHONE_BOOK_CONTACT,
        SET_USER_INFO,
        GET_USAGE_HABIT,
        SET_USAGE_HABIT,
        GET_GOAL_SETTING,
        GET_DEVICE_DISPLAY,   // 53
        GET_GOAL_BY_TYPE,
        SET_STEP_GOAL,
        SET_CALORIES_GOAL,
        SET_DISTANCE_GOAL,
        SET_SLEEP_GOAL,
        SET_SPORT_TIME_GOAL,
        GET_CALORIES_TYPE,
        SET_CALORIES_TYPE,
        GET_AUTO_SLEEP,
        SET_AUTO_SLEEP,
        GET_AUTO_HEART_RATE_FREQUENCY,
        SET_AUTO_HEART_RATE_FREQUENCY,
        GET_HEART_RATE_ALARM_THRESHOLD,
        SET_HEART_RATE_ALARM_THRESHOLD,
        GET_INACTIVITY_ALERT,
        SET_INACTIVITY_ALERT,
        SYNC_SUCCESS,
        GET_SPORT_DATA,   // 71
        SYNC_FAIL,
        GET_SLEEP_DATA,   // 73
        GET_HEART_RATE_EX,   // 74
        SYNC_USER_INFO_TIME,
        GET_MOOD_DATA,   // 76
        GET_SPORT_SLEEP_MODE,
        DELETE_SPORT_DATA,
        DELETE_SLEEP_DATA,
        GET_UNIT,   // 80
        GET_HEART_RATE_DATA_COUNT,
        GET_HEART_RATE,
        GET_38I_HEART_RATE,   // 83
        DELETE_HEART_RATE_DATA,
        DELETE_MOOD_DATA,
        GET_BLOOD_PRESSURE,
        GET_REAL_TIME_SPORT_DATA_COUNT,
        GET_REAL_TIME_SPORT_DATA,
        DELETE_REAL_TIME_SPORT_TIME,
        GET_GPS_COUNT,
        GET_GPS_DATA,
        GET_REMINDER_COUNT,
        GET_REMINDER,
        NEW_REMINDER,
        CHANGE_REMINDER,
        DELETE_A_REMINDER,
        GET_CUSTOMIZE_WATCH_FACE,
        GET_38I_SLEEP_DATA,   // 98
        SET_CUSTOMIZE_WATCH_FACE,
        GET_CUSTOMIZE_COUNT_CRC,
        GET_CUSTOMIZE_REPLY,
        SET_CUSTOMIZE_REPLY_ADD,
        SET_CUSTOMIZE_REPLY_CHG,
        SET_CUSTOMIZE_REPLY_DEL,
        GET_COMMAND_CODE_APP_KEY_SETTING,
        SET_COMMAND_CODE_APP_KEY_SETTING,
        COMMAND_CODE_CUSTOM_DIAL_POINTER_COUNT,
        GET_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING,
        ADD_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING,
        WATCH_MOVE_UNLOCK,
        MACHINE_TIME,
        GET_NB_BANK_COUNT,
        SET_NB_BANK_INFO,
        WATCH_MOVE_KEEP,
        WATCH_MOVE_ONE,
        SEND_NOTIFICATION,
        SET_CALENDAR,
        DEL_CUSTOMIZE_WATCH_FACE,
        UPDATE_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING,
        DEL_COMMAND_CODE_CUSTOM_DIAL_POINTER_SETTING,
        GET_IMEI,
        PAIR
    }
}
