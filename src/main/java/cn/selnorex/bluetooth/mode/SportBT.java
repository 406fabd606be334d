package cn.selnorex.bluetooth.mode;

/**
 * One activity record of the watch.
 */
public class SportBT {
    public int index;
    public int step;
    public int calorie;
    public int distance;
    public int sportTime;
    /** seconds */
    public long time;

    public SportBT(int index, int step, int calorie, int distance, int sportTime, long time) {
        this.index = index;
        this.step = step;
        this.calorie = calorie;
        this.distance = distance;
        this.sportTime = sportTime;
        this.time = time;
    }
}
