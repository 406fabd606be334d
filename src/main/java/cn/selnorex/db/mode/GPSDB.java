package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-persisted GPS point of a timed sport. uniqueValue (the point index followed by its
 * timestamp) is a unique column, so a point is stored once; uploadFlag is 1 once uploaded or when
 * it came from the server, -1 while it waits for upload.
 */
public class GPSDB extends LitePalSupport {
    private int id;
    private int sportIndex;
    private int gpsIndex;
    private long timeStamp;
    private boolean isStart;
    private boolean isEnd;
    private double latitude;
    private double longitude;
    private int distance;
    private int speed;
    @Column(unique = true)
    private String uniqueValue;
    private int uploadFlag;

    public GPSDB() {
    }

    public GPSDB(int sportIndex, int gpsIndex, long timeStamp, boolean isStart, boolean isEnd, double latitude, double longitude, int distance, int speed) {
        this.sportIndex = sportIndex;
        this.gpsIndex = gpsIndex;
        this.timeStamp = timeStamp;
        this.isStart = isStart;
        this.isEnd = isEnd;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.speed = speed;
        this.uniqueValue = "" + gpsIndex + timeStamp;
        this.uploadFlag = -1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSportIndex() {
        return sportIndex;
    }

    public void setSportIndex(int sportIndex) {
        this.sportIndex = sportIndex;
    }

    public int getGpsIndex() {
        return gpsIndex;
    }

    public void setGpsIndex(int gpsIndex) {
        this.gpsIndex = gpsIndex;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getUniqueValue() {
        return uniqueValue;
    }

    public void setUniqueValue(String uniqueValue) {
        this.uniqueValue = uniqueValue;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    @Override
    public String toString() {
        return "GPSDB{" +
                "id=" + id +
                ", sportIndex=" + sportIndex +
                ", gpsIndex=" + gpsIndex +
                ", timeStamp=" + timeStamp +
                ", isStart=" + isStart +
                ", isEnd=" + isEnd +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                ", speed=" + speed +
                ", uniqueValue='" + uniqueValue + '\'' +
                ", uploadFlag=" + uploadFlag +
                '}';
    }
}
