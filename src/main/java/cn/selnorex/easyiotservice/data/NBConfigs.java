/*
 * Constants for the device service: backend base URLs, endpoint addresses, stored-setting names,
 * command names and default switch values. The two base URLs and the account name are chosen once,
 * during class initialization, from NBGlobalValue.sServerHost and NBGlobalValue.sIsRelease. Every
 * derived URL is built from them at that same moment.
 */
package cn.selnorex.easyiotservice.data;

public class NBConfigs {

    public static final boolean IS_PRINT_EASY_IOT_LOG = true;

    public static final int DEFAULT_TIMEZONE = 8;
    public static final String DEFAULT_CLIENT_TYPE = "android";

    //城市定位的API以及地址相关
    public static final String WEATHER_FORMAT = "json";
    /**
     * Filled by String.format; %1s and %2s are width-1 string conversions that take the first and
     * second arguments in order. They are not positional indexes.
     */
    public static final String CITY_WEATHER_QUERY = "select * from weather.forecast where woeid in (SELECT woeid FROM geo.places WHERE text=\"(%1s, %2s)\")";
    public static final String CITY_WEATHER_URL = "https://query.yahooapis.com/v1/public/yql";

    /**
     * A non-null sServerHost wins over the release flag; otherwise sIsRelease picks production or
     * test. NBGlobalValue.init must run before NBConfigs first loads, or the unset flag (false)
     * fixes the test host for the life of the process.
     */
    public static final String BASE_EASY_IOT_URL = NBGlobalValue.sServerHost != null ? NBGlobalValue.sServerHost + "device/cbapi/" : NBGlobalValue.sIsRelease ? "https://api.example/device/cbapi/" : "https://api-test.example/device/cbapi/";
    public static final String DEVICE_TYPE = "WNB11-A";
    public static final String DEVICE_CONNECT_POINT = "ctc-nanjing-iot-137";
    /**
     * Not final, so it can be reassigned later, but its first value is chosen once from sIsRelease
     * when the class loads.
     */
    public static String EASYIOT_ACCOUNT =  NBGlobalValue.sIsRelease ? "iot_release_user" : "iot_test_user";

    /**
     * Relative paths with no host; they need a base URL to resolve against.
     */
    public static final String GET_NB_TOKEN_URL = "device/cbapi/getNbIoTToken";
    public static final String PUSH_REGISTER_URL = "device/cbapi/push-register";

    public static final String NB_SHARED_CONFIGS_NAME = "nb_config";
    public static final String NB_SPORT_MESSAGE = "sport_num";
    public static final String NB_CONNECT_MODE = "send_connection_mode";
    public static final String NB_BATTERY_POWER = "Battery";
    public static final String NB_HEART_RATE = "HeartRate_num";
    public static final String NB_METER = "Meter";

    public static final String CONNECTION_MODE_ACK = "Connection_Mode_Ack";
    public static final String SET_COM_FRQ_COMMADD = "Set_Upload_Times";

    public static final String NB_BASE_URL = NBGlobalValue.sServerHost != null ? NBGlobalValue.sServerHost : NBGlobalValue.sIsRelease ? "https://api.example/" : "https://api-test.example/";
    /**
     * Appended directly to NB_BASE_URL, so a configured host must end with '/' for the paths to
     * join correctly.
     */
    public static final String GET_WEATHER_PLACE_ID_URL = NB_BASE_URL + "device/googleMap/getPlaceIds";//获取天气criteria ID，
    public static final String GET_WEATHER_URL = NB_BASE_URL + "device/googleMap/weather";//获取天气
    public static final String GET_HRV_URL = NB_BASE_URL + "heartrate/queryHeartVariationRate";//获取HRV数据
    public static final String UPLOAD_HRV_URL = NB_BASE_URL + "heartrate/uploadHeartVariationRate";//上传HRV数据

    public static final String SEND_WEATHER_INFO = "Send_Weather_Info";

    public static final String SEND_SOS_SMS_URL = NB_BASE_URL + "device/sos/sendSosSms";

    public static final String UPLOAD_CONNECT_MODE_URL = NB_BASE_URL+ "device/cbapi/uploadNbIotDeviceConnectionMode";
    public static final String GET_NB_REPORT_DATA_URL = NB_BASE_URL + "device/cbapi/queryNbIotReportData";//查询设备最新数据
    public static final String QUERY_NB_GPS_DATA_URL = NB_BASE_URL + "sport/queryNbWkSport";//查询GPS运动数据
    public static final String UPLOAD_NB_GPS_DATA_URL = NB_BASE_URL + "sport/uploadWkSportGpsSpot";//上传NB运动轨迹
    public static final String HANDLE_NB_FAILED_CALLBACK_URL = NB_BASE_URL + "device/cbapi/handleNbIotCallbackFailure";

    //NB开关配置
    public static final boolean DEFAULT_SOCIAL_PUSH = true;
    public static final int DEFAULT_SOCIAL_PUSH_NUM = 3;
    public static final boolean DEFAULT_SMS_PUSH = true;
    public static final int DEFAULT_SMS_PUSH_NUM = 3;
    public static final boolean DEFAULT_MISSCALL_PUSH = true;
    public static final int DEFAULT_MISSCALL_PUSH_NUM = 3;
    public static final boolean DEFAULT_WEATHER_INFO = true;
    public static final boolean DEFAULT_SPORT_MONITOR = true;
    public static final String DEFAULT_GET_HRV_START_TIME = "2018-09-01 00:00:00";

    public static final int DEFAULT_COM_MODE = 1;
    public static final int DEFAULT_COM_FRQ = 3;//默认为3

}
