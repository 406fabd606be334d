package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.bean.NBDeviceInfo;
import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.easyiotservice.utils.NBIotUtils;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the user and the position of the registered watch to the IoT platform again.
 */
public class UpdateDeviceInfoThread extends Thread {
    private static final String TAG = UpdateDeviceInfoThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public UpdateDeviceInfoThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        NBDeviceInfo info = new NBDeviceInfo();
        info.setDevSerial(mSharedDataService.getIMEI());
        info.setName(mSharedDataService.getWatchId());
        info.setEndUserInfo(mSharedDataService.getUserName());
        info.setEndUserName(mSharedDataService.getUserName());
        LocationInfo locationInfo = NBIotUtils.getLocationInfo(mService);
        if (locationInfo != null) {
            info.setLatitude(locationInfo.getLatitude());
            info.setLongitude(locationInfo.getLongtitude());
            info.setLocation(locationInfo.getAddress());
        }
        int result = EasyIotNetRequestService.updateDevice(mService, info);
        LogUtil.i(TAG, "update device: " + result);
        if (result == NBConstData.EasyIotErrorCode.AUTH_ERROR) {
            EventBus.getDefault().post(NBConstData.EventBusMsg.REFRESH_NB_TOKEN);
        }
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.UPDATE_DEVICE_INFO_SUCC : NBConstData.EventBusMsg.UPDATE_DEVICE_INFO_FAILED);
    }
}
