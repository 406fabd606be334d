/*
 * Query with the same shape and constructor argument order as GetHeartRateData: accountId,
 * deviceId, int timeZone, then the startTime and endTime strings.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetWorkoutsData extends BaseRequest {

    public String accountId;
    public String deviceId;
    public int timeZone;
    public String startTime;
    public String endTime;

    public GetWorkoutsData(String mAccountId, String mDeviceId, int mTimeZone, String mStartTime, String mEndTime) {
        this.accountId = mAccountId;
        this.deviceId = mDeviceId;
        this.timeZone = mTimeZone;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
    }
}
