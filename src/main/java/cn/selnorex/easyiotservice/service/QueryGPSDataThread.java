package cn.selnorex.easyiotservice.service;

import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.easyiotservice.data.NBConfigs;
import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.easyiotservice.utils.NBIotUtils;
import cn.selnorex.presenter.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the exercises and their tracks the watch sent the server since the last fetch, and
 * stores them.
 */
public class QueryGPSDataThread extends Thread {
    private static final String TAG = QueryGPSDataThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public QueryGPSDataThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        int result = sync();
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.QUERY_GPS_DATA_SUCC : NBConstData.EventBusMsg.QUERY_GPS_DATA_FAILED);
    }

    int sync() {
        long lastSyncTime = mSharedDataService.getLastSyncTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String startTime = lastSyncTime > 0 ? format.format(lastSyncTime) : NBConfigs.DEFAULT_GET_HRV_START_TIME;
        long now = System.currentTimeMillis();
        List<RealTimeSportDB> sportList = new ArrayList<>();
        List<GPSDB> gpsList = new ArrayList<>();
        int result = EasyIotNetRequestService.queryGPSData(mService, startTime, format.format(now), sportList, gpsList);
        LogUtil.i(TAG, "query gps: " + result + ", " + sportList.size() + ", " + gpsList.size());
        if (result == 0) {
            NBIotUtils.saveRealTimeSportDBFromServer(sportList);
            NBIotUtils.saveGPSDBFromServer(gpsList);
            mSharedDataService.setLastSyncTime(now);
        }
        return result;
    }
}
