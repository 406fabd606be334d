package cn.selnorex.server.mode.sport;

/**
 * Asks for the sleeps between startTime and endTime; the same fields as a sport query.
 */
public class GetSleepData extends GetSportData {

    public GetSleepData(String mAccountId, String mDeviceId, int mTimeZone, String mStartTime, String mEndTime) {
        super(mAccountId, mDeviceId, mTimeZone, mStartTime, mEndTime);
    }
}
