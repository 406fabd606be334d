package cn.selnorex.easyiotservice.service;

import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.data.NBConstData;
import cn.selnorex.presenter.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Has the server send the SOS messages to the emergency contacts, with the position when there is one.
 */
public class SendSosSMSThread extends Thread {
    private static final String TAG = SendSosSMSThread.class.getSimpleName();
    private NBGlobalService mService;
    private LocationInfo mLocationInfo;

    public SendSosSMSThread(NBGlobalService service, LocationInfo locationInfo) {
        mService = service;
        mLocationInfo = locationInfo;
    }

    @Override
    public void run() {
        int result = EasyIotNetRequestService.sendSosSMS(mService, mLocationInfo);
        LogUtil.i(TAG, "send sos: " + result);
        EventBus.getDefault().post(result == 0 ? NBConstData.EventBusMsg.SEND_SOS_SMS_SUCC : NBConstData.EventBusMsg.SEND_SOS_SMS_FAILED);
    }
}
