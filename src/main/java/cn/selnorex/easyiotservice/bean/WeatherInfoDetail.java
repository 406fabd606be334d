/*
 * Weather record for one city: date, day, a code, text, and the current, high and low temperatures
 * in both Celsius and Fahrenheit. Values are set through the full constructor and read through
 * getters. cityName is the only field with a setter.
 */
package cn.selnorex.easyiotservice.bean;

public class WeatherInfoDetail {

    private String cityName;
    private int code;
    private String date;
    private String day;
    private int currentCelsius;

    private int highCelsius;//在城市天气中代表今日最高气温
    private int lowCelsius;//在城市天气中代表今日最低气温

    private int currentFahrenheit;
    private int highFahrenheit;//在城市天气中代表今日最高气温
    private int lowFahrenheit;//在城市天气中代表今日最低气温

    private String text;

    /**
     * Leaves the string fields null and every numeric field 0; only cityName can be filled in
     * afterwards.
     */
    public WeatherInfoDetail() {
    }

    /**
     * Argument order differs from field order: high and low Celsius, then high and low Fahrenheit,
     * then text, with the two current temperatures last. Swapping same-typed ints still compiles,
     * so match positions with care.
     */
    public WeatherInfoDetail(String cityName, int code, String date, String day, int highCelsius, int lowCelsius, int highFahrenheit, int lowFahrenheit, String text, int currentCelsius, int currentFahrenheit) {
        this.cityName = cityName;
        this.code = code;
        this.date = date;
        this.day = day;
        this.highCelsius = highCelsius;
        this.lowCelsius = lowCelsius;
        this.highFahrenheit = highFahrenheit;
        this.lowFahrenheit = lowFahrenheit;
        this.text = text;
        this.currentCelsius = currentCelsius;
        this.currentFahrenheit = currentFahrenheit;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getHighCelsius() {
        return highCelsius;
    }

    public int getLowCelsius() {
        return lowCelsius;
    }

    public int getHighFahrenheit() {
        return highFahrenheit;
    }

    public int getLowFahrenheit() {
        return lowFahrenheit;
    }

    public String getText() {
        return text;
    }

    /**
     * The only field that can change after construction.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCurrentCelsius() {
        return currentCelsius;
    }

    public int getCurrentFahrenheit() {
        return currentFahrenheit;
    }

    @Override
    public String toString() {
        // Lists all eleven fields and single-quotes the strings; a null string prints as null
        // inside the quotes.
        return "WeatherInfoDetail{" +
                "cityName='" + cityName + '\'' +
                ", code=" + code +
                ", date='" + date + '\'' +
                ", day='" + day + '\'' +
                ", currentCelsius=" + currentCelsius +
                ", highCelsius=" + highCelsius +
                ", lowCelsius=" + lowCelsius +
                ", currentFahrenheit=" + currentFahrenheit +
                ", highFahrenheit=" + highFahrenheit +
                ", lowFahrenheit=" + lowFahrenheit +
                ", text='" + text + '\'' +
                '}';
    }

}
