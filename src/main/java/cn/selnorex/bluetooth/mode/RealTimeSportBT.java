package cn.selnorex.bluetooth.mode;

/**
 * One workout recorded on the watch.
 */
public class RealTimeSportBT {
    public int index;
    public long startTime;
    public int steps;
    public int calories;
    public int distance;
    public int sportMinutes;
    public int hr;
    public long endTime;
    public int sportType;
    public int stride;
    public int speed;
    public int lapTime;

    public RealTimeSportBT(int index, long startTime, int steps, int calories, int distance, int sportMinutes, int hr,
                           long endTime, int sportType, int stride, int speed, int lapTime) {
        this.index = index;
        this.startTime = startTime;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.sportMinutes = sportMinutes;
        this.hr = hr;
        this.endTime = endTime;
        this.sportType = sportType;
        this.stride = stride;
        this.speed = speed;
        this.lapTime = lapTime;
    }
}
