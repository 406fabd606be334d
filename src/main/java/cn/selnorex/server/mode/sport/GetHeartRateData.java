/*
 * Request of account, device, int timeZone and a startTime to endTime string range; same five
 * fields and constructor order as GetSportData and GetWorkoutsData.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetHeartRateData extends BaseRequest {
    public String accountId;
    public String deviceId;
    public int timeZone;
    public String startTime;
    public String endTime;

    /**
     * timeZone is the only non-string argument, sitting third.
     */
    public GetHeartRateData(String mAccountId, String mDeviceId, int mTimeZone, String mStartTime, String mEndTime) {
        this.accountId = mAccountId;
        this.deviceId = mDeviceId;
        this.timeZone = mTimeZone;
        this.startTime = mStartTime;
        this.endTime = mEndTime;

    }
}
