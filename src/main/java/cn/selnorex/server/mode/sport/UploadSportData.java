package cn.selnorex.server.mode.sport;

import java.util.List;

public class UploadSportData extends UploadData {
    public List<SportSER> details;

    public UploadSportData(String mSeq, String mAccountId, String mDeviceId, String mDeviceType, int mTimeZone, List<SportSER> mDetails) {
        super(mSeq, mAccountId, mDeviceId, mDeviceType, mTimeZone);
        this.details = mDetails;
    }
}
