package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads from the server how the watch is linked now (NB-IoT, Bluetooth or not at all) and keeps it.
 */
public class GetLatestDeviceInfoThread extends Thread {
    private static final String TAG = GetLatestDeviceInfoThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public GetLatestDeviceInfoThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        int mode = EasyIotNetRequestService.getConnectMode(mService);
        LogUtil.i(TAG, "connect mode: " + mode);
        if (mode < 0) {
            EventBus.getDefault().post(NBConstData.EventBusMsg.GET_LATEST_DEVICE_INFO_FAILED);
            return;
        }
        int connectMode;
        switch (mode) {
            case NBConstData.ConnectModeCode.NB:
                connectMode = NBConstData.ConnectMode.NB_IOT_CONNECTED;
                break;
            case NBConstData.ConnectModeCode.BLUETOOTH:
                connectMode = NBConstData.ConnectMode.BLUETOOTH_CONNECTED;
                break;
            default:
                connectMode = NBConstData.ConnectMode.DISCONNECTED;
                break;
        }
        mSharedDataService.setCurrComMode(connectMode);
        EventBus.getDefault().post(NBConstData.EventBusMsg.GET_LATEST_DEVICE_INFO_SUCCESS);
        EventBus.getDefault().post(NBConstData.EventBusMsg.UPDATE_NB_IOT_STATE);
    }
}
