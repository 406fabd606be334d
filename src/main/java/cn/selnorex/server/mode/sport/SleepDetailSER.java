/*
 * Pairs a startTime string with an int status, both set once by the constructor.
 */
package cn.selnorex.server.mode.sport;

public class SleepDetailSER {


    public String startTime;
    public int status;

    public SleepDetailSER(String mStartTime, int mStatus) {
        this.startTime = mStartTime;
        this.status = mStatus;
    }
}
