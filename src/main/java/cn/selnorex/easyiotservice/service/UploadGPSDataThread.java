package cn.selnorex.easyiotservice.service;

import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.presenter.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Sends the server the exercises and track points not yet sent, and marks them sent.
 */
public class UploadGPSDataThread extends Thread {
    private static final String TAG = UploadGPSDataThread.class.getSimpleName();
    private NBGlobalService mService;

    public UploadGPSDataThread(NBGlobalService service) {
        mService = service;
    }

    @Override
    public void run() {
        List<RealTimeSportDB> sportList = LitePal.where("isUpdateIng != ?", "1").find(RealTimeSportDB.class);
        List<GPSDB> gpsList = LitePal.where("uploadFlag != ?", "1").find(GPSDB.class);
        if (sportList.isEmpty() && gpsList.isEmpty()) {
            return;
        }
        int result = EasyIotNetRequestService.uploadGPSData(mService, sportList, gpsList);
        LogUtil.i(TAG, "upload gps: " + result + ", " + sportList.size() + ", " + gpsList.size());
        if (result == 0) {
            for (RealTimeSportDB sportDB : sportList) {
                sportDB.setIsUpdateIng(1);
                sportDB.update(sportDB.getId());
            }
            for (GPSDB gpsDB : gpsList) {
                gpsDB.setUploadFlag(1);
                gpsDB.update(gpsDB.getId());
            }
        }
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.UPLOAD_GPS_DATA_SUCC : NBConstData.EventBusMsg.UPLOAD_GPS_DATA_FAILED);
    }
}
