/*
 * Weather response combining a Location, the current Condition, the daily Forecast and Hourly
 * lists, and the Atmosphere, Wind and Units blocks. The four block types are inner, non-static
 * classes, so code that creates one directly needs an enclosing GetWeatherNet instance.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetWeatherNet extends BaseResponse {
    public Location location;
    public Condition condition;
    public List<Forecast> forecast;
    public List<Hourly> hourlyList;

    public Atmosphere atmosphere;
    public Wind wind;
    public Units units;

    public class Atmosphere {
        public int humidity;// percentage
        public String rising;
        public int pressure;
        public float visibility;
    }

    public class Wind {
        public int direction;
        public int speed;
        public String chill;
        public String rank;
        public String wind_direction_degree;
    }

    public class Units {
        public String temperature;
        public String speed;
        public String distance;
        public String pressure;
    }

    /**
     * Every hourly value, including code and temperature, is a string, unlike the int fields of
     * Condition.
     */
    public class Hourly {
        public String time;
        public String code;
        public String temperature;
        public String humidity;
        public String wind_direction;
        public String wind_speed;
        public String text;
    }

}
