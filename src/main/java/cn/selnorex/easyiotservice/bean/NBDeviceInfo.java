package cn.selnorex.easyiotservice.bean;

/**
 * An NB-IoT watch as the IoT platform registers it.
 */
public class NBDeviceInfo {
    private String connectPointId;
    private String deviceType;
    private String devSerial;
    private String endUserInfo;
    private String endUserName;
    private String name;
    private String location;
    private double latitude;
    private double longitude;

    public String getConnectPointId() {
        return connectPointId;
    }

    public void setConnectPointId(String connectPointId) {
        this.connectPointId = connectPointId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDevSerial() {
        return devSerial;
    }

    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }

    public String getEndUserInfo() {
        return endUserInfo;
    }

    public void setEndUserInfo(String endUserInfo) {
        this.endUserInfo = endUserInfo;
    }

    public String getEndUserName() {
        return endUserName;
    }

    public void setEndUserName(String endUserName) {
        this.endUserName = endUserName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
