package cn.selnorex.presenter.mode;

/**
 * The phone's last known position, posted (sticky) on the EventBus when it changes.
 */
public class LocationInfo {
    public Double latitude;
    public Double longitude;

    public LocationInfo(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LocationInfo{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
