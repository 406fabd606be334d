package cn.selnorex.bluetooth.mode;

/**
 * One mood record of the watch.
 */
public class MoodBT {
    public int index;
    public int fatigue;
    public int emotion;
    /** seconds */
    public long startTime;

    public MoodBT(int index, int fatigue, int emotion, long startTime) {
        this.index = index;
        this.fatigue = fatigue;
        this.emotion = emotion;
        this.startTime = startTime;
    }
}
