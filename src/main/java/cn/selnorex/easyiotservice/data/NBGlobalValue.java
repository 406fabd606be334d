package cn.selnorex.easyiotservice.data;

import cn.selnorex.bluetooth.mode.WeatherBT;

import java.util.List;

public class NBGlobalValue {

    public static String sWeatherCityName = "";
    public static List<WeatherBT> sWeatehrInfos;

    public static String sAppVersion = "1.0.0";
    /**
     * Defaults to false until init is called, which selects the test URLs in NBConfigs.
     */
    public static boolean sIsRelease;

    /**
     * The backend's host ("http://127.0.0.1:port/") when the system property selnorex.server.host
     * gives one; NBConfigs then builds its URLs on it.
     */
    public static String sServerHost = System.getProperty("selnorex.server.host");

    public static boolean sIsNeedWeatherCallback = false;
    public static boolean sIsActivityOn = false;

    /**
     * Must be called before NBConfigs is first used.
     */
    public static void init(boolean isRelease){
        sIsRelease = isRelease;
    }

}
