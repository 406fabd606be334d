/*
 * Wraps Android SharedPreferences in a typed get, set and delete API over two files. Keys in
 * "config" pass through addAccountKey, which may prefix them with a user or account id when
 * multi-account mode is on. Keys in "app_config" are stored exactly as given. Values go in by
 * exact-class dispatch on String, Integer, Boolean, Long or Float, and come out by a DATA_* type
 * code. initConfigValue seeds "config" with defaults, most of them written only when the key is
 * absent. Every call takes its Context from SpAppContext, whose init also runs initConfigValue.
 */
package cn.selnorex.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.selnorex.sp.implement.MSP;
import cn.selnorex.sp.interfaces.PMSPCall;
import cn.selnorex.sp.util.ToolUtilSP;

import java.util.Map;

/**
 * An enum with one constant serves as the process-wide singleton, so all state, including the two
 * maps below, lives in INSTANCE.
 */
public enum SPManager {

    INSTANCE;

    // DATA_TYPE

    /**
     * string
     */
    public static final int DATA_STRING = 1;

    /**
     * int
     */
    public static final int DATA_INT = 2;

    /**
     * long
     */
    public static final int DATA_LONG = 3;

    /**
     * boolean
     */
    public static final int DATA_BOOLEAN = 4;

    /**
     * float
     */
    public static final int DATA_FLOAT = 5;

    /**
     * int 默认值
     */
    public static int DEFAULT_INT_VALUE = -100;

    /**
     * long 默认值
     */
    public static long DEFAULT_LONG_VALUE = -100;

    /**
     * float 默认值
     */
    public static float DEFAULT_FLOAT_VALUE = -100;

    /**
     * boolean 默认值
     */
    public static boolean DEFAULT_BOOLEAN_VALUE = false;

    /**
     * Set only through setStableDefaultMap; each initConfigValue run writes these entries with
     * setSPValue, overwriting stored values. Null means none.
     */
    private Map<String, Object> stableMap; // 不建议修改
    /**
     * Written through setDefaultValue, so only keys not yet present in "config" (after prefixing)
     * receive these values.
     */
    private Map<String, Object> defaultMap; // 建议修改

    /**
     * Writes to "config" under the account-adjusted key and returns true once the write is queued.
     * Returns false when there is no Context, the value is null, or the value is not one of the
     * five handled types.
     */
    public boolean setSPValue(String key, Object value) {
        // The Context is checked before getContext().getSharedPreferences is dereferenced; a null
        // value has no typed put.
        if (SpAppContext.INSTANCE.getContext() == null || value == null) {
            return false;
        }
        // Callers pass bare keys and the prefix is added here. For example, with multi-account
        // mode on and user id 42, "gender" becomes "42_gender".
        String finalKey = addAccountKey(MSP.INSTANCE, key);
        SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Compares exact classes, not instanceof, so a Double or Short reaches the else branch and
        // is not stored. For example, 1.5 (a Double) returns false while 1.5f is stored.
        if (value.getClass() == String.class) {
            editor.putString(finalKey, (String) value);
        } else if (value.getClass() == Integer.class) {
            editor.putInt(finalKey, (Integer) value);
        } else if (value.getClass() == Boolean.class) {
            editor.putBoolean(finalKey, (Boolean) value);
        } else if (value.getClass() == Long.class) {
            editor.putLong(finalKey, (Long) value);
        } else if (value.getClass() == Float.class) {
            editor.putFloat(finalKey, (Float) value);
        } else {
            // Returning before apply leaves the editor's pending changes unapplied, so nothing
            // reaches the file.
            return false;
        }
        // apply updates the in-memory preferences immediately and writes to disk asynchronously,
        // so a contains or get that follows in this process already sees the value.
        editor.apply();
        return true;
    }

    /**
     * Removes the account-adjusted key from "config". commit writes synchronously and returns
     * whether the write succeeded. Needs SpAppContext to hold a Context, since getContext() is
     * dereferenced directly.
     */
    public boolean delSPValue(String key) {
        String finalKey = addAccountKey(MSP.INSTANCE, key);
        SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(finalKey);
        return editor.commit();
    }

    /**
     * 不会分账号存储
     */
    public boolean setSPValue1(String key, Object value) {
        if (SpAppContext.INSTANCE.getContext() == null || value == null) {
            return false;
        }
        // Same dispatch as setSPValue, but into "app_config" with the key left unprefixed, so
        // every user reads and writes the same entry.
        SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value.getClass() == String.class) {
            editor.putString(key, (String) value);
        } else if (value.getClass() == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (value.getClass() == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value.getClass() == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (value.getClass() == Float.class) {
            editor.putFloat(key, (Float) value);
        } else {
            return false;
        }

        editor.apply();
        return true;
    }

    /**
     * Reads key from "app_config" by DATA_* code; an unknown code returns null. A missing key
     * yields the inline fallbacks (false, -1, 0L, "", 0f), not the DEFAULT_* values. For example,
     * a missing int gives -1 here but -100 from getSPValue.
     */
    public Object getSPValue1(String key, int dataType) {
        SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        if (sp == null) {
            return getDefaultValue(dataType);
        }
        Object data = null;
        // dataType must match the type the value was stored with, because SharedPreferences throws
        // ClassCastException when, for example, getInt meets a stored String.
        switch (dataType) {
            case DATA_BOOLEAN:
                data = sp.getBoolean(key, false);
                break;
            case DATA_INT:
                data = sp.getInt(key, -1);
                break;
            case DATA_LONG:
                data = sp.getLong(key, 0);
                break;
            case DATA_STRING:
                data = sp.getString(key, "");
                break;
            case DATA_FLOAT:
                data = sp.getFloat(key, 0);
                break;
        }
        return data;
    }

    public boolean delSPValue1(String key) {
        // app_config 中的key不分账号存储
        SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Synchronous commit; the return reports whether the removal reached storage.
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 添加userid和账号唯一键值
     * @param pmspCall
     * @param key  sp key
     * @return
     */
    public String addAccountKey(PMSPCall pmspCall, String key) {
        // key must be non-null, since key.equals would throw otherwise. Keys come back bare when
        // the given PMSPCall has multi-account mode off. The flag key itself is always bare,
        // because looking it up cannot depend on its own value.
        if (key.equals("is_support_many_account") || pmspCall.getIsSupportManyAccount() == false) {
            return key;
        }
        String symbol = "_";
        // There are three outcomes: the first case list takes ToolUtilSP.getAccountKey's prefix,
        // the second list stays bare and shared by all users, and any other key takes the user-id
        // prefix, with "_" joining prefix and key. A newly introduced key therefore becomes
        // per-user unless it is added to a list.
        switch (key) {
            case "sleep_cache_max_date":
            case "sleep_cache_min_date":
            case "heart_rate_cache_max_date":
            case "heart_rate_cache_min_date":
            case "last_real_time_heart_rate":
            case "battery_power":
            case "sport_cache_max_date":
            case "sport_cache_min_date":
            case "auto_sync_switch":
            case "auto_sync_interval_time":
                // For example, "battery_power" becomes getAccountKey(pmspCall) + "_battery_power".
                key = ToolUtilSP.getAccountKey(pmspCall) + symbol + key;
                break;
            case "is_support_many_account":
            case "user_info_id":
            case "user_id":
            case "email":
            case "password":
            case "device_type":
            case "watch_ID":
            case "last_device_type":
            case "last_watch_id":
            case "device_name":
            case "imei":
            case "device_version":
            case "temp_watch_id":
            case "token":
            case "mac":
            case "is_save_password":
            case "auto_login":
            case "activity_view_sort":
            case "third_party_login":
            case "check_auto_start":
                break;
            default:
                // For example, user id 42 and "goal_step" give "42_goal_step". When getUserId
                // returns a different id, the earlier entries are no longer addressed and defaults
                // apply again.
                key = pmspCall.getUserId() + symbol + key;
                break;
        }
        return key;
    }

    /**
     * delete sp file
     */
    public boolean delSPFile() {
        // Synchronously clears every key in "config", including every user's prefixed entries;
        // "app_config" is untouched.
        SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Reads from "config" with the account-adjusted key. A missing key or absent Context returns
     * the public DEFAULT_* value for the type: -100 for int, long and float, false for boolean,
     * null for String. An unknown dataType returns null in either case.
     */
    public Object getSPValue(String key, int dataType) {
        String finalKey = addAccountKey(MSP.INSTANCE, key);

        // Checking presence first routes a missing key to getDefaultValue instead of the getters'
        // inline fallbacks below.
        SharedPreferences sp = checkSpKeyIsExist(finalKey);
        if (sp == null) {
            return getDefaultValue(dataType);
        }

        Object data = null;
        switch (dataType) {
            case DATA_BOOLEAN:
                data = sp.getBoolean(finalKey, false);
                break;
            case DATA_INT:
                data = sp.getInt(finalKey, -1);
                break;
            case DATA_LONG:
                data = sp.getLong(finalKey, 0);
                break;
            case DATA_STRING:
                data = sp.getString(finalKey, "");
                break;
            case DATA_FLOAT:
                data = sp.getFloat(finalKey, 0);
                break;
        }
        return data;
    }

    /**
     * 检查key是否存在
     * @param key
     */
    private SharedPreferences checkSpKeyIsExist(String key) {
        // Returns the "config" preferences only when a Context exists and the key is present,
        // otherwise null. Callers treat null as "absent".
        if (SpAppContext.INSTANCE.getContext() != null) {
            SharedPreferences sp = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            if (sp != null && sp.contains(key)) { // key存在
                return sp;
            }
        }

        return null;
    }

    /**
     * Maps a DATA_* code to the current static default, boxed. These statics are public and
     * mutable, so reassigning DEFAULT_INT_VALUE, for example, changes what later reads of missing
     * int keys return.
     */
    private Object getDefaultValue(int dataType) {
        Object data = null;
        switch (dataType) {
            case DATA_BOOLEAN:
                data = DEFAULT_BOOLEAN_VALUE;
                break;
            case DATA_INT:
                data = DEFAULT_INT_VALUE;
                break;
            case DATA_LONG:
                data = DEFAULT_LONG_VALUE;
                break;
            case DATA_STRING:
                data = null;
                break;
            case DATA_FLOAT:
                data = DEFAULT_FLOAT_VALUE;
                break;

        }
        return data;
    }

    /**
     * 预设值
     * @param stableMap 每次初始化都会写入sp，覆盖已有的值
     * @param defaultMap 只有key不存在时才会写入默认值
     */
    public void setStableDefaultMap(Map<String, Object> stableMap, Map<String, Object> defaultMap) {
        // Stores the given map references. They take effect only on the next initConfigValue,
        // which both SpAppContext.init overloads call right after this.
        this.stableMap = stableMap;
        this.defaultMap = defaultMap;
    }

    /**
     * 初始化sp配置
     */
    public void initConfigValue() {
        // 帮助开发者设置默认值
        if (stableMap == null && defaultMap == null) {
            // With no caller maps, setPrivateSp's built-in extras apply; supplying either map
            // skips them entirely.
            setPrivateSp();
        } else {
            // stableMap runs before defaultMap, so a key present in both keeps the stableMap value
            // because setDefaultValue then finds it present. Likewise, every built-in default
            // below only fills keys these maps left absent.
            if (stableMap != null) {
                for (Map.Entry<String, Object> stringObjectEntry : stableMap.entrySet()) {
                    // An entry of an unsupported type is dropped, since setSPValue returns false
                    // and writes nothing.
                    setSPValue(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                }
            }
            if (defaultMap != null) {
                for (Map.Entry<String, Object> stringObjectEntry : defaultMap.entrySet()) {
                    setDefaultValue(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                }
            }
        }

        // 设置用户信息默认值
        setDefaultValue("name", SPDefaultCommonValue.DEFAULT_NAME);
        setDefaultValue("birthday_year", SPDefaultCommonValue.DEFAULT_BIRTHDAY_YEAR);
        setDefaultValue("birthday_month", SPDefaultCommonValue.DEFAULT_BIRTHDAY_MONTH);
        setDefaultValue("birthday_day", SPDefaultCommonValue.DEFAULT_BIRTHDAY_DAY);
        setDefaultValue("gender", SPDefaultCommonValue.DEFAULT_GENDER);
        // Stores the constant divided by 10, not the constant itself; the same applies to height
        // below.
        setDefaultValue("weight", SPDefaultCommonValue.DEFAULT_WEIGHT / 10);
        setDefaultValue("height", SPDefaultCommonValue.DEFAULT_HEIGHT / 10);
        setDefaultValue("country", SPDefaultCommonValue.DEFAULT_COUNTRY);

        setDefaultValue("activity_view_sort", SPDefaultCommonValue.DEFAULT_ACTIVITY_VIEW_SORT);

        setDefaultValue("is_save_password", SPDefaultCommonValue.DEFAULT_SAVE_PASSWORD);
        setDefaultValue("auto_login", SPDefaultCommonValue.DEFAULT_AUTO_LOGIN);
        setDefaultValue("third_party_login", SPDefaultCommonValue.DEFAULT_THIRD_PARTY_LOGIN);

        // 客户端数据同步
        setDefaultValue("last_sync_time", SPDefaultCommonValue.DEFAULT_LAST_SYNC_TIME);

        // 体验包
        setDefaultValue("sp_last_experience_time", SPDefaultCommonValue.DEFAULT_LAST_EXPERIENCE_TIME);
        setDefaultValue("sp_is_already_experience", SPDefaultCommonValue.DEFAULT_ALREADY_EXPERIENCE);
        setDefaultValue("sp_last_software_version_code", SPDefaultCommonValue.DEFAULT_LAST_SOFTWARE_VERSION_CODE);

        // In multi-account mode these user and device defaults are not seeded here, so their
        // per-user keys stay absent and getSPValue returns DEFAULT_* for them until they are
        // written.
        if (MSP.INSTANCE.getIsSupportManyAccount() == false) {
            // 用户信息
            setDefaultValue("first_name", SPDefaultCommonValue.DEFAULT_FIRST_NAME);
            setDefaultValue("last_name", SPDefaultCommonValue.DEFAULT_LAST_NAME);
            setDefaultValue("user_info_id", SPDefaultCommonValue.DEFAULT_USER_INFO_ID);
            setDefaultValue("user_id", SPDefaultCommonValue.DEFAULT_USER_ID);
            setDefaultValue("register_id", SPDefaultCommonValue.DEFAULT_REGISTER_ID);
            setDefaultValue("nick_name", SPDefaultCommonValue.DEFAULT_NICK_NAME);

            setDefaultValue("last_real_time_heart_rate", SPDefaultCommonValue.DEFAULT_LAST_REALTIME_HEARTRATE);

            // 手表配置默认值
            setDiffDevice();
        }
    }

    /**
     * 不同device，可根据支持不同功能，进行设置
     */
    public void setDiffDevice() {
        // Every line uses setDefaultValue, so a call only fills keys missing under the current
        // prefix. Calling it again after the user id changes seeds that user's keys without
        // touching others.
        setDefaultValue("temperature_unit", SPDefaultCommonValue.DEFAULT_TEMPERATURE_UNIT);

        setDefaultValue("usage_habits", SPDefaultCommonValue.DEFAULT_USAGE_HABITS);

        // 天气
        setDefaultValue("city_country", SPDefaultCommonValue.DEFAULT_CITY_COUNTRY);

        // 自动同步手表
        setDefaultValue("auto_sync_switch", SPDefaultCommonValue.DEFAULT_AUTO_SYNC);

        // 预设睡眠
        setDefaultValue("preset_sleep_switch", SPDefaultCommonValue.DEFAULT_PRESET_SLEEP_SWITCH);
        setDefaultValue("preset_sleep_switch", SPDefaultCommonValue.DEFAULT_SLEEP_SWITCH);

        // 睡眠
        setDefaultValue("bed_time_hour", SPDefaultCommonValue.DEFAULT_BEDTIME_HOUR);
        setDefaultValue("bed_time_min", SPDefaultCommonValue.DEFAULT_BEDTIME_MIN);
        setDefaultValue("awake_time_hour", SPDefaultCommonValue.DEFAULT_AWAKE_TIME_HOUR);
        setDefaultValue("awake_time_min", SPDefaultCommonValue.DEFAULT_AWAKE_TIME_MIN);

        // 卡路里计算方式
        setDefaultValue("calories_type", SPDefaultCommonValue.DEFAULT_CALORIES_TYPE);

        // 抬手亮屏
        setDefaultValue("raise_wake_switch", SPDefaultCommonValue.DEFAULT_RAISE_WAKE);

        // 防丢链接震动
        setDefaultValue("anti_shock", SPDefaultCommonValue.DEFAULT_ANTI_SHOCK);

        // 消息推送
        {
            setDefaultValue("call_shock", SPDefaultCommonValue.DEFAULT_CALL_SHOCK);
            setDefaultValue("miscall_shock", SPDefaultCommonValue.DEFAULT_MISCALL_SHOCK);
            setDefaultValue("sms_shock", SPDefaultCommonValue.DEFAULT_SMS_SHOCK);
            setDefaultValue("email_shock", SPDefaultCommonValue.DEFAULT_EMAIL_SHOCK);
            setDefaultValue("social_shock", SPDefaultCommonValue.DEFAULT_SOCIAL_SHOCK);
            setDefaultValue("calendar_shock", SPDefaultCommonValue.DEFAULT_CALENDAR_SHOCK);

            // 震动强度
            setDefaultValue("shock_strength", SPDefaultCommonValue.DEFAULT_SHOCK_STRENGTH);
        }

        // 实时心率
        setDefaultValue("heart_rate_auto_track_switch", SPDefaultCommonValue.DEFAULT_HEART_RATE_AUTO_TRACK);
        setDefaultValue("heart_rate_frequency", SPDefaultCommonValue.DEFAULT_HEART_RATE_FREQUENCY);
        setDefaultValue("heart_rate_range_alert_switch", SPDefaultCommonValue.DEFAULT_HEART_RATE_RANGE_ALERT);
        setDefaultValue("heart_rate_min", SPDefaultCommonValue.DEFAULT_HEART_RATE_MIN);
        setDefaultValue("heart_rate_max", SPDefaultCommonValue.DEFAULT_HEART_RATE_MAX);

        // 表盘信息
        {
            setDefaultValue("watch_face_index", SPDefaultCommonValue.DEFAULT_WATCH_FACE_INDEX);
            setDefaultValue("date_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_DATE_FORMAT);
            setDefaultValue("time_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_TIME_FORMAT);
            setDefaultValue("battery_show", SPDefaultCommonValue.DEFAULT_WATCH_FACE_BATTERY_SHOW);
            setDefaultValue("lunar_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_LUNAR_FORMAT);
            setDefaultValue("screen_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_SCREEN_FORMAT);
            setDefaultValue("background_style", SPDefaultCommonValue.DEFAULT_WATCH_FACE_BACKGROUND_STYLE);
            setDefaultValue("sport_data_show", SPDefaultCommonValue.DEFAULT_WATCH_FACE_SPORT_DATA_SHOW);
            setDefaultValue("username_format", SPDefaultCommonValue.DEFAULT_WATCH_FACE_USERNAME_FORMAT);
        }

        // Literal defaults are boxed by their Java type: false becomes Boolean and 7000 becomes
        // Integer. Each must later be read with the matching DATA_* code.
        setDefaultValue("is_need_submit_bind", false);
        setDefaultValue("is_need_submit_unbind", false);

        // 久坐提醒
        {
            setDefaultValue("inactivity_alert_switch", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_SWITCH);
            setDefaultValue("inactivity_alert_interval", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_INTERVAL);
            setDefaultValue("inactivity_alert_start_hour", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_HOUR);
            setDefaultValue("inactivity_alert_start_min", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_START_MIN);
            setDefaultValue("inactivity_alert_end_hour", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_HOUR);
            setDefaultValue("inactivity_alert_end_min", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_END_MIN);
            setDefaultValue("inactivity_alert_cycle", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_CYCLE);
            setDefaultValue("inactivity_alert_step", SPDefaultCommonValue.DEFAULT_INACTIVITY_ALERT_STEP);
        }

        // 电量
        setDefaultValue("battery_power", SPDefaultCommonValue.DEFAULT_BATTERY_POWER);

        // 屏幕亮度
        setDefaultValue("screen_brightness", SPDefaultCommonValue.DEFAULT_SCREEN_BRIGHTNESS);

        // 音量
        setDefaultValue("volume", SPDefaultCommonValue.DEFAULT_VOLUME);

        setDefaultValue("uid", SPDefaultCommonValue.DEFAULT_UID);

        setDefaultValue("is_support_heart_rate", SPDefaultCommonValue.DEFAULT_IS_SUPPORT_HEART_RATE);

        setDefaultValue("is_auto_weather", SPDefaultCommonValue.DEFAULT_IS_AUTO_WEATHER);
        setDefaultValue("weather_city_list", SPDefaultCommonValue.DEFAULT_WEATHER_CITY_LIST);

        // 免打扰模式
        {
            setDefaultValue("do_not_disturb_switch", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_SWITCH);
            setDefaultValue("do_not_disturb_start_hour", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_HOUR);
            setDefaultValue("do_not_disturb_start_min", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_START_MIN);
            setDefaultValue("do_not_disturb_end_hour", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_HOUR);
            setDefaultValue("do_not_disturb_end_min", SPDefaultCommonValue.DEFAULT_DO_NOT_DISTURB_END_MIN);
        }


        setDefaultValue("power_off_mode", SPDefaultCommonValue.DEFAULT_POWER_OFF_MODE);

        setDefaultValue("snooze_time", SPDefaultCommonValue.DEFAULT_SNOOZE_TIME);

        setDefaultValue("back_light_second", SPDefaultCommonValue.DEFAULT_BACK_LIGHT_SECONND);

        setDefaultValue("leard_ddid", SPDefaultCommonValue.DEFAULT_DDID);

        // 默认目标值 start
        {
            // Stored as Integer 7000, so it reads back through getSPValue(key, DATA_INT); reading
            // it as DATA_LONG would throw ClassCastException.
            setDefaultValue("goal_step", 7000);
            setDefaultValue("goal_distance", 5);
            setDefaultValue("goal_sport_time", 60);
            setDefaultValue("goal_calories", 350);
            setDefaultValue("goal_sleep", 8);
            setDefaultValue("goal_water", 64);

            setDefaultValue("unit", 0);
        }
        //endregion


        // region setting
        {
            setDefaultValue("call_switch", true);
            setDefaultValue("miscall_switch", true);
            setDefaultValue("sms_switch", true);
            setDefaultValue("email_switch", true);
            setDefaultValue("social_switch", true);
            setDefaultValue("calendar_switch", true);
        }

        setDefaultValue("anti_switch", false);


    }

    /**
     * 这里把一些额外的配置总结，需要开发者了解
     */
    private void setPrivateSp() {
        // Forced writes that overwrite stored values on every init made without caller maps.
        setSPValue("reminder_protocol", 1);
        setSPValue("is_8003_server_7006", false);

        setSPValue("is_support_sport_time", true);
        setSPValue("is_support_new_social", true);
        setSPValue("social_setting_type", 1);
        // Uses setDefaultValue, unlike the lines above, so a city already stored is kept.
        setDefaultValue("weather_city", "Beijing, China");
    }

    /**
     * 默认设置
     * @param key  sp key
     * @param value sp value
     */
    public void setDefaultValue(String key, Object value) {
        // The prefix is applied here only for the existence check. The bare key goes to
        // setSPValue, which adds the same prefix itself, so the check and the write hit one entry.
        // Passing finalKey would prefix twice, for example "42_42_gender".
        String finalKey = addAccountKey(MSP.INSTANCE, key);
        // "Absent" includes the no-Context case; setSPValue then returns false and nothing is
        // written.
        if (checkSpKeyIsExist(finalKey) == null) {
            setSPValue(key, value);
        }
    }
}
