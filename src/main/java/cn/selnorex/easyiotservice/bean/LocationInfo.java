package cn.selnorex.easyiotservice.bean;

/**
 * A position of the phone with its address, as the location service reports it.
 */
public class LocationInfo {
    private double longitude;
    private double latitude;
    private String address;
    private String country;
    private String province;
    private String city;

    public LocationInfo(double longitude, double latitude, String address, String country, String province, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public double getLongtitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvice() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
