/*
 * Holds shared string keys, a Google weather flag fixed at false, and a -1000 coordinate that its
 * own comment ties to location initialization.
 */
package cn.selnorex.presenter;

/**
 * @Filename PPublicConstant
 * @Description 全局常量类
 */
public interface PPublicConstant {
	String SYNC_TIME_ZETIME = "sync_time_zetime";
	String WEATHER_TIME_ZETIME = "weather_time_zetime";
	String WATCHFACE_DIR = "watchface";
	String RECENT_WEATHER_INFO = "recent_weather_info";//最近一次天气数据的key
	// 是否用google的天气代替搜狐的（为false）
	public final static boolean IS_USE_GOOGLE_WEATHER = false;

	//初始化坐标
	public final static Double RESET_LOCATION_LAT_LNG=-1000D;
}
