package cn.selnorex.easyiotservice.service;

import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.presenter.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Sends the server the heart-rate variability records not yet sent, and marks them sent.
 */
public class UploadHrvDataThread extends Thread {
    private static final String TAG = UploadHrvDataThread.class.getSimpleName();
    private NBGlobalService mService;

    public UploadHrvDataThread(NBGlobalService service) {
        mService = service;
    }

    @Override
    public void run() {
        List<MoodDB> hrvList = LitePal.where("uploadFlag != ?", "1").find(MoodDB.class);
        if (hrvList.isEmpty()) {
            return;
        }
        int result = EasyIotNetRequestService.uploadHrvDatas(mService, hrvList);
        LogUtil.i(TAG, "upload hrv: " + result + ", " + hrvList.size());
        if (result == 0) {
            for (MoodDB moodDB : hrvList) {
                moodDB.setUploadFlag(1);
                moodDB.update(moodDB.getId());
            }
        }
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.UPLOAD_HRV_DATA_SUCC : NBConstData.EventBusMsg.UPLOAD_HRV_DATA_FAILED);
    }
}
