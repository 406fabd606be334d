/*
 * Five-field query of account, device, timeZone and a string time window; fields are declared
 * endTime-first, but the constructor takes accountId, deviceId, timeZone, startTime, endTime.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetSportData extends BaseRequest {

    public String endTime;
    public String startTime;
    public int timeZone;
    public String accountId;
    public String deviceId;

    public GetSportData(String mAccountId, String mDeviceId, int mTimeZone, String mStartTime, String mEndTime) {
        this.accountId = mAccountId;
        this.deviceId = mDeviceId;
        this.timeZone = mTimeZone;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
    }
}
