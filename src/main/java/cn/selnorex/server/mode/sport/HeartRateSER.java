package cn.selnorex.server.mode.sport;

/**
 * One heart rate entry with min, max and average over a time span.
 */
public class HeartRateSER {


    public int heartMin;
    
    public int heartMax;
    
    public int heartAvg;
    
    public String startTime;
    
    public String endTime;

    // A single reading is used as min, max and average alike
    public HeartRateSER(int mHeart, String mStartTime, String mEndTime) {
        this.heartMin = mHeart;
        this.heartMax = mHeart;
        this.heartAvg = mHeart;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
    }
}
