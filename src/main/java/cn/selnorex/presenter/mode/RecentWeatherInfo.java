package cn.selnorex.presenter.mode;

/**
 * The last weather read, kept as JSON in the settings under "recent_weather_info".
 */
public class RecentWeatherInfo {
    public String city;
    public int temperature;
    public long updateTime;
    public String description;

    public RecentWeatherInfo(String city, int temperature, long updateTime, String description) {
        this.city = city;
        this.temperature = temperature;
        this.updateTime = updateTime;
        this.description = description;
    }
}
