package cn.selnorex.library.timezone;

import java.util.ArrayList;

/**
 * TimeZoneOperator 接口，提供获取默认城市，城市列表、选中的城市位置
 */

public interface ITimeZoneOperator {
    /**
     * 获取默认时区城市
     * @return 默认时区城市
     */
    TimeZoneInfo getDefaultCity ();

    /**
     * 获取指定 id 的时区城市
     * @param mId
     * @return 指定 id 返回对应的 TimeZoneInfo，无指定 id 返回 null
     */
    TimeZoneInfo getCityWithId (int mId);

    /**
     * 获取指定 index 的 city id
     * @param mIndex
     * @return 指定 index 返回对应的 city id, 无指定 index 返回 -1
     */
    int getIdWithIndex (int mIndex);

    /**
     * 获取指定 id 的 city index
     * @param mId
     * @return 指定 id 返回对应的 city index, 无指定 id 返回 -1
     */
    int getIndexWithId (int mId);

    /**
     * 获取时区列表
     * @return 时区史列表
     */
    ArrayList<TimeZoneInfo> getTimeZoneList ();

    /**
     * 设置默认城市
     * @param mId
     */
    void setDefaultCityWithId (int mId);

    /**
     * 获取指定城市和国家在时区列表中的位置
     * @param city
     * @param country
     * @return 找到返回对应的 index，否则返回 -1
     */
    int getSelectedCityIndex (String city, String country);

    /**
     * Returns the current time in the named zone as HH:mm:ss:SSS.
     */
    String getTimeWithTimeZone (String timeZoneName);

    /**
     * Returns the current UTC offset of the named zone as a signed "+HH:mm" or "-HH:mm" string.
     */
    String getTimeOffset (String timeZoneName);
}
