/*
 * Holds fallback values for user profile, login, watch display, reminder, sleep, heart-rate and
 * sound settings as public static fields grouped under the comment headings. None of the fields is
 * final, so together they form mutable shared state: an assignment anywhere changes the value
 * every later reader of this class sees. All values are literals except
 * DEFAULT_LAST_EXPERIENCE_TIME, which is read from System.currentTimeMillis() once, when the class
 * is initialized, and so holds the load time rather than the time of each read.
 */
package cn.selnorex.sp;

/**
 * Has only static fields and the implicit constructor, so values are read through the class name
 * and no instance is needed.
 */
public class SPDefaultCommonValue {
    public static String DEFAULT_NAME = "user";//姓名
    public static String DEFAULT_COUNTRY = "CH";//国家代码
    /**
     * This string has no space after the comma, so it does not equal
     * SPDefaultPrivateValue.DEFAULT_WEATHER_CITY, which is "Beijing, China".
     */
    public static String DEFAULT_CITY_COUNTRY = "Beijing,China";//城市_国家
    public static String DEFAULT_NICK_NAME = "";                      //昵称
    public static boolean DEFAULT_CALORIES_TYPE = false;//卡路里
    public static int DEFAULT_GENDER = 0;//性别
    public static int DEFAULT_BIRTHDAY_YEAR = 1987;//生日年
    public static int DEFAULT_BIRTHDAY_MONTH = 7;//生日月
    public static int DEFAULT_BIRTHDAY_DAY = 1;//生日日
    public static float DEFAULT_HEIGHT = 1700.0f;//身高
    public static float DEFAULT_WEIGHT = 600.0f;                               //体重
    public static boolean DEFAULT_TEMPERATURE_UNIT = true;          //温度单位
    public static boolean DEFAULT_IS_AUTO_WEATHER = true;           //是否是自动获取天气

    public static int DEFAULT_UID = 0;

    //第三方登录
    public static boolean DEFAULT_THIRD_PARTY_LOGIN = false;          //第三方登录

    public static String DEFAULT_FIRST_NAME = "";                    //firstName名字
    public static String DEFAULT_LAST_NAME = "";                    //lastName

    //手表
    public static long DEFAULT_LAST_SYNC_TIME = 0;                    //最后同步的时间
    /**
     * Defaults to -1, as DEFAULT_USER_ID, DEFAULT_USER_INFO_ID and DEFAULT_DDID do, while
     * DEFAULT_UID above defaults to 0.
     */
    public static int DEFAULT_REGISTER_ID = -1;                       //设备注册Id

    //用户productid设置信息
    public static int DEFAULT_USER_ID = -1;
    public static int DEFAULT_USER_INFO_ID = -1;
    public static String DEFAULT_ACTIVITY_VIEW_SORT = "123456";                 //用户界面Menu设置信息

    //登录
    public static boolean DEFAULT_SAVE_PASSWORD = true;               //是否保存密码
    public static boolean DEFAULT_AUTO_LOGIN = false;                 //是否自动登录


    //上次体验时间
    public static long DEFAULT_LAST_EXPERIENCE_TIME = System.currentTimeMillis();
    public static boolean DEFAULT_ALREADY_EXPERIENCE = false;
    public static int DEFAULT_LAST_SOFTWARE_VERSION_CODE = 1;

    //************************************设备信息****************************//
    public static int DEFAULT_WATCH_FACE_INDEX = 0;//手表界面显示

    public static int DEFAULT_SCREEN_BRIGHTNESS = 50;//屏幕亮度

    public static int DEFAULT_SHOCK_STRENGTH = 50;  //震动强度默认值

    //自动同步
    public static boolean DEFAULT_AUTO_SYNC = false;
    //手表界面展示
    public static int DEFAULT_WATCH_FACE_SPORT_DATA_SHOW = 0;
    public static int DEFAULT_WATCH_FACE_BATTERY_SHOW = 0;
    public static int DEFAULT_WATCH_FACE_BACKGROUND_STYLE = 0;
    public static int DEFAULT_WATCH_FACE_USERNAME_FORMAT = 0;
    public static int DEFAULT_WATCH_FACE_LUNAR_FORMAT = 0;
    public static int DEFAULT_WATCH_FACE_TIME_FORMAT = 1;
    public static int DEFAULT_WATCH_FACE_DATE_FORMAT = 1;
    public static int DEFAULT_WATCH_FACE_SCREEN_FORMAT = 1;

    //来电震动
    public static int DEFAULT_CALL_SHOCK = 7;
    //消息震动
    public static int DEFAULT_SMS_SHOCK = 4;

    //抬腕点亮设置
    public static boolean DEFAULT_RAISE_WAKE = false;
    //省电模式设置
    public static int DEFAULT_POWER_OFF_MODE = 0;
    //亮屏时间
    public static int DEFAULT_BRIGHTSCREENTIME = 10;
    /**
     * Holds the same 10 as DEFAULT_BRIGHTSCREENTIME, but the two are separate fields, so assigning
     * one leaves the other unchanged.
     */
    public static int DEFAULT_BRIGHT_SCREEN_TIME = 10;

    //inactivityalert 界面设置
    public static boolean DEFAULT_INACTIVITY_ALERT_SWITCH = false;//久坐提醒开关
    public static int DEFAULT_INACTIVITY_ALERT_CYCLE = 0;//重复周期
    /**
     * The default inactivity window runs from 9:00 to 18:00 within one day, unlike the sleep and
     * do-not-disturb windows below.
     */
    public static int DEFAULT_INACTIVITY_ALERT_START_HOUR = 9;//开始时分
    public static int DEFAULT_INACTIVITY_ALERT_START_MIN = 0;
    public static int DEFAULT_INACTIVITY_ALERT_END_HOUR = 18;//结束时分
    public static int DEFAULT_INACTIVITY_ALERT_END_MIN = 0;
    public static int DEFAULT_INACTIVITY_ALERT_STEP = 100;//步数
    public static int DEFAULT_INACTIVITY_ALERT_INTERVAL = 15;//间隔

    //休眠
    public static boolean DEFAULT_SLEEP_SWITCH = false;//睡眠开关
    /**
     * Bedtime 23:00 is later than the 7:00 awake time, so the default sleep span crosses midnight
     * and lasts 8 hours.
     */
    public static int DEFAULT_BEDTIME_HOUR = 23;//就寝时分
    public static int DEFAULT_BEDTIME_MIN = 0;
    public static int DEFAULT_AWAKE_TIME_HOUR = 7;//起床时分
    public static int DEFAULT_AWAKE_TIME_MIN = 0;
    //预设休眠
    public static boolean DEFAULT_PRESET_SLEEP_SWITCH = false;//预设睡眠开关

    //防打扰
    public static int DEFAULT_ANTI_SHOCK = 4;
    public static boolean DEFAULT_DO_NOT_DISTURB_SWITCH = false;//勿扰模式开关
    /**
     * Start 22:30 is later than end 6:45, so the default do-not-disturb window crosses midnight: 8
     * hours 15 minutes in all.
     */
    public static int DEFAULT_DO_NOT_DISTURB_START_HOUR = 22;//开始时分
    public static int DEFAULT_DO_NOT_DISTURB_START_MIN = 30;
    public static int DEFAULT_DO_NOT_DISTURB_END_HOUR = 6;//结束时分
    public static int DEFAULT_DO_NOT_DISTURB_END_MIN = 45;

    //其他提醒
    public static int DEFAULT_MISCALL_SHOCK = 4;
    public static int DEFAULT_CALENDAR_SHOCK = 4;
    public static int DEFAULT_EMAIL_SHOCK = 4;

    //************************************闹钟****************************//
    public static int DEFAULT_SNOOZE_TIME = 0;

    public static int DEFAULT_BACK_LIGHT_SECONND = -1;

    public static int DEFAULT_DDID = -1;

    public static int DEFAULT_LAST_REALTIME_HEARTRATE = 0;

    /**
     * Holds four fields separated by "////", so this separator must not appear inside any field.
     */
    public static String DEFAULT_WEATHER_CITY_LIST = "Los Angeles, CA, United States////ChIJE9on3F3HwoAR9AhGJW_fL-I////Los Angeles////US";

    public static boolean DEFAULT_HEART_RATE_RANGE_ALERT = false;
    /**
     * With DEFAULT_HEART_RATE_MAX this gives a default range of 40 to 180, with the minimum kept
     * below the maximum.
     */
    public static int DEFAULT_HEART_RATE_MIN = 40;
    public static int DEFAULT_HEART_RATE_MAX = 180;
    public static int DEFAULT_HEART_RATE_FREQUENCY = 5;

    public static int DEFAULT_LAP_LENGTH = 2000;
    public static int DEFAULT_PACE_ALERT = 445;
    public static boolean DEFAULT_HEART_RATE_AUTO_TRACK = false;
    public static int DEFAULT_USAGE_HABITS = 0;
    public static boolean DEFAULT_IS_SUPPORT_HEART_RATE = false;
    public static int DEFAULT_SOCIAL_SHOCK = 0;
    public static int DEFAULT_BATTERY_POWER=0;
    /**
     * Uses the same 50 as the brightness and shock strength defaults.
     */
    public static int DEFAULT_VOLUME = 50;//音量

}
