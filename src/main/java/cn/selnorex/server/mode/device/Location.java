/*
 * Place details held in GetWeatherNet.location, all as strings; toString prints id first, ahead of
 * city, even though it is declared third, and quotes each value.
 */
package cn.selnorex.server.mode.device;

public class Location {
    public String city;
    public String country;
    public String id;//Location id
    public String path;
    public String region;
    public String timezone;
    public String timezone_offset;

    @Override
    public String toString() {
        return "Location{" +
                "id='" + id + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", path='" + path + '\'' +
                ", timezone='" + timezone + '\'' +
                ", timezone_offset='" + timezone_offset + '\'' +
                '}';
    }
}
