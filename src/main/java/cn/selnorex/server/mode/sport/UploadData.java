package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseRequest;

/**
 * What every upload of records carries besides them: seq holds the ids of the uploaded rows, and
 * the server answers with the same seq.
 */
public class UploadData extends BaseRequest {
    public String accountId;
    public String deviceId;
    public String deviceType;
    public int timeZone;

    public UploadData(String mSeq, String mAccountId, String mDeviceId, String mDeviceType, int mTimeZone) {
        this.seq = mSeq;
        this.accountId = mAccountId;
        this.deviceId = mDeviceId;
        this.deviceType = mDeviceType;
        this.timeZone = mTimeZone;
    }
}
