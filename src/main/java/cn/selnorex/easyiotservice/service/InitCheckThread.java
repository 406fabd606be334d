package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.easyiotservice.utils.NetWorkUtils;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * With a network, asks for what is not yet done: the watch's registration first, then the push registration.
 */
public class InitCheckThread extends Thread {
    private static final String TAG = InitCheckThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public InitCheckThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        if (!NetWorkUtils.haveInternet(mService)) {
            LogUtil.i(TAG, "no network");
            return;
        }
        if (!mSharedDataService.isDeviceRegisterSuccess()) {
            EventBus.getDefault().post(NBConstData.EventBusMsg.DEVICE_REGISTER);
        } else if (!mSharedDataService.isPushRegisterSuccess()) {
            EventBus.getDefault().post(NBConstData.EventBusMsg.PUSH_REGISTER);
        }
    }
}
