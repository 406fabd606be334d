package cn.selnorex.bluetooth.mode;

/**
 * One GPS point of the watch.
 */
public class GPSBT {
    public int type;
    public int index;
    /** seconds */
    public long timestamp;
    public boolean isAutoSportType;
    public boolean isSportMode;
    public double latitude;
    public double longitude;
    public int altitude;
    public int speed;

    public GPSBT(int type, int index, long timestamp, boolean isAutoSportType, boolean isSportMode,
                 double latitude, double longitude, int altitude, int speed) {
        this.type = type;
        this.index = index;
        this.timestamp = timestamp;
        this.isAutoSportType = isAutoSportType;
        this.isSportMode = isSportMode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "GPSBT{type=" + type + ", index=" + index + ", timestamp=" + timestamp + ", isAutoSportType=" + isAutoSportType
                + ", isSportMode=" + isSportMode + ", latitude=" + latitude + ", longitude=" + longitude
                + ", altitude=" + altitude + ", speed=" + speed + "}";
    }
}
