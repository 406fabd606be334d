package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.NBConstData;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches all the watch sent the server: the heart-rate variability, then the exercises.
 */
public class SyncAllNBDataThread extends Thread {
    private NBGlobalService mService;

    public SyncAllNBDataThread(NBGlobalService service) {
        mService = service;
    }

    @Override
    public void run() {
        int hrvResult = new GetHrvDataThread(mService).sync();
        int gpsResult = new QueryGPSDataThread(mService).sync();
        EventBus.getDefault().post(hrvResult == 0 && gpsResult == 0
                ? NBConstData.EventBusMsg.SYNC_ALL_NB_DATA_SUCC : NBConstData.EventBusMsg.SYNC_ALL_NB_DATA_FAILED);
    }
}
