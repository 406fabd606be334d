/*
 * Runs as an unbound background service that coordinates NB device registration, data sync,
 * location and network monitoring. onCreate builds three executors: a serial one for registration,
 * sync, checks and GPS tasks, a second serial one for the Hrv and weather tasks, and a one-thread
 * scheduler that runs GetLatestDeviceInfoThread every 20 s. Start intents choose a registration
 * flow from their boolean extras. Integer codes, Bluetooth messages and UI callbacks posted on the
 * EventBus are routed to further tasks, and some cases post new codes to form chains. The AMap
 * location client runs only in short 2000 ms windows, and each successful fix is cached for the
 * SOS task.
 */
package cn.selnorex.easyiotservice.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.selnorex.bluetooth.BluetoothMessage;
import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.data.NBGlobalValue;
import cn.selnorex.easyiotservice.utils.NBIotUtils;
import cn.selnorex.easyiotservice.utils.NetWorkUtils;
import cn.selnorex.presenter.PPublicVar;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LogUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps all state in instance fields set up in onCreate, so every other member assumes onCreate
 * has already run.
 */
public class NBGlobalService extends Service {
    private static final String TAG = "NBGlobalService";
    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy; the same
     * instance must be used for both calls.
     */
    private ChangeReceiver mChangeRecevier;
    private NBSharedDataService mSharedDataService;
    /**
     * Created in onCreate, so it posts to the looper of the thread that created the service; every
     * delayed runnable here runs on that thread, and onDestroy clears them.
     */
    private Handler mHandler;
    /**
     * Serial executor: its tasks run one at a time in submit order, so a task queued after
     * DeviceRegisterThread starts only once registration has finished.
     */
    private ExecutorService mCommonSingleThredService;
    /**
     * Separate serial executor for the Hrv and weather tasks, so they never wait behind the
     * registration and sync queue.
     */
    private ExecutorService mOtherSingleThreadService;
    private ScheduledExecutorService mScheduleService;
    /**
     * Source of persisted values such as user id, IMEI, token and SOS time, which are copied into
     * the shared data service.
     */
    private PVSPCall mSPCall = PSP.INSTANCE;
    /**
     * Written by the location listener on each successful fix, cleared by sendSosSMS, and read by
     * the SOS runnable 2000 ms later; it stays null if no fix succeeds in that window.
     */
    private LocationInfo mSosLocationInfo;
    /**
     * Set to null by destroyLocation, so start and stop calls are only valid between onCreate and
     * onDestroy.
     */
    private AMapLocationClient locationClient = null;
    // 声明mLocationOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Guards startLocation against a second start; stopLocation clears it.
     */
    private boolean mIsStartLocation;

    /**
     * Returning null means clients can only start this service and cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "onCreate");
        try {
            // A lookup failure is only printed, so sAppVersion keeps its previous value and
            // onCreate continues.
            NBGlobalValue.sAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注册事件总线
        EventBus.getDefault().register(this);
        // 获取共享数据的类
        mSharedDataService = NBSharedDataService.getInstance(this);
        // 处理消息
        mHandler = new Handler();
        // 网络变化监听器
        mChangeRecevier = new ChangeReceiver();
        // 普通的线程池
        mCommonSingleThredService = Executors.newSingleThreadExecutor();
        // 定时循环获取最新的设备信息的线程池
        mScheduleService = Executors.newScheduledThreadPool(1);
        // 上传数据，下载数据的线程池
        mOtherSingleThreadService = Executors.newSingleThreadExecutor();
        // Initial delay 0 and fixed delay 20 s, measured from the end of each run, so scheduled
        // runs never overlap. The same task is also queued on the common executor, so two
        // instances can run at the same time. The executors must exist before initCheck and
        // registerReceiver, which queue work on them.
        mScheduleService.scheduleWithFixedDelay(new GetLatestDeviceInfoThread(this),
                0, 20, TimeUnit.SECONDS);
        // 初始化检测
        initCheck();
        // 初始化定位对象
        initLocation();
        // 注册网络监听器
        registerReceiver();
        LogUtil.i(TAG, "NBNBGlobalService->onCreate");
    }

    /**
     * Each non-null intent first refreshes the shared data from SP and queues the Hrv fetch. It
     * then takes the first matching branch: is_nb_bind, then is_login, then
     * is_need_device_register.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand");
        // A null intent skips every flow and only returns the start mode.
        if (intent != null) {
            // 获取最新的SP数据
            loadDataFromSp();
            // 开始获取心率变异性数据
            mOtherSingleThreadService.execute(new GetHrvDataThread(this));
            // 判断是不是NB绑定
            boolean isNbBind = intent.getBooleanExtra("is_nb_bind", false);
            // Bind flow: clears the last Hrv time to -1, saves the user id and starts location.
            // The 2000 ms delay keeps the location client running for that window before shared
            // data is reset and DeviceRegisterThread runs with true.
            if (isNbBind) {
                // 重置上次获取心率变异性数据的时间
                mSharedDataService.setLastGetHrvTime(-1L);
                // 存储用户Id
                mSharedDataService.setUserInfoId(mSPCall.getUserInfoId());
                // 开启定位
                startLocation();
                // Runs on the handler thread. onDestroy removes it if it is still pending, so
                // registration is skipped when the service dies within the 2000 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重置共享数据
                        mSharedDataService.resetSharedData();
                        // 注册设备
                        mCommonSingleThredService.execute(new DeviceRegisterThread(NBGlobalService.this, true));
                        // 结束定位
                        stopLocation();
                    }
                }, 2000);
            } else {
                // Login flow: registration and then a full sync go onto the same serial executor,
                // so SyncAllNBDataThread starts only after DeviceRegisterThread has returned.
                boolean isLogin = intent.getBooleanExtra("is_login", false);
                if (isLogin) {
                    // 说明保存的用户Id和登录时的Id不一样，说明用户已经换了，直接清空所有数据
                    if (mSharedDataService.getUserInfoId() != mSPCall.getUserInfoId()) {
                        // Shared data is wiped only when the stored user id differs from the
                        // logged-in one; a repeat login by the same user keeps it.
                        mSharedDataService.resetSharedData();
                    }
                    // 标记推送没有注册
                    mSharedDataService.setPushRegisterSuccess(false);
                    // 标记设备没有注册
                    mSharedDataService.setDeviceRegisterSuccess(false);
                    // 注册设备信息
                    mCommonSingleThredService.execute(new DeviceRegisterThread(this, false));
                    // 执行同步数据
                    mCommonSingleThredService.execute(new SyncAllNBDataThread(this));
                } else {
                    // 判断是不是需要设备注册
                    boolean isNeedRegisterDevice = intent.getBooleanExtra("is_need_device_register", false);
                    // Unlike the login flow, this one keeps the existing shared data and queues no
                    // sync. It only stores the user id, clears both success flags and
                    // re-registers.
                    if (isNeedRegisterDevice) {
                        // 存储用户Id
                        mSharedDataService.setUserInfoId(mSPCall.getUserInfoId());
                        mSharedDataService.setPushRegisterSuccess(false);
                        // 标记设备没有注册
                        mSharedDataService.setDeviceRegisterSuccess(false);
                        mCommonSingleThredService.execute(new DeviceRegisterThread(this, false));
                    }
                }
            }
        }
        // With START_NOT_STICKY, a killed service is not recreated until startService is called
        // again.
        return START_NOT_STICKY;
    }

    /**
     * The EventBus, the receiver, the location client and the pending runnables are detached
     * before the executors shut down. Calling execute on a shut-down executor throws
     * RejectedExecutionException.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestory");
        EventBus.getDefault().unregister(this);
        unRegisterReceiver();
        destroyLocation();
        // Passing null removes every pending runnable on this handler, including bind, SOS,
        // disconnect and Bluetooth callbacks.
        mHandler.removeCallbacksAndMessages(null);
        // shutdown lets queued tasks finish without interrupting them. On the scheduler, the
        // periodic task is cancelled by the default shutdown policy.
        if (!mCommonSingleThredService.isShutdown()) {
            mCommonSingleThredService.shutdown();
        }
        if (!mOtherSingleThreadService.isShutdown()) {
            mOtherSingleThreadService.shutdown();
        }
        if (!mScheduleService.isShutdown()) {
            mScheduleService.shutdown();
        }
    }

    /**
     * Queues the first InitCheckThread; later runs are queued by EventBus code 1 on each
     * connectivity broadcast.
     */
    private void initCheck() {
        mCommonSingleThredService.execute(new InitCheckThread(this));
    }

    /**
     * Copies the values persisted in SP into the shared data service at the start of each non-null
     * start command; the customer code comes from PPublicVar instead.
     */
    private void loadDataFromSp() {
        mSharedDataService.setIMEI(mSPCall.getIMEI());
        mSharedDataService.setWatchId(mSPCall.getWatchID());
        mSharedDataService.setUserName(mSPCall.getName());
        mSharedDataService.setAccountId(mSPCall.getAccountID());
        mSharedDataService.setServerToken(mSPCall.getToken());
        mSharedDataService.setCustomerCode(PPublicVar.INSTANCE.getCustomType());
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // 声明定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous mode with a 30000 ms interval and address lookup, so the listener keeps
        // receiving fixes until stopLocation. setLocationProtocol is a static call, so it applies
        // beyond this one option object.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(false);
        // 可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        // 可选，设置定位间隔。默认为30秒
        mOption.setInterval(30000);
        // 可选，设置是否返回逆地理地址信息。默认是true
        mOption.setNeedAddress(true);
        // 可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        // 可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        // 可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 可选，设置是否使用传感器。默认是false
        mOption.setSensorEnable(false);
        // 可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        // 可选，设置是否使用缓存定位，默认为true
        mOption.setLocationCacheEnable(true);
        // Built once in initLocation; startLocation applies the same object again on every start.
        return mOption;
    }


    /**
     * 开始定位
     *
     */
    private void startLocation() {
        // A second start while running is ignored. Because stopLocation clears the flag
        // unconditionally, overlapping windows such as bind and SOS within 2000 ms both end at the
        // first stop.
        if (mIsStartLocation) {
            return;
        }
        mIsStartLocation = true;
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // Clears the flag before stopping, so the next startLocation call starts the client again.
        mIsStartLocation = false;
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation() {
        // The null check makes a repeated call harmless; after it, start and stop would fail on
        // the null client.
        if (null != locationClient) {
            // 销毁定位客户端
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Called by the AMap client for each fix while location is started.
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 stores a LocationInfo in both the SOS field and the shared data, then
            // logs the details. A non-zero code changes nothing and logs nothing; a null location
            // only logs a failure.
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    LocationInfo locationInfo = new LocationInfo(location.getLongitude(),
                            location.getLatitude(), location.getAddress(), location.getCountry(),
                            location.getProvince(), location.getCity());
                    // The SOS runnable reads this field 2000 ms after sendSosSMS clears it, so
                    // only a fix that arrives within that window reaches SendSosSMSThread.
                    mSosLocationInfo = locationInfo;
                    mSharedDataService.setLocationInfo(locationInfo);
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    LogUtil.i(TAG, "定位信息：" + sb.toString());
                }
            } else {
                LogUtil.i(TAG, "定位失败");
            }
        }
    };

    /**
     * Registered once in onCreate, for connectivity changes only.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mChangeRecevier, mFilter);
    }

    /**
     * Depends on onCreate having registered the receiver; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private void unRegisterReceiver() {
        unregisterReceiver(mChangeRecevier);
    }

    /**
     * 检测网络发生了变化
     */
    class ChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast posts code 1, which reruns InitCheckThread. When
            // connected, it also cancels a pending disconnect notice, posts 34 and queues
            // GetLatestDeviceInfoThread. When disconnected, it schedules code 35.
            if (intent != null
                    && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                // 发送网络状态发生了变化的消息
                EventBus.getDefault().post(1);
                if (NetWorkUtils.haveInternet(context)) {
                    LogUtil.i(TAG, "ChangeReceiver->网络已连接");
                    mHandler.removeCallbacks(mNetWorkDisconnectRunnable);
                    // 发送网络连接的消息
                    EventBus.getDefault().post(34);
                    // 尝试获取最新的数据
                    mCommonSingleThredService.execute(new GetLatestDeviceInfoThread(NBGlobalService.this));
                } else {
                    LogUtil.i(TAG, "ChangeReceiver->网络已断开");
                    // 发送网络断开的消息
                    sendNetWorkDisconnectMsg();
                }
            }
        }

    }

    /**
     * Kept as one final instance so that removeCallbacks in the connect branch can find the
     * pending post by identity.
     */
    private final Runnable mNetWorkDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(35);
        }
    };

    /**
     * Repeated disconnect broadcasts each queue another post of the same runnable, so 35 can be
     * posted more than once; one removeCallbacks call drops all of them.
     */
    private void sendNetWorkDisconnectMsg() {
        // The disconnect notice is delayed 2000 ms, so a brief drop is reported late. It is
        // dropped if the network returns in the meantime, because the connect branch removes the
        // pending callback.
        mHandler.postDelayed(mNetWorkDisconnectRunnable, 2000);
    }

    /**
     * Clears the cached fix, opens a 2000 ms location window and then queues SendSosSMSThread with
     * whatever fix the listener stored. If location was already running, startLocation returns
     * early, but the listener still updates the field.
     */
    private void sendSosSMS() {
        mSosLocationInfo = null;
        startLocation();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLocation();
                // The field is read when the runnable runs, not when it was posted, so a fix that
                // arrives during the delay is included.
                mCommonSingleThredService.execute(new SendSosSMSThread(NBGlobalService.this, mSosLocationInfo));
            }
        }, 2000);
    }

    /**
     * Runs on the main thread, so any real work is passed to an executor. Many codes only log.
     * Some cases post follow-up codes: 6 posts 2, which queues PushRegisterThread, and 81 posts
     * 83, which queues UpdateDeviceInfoThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBusMsg(Integer what) {
        // Codes with no case fall to default and are ignored.
        switch (what) {
            case 1:
                //网络状态改变
                LogUtil.i(TAG, "收到网络状态改变:");
                // Code 1 is posted by ChangeReceiver on every connectivity broadcast.
                mCommonSingleThredService.execute(new InitCheckThread(this));
                break;
            case 2:
                //推送注册
                LogUtil.i(TAG, "推送注册:");
                mCommonSingleThredService.execute(new PushRegisterThread(NBGlobalService.this));
                break;
            case 41:
                //推送注册成功
                LogUtil.i(TAG, "推送注册成功:");
                break;
            case 4:
                //推送注册失败
                LogUtil.i(TAG, "推送注册失败:");
                break;
            case 5:
                LogUtil.i(TAG, "设备注册");
                // Registers with false, as the login and need-register flows do; code 80 uses
                // true, as the bind flow does.
                mCommonSingleThredService.execute(new DeviceRegisterThread(NBGlobalService.this, false));
                break;
            case 6:
                LogUtil.i(TAG, "设备注册成功");
                // Posting 2 on success chains straight into push registration through the case 2
                // handler.
                EventBus.getDefault().post(2);
                break;
            case 7:
                LogUtil.i(TAG, "设备注册失败");
                break;
            case 8:
                LogUtil.i(TAG, "设备解绑");
                break;
            case 11:
                //获取最新的NB数据
                LogUtil.i(TAG, "获取最新的NB数据");
                mCommonSingleThredService.execute(new GetLatestDeviceInfoThread(NBGlobalService.this));
                break;
            case 12:
                //获取最新的NB数据成功
                LogUtil.i(TAG, "获取最新的NB数据成功");
                break;
            case 13:
                //获取最新的NB数据失败
                LogUtil.i(TAG, "获取最新的NB数据失败");
                break;
            case 38:
                //重置所有NB数据
                LogUtil.i(TAG, "重置NB数据");
                break;
            case 39:
                LogUtil.i(TAG, "重置NB数据成功");
                break;
            case 40:
                LogUtil.i(TAG, "重置NB数据失败");
                break;
            case 27:
                // 发送社交消息
                LogUtil.i(TAG, "发送社交消息:");
                break;
            case 28:
                // 发送社交消息成功
                LogUtil.i(TAG, "发送社交消息成功");
                break;
            case 29:
                // 发送社交消息失败
                LogUtil.i(TAG, "发送社交消息失败");
                break;

            case 31:
                // 更新天气信息
                LogUtil.i(TAG, "更新天气信息");
                // Queued on the second executor, so weather upload does not wait for registration
                // or sync tasks.
                mOtherSingleThreadService.execute(new UploadWeatherInfoThread(NBGlobalService.this));
                break;
            case 32:
                LogUtil.i(TAG, "更新天气信息成功");
                break;
            case 33:
                LogUtil.i(TAG, "更新天气信息失败");
                break;
            case 30:
                // 检测时间
                LogUtil.i(TAG, "检测时间");
                break;
            case 42:
                LogUtil.i(TAG, "更新当前城市");
                break;
            case 48:
                LogUtil.i(TAG, "网络绑定");
                break;
            case 49:
                LogUtil.i(TAG, "网络绑定成功");
                break;
            case 50:
                LogUtil.i(TAG, "网络绑定失败");
                break;
            case 67:
            case 68:
            case 69:
                LogUtil.i(TAG, "设备命令超出限制");
                break;
            case 54:
                LogUtil.i(TAG, "SP文件已删除");
                break;
            case 55:
                LogUtil.i(TAG, "IMEI号为空");
                break;
            case 56:
                LogUtil.i(TAG, "IMEI长度不等于15");
                break;
            case 57:
                LogUtil.i(TAG, "IMEI号乱码");
                break;
            case 58:
                LogUtil.i(TAG, "IMEI号读取成功");
                break;
            case 59:
                LogUtil.i(TAG, "解绑设备");
                break;
            case 60:
                LogUtil.i(TAG, "解绑设备成功");
                break;
            case 61:
                LogUtil.i(TAG, "解绑设备失败");
                break;
            case 83:
                LogUtil.i(TAG, "更新设备信息");
                mCommonSingleThredService.execute(new UpdateDeviceInfoThread(this));
                break;
            case 84:
                LogUtil.i(TAG, "更新设备信息成功");
                break;
            case 85:
                LogUtil.i(TAG, "更新设备信息失败");
                break;
            case 92:
                LogUtil.i(TAG, "发送SOS消息");
                // Same path as the UI SOS command, but the SOS time is not refreshed from SP
                // first.
                sendSosSMS();
                break;
            case 93:
                LogUtil.i(TAG, "发送SOS消息成功");
                break;
            case 94:
                LogUtil.i(TAG, "发送SOS消息失败");
                break;
            case 95:
                LogUtil.i(TAG, "上报蓝牙通信模式");
                mCommonSingleThredService.execute(new UploadBluetoothComThread(this));
                break;
            case 86:
                LogUtil.i(TAG, "获取心率变异性数据");
                // Same task that each non-null start command queues.
                mOtherSingleThreadService.execute(new GetHrvDataThread(this));
                break;
            case 87:
                LogUtil.i(TAG, "获取心率变异性数据成功");
                break;
            case 88:
                LogUtil.i(TAG, "获取心率变异性数据失败");
                break;
            case 89:
                LogUtil.i(TAG, "上传心率变异性数据");
                mOtherSingleThreadService.execute(new UploadHrvDataThread(this));
                break;
            case 90:
                LogUtil.i(TAG, "上传心率变异性数据成功");
                break;
            case 91:
                LogUtil.i(TAG, "上传心率变异性数据失败");
                break;
            case 108:
                LogUtil.i(TAG, "上传GPS数据");
                mCommonSingleThredService.execute(new UploadGPSDataThread(this));
                break;
            case 109:
                LogUtil.i(TAG, "上传GPS数据成功");
                break;
            case 110:
                LogUtil.i(TAG, "上传GPS数据失败");
                break;
            case 99:
                LogUtil.i(TAG, "查询GPS数据");
                mCommonSingleThredService.execute(new QueryGPSDataThread(this));
                break;
            case 100:
                LogUtil.i(TAG, "查询GPS数据成功");
                break;
            case 101:
                LogUtil.i(TAG, "查询GPS数据失败");
                break;
            case 71:
                // Token refresh logs nothing here.
                mCommonSingleThredService.execute(new RefreshNBTokenThread(this));
                break;
            case 105:
                LogUtil.i(TAG, "同步所有NB数据");
                mCommonSingleThredService.execute(new SyncAllNBDataThread(this));
                break;
            case 22:
                LogUtil.i(TAG, "打开运动监测成功");
                break;
            case 98:
                LogUtil.i(TAG, "获取通信模式");
                break;
            case 62:
                LogUtil.i(TAG, "蓝牙已打开");
                break;
            case 65:
                LogUtil.i(TAG, "用户登录");
                break;
            case 66:
                LogUtil.i(TAG, "用户注册");
                // Runs on the main thread and synchronously, not through an executor.
                mSharedDataService.resetSharedData();
                break;
            case 80:
                LogUtil.i(TAG, "绑定注册");
                mCommonSingleThredService.execute(new DeviceRegisterThread(NBGlobalService.this, true));
                break;
            case 81:
                LogUtil.i(TAG, "绑定注册成功");
                // Chains into case 83, which queues UpdateDeviceInfoThread.
                EventBus.getDefault().post(83);
                break;
            case 82:
                LogUtil.i(TAG, "绑定注册失败");
                break;
            case 63:
                LogUtil.i(TAG, "MainActivity onStart");
                // Queues an extra fetch outside the 20 s schedule; it can overlap a scheduled run
                // because the two use different executors.
                mCommonSingleThredService.execute(new GetLatestDeviceInfoThread(NBGlobalService.this));
                break;
            case 64:
                LogUtil.i(TAG, "MainActivity onStop");
                break;
            default:
                break;
        }
    }


    /**
     * Both GATT events wait 1000 ms, then post 37 for disconnect or 36 for discovered, but only if
     * the activity flag is set when the runnable runs. Other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBluetoothMsg(BluetoothMessage bluetoothMessage) {
        if (bluetoothMessage == null) {
            return;
        }
        switch (bluetoothMessage.msgType) {
            case "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED":
                // 断开连接
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read when the delayed runnable runs, not when the message
                        // arrived.
                        if (NBGlobalValue.sIsActivityOn) {
                            EventBus.getDefault().post(37);
                        }
                    }
                }, 1000);
                break;
            case "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED":
                // 连接成功
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (NBGlobalValue.sIsActivityOn) {
                            EventBus.getDefault().post(36);
                        }
                    }
                }, 1000);
                break;
            default:
                break;
        }

    }

    /**
     * Unlisted message types match no case and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUIMsg(UIModuleCallBackInfo uiModuleCallBackInfo) {
        if (uiModuleCallBackInfo == null) {
            return;
        }
        switch (uiModuleCallBackInfo.msgType) {
            case "MSG_PERMIT_START_DOWNLOAD_DATA":
                LogUtil.i(TAG, "所有数据下载成功");
                break;
            case "MSG_TYPE_UPDATE_NB_WEATHER":
                LogUtil.i(TAG, "更新NB天气");
                // Called directly on the main thread, not through an executor.
                NBIotUtils.sendWeatherToNB(this, uiModuleCallBackInfo.weatherCityName, uiModuleCallBackInfo.weatherBTS, false);
                break;
            case "MSG_TYPE_SYNC_ALL_SUCCESS":
                LogUtil.i(TAG, "所有的数据同步成功");
                // 同步成功后上传心率变异性数据
                mOtherSingleThreadService.execute(new UploadHrvDataThread(this));
                break;
            case "MSG_TYPE_SEND_SOS":
                LogUtil.i(TAG, "收到发送SOS消息的指令");
                // The SOS time is stored before the location window opens, so SendSosSMSThread,
                // queued 2000 ms later, sees the updated value.
                mSharedDataService.setSosTime(mSPCall.getSosTime());
                sendSosSMS();
                break;
        }
    }

    /**
     * 根据定位结果返回定位信息的字符串
     *
     * @param statusCode
     * @return
     */
    private String getGPSStatusString(int statusCode) {
        // Maps codes 0 to 4 to messages; any other code returns the empty string.
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

}
