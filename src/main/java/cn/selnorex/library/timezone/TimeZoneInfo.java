/*
 * Holds one time zone entry: numeric id, city, country and zone name. All four are set once in the
 * constructor and read only through getters.
 */
package cn.selnorex.library.timezone;

/**
 * Data class, time zone info
 */

public class TimeZoneInfo {
    private int id;
    private String city;
    private String country;
    private String timeZoneName;

    public TimeZoneInfo(int id, String city, String country, String timeZoneName) {
        this.id = id;
        this.city = city;
        this.country = country;
        this.timeZoneName = timeZoneName;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }
}
