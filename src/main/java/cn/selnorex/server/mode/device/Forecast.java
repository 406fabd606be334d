/*
 * One daily forecast entry in GetWeatherNet.forecast. code, high and low are ints, while
 * code_night, precip and every wind value are strings, so the day and night codes have different
 * types. toString lists all sixteen fields and quotes the string ones.
 */
package cn.selnorex.server.mode.device;

public class Forecast {
    public int code;
    public String date;
    public String dateZH;
    public String day;
    public String dayZH;
    public int high;
    public int low;
    public String text;
    public String textZH;
    public String text_night;
    /**
     * Held as a string, unlike the int code above, so comparing the two needs a conversion first.
     */
    public String code_night;
    public String precip;
    public String wind_direction;
    public String wind_direction_degree;
    public String wind_speed;
    public String wind_scale;

    @Override
    public String toString() {
        return "Forecast{" +
                "code=" + code +
                ", date='" + date + '\'' +
                ", dateZH='" + dateZH + '\'' +
                ", day='" + day + '\'' +
                ", dayZH='" + dayZH + '\'' +
                ", high=" + high +
                ", low=" + low +
                ", text='" + text + '\'' +
                ", textZH='" + textZH + '\'' +
                ", text_night='" + text_night + '\'' +
                ", code_night='" + code_night + '\'' +
                ", precip='" + precip + '\'' +
                ", wind_direction='" + wind_direction + '\'' +
                ", wind_direction_degree='" + wind_direction_degree + '\'' +
                ", wind_speed='" + wind_speed + '\'' +
                ", wind_scale='" + wind_scale + '\'' +
                '}';
    }
}
