package cn.selnorex.db.mode;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-persisted sport total of one day, stored under the day's start time stamp.
 * isUpdateIng is -1 while it waits for upload, 1 once uploaded or when it came from the server.
 */
public class SportCacheDB extends LitePalSupport {
    private int id;
    @Column(unique = true)
    private long timeStamp;
    private int step;
    private int calories;
    private int distance;
    private int sportTime;
    private int isUpdateIng;

    public SportCacheDB() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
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

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getIsUpdateIng() {
        return isUpdateIng;
    }

    public void setIsUpdateIng(int isUpdateIng) {
        this.isUpdateIng = isUpdateIng;
    }

    @Override
    public String toString() {
        return "SportCacheDB{" +
                "id=" + id +
                ", timeStamp=" + timeStamp +
                ", step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                ", sportTime=" + sportTime +
                ", isUpdateIng=" + isUpdateIng +
                '}';
    }
}
