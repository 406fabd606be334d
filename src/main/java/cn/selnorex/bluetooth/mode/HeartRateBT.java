package cn.selnorex.bluetooth.mode;

/**
 * One heart-rate record of the watch.
 */
public class HeartRateBT {
    public int index;
    public int avg;
    /** seconds */
    public long timeStamp;

    public HeartRateBT(int index, int avg, long timeStamp) {
        this.index = index;
        this.avg = avg;
        this.timeStamp = timeStamp;
    }
}
