package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.presenter.util.LogUtil;

/**
 * Tells the server the watch is linked by Bluetooth now.
 */
public class UploadBluetoothComThread extends Thread {
    private static final String TAG = UploadBluetoothComThread.class.getSimpleName();
    private NBGlobalService mService;

    public UploadBluetoothComThread(NBGlobalService service) {
        mService = service;
    }

    @Override
    public void run() {
        int result = EasyIotNetRequestService.uploadConnectMode(mService, NBConstData.ConnectModeCode.BLUETOOTH);
        LogUtil.i(TAG, "upload bluetooth mode: " + result);
        if (result == 0) {
            NBSharedDataService.getInstance(mService).setCurrComMode(NBConstData.ConnectMode.BLUETOOTH_CONNECTED);
        }
    }
}
