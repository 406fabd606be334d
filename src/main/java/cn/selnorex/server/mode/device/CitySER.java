/*
 * One place entry, listed in GetCityListNet.placeList, with every field held as a string,
 * including timezone_offset; toString wraps each value in single quotes, so a null prints as
 * 'null'.
 */
package cn.selnorex.server.mode.device;

public class CitySER {
    public String description;
    public String place_id;
    public String country;
    public String path;
    public String timezone;
    public String timezone_offset;

    @Override
    public String toString() {
        return "CitySER{" +
                "description='" + description + '\'' +
                ", place_id='" + place_id + '\'' +
                ", country='" + country + '\'' +
                ", path='" + path + '\'' +
                ", timezone='" + timezone + '\'' +
                ", timezone_offset='" + timezone_offset + '\'' +
                '}';
    }
}
