package cn.selnorex.bluetooth.mode;

/**
 * One sleep record of the watch: from {@code time} on, sleep of {@code type}.
 */
public class SleepBT {
    public int index;
    /** seconds */
    public long time;
    public int type;

    public SleepBT(int index, long time, int type) {
        this.index = index;
        this.time = time;
        this.type = type;
    }
}
