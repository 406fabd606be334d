package cn.selnorex.server.mode.sport;

/**
 * One period of activity; times are "yyyy-MM-dd HH:mm:ss".
 */
public class SportSER {
    public int sportStep;
    public int sportCalorie;
    public int sportDistance;
    public int sportDuration;
    public String startTime;
    public String endTime;

    public SportSER(int mSportStep, int mSportCalorie, int mSportDistance, int mSportDuration, String mStartTime, String mEndTime) {
        this.sportStep = mSportStep;
        this.sportCalorie = mSportCalorie;
        this.sportDistance = mSportDistance;
        this.sportDuration = mSportDuration;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
    }
}
