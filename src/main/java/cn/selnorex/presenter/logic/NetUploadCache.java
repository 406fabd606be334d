/*
 * Throttles and batches uploads of the sleep, sport and heart-rate data read through pvdbCall. An
 * MSG_UPLOAD_DATA event arrives on the main thread and must pass a one-minute gate. It then either
 * posts checkUploadRunnable or, while responses are still outstanding, queues a pending marker.
 * The runnable retries every two minutes until there is network, then calls uploadDatas, which
 * converts the data and issues the requests on a single-thread executor. Each server callback
 * decrements resultNum through returnResult, and once all have answered or one fails, any queued
 * marker triggers another pass. init must run first to register with EventBus and create the
 * Handler; onDestroy undoes both and shuts down the executor.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.server.mode.base.BaseResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络上传的逻辑,进行次数的累计分析的处理
 */

public enum NetUploadCache {
    /**
     * The single enum constant is the one shared instance, so every field below is shared by all
     * callers.
     */
    INSTANCE;
    private static final String TAG = "NetUploadCache";

    private final int TIME_OTHER_TIME = 120 * 1000;//2分钟
    private final int ONE_MINUTE_TIME = 60 * 1000;//1分钟
    private final int ONE_HOUR_TIME = 60 * 60 * 1000;//1小时
    //上传成功的时间
    private long lastRequestTime;
    /**
     * Read from pvSpCall in init and used only by the sleep conversion.
     */
    private String deviceId;
    private String deviceType;
    /**
     * Number of upload requests issued whose result has not yet come back through returnResult.
     */
    private int resultNum;
    /**
     * Holds the time of each upload event deferred while requests were outstanding. Only its size
     * and clear are used, so it works as a pending flag.
     */
    private List<Long> pastTaskList = new ArrayList<>();
    /**
     * Created lazily in uploadDatas and set back to null by onDestroy, so a later pass builds a
     * fresh executor.
     */
    private ExecutorService mCommonSingleThreadService;//创建一个通用的单线程池服务
    /**
     * Main-looper Handler made in init. It is null before init and after onDestroy, and every post
     * is skipped while it is null.
     */
    private Handler handler;
    private PVServerCall pvServerCall = PServer.INSTANCE;
    private PVSPCall pvSpCall = PSP.INSTANCE;
    private PVDBCall pvdbCall = PDB.INSTANCE;
    /**
     * Cleared by init, resetIsFirstEnter and onDestroy; set by startDownload.
     */
    private boolean isFirstEnter = false;

    NetUploadCache() {

    }

    /**
     * 开始发送下载广播,内部实现确保只开始一次
     */
    private void startDownload() {
        // Set here so the download event goes out only once per reset, even though startDownload
        // runs after every upload pass, including passes that found nothing to send.
        if (!isFirstEnter) {//只要上传过一次,就开始下载数据
            LogUtil.i(TAG, "开始发下载消息...");
            isFirstEnter = true;
            EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_DOWNLOAD_DATA));
        }

    }


    /**
     * 上传数据
     */
    private void uploadDatas() {
        // Created lazily because onDestroy nulls the executor; the next call after it rebuilds
        // one.
        if (mCommonSingleThreadService == null) {
            mCommonSingleThreadService = Executors.newSingleThreadExecutor();
        }
        // The one-element Flowable only serves to run the map body on the executor thread; its
        // result is discarded on the main thread.
        Flowable.just(new Object())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object obj) {
                        //转换数据成服务器协议的数据
                        String sleepData = ModeConvertUtil.sleepDBToSleepSERList(deviceId, deviceType, pvdbCall.getNoUploadSleepList(), new LinkedList<>());
                        // The sport conversion reads from the database through pvdbCall itself
                        // instead of receiving a list.
                        String sportData = ModeConvertUtil.sportCacheDBToSportSERList(pvdbCall, new LinkedList<>());
                        String heartRateData = ModeConvertUtil.heartRateDBToHeartRateSERList(pvdbCall.getNoUploadHeartRateList(), new LinkedList<>());
                        // Each non-empty kind increments resultNum before its request, so
                        // returnResult can count it back down. For example, with sleep and heart
                        // rate present and sport empty, resultNum rises by 2 and two callbacks are
                        // expected.
                        if (!TextUtils.isEmpty(sleepData)) {
                            resultNum++;
                            LogUtil.i(TAG, "uploadDatas->正在上传睡眠数据");
                            pvServerCall.uploadSleepData(true, pvServerCallback);
                            LogUtil.i(TAG, "uploadDatas->上传睡眠数据完成");
                        }
                        if (!TextUtils.isEmpty(sportData)) {
                            resultNum++;
                            LogUtil.i(TAG, "uploadDatas->正在上传运动数据");
                            pvServerCall.uploadSportData(true, pvServerCallback);
                            LogUtil.i(TAG, "uploadDatas->上传运动数据完成");
                        }

                        if (!TextUtils.isEmpty(heartRateData)) {
                            resultNum++;
                            LogUtil.i(TAG, "uploadDatas->正在上传心率数据");
                            pvServerCall.uploadHeartRateData(true, pvServerCallback);
                            LogUtil.i(TAG, "uploadDatas->上传心率数据完成");
                        }
                        // resultNum can also be above zero from earlier requests still
                        // outstanding, and in that case the time is refreshed as well.
                        if (resultNum > 0) {
                            lastRequestTime = System.currentTimeMillis();
                        }
                        // Called whether or not anything was uploaded; isFirstEnter limits it to
                        // one event.
                        startDownload();
                        return new Object();
                    }
                }).subscribeOn(Schedulers.from(mCommonSingleThreadService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from conversion or the request calls are only printed, and
                        // resultNum increments made before the error stay in place.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Must run before upload events are expected. Setting lastRequestTime to 0 lets the first
     * event pass both time checks, and the device id and type are read again on every call.
     */
    public void init() {
        lastRequestTime = 0L;
        setEventBus(true);
        resetIsFirstEnter();
        deviceId = pvSpCall.getWatchID();
        deviceType = pvSpCall.getDeviceType();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private void setEventBus(boolean isRegist) {
        CommonUtil.setEventBus(isRegist, this);
    }

    /**
     * Zeroing resultNum here makes the next event treat no request as outstanding.
     */
    public void resetIsFirstEnter() {
        isFirstEnter = false;
        resultNum = 0;
    }

    /**
     * Unregisters first so no new events arrive, removes any queued or no-network retry run, then
     * nulls the handler so callbacks arriving later skip their posts.
     */
    public void onDestroy() {
        setEventBus(false);
        if (handler != null) {
            handler.removeCallbacks(checkUploadRunnable);
        }
        handler = null;
        // shutdown lets an already submitted pass finish but accepts no new ones.
        if (mCommonSingleThreadService != null && !mCommonSingleThreadService.isShutdown()) {
            mCommonSingleThreadService.shutdown();
            mCommonSingleThreadService = null;
        }
        resetIsFirstEnter();
    }

    /**
     * 接收消息处理-UI界面
     *
     * @param mCallBackInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBackHandle(UIModuleCallBackInfo mCallBackInfo) {
        // Ignores null events and events without a type; of all types, only MSG_UPLOAD_DATA is
        // handled.
        if (mCallBackInfo != null && !TextUtils.isEmpty(mCallBackInfo.msgType)) {
            switch (mCallBackInfo.msgType) {
                case UIModuleCallBackInfo.MSG_UPLOAD_DATA://上传数据的消息逻辑判断
                    LogUtil.i(TAG, "收到上传消息,检测上传---System.currentTimeMillis(): " + System.currentTimeMillis() + ",resultNum: " + resultNum + ",lastRequestTime: " + lastRequestTime);
                    // Example: with lastRequestTime 1,000,000 and now 1,030,000, the gap of 30,000
                    // is under 60,000, so the event is dropped rather than queued.
                    if (System.currentTimeMillis() - lastRequestTime < ONE_MINUTE_TIME) {//距上次请求不足1分钟,不上传
                        return;
                    }
                    LogUtil.i(TAG, "实际开始上传成功的时间: lastRequestTime: " + lastRequestTime + ",开始上传,resultNum: " + resultNum);
                    // Example: now 1,090,000 and resultNum 2 gives a gap of 90,000, which is
                    // within the hour with resultNum non-zero, so the event is queued. With
                    // resultNum 0, or lastRequestTime reset to 0, the runnable is posted at once.
                    if (resultNum == 0 || System.currentTimeMillis() - lastRequestTime > ONE_HOUR_TIME) {//此刻没有请求或距上次请求超过1小时
                        if (handler != null) {
                            handler.post(checkUploadRunnable);//马上上传
                        }
                    } else {//记录待上传的任务,等当前请求返回后再上传
                        // The queued event is replayed by returnResult once the outstanding
                        // requests settle.
                        pastTaskList.add(System.currentTimeMillis());
                    }
                    break;
            }
        }
    }

    /**
     * Only three overloads route into returnResult; onSuccess with an Object response and onFail
     * without a code do nothing, so results delivered through them leave resultNum unchanged.
     */
    private PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(PVServerCallback.RequestType requestType) {
            LogUtil.i(TAG, "上传成功了...");
            returnResult(true, requestType, 0);
        }

        @Override
        public void onSuccess(Object response, PVServerCallback.RequestType requestType) {
        }

        @Override
        public void onSuccess(BaseResponse response, PVServerCallback.RequestType requestType) {
            LogUtil.i(TAG, "上传成功了...");
            returnResult(true, requestType, 0);
        }

        @Override
        public void onFail(PVServerCallback.RequestType requestType, String error) {
        }

        @Override
        public void onFail(PVServerCallback.RequestType requestType, int responseCode, String error) {
            LogUtil.i(TAG, "上传失败了...");
            returnResult(false, requestType, responseCode);
        }
    };

    /**
     * Each of the three upload request types decrements resultNum once; other types are only
     * logged.
     */
    private void returnResult(boolean result, PVServerCallback.RequestType type, int responseCode) {
        String s = "返回的结果: " + result + ",type: " + type.name() + ",responseCode: " + responseCode;
        switch (type) {
            case UPLOAD_SPORT_DATA:
                resultNum--;
                break;
            case UPLOAD_SLEEP_DATA:
                resultNum--;
                break;
            case UPLOAD_HEART_RATE_DATA:
                resultNum--;
                break;
            default:
                break;
        }
        LogUtil.i(TAG, s);
        // With lastRequestTime at 0, the next event passes the one-minute gate and takes the
        // one-hour branch (now minus 0 exceeds 3,600,000), so it uploads immediately.
        if (!result) {//此刻没成功,想办法优先上传成功
            lastRequestTime = 0;
        }
        //1:要么全部请求都返回了,就开始上传待上传的数据
        //2:要么失败,就清空待上传的任务,并且开始上传存在的数据
        if (resultNum == 0 || !result) {
            if (pastTaskList.size() > 0) {
                pastTaskList.clear();
                if (handler != null) {
                    handler.post(checkUploadRunnable);//马上上传
                }
            }
        }
    }

    /**
     * Runs on the main-thread handler and starts an upload pass only when a network is available.
     */
    Runnable checkUploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every TIME_OTHER_TIME (120,000 ms) until the network returns or
            // onDestroy removes it.
            if (!CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {//现在没网,每隔两分钟检查一次，有网则上传
                LogUtil.i(TAG, "现在没网,每隔一分钟检查一次，有网则上传");
                if (handler != null) {
                    handler.postDelayed(checkUploadRunnable, TIME_OTHER_TIME);
                }
                return;
            }
            //开始上传数据
            uploadDatas();
        }
    };
}
