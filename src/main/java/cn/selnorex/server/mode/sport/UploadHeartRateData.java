package cn.selnorex.server.mode.sport;

import java.util.List;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * seq carries the ids of the uploaded rows, and the server answers with the same seq.
 */
public class UploadHeartRateData extends BaseRequest {
    public String accountId;
    public String deviceId;
    public String deviceType;
    public int timeZone;
    public List<HeartRateSER> details;

    public UploadHeartRateData(String mSeq, String mAccountId, String mDeviceId, String mDeviceType, int mTimeZone, List<HeartRateSER> mDetails) {
        this.seq = mSeq;
        this.accountId = mAccountId;
        this.deviceId = mDeviceId;
        this.deviceType = mDeviceType;
        this.timeZone = mTimeZone;
        this.details = mDetails;
    }
}
