/*
 * Holds a city's weather built from server types and rewrites each weather code into one of two
 * internal code sets when a forecast list or current condition is stored. The static
 * isNewWeatherType flag picks changeNewWeatherType or changOldWeatherType for every instance at
 * once. setForecastList and resetCondition overwrite the code field of the objects passed in, so
 * raw server codes should be passed only once. toString flattens all fields and the forecast
 * entries into one line for logging.
 */
package cn.selnorex.presenter.mode;

import cn.selnorex.server.mode.device.Condition;
import cn.selnorex.server.mode.device.Forecast;
import cn.selnorex.server.mode.device.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于表示天气的类，用于预处理天气的数据
 */

public class Weather implements Serializable {

    public String city;
    public List<Forecast> forecastList = new ArrayList<>();
    //用于更新的天气经纬度
    public double longitude = 360;
    public double latitude = 360;

    //true:摄氏度,false:华氏度
    private boolean temperatureUnit = true;//默认是摄氏度
    /*************服务器返回字段*********************/
    public Condition condition;
    public Location location;
    /**************自定字段*************************/
    public boolean isAuto = true;//是否自动选择

    public boolean isTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(boolean temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * 重设预测列表,转换需要的天气代码
     */
    public void setForecastList(List<Forecast> list) {
        // A null or empty list is ignored, and the previous forecastList is kept rather than
        // cleared.
        if (list == null || list.size() == 0) {
            return;
        }
        for (Forecast mForecast : list) {
            // Example: with isNewWeatherType true, a forecast code of 4 becomes 3.
            mForecast.code = isNewWeatherType ? changeNewWeatherType(mForecast.code) : changOldWeatherType(mForecast.code);
        }
        // Stores the caller's list itself, whose elements have just been changed in place.
        forecastList = list;
    }

    public void resetCondition(Condition condition) {
        // A null condition keeps the previous one.
        if (condition == null) {
            return;
        }
        condition.code = isNewWeatherType ? changeNewWeatherType(condition.code) : changOldWeatherType(condition.code);
        this.condition = condition;
    }

    @Override
    public String toString() {
        StringBuilder forecastBuilder = new StringBuilder();
        // Forecast entries are appended with no separator between them.
        if (forecastList != null && forecastList.size() > 0) {
            for (Forecast mForecast : forecastList) {
                forecastBuilder.append("forecastList=").append("( date: " + mForecast.date + ",dateZH: " + mForecast.dateZH + ",dayZH: " + mForecast.dayZH + ",minWeather : "
                        + mForecast.low + ",maxWeather : " + mForecast.high + ",textZH : " + mForecast.textZH + ",type : " + mForecast.code + ")");
            }
        }
        if (condition != null) {
            forecastBuilder.append(", condition=" + condition.toString());
        }
        if (location != null) {
            forecastBuilder.append(", location=" + location.toString());
        }
        return "Weather{" +
                "city='" + city + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", temperatureUnit=" + temperatureUnit +
                ", isAuto=" + isAuto +
                ", detail=" + forecastBuilder.toString() +
                '}';
    }

    /**
     * Public, static and mutable: changing it affects later conversions in every instance, not
     * codes already converted.
     */
    public static boolean isNewWeatherType = true;

    /**
     * Many-to-one table from incoming codes to the new set. 3200 is mapped explicitly to 5, and
     * any code not listed falls to 19 (for example, 99 gives 19).
     */
    private static int changeNewWeatherType(int code) {
        switch (code) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
            case 4:
                return 3;
            case 5:
            case 6:
            case 7:
                return 4;
            case 3200:
                return 5;
            case 8:
            case 10:
                return 6;
            case 9:
                return 7;
            case 11:
            case 12:
            case 35:
            case 39:
            case 40:
                return 8;
            case 13:
            case 14:
                return 9;
            case 15:
                return 10;
            case 16:
            case 17:
                return 11;
            case 18:
                return 12;
            case 19:
            case 20:
            case 21:
            case 22:
                return 13;
            case 23:
            case 24:
            case 25:
                return 14;
            case 26:
                return 15;
            case 27:
            case 29:
                return 16;
            case 28:
            case 30:
            case 44:
                return 17;
            case 31:
                return 18;
            case 32:
            case 33:
            case 34:
                return 19;
            case 45:
            case 47:
                return 20;
            case 36:
                return 21;
            case 37:
            case 38:
                return 22;
            case 42:
            case 46:
                return 23;
            case 41:
            case 43:
                return 24;
            default:
                return 19;
        }
    }

    /**
     * Maps incoming codes to the older, smaller set and uses no instance state. Unlisted codes
     * fall to 0 (7 is absent, so it yields 0), while 3200 gives 2.
     */
    private int changOldWeatherType(int oldWeather) {
        switch (oldWeather) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return 6;
            case 5:
            case 6:
                return 4;
            case 8:
            case 9:
            case 10:
            case 35:
                return 4;
            case 11:
            case 12:
            case 37:
            case 38:
            case 39:
            case 40:
            case 45:
            case 46:
            case 47:
                return 6;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 42:
            case 43:
                return 5;
            case 19:
            case 20:
            case 21:
            case 22:
            case 27:
            case 28:
                return 0;
            case 23:
            case 24:
            case 25:
                return 3;
            case 26:
            case 29:
            case 30:
            case 44:
                return 1;
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
                return 2;
            case 3200:
                return 2;
            default:
                return 0;
        }
    }
}
