package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-persisted timed sport. The start time stamp (seconds) is a unique column. Step, sport
 * time and average heart rate are floats, as the exercise charts read them. isUpdateIng is 1 once
 * uploaded or when it came from the server.
 */
public class RealTimeSportDB extends LitePalSupport {
    private int id;
    private int type;
    @Column(unique = true)
    private long startTimeStamp;
    private float step;
    private int calories;
    private int distance;
    private float sportTime;
    private float heartRateAvg;
    private long endTimeStamp;
    private int isUpdateIng;

    public RealTimeSportDB() {
    }

    public RealTimeSportDB(long startTimeStamp, float step, int calories, int distance, float sportTime, float heartRateAvg, long endTimeStamp, int isUpdateIng) {
        this.startTimeStamp = startTimeStamp;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.heartRateAvg = heartRateAvg;
        this.endTimeStamp = endTimeStamp;
        this.isUpdateIng = isUpdateIng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getSportTime() {
        return sportTime;
    }

    public void setSportTime(float sportTime) {
        this.sportTime = sportTime;
    }

    public float getHeartRateAvg() {
        return heartRateAvg;
    }

    public void setHeartRateAvg(float heartRateAvg) {
        this.heartRateAvg = heartRateAvg;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public int getIsUpdateIng() {
        return isUpdateIng;
    }

    public void setIsUpdateIng(int isUpdateIng) {
        this.isUpdateIng = isUpdateIng;
    }

    @Override
    public String toString() {
        return "RealTimeSportDB{" +
                "id=" + id +
                ", type=" + type +
                ", startTimeStamp=" + startTimeStamp +
                ", step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                ", sportTime=" + sportTime +
                ", heartRateAvg=" + heartRateAvg +
                ", endTimeStamp=" + endTimeStamp +
                ", isUpdateIng=" + isUpdateIng +
                '}';
    }
}
