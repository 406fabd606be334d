package cn.selnorex.server.mode.sport;

import java.util.List;

public class UploadSleepData extends UploadData {
    public List<SleepSER> sleeps;

    public UploadSleepData(String mSeq, String mAccountId, String mDeviceId, String mDeviceType, int mTimeZone, List<SleepSER> mSleeps) {
        super(mSeq, mAccountId, mDeviceId, mDeviceType, mTimeZone);
        this.sleeps = mSleeps;
    }
}
