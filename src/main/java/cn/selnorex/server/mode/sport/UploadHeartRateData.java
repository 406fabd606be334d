package cn.selnorex.server.mode.sport;

import java.util.List;

public class UploadHeartRateData extends UploadData {
    public List<HeartRateSER> details;

    public UploadHeartRateData(String mSeq, String mAccountId, String mDeviceId, String mDeviceType, int mTimeZone, List<HeartRateSER> mDetails) {
        super(mSeq, mAccountId, mDeviceId, mDeviceType, mTimeZone);
        this.details = mDetails;
    }
}
