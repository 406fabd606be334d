package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * seq carries the ids of the uploaded rows, and the server answers with the same seq.
 */
public class UploadSleepData extends BaseRequest {
    public String accountId;
    public String deviceId;
    public String deviceType;
    public int timeZone;
    public List<SleepSER> sleeps;

    public UploadSleepData(String mSeq, String mAccountId, String mDeviceId, String mDeviceType, int mTimeZone, List<SleepSER> mSleeps) {
        this.seq = mSeq;
        this.accountId = mAccountId;
        this.deviceId = mDeviceId;
        this.deviceType = mDeviceType;
        this.timeZone = mTimeZone;
        this.sleeps = mSleeps;
    }
}
