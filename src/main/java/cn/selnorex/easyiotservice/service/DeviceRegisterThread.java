/*
 * Registers the device off the main thread: reads the IMEI, watch ID and user name from
 * NBSharedDataService, builds an NBDeviceInfo with optional location, calls
 * EasyIotNetRequestService.registerDevice, and reports each outcome as an integer code posted on
 * the default EventBus. mIsBind picks between two code sets per outcome.
 */
package cn.selnorex.easyiotservice.service;

import android.text.TextUtils;

import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.bean.NBDeviceInfo;
import cn.selnorex.easyiotservice.utils.NBIotUtils;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceRegisterThread extends Thread {
    private static final String TAG = DeviceRegisterThread.class.getSimpleName();
    private NBGlobalService mService;
    /**
     * Only changes which event codes are posted, not the request that is sent.
     */
    private boolean mIsBind;
    private NBSharedDataService mSharedDataService;

    public DeviceRegisterThread(NBGlobalService service, boolean isBind) {
        mService = service;
        mIsBind = isBind;

        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        String imei = mSharedDataService.getIMEI();
        String watchId = mSharedDataService.getWatchId();

        LogUtil.i(TAG, "watchID:" + watchId);

        // A missing IMEI or watch ID ends the run before any network call, and 7 is posted
        // whatever mIsBind holds.
        if(TextUtils.isEmpty(imei) || TextUtils.isEmpty(watchId)) {
            EventBus.getDefault().post(7);
            LogUtil.i(TAG, "imei号或者watchID为空");
            return;
        }

        NBDeviceInfo info = new NBDeviceInfo();
        info.setConnectPointId("ctc-nanjing-iot-137");
        info.setDeviceType("WNB11-A");
        info.setDevSerial(imei);
        info.setEndUserInfo(mSharedDataService.getUserName());
        info.setEndUserName(mSharedDataService.getUserName());
        info.setName(watchId);

        // Location is optional; when it is null, the latitude, longitude and location fields stay
        // unset.
        LocationInfo locationInfo = NBIotUtils.getLocationInfo(mService);
        if(locationInfo != null) {
            info.setLatitude(locationInfo.getLatitude());
            info.setLongitude(locationInfo.getLongtitude());
            info.setLocation(locationInfo.getAddress());
        }

        int result = EasyIotNetRequestService.registerDevice(mService, info);

        if(result == 0) {//注册成功
            mSharedDataService.setDeviceRegisterSuccess(true);
            EventBus.getDefault().post(mIsBind ? 81 : 6);
        }else if(result == 1007) {
            EventBus.getDefault().post(71);
            EventBus.getDefault().post(mIsBind ? 80 : 5);
        }else {
            mSharedDataService.setDeviceRegisterSuccess(false);
            EventBus.getDefault().post(mIsBind ? 82 : 7);
        }
    }
}
