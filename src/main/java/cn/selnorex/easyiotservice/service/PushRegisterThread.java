package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the phone for the push messages of the watch.
 */
public class PushRegisterThread extends Thread {
    private static final String TAG = PushRegisterThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public PushRegisterThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        String registerId = mSharedDataService.getJPushRegisterId();
        int result = EasyIotNetRequestService.registerJpush(mService, mSharedDataService.getWatchId(), registerId);
        LogUtil.i(TAG, "push register: " + result);
        mSharedDataService.setPushRegisterSuccess(result == 0);
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.PUSH_REGISTER_SUCC : NBConstData.EventBusMsg.PUSH_REGISTER_FAILED);
    }
}
