package cn.selnorex.server.mode.sport;

import java.util.List;

/**
 * One night's sleep; durations are minutes and details are its stages (SleepDetailSER).
 */
public class SleepSER {
    public String startTime;
    public String endTime;
    public int totalDuration;
    public int deepDuration;
    public int lightDuration;
    public int awakeDuration;
    public List<SleepDetailSER> details;

    public SleepSER(String mStartTime, String mEndTime, int mTotalDuration, int mDeepDuration, int mLightDuration,
                    int mAwakeDuration, List<SleepDetailSER> mDetails) {
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.totalDuration = mTotalDuration;
        this.deepDuration = mDeepDuration;
        this.lightDuration = mLightDuration;
        this.awakeDuration = mAwakeDuration;
        this.details = mDetails;
    }
}
