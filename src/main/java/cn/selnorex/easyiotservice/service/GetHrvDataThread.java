package cn.selnorex.easyiotservice.service;

import cn.selnorex.db.mode.MoodDB;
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
 * Fetches the heart-rate variability the watch sent the server since the last fetch, and stores it.
 */
public class GetHrvDataThread extends Thread {
    private static final String TAG = GetHrvDataThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public GetHrvDataThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        int result = sync();
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.GET_HRV_DATA_SUCC : NBConstData.EventBusMsg.GET_HRV_DATA_FAILED);
    }

    int sync() {
        long lastGetHrvTime = mSharedDataService.getLastGetHrvTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String startTime = lastGetHrvTime > 0 ? format.format(lastGetHrvTime) : NBConfigs.DEFAULT_GET_HRV_START_TIME;
        long now = System.currentTimeMillis();
        List<MoodDB> hrvList = new ArrayList<>();
        int result = EasyIotNetRequestService.getHrvDatas(mService, startTime, format.format(now), hrvList);
        LogUtil.i(TAG, "get hrv: " + result + ", " + hrvList.size());
        if (result == 0) {
            NBIotUtils.saveMoodDBFromServer(hrvList);
            mSharedDataService.setLastGetHrvTime(now);
        }
        return result;
    }
}
