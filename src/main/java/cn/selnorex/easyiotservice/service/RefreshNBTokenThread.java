package cn.selnorex.easyiotservice.service;

import android.text.TextUtils;

import cn.selnorex.presenter.util.LogUtil;

/**
 * Forgets the IoT platform's token the platform refused, and fetches a new one.
 */
public class RefreshNBTokenThread extends Thread {
    private static final String TAG = RefreshNBTokenThread.class.getSimpleName();
    private NBGlobalService mService;
    private NBSharedDataService mSharedDataService;

    public RefreshNBTokenThread(NBGlobalService service) {
        mService = service;
        mSharedDataService = NBSharedDataService.getInstance(mService);
    }

    @Override
    public void run() {
        mSharedDataService.setNBToken("");
        String token = EasyIotNetRequestService.getNBIotToken(mService);
        LogUtil.i(TAG, "new NB token: " + !TextUtils.isEmpty(token));
    }
}
