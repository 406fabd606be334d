/*
 * Event payload posted on EventBus between modules. msgType carries one of the string constants
 * below, and receivers such as NetUploadCache switch on its string value. Each constructor fills
 * only the extra fields its kind of message needs, leaving the others null.
 */
package cn.selnorex.presenter.mode;

import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.ota.mode.OTAPathVersion;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

import java.util.List;

/**
 * UI模块发送的消息都集中在这里
 */
public class UIModuleCallBackInfo {

    //发送消息的类型
    public String msgType;
    /**
     * weatherCityName and weatherBTS are filled only by the three-argument constructor that takes
     * a WeatherBT list.
     */
    public String weatherCityName;
    public List<WeatherBT> weatherBTS;
    /**
     * Filled only by the constructor that takes a BluetoothCommandType.
     */
    public PVBluetoothCallback.BluetoothCommandType bluetoothCommandType;
    /**
     * otaPathVersion and serverVersion are filled only by the constructor that takes an
     * OTAPathVersion.
     */
    public OTAPathVersion otaPathVersion;
    public String serverVersion;

    //以下是消息类型
    public static final String MST_TYPE_UPDATE_UI = "MST_TYPE_UPDATE_UI";


    public static final String MSG_TYPE_SYNC_ING = "MSG_TYPE_SYNC_ING";//正在同步中
    public static final String MSG_TYPE_SYNC_SUCCESS = "MSG_TYPE_SYNC_SUCCESS";//同步成功
    public static final String MSG_TYPE_GOOGLE_EXPERIENCE = "MSG_TYPE_GOOGLE_EXPERIENCE";//同步谷歌体验
    public static final String MSG_TYPE_SYNC_ALL_SUCCESS = "MSG_TYPE_SYNC_ALL_SUCCESS";//同步所有数据成功
    /**
     * Its string value lacks the SYNC part of the constant's name; receivers match on the value,
     * so compare against the constant rather than typed text.
     */
    public static final String MSG_TYPE_SYNC_GPS_DATA_SUCCESS = "MSG_TYPE_GPS_DATA_SUCCESS";//同步GPS数据成功
    public static final String MSG_TYPE_SYNC_REAL_TIME_SUCCESS = "MSG_TYPE_SYNC_REAL_TIME_SUCCESS";//同步实时数据成功
    public static final String MSG_TYPE_BLUETOOTH_OFF = "MSG_TYPE_BLUETOOTH_OFF";//蓝牙关闭
    public static final String MSG_TYPE_BLUETOOTH_ON = "MSG_TYPE_BLUETOOTH_ON";//蓝牙打开
    /**
     * Posted by NetUploadCache.startDownload, once per reset of its isFirstEnter flag.
     */
    public static final String MSG_DOWNLOAD_DATA = "MSG_DOWNLOAD_DATA";//开始下载数据
    /**
     * Handled by NetUploadCache.onCallBackHandle, which applies its one-minute and one-hour
     * checks.
     */
    public static final String MSG_UPLOAD_DATA = "MSG_UPLOAD_DATA";//上传数据的动作
    public static final String MSG_NULL = "MSG_NULL";
    public static final String MSG_TYPE_PASSWORD_ERROR = "MSG_TYPE_PASSWORD_ERROR";//传递密码错误的消息
    public static final String MSG_TYPE_UPDATE_CURR_MONTH_DATA = "MSG_TYPE_UPDATE_CURR_MONTH_DATA";//更新当月的数据
    public static final String MSG_TYPE_UPDATE_SLEEP_DATA = "MSG_TYPE_UPDATE_SLEEP_DATA";//更新睡眠的数据
    public static final String MSG_TYPE_UPDATE_SPORT_DATA = "MSG_TYPE_UPDATE_SPORT_DATA";//更新运动的数据
    public static final String MSG_TYPE_TOKEN_EXPIRED = "MSG_TYPE_TOKEN_EXPIRED";//token过期处理
    public static final String MSG_TYPE_NEW_VERSION = "MSG_TYPE_NEW_VERSION";//监测到新版本
    public static final String MSG_TYPE_NO_NEW_VERSION = "MSG_TYPE_NO_NEW_VERSION";//没有新版本
    public static final String MSG_TYPE_GONE_NEW_VERSION = "MSG_TYPE_GONE_NEW_VERSION";//已经是最新版本了
    public static final String MSG_TYPE_NEW_VERSION_CHILD = "MSG_TYPE_NEW_VERSION_CHILD";//检测到新的子版本
    public static final String MSG_TYPE_UPDATE_NB_WEATHER = "MSG_TYPE_UPDATE_NB_WEATHER";//更新天气信息
    public static final String MSG_TYPE_UPDATE_ACTIVITY_IMAGE = "MSG_TYPE_UPDATE_ACTIVITY_IMAGE";
    public static final String MSG_TYPE_SEND_SOS = "MSG_TYPE_SEND_SOS";//发送SOS的数据到activity中
    public static final String MSG_TYPE_LOCATION = "MSG_TYPE_LOCATION";//重新定位
    public static final String MSG_PERMIT_START_DOWNLOAD_DATA = "MSG_PERMIT_START_DOWNLOAD_DATA";//允许开始下载数据
    public static final String MSG_TYPE_RESTART_LOCATION = "MSG_TYPE_RESTART_LOCATION";//重启定位
    public static final String MSG_TYPE_CLOSE_ACTIVITY = "MSG_TYPE_CLOSE_ACTIVITY";//关闭所有的Activity页面
    public static final String MSG_TYPE_CLOSE_FOREGROUND_SERVER = "MSG_TYPE_CLOSE_FOREGROUND_SERVER";//关闭开启的前台服务
    public static final String MSG_TYPE_SERVER_ERROR = "MSG_TYPE_SERVER_ERROR";//服务器返回错误提示语

    /**
     * Sets only msgType; every payload field stays null.
     */
    public UIModuleCallBackInfo(String msgType) {
        this.msgType = msgType;
    }

    public UIModuleCallBackInfo(String msgType, PVBluetoothCallback.BluetoothCommandType type) {
        this.msgType = msgType;
        this.bluetoothCommandType = type;
    }

    /**
     * This and the next constructor both take (String, String, ...); the overload is chosen by the
     * third argument's type, so a bare null literal there will not compile without a cast.
     */
    public UIModuleCallBackInfo(String msgType, String weatherCityName, List<WeatherBT> weatherBTS) {
        this.msgType = msgType;
        this.weatherCityName = weatherCityName;
        this.weatherBTS = weatherBTS;
    }

    public UIModuleCallBackInfo(String msgType, String serverVersion, OTAPathVersion otaPathVersion) {
        this.msgType = msgType;
        this.serverVersion = serverVersion;
        this.otaPathVersion = otaPathVersion;
    }
}
