package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.easyiotservice.data.NBGlobalValue;
import cn.selnorex.easyiotservice.utils.NBIotUtils;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the weather of NBGlobalValue to the watch through the IoT platform.
 */
public class UploadWeatherInfoThread extends Thread {
    private static final String TAG = UploadWeatherInfoThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public UploadWeatherInfoThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        String cityName = NBGlobalValue.sWeatherCityName;
        String weather = NBIotUtils.getWeatehrByteString(cityName, NBGlobalValue.sWeatehrInfos);
        int result = EasyIotNetRequestService.uploadWeatherInfo(mService, mSharedDataService.getIMEI(), weather);
        LogUtil.i(TAG, "upload weather: " + result);
        if (result == 0) {
            mSharedDataService.setLastWeatherCity(cityName);
            mSharedDataService.setLastSendWeatherTime(System.currentTimeMillis());
        } else if (result == NBConstData.EasyIotErrorCode.AUTH_ERROR) {
            EventBus.getDefault().post(NBConstData.EventBusMsg.REFRESH_NB_TOKEN);
        }
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.UPDATE_WEATHER_SUCCESS : NBConstData.EventBusMsg.UPDATE_WEATHER_FAILED);
    }
}
