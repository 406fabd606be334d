/*
 * Runs as a sticky foreground service that keeps the Bluetooth presenters running and reacts to
 * system and app events. onCreate registers the stop-button receiver, EventBus and weather
 * location. Each onStartCommand refreshes the context, posts the foreground notification once,
 * then calls init, which starts the Bluetooth service, registers the Bluetooth-state/locale
 * receiver and hands one find-phone callback to two remote controls. The receiver and the EventBus
 * subscribers drive reconnects, notification relabelling, logout, rating dialogs and weather
 * start/stop. mediaPlayer, vibrator, alarmType and isPlayRingFlag are shared by both find-phone
 * alarm paths, and stopVibratorAlarm resets them.
 */
package cn.selnorex.common

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.util.Log

import cn.selnorex.bluetooth.BluetoothMessage
import cn.selnorex.bluetooth.ota.OtaManager
import cn.selnorex.common.bean.CallinEvent
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.NotifyRunnable
import cn.selnorex.common.utils.ToastUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.LoginUI
import cn.selnorex.common.view.ui.RegisterUI
import cn.selnorex.library.country.CountryOperator
import cn.selnorex.messagepush.manager.CallManager
import cn.selnorex.ota.mode.ResetBluGattEvent
import cn.selnorex.presenter.PPublicConstant
import cn.selnorex.presenter.PPublicVar
import cn.selnorex.presenter.PresenterAppContext
import cn.selnorex.presenter.device.DiffValueFromCutomType
import cn.selnorex.presenter.implement.PBluetooth
import cn.selnorex.presenter.implement.PBluetoothScan
import cn.selnorex.presenter.implement.POta
import cn.selnorex.presenter.implement.POther
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServer
import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.logic.WeatherLocation
import cn.selnorex.presenter.mode.L38ISocialInfo
import cn.selnorex.presenter.mode.LocationInfo
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.DeviceUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全局服务
 * 主要监听蓝牙等功能,处理事件也在这里
 */

class GlobalTask : Service() {
    /**
     * Holds the PBluetooth object itself, so calls made through this field and direct PBluetooth
     * calls, as in the Bluetooth-off branch, reach the same instance.
     */
    val pvBluetoothCall = PBluetooth

    val pvOtaCall = POta

    val pvBluetoothScanCall = PBluetoothScan

    /**
     * Kept after startForegroundNotify so the locale branch can retitle and re-post the same
     * notification; it stays null until that method has run, and the locale branch then skips the
     * update.
     */
    var builder: NotificationCompat.Builder? = null

    // 通知栏按钮监听
    var pendingIntentYes: PendingIntent? = null

    //获取系统的音量管理器对象
    private var audioMgr: AudioManager? = null

    private val pvOtherCall = POther
    /**
     * Set to applicationContext in onStartCommand, not in onCreate; the context!! uses here
     * require onStartCommand to have run first.
     */
    var context: Context? = null

    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    /**
     * -1 means no sound has been requested, and both play methods do nothing while it is -1.
     * startFindPhone sets TYPE_ALARM, and a failed play switches it to TYPE_RINGTONE once; the
     * sound itself always comes from the beep resource in initMedia.
     */
    private var alarmType = -1
    // 是否播放闹钟
    private var isPlayRingFlag = false

    val pvSpCall = PSP

    /**
     * Created while the service object is built, so it is bound to the main looper. It carries the
     * delayed reconnect and the 38I auto-stop, and onDestroy sets it to null so later ?. calls do
     * nothing.
     */
    var mHandler: Handler? = Handler()

    private val pvServerCall = PServer
    /**
     * Rebuilt on every onStartCommand and released in onDestroy.
     */
    private var runnable: NotifyRunnable? = null

    // android 8.0 关闭伴侣按钮
    private var stopServiceReceiver: StopServiceReceiver? = null

    /**
     * Stops repeated onStartCommand calls from building and posting the foreground notification
     * again; onCreate and onDestroy reset it to false.
     */
    private var isServiceStarted: Boolean = false

    /**
     * FOREGROUND_ID is used by every startForeground call here, so re-posting after a language
     * change replaces the existing notification instead of adding a second one.
     */
    companion object {
        // 定义面板唯一标识符
        val FOREGROUND_ID = 1
        private val TAG = GlobalTask::class.java.simpleName
        // 38I找手机铃声最长播放时间（毫秒）
        private var MAX_38I_PLAY_TIMES = 8000L
    }

    /**
     * Registered with both POther and L38IRemoteControl in init. Both remote sources therefore
     * share this one object and the service's single player, vibrator and ring flag.
     */
    private val iRemoteFindPhotoControl = object : IRemoteFindPhotoControl {
        override fun startFindPhone() {
            try {
                Log.e(TAG,"TelephonyManager.CALL_STATE_IDLE 0  phoneState:${CallManager.INSTANCE.phoneState}")
                // While CallManager reports that a call is in progress, any running alarm is
                // stopped and no new one starts.
                if (CallManager.INSTANCE.isIdle() == false){
                    endFindPhone()
                    return
                }
                // 先获取音量管理者(音量管理者可以控制设备的音量调节)
                if (audioMgr == null) {
                    // Fetched lazily and cached, so later find requests reuse the same manager;
                    // the vibrator below is cached the same way.
                    audioMgr = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                if (vibrator == null) vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // 将系统的音量调到最大
                audioMgr?.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioMgr?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: throw NullPointerException(),
                        AudioManager.FLAG_PLAY_SOUND)


                // Brings the app task forward before playing, because the close-ring dialog in
                // playAlarm needs an Activity to attach to.
                moveTaskToFront()
                //震动1.5秒
                vibrator?.vibrate(1500)
                //使用铃声
                alarmType = RingtoneManager.TYPE_ALARM
                // Only this device type takes play38IAlarm, which has no dialog and stops itself
                // after MAX_38I_PLAY_TIMES, and then sends a response to the watch. Every other
                // type uses playAlarm, which loops until the user closes its dialog.
                if ("L38I_OEM1_Portronics" == DiffUIFromDeviceTypeUtil.returnDeviceType()){
                    play38IAlarm()
                    L38IRemoteControl.instance.sendFindPhoneResponse()
                }else{
                    playAlarm()
                }


            } catch (e: Exception) {
                // Any failure ends this find request silently, apart from the stack trace.
                e.printStackTrace()
            }
        }

        override fun endFindPhone() {
            stopVibratorAlarm()
        }

    }

    // 监听蓝牙状态，连接/断开
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        // The lint check is suppressed because the locale branch reaches into builder.mActions.
        @SuppressLint("RestrictedApi")
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action

                if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                    // A missing EXTRA_STATE reads as -1, which matches neither STATE_OFF nor
                    // STATE_ON, so such intents are ignored.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        LogUtil.i(TAG, "蓝牙断开了")
                        // Teardown order when Bluetooth turns off: drop queued commands, stop
                        // scanning, tell OTA, disconnect, end the Bluetooth service, and only then
                        // tell the UI.
                        PBluetooth.clearSendCommand()
                        pvBluetoothScanCall.stopScan()
                        pvOtaCall.onBluetoothClose()
                        pvBluetoothCall.disConnect()
                        pvBluetoothCall.endService()
                        EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_BLUETOOTH_OFF"))
                    } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                        EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_BLUETOOTH_ON"))
                        LogUtil.i(TAG, "蓝牙开启了")
                        // The Bluetooth service restarts whenever the adapter turns on, even when
                        // the reconnect below is skipped.
                        pvBluetoothCall.startService()
                        //主动重连

                        var mUI: Activity? = null
                        try {
                            // With no current UI this throws, the catch logs it, and mUI stays
                            // null for the GPS permission check.
                            val simpleName = (UIManager.currentUI?.javaClass ?: throw NullPointerException()).simpleName
                            // On the login or register screen, onReceive returns here, so no
                            // automatic reconnect is scheduled.
                            if (simpleName == LoginUI::class.java.simpleName || simpleName == RegisterUI::class.java.simpleName) {
                                return
                            }
                            mUI = UIManager.currentUI?.context as Activity
                        } catch (e: Exception) {
                            LogUtil.i(TAG, "前台服务中，没有主页面")
                        }

                        //检查手机GPS权限
                        if (DeviceUtil.checkGPSPermission(mUI) && DeviceUtil.checkGPSStatus(context)) {
                            // After 1000 ms the task stops any running scan, reapplies the stored
                            // device-type config if one is saved, then reconnects by scanning.
                            mHandler?.postDelayed(object : Runnable {
                                override fun run() {
                                    pvBluetoothScanCall.stopScan()
                                    if (!TextUtils.isEmpty(pvSpCall.getDeviceType())) {
                                        DeviceConfig.setConfig(pvSpCall.getDeviceType())
                                    }
                                    pvBluetoothCall.connectByScan()
                                }
                            }, 1000)
                        }
                    }
                } else if (Intent.ACTION_LOCALE_CHANGED == action) {
                    LogUtil.i(TAG, "语言切换了")
                    // The language switch relabels the notification only if it has already been
                    // built.
                    if (builder != null) {
                        builder?.setContentTitle(resources.getString(R.string.app_name))?.setTicker(resources.getString(R.string.app_name))
                                ?.setContentText(AppUtil.updateAppName(context, R.string.s_app_is_running))
                        // On SDK levels above 19 the old stop action is cleared and re-added with
                        // its new label but the same pendingIntentYes, so the stop button keeps
                        // working.
                        if (android.os.Build.VERSION.SDK_INT > 19) {
                            builder?.mActions?.clear()
                            builder?.addAction(NotificationCompat.Action(R.mipmap.foreground_apk, AppUtil.updateAppName(context, R.string.s_stop_app_capital), pendingIntentYes))
                        }
                        // Re-posting with FOREGROUND_ID swaps in the relabelled notification.
                        startForeground(FOREGROUND_ID, builder?.build())
                    }
                    // The cached country map is cleared so it can be rebuilt in the new language.
                    CountryOperator.INSTANCE.clearCountryMap()
                    // 语言切换就在这，这就可以将切换了语言的消息传递给所有页面。page做切换语言适配，然后刷新
                    EventBus.getDefault().post(UIModuleCallBackInfo("MSG_TYPE_CLOSE_ACTIVITY"))
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    // 重置蓝牙Gatt：关闭对话框并关闭蓝牙
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetBluGattEvent(event: ResetBluGattEvent?) {
        // Closes any open dialog and shows a failure toast, then disables the adapter. Exceptions
        // from disable() are ignored; the STATE_OFF broadcast that follows runs the teardown in
        // the receiver.
        DialogUtil.closeDialog()
        ToastUtil.showToast(R.string.s_failed)
        try {
            BluetoothAdapter.getDefaultAdapter().disable()
        } catch (e: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG,"431--Service: onCreate  执行了 isServiceStarted: "+isServiceStarted)
        // Resets the flag so the first onStartCommand of this instance posts the notification.
        isServiceStarted = false

        // Above N_MR1, that is Android 8.0 and later, a receiver is registered for the
        // notification's stop button. Its action comes from the same updateReceiverAction() that
        // builds pendingIntentYes, so the two must stay in step.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (stopServiceReceiver == null) {
                stopServiceReceiver = StopServiceReceiver()
                registerReceiver(stopServiceReceiver, IntentFilter(DiffUIFromCustomTypeUtil.updateReceiverAction()))
            }
        }

        // Registers this service with EventBus; the @Subscribe methods below receive nothing until
        // this has run.
        setEventBus(true)
        //天气定位
        WeatherLocation.instance.init(this,DiffValueFromCutomType.isWeatherUseGoogleMap())
        WeatherLocation.instance.onStart()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i(TAG,"431--Service: onStartCommand  执行了 isServiceStarted: "+isServiceStarted)
        // Must run before startForegroundNotify and init, which both read context.
        context = applicationContext
        // The helper gets a Handler on the main looper, so whatever it posts runs on the UI
        // thread.
        runnable = NotifyRunnable(context!!, Handler(Looper.getMainLooper()))
        PresenterAppContext.INSTANCE.init(context)

        //天气定位
        WeatherLocation.instance.onResume()

        //防止重复创建通知栏
        if (!isServiceStarted) {
            isServiceStarted = true
            startForegroundNotify()
        }
        // init runs on every onStartCommand, not only the first.
        init()
        // With START_STICKY the system recreates the service after killing it and calls
        // onStartCommand again with a null intent.
        return Service.START_STICKY

    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun startForegroundNotify() {
        LogUtil.i(TAG, "startForegroundNotify")

        // Notification channels exist only from Android O; the channel id here must match the one
        // passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "com.kjtech.app.N1"
            val channel = NotificationChannel(CHANNEL_ID,
                    "Channel One",
                    NotificationManager.IMPORTANCE_HIGH)
            //LED灯
            channel.enableLights(true)
            channel.lightColor = Color.RED

            //显示logo
            channel.setShowBadge(true)
            //设置锁屏状态下显示通知
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val manager = getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            //创建通知渠道
            manager.createNotificationChannel(channel)
        }

        // 设置点击跳转
        val mainIntent = Intent(context, MainActivity::class.java)
        // Marks the launch as coming from this notification.
        mainIntent.putExtra("from_mainservice", true)

        // 点击之后回到运行界面
        val pendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, 0)

        val bundle = Bundle()
        // Key 1 travels in the stop broadcast to the receiver registered in onCreate.
        bundle.putInt("broadcast_key", 1)

        val it = Intent()
        it.action = DiffUIFromCustomTypeUtil.updateReceiverAction()
        it.putExtras(bundle)
        // Fixed request code 12345 with FLAG_UPDATE_CURRENT means each rebuild updates the same
        // PendingIntent instead of creating a new one.
        pendingIntentYes = PendingIntent.getBroadcast(context, 12345, it, PendingIntent.FLAG_UPDATE_CURRENT)

        // Ongoing, so the user cannot swipe it away; setWhen(0) gives it a fixed timestamp.
        builder = NotificationCompat.Builder(context!!, "com.kjtech.app.N1")
                .setContentTitle(resources.getString(R.string.app_name))
                .setTicker(resources.getString(R.string.app_name))
                .setContentText(AppUtil.updateAppName(context!!, R.string.s_app_is_running))
                .setLargeIcon(BitmapFactory.decodeResource(resources,
                        DiffUIFromCustomTypeUtil.updateNotifyIcon()))
                .setSmallIcon(R.mipmap.foreground_apk)
                .setContentIntent(pendingIntent) // 设置点击后的意图事件
                .addAction(R.mipmap.foreground_apk, AppUtil.updateAppName(context!!, R.string.s_stop_app_capital), pendingIntentYes) // 增加停止按钮
                .setOngoing(true)
                .setWhen(0)
        try {
            // If startForeground fails, the exception is only printed and the service keeps
            // running without foreground status.
            startForeground(FOREGROUND_ID, builder?.build())// 开始前台服务
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun init() {
        LogUtil.i(TAG, "准备开启服务...")
        // Starts the Bluetooth service first, before the receiver and find-phone callbacks are
        // registered.
        pvBluetoothCall.startService()
        registerBluetoothState()
        pvOtherCall.registerRemoteFindPhone(iRemoteFindPhotoControl)
        // Both remote sources receive the same callback object.
        L38IRemoteControl.instance.registerRemoteFindPhone(iRemoteFindPhotoControl)
    }

    /**
     * 设置EventBus
     * setEventBus
     * @param open open
    */
    private fun setEventBus(open: Boolean) {
        CommonUtil.setEventBus(open, this)
    }

    // 注册蓝牙状态监听
    private fun registerBluetoothState() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED) //当系统语言改变时，接收系统发来的广播
        intentFilter.priority = 1000
        // Registered on the application context, so onDestroy must unregister through context as
        // well.
        context?.registerReceiver(mGattUpdateReceiver, intentFilter)
    }

    override fun onDestroy() {
        // 停止天气定位
        LogUtil.i(TAG, "----停止服务...")

        WeatherLocation.instance.onDestroy()

        setEventBus(false)
        //释放相关资源
        try {
            // Exceptions are ignored, for example when a receiver was never registered.
            context?.unregisterReceiver(mGattUpdateReceiver)
            if (stopServiceReceiver != null) {
                unregisterReceiver(stopServiceReceiver)
                stopServiceReceiver = null
            }
        } catch (ignored: Exception) {
        }
        // Drops any pending reconnect or 38I auto-stop before the handler is set to null.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        stopVibratorAlarm()
        runnable?.onDestroy()

        isServiceStarted = false
        // true also removes the notification.
        stopForeground(true)// 停止【前台服务】执行
        super.onDestroy()
    }

    /**
     * 任务被移除时回调
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        LogUtil.i(TAG, "onTaskRemoved执行了...")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallBackHandle(module: UIModuleCallBackInfo?) {
        // A null message or an empty msgType is ignored.
        if (module == null || TextUtils.isEmpty(module.msgType)) return
        when (module.msgType) {

            "MSG_TYPE_GOOGLE_EXPERIENCE" -> {
                LogUtil.i(TAG, "谷歌商店评分")
                doGoogleExperience()
            }

            // The background poll starts its timed sync: the timed rating check runs with it, 7 days
            // after the last prompt.
            "MSG_TYPE_SYNC_ING" -> ToolUtil.checkGoogleVersion(context!!, 7 * 24 * 3600 * 1000, BuildConfig.VERSION_CODE, pvSpCall)

            "MSG_TYPE_CLOSE_FOREGROUND_SERVER" -> {
                // Closes the app from the notification. On API 21+ every app task is finished and
                // removed; older versions clear the activity list, then stopSelf leads to
                // onDestroy.
                val mActivityManager = getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    for (appTask in mActivityManager.appTasks) {
                        appTask.finishAndRemoveTask()
                    }
                } else {
                    PublicVar.clearAllActivities()
                }
                stopSelf()
            }

            // Token 过期，重新登录
            "MSG_TYPE_TOKEN_EXPIRED" -> {
                LogUtil.i(TAG, "Token有问题，重新登录")
                // Logout order: turn off auto-login, clear the in-memory and stored tokens, end
                // OTA, disconnect, stop scanning, forget the stored MAC, then reset the Bluetooth
                // service.
                PSP.setAutoLogin(false)
                ServerVal.accessToken = ""
                PSP.setToken("")
                OtaManager.INSTANCE.end()
                pvBluetoothCall.disConnect()
                pvBluetoothScanCall.stopScan()
                PSP.setMAC("")
                pvBluetoothCall.resetService()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBusMsg(bluetoothMessage: BluetoothMessage?) {
        if (bluetoothMessage == null || TextUtils.isEmpty(bluetoothMessage.msgType)) return
        when (bluetoothMessage.msgType) {
            "cn.selnorex.bluetooth.ACTION_GATT_DISCOVERED" -> {
                // Once services are discovered, the connection is established and scanning stops.
                pvBluetoothScanCall.stopScan()
            }
        }
    }

    // 接收到38I的社交消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onL38ISocialInfoReceived(socialInfo: L38ISocialInfo?) {
        // Messages whose social type has no app name are dropped. The text is sent as title and
        // content joined by a colon, for example title "Hi" with content "ok" gives "Hi:ok".
        if (socialInfo == null) return
        LogUtil.i(TAG, "发送38I社交消息")
        val mAppName = AppUtil.getAppNameByType(this, socialInfo.socialType)
        if (mAppName == null || TextUtils.isEmpty(mAppName)) return
        pvBluetoothCall.sendSocial(mAppName, socialInfo.title+":"+socialInfo.content, socialInfo.dateTime, 2,
                socialInfo.socialCount, 5, pvSpCall.getMAC())
    }

    /**
     * 谷歌商店评分
     */
    private fun doGoogleExperience() {
        LogUtil.w(TAG, "接收到handle消息")
        // Needs a current UI context to show the dialog. The prompt time is saved before the
        // dialog opens, so the 7-day check counts from this prompt whatever the user answers.
        if (UIManager.currentUI == null || UIManager.currentUI?.context == null) return
        pvSpCall.setLastExperienceTime(System.currentTimeMillis())
        // Two-step dialog: Yes leads to a second dialog about rating in the store; No leads to a
        // dialog offering feedback by email.
        DialogUtil.showChooseGrayGoogleDialog(UIManager.currentUI?.context as Activity, -1, AppUtil.updateAppName(context!!, R.string.s_star_enjoy_app), R.string.s_star_enjoy_btn_yes, R.string.s_star_enjoy_btn_not, true, object : DialogUtil.DialogOkCallBack {
            override fun onClickOK() {
                DialogUtil.closeDialog()
                DialogUtil.showChooseGrayGoogleDialog(UIManager.currentUI?.context as Activity, -1, R.string.s_star_about_content, R.string.s_star_btn_ok, R.string.s_star_btn_no, true, object : DialogUtil.DialogOkCallBack {
                    override fun onClickOK() {
                        LogUtil.i(TAG, "准备进入商店评分...")
                        // Marks the rating as done before the store opens, whether or not the
                        // launch succeeds.
                        pvSpCall.setIsAlreadyExperience(true)
                        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // The store page opens without staying in history and in its own task;
                        // NEW_DOCUMENT is only added from Lollipop on.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY.or(Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                        }
                        try {
                            // If no app can handle the market URI, startActivity throws and the
                            // catch opens the store web page instead; a null context also ends up
                            // in the catch.
                            UIManager.currentUI?.context?.startActivity(intent) ?: throw NullPointerException()
                        } catch (e: Exception) {
                            UIManager.currentUI?.context?.startActivity(Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)))
                                    ?: throw NullPointerException()
                        }
                    }
                }, object : DialogUtil.DialogCancelCallBack {
                    override fun onClickCancel() {
                        LogUtil.i(TAG, "不进入商店评分...")
                    }
                })
            }
        }, object : DialogUtil.DialogCancelCallBack {
            override fun onClickCancel() {
                DialogUtil.showChooseGrayGoogleDialog(UIManager.currentUI?.context as Activity, -1, R.string.s_star_give_feedback_content, R.string.s_star_btn_ok, R.string.s_star_btn_no, true, object : DialogUtil.DialogOkCallBack {
                    override fun onClickOK() {
                        LogUtil.i(TAG, "准备进入发送反馈邮件...")
                        pvSpCall.setIsAlreadyExperience(true)
                        try {
                            // The address goes both into the mailto URI and into the CC extra; the
                            // chooser lets the user pick a mail app.
                            val tos = arrayOf(PublicConstant.MYKRONOZ_FEEDBACK)
                            val uri = Uri.parse("mailto:" + PublicConstant.MYKRONOZ_FEEDBACK)
                            val it = Intent(Intent.ACTION_SENDTO, uri)
                            it.putExtra(Intent.EXTRA_CC, tos)
                            it.putExtra(Intent.EXTRA_SUBJECT, "Sample Watch Android APP - Feedbacks")
                            it.putExtra(Intent.EXTRA_TEXT, "")
                            UIManager.currentUI?.context?.startActivity(Intent.createChooser(it, "")) ?: throw NullPointerException()
                        } catch (e: Exception) {
                            // If no mail app can be started, a failure toast is shown.
                            ViewUtil.showToastFailed(context ?: throw NullPointerException(), false)
                        }
                    }
                }, object : DialogUtil.DialogCancelCallBack {
                    override fun onClickCancel() {
                        LogUtil.i(TAG, "不发送反馈邮件...")
                    }
                })
            }
        })
    }

    /**
     * 将当前后台的App切换到前面来
     */
    private fun moveTaskToFront() {
        val manager = getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks at up to 100 running tasks and moves the first one whose top activity belongs to
        // this package to the front; if none matches, it only logs.
        val recentTaskInfos = manager.getRunningTasks(100)
        for (recentTaskInfo in recentTaskInfos) {
            //找到本程序的Activity
            if (recentTaskInfo.topActivity!!.packageName == packageName) {
                LogUtil.i(TAG, "app在后台,移到前台...")
                manager.moveTaskToFront(recentTaskInfo.id, 0)
                return
            }
        }
        LogUtil.i(TAG, "在前台，不需要。。。")
    }

    /**
     * 播放电话铃声
     */
    private fun playAlarm() {
        try {
            // Runs only when no sound is playing and a type has been set, so repeated find
            // requests while it rings neither restart the sound nor stack dialogs.
            if (!isPlayRingFlag && alarmType != -1) {
                LogUtil.i(TAG, "准备播放铃声")
                initMedia()
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
                isPlayRingFlag = true

                // The dialog is hosted by GlobalApplication.currentActivity when there is one,
                // otherwise by the current UI's context; OK on it calls stopVibratorAlarm.
                if (GlobalApplication.currentActivity != null) {
                    DialogUtil.showChooseGrayGoogleDialog(GlobalApplication.currentActivity ?: throw NullPointerException(), -1, R.string.s_otherfunction_close_ring, object : DialogUtil.DialogOkCallBack {
                        override fun onClickOK() {
                            stopVibratorAlarm()
                        }
                    })
                } else {
                    DialogUtil.showChooseGrayGoogleDialog(UIManager.currentUI?.context as? Activity
                            ?: throw NullPointerException(), -1, R.string.s_otherfunction_close_ring, object : DialogUtil.DialogOkCallBack {
                        override fun onClickOK() {
                            stopVibratorAlarm()
                        }
                    })
                }
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "播放音乐异常...")
            // The first failure under TYPE_ALARM switches to TYPE_RINGTONE and retries once. A
            // second failure only prints, because alarmType is no longer TYPE_ALARM, which limits
            // the recursion to one retry.
            if (alarmType == RingtoneManager.TYPE_ALARM) {
                alarmType = RingtoneManager.TYPE_RINGTONE
                playAlarm()
            } else {
                e.printStackTrace()
            }
        }
    }

    /**
     * 播放38I的电话铃声
     */
    private fun play38IAlarm() {
        try {
            if (alarmType != -1){
                LogUtil.i(TAG, "准备播放铃声")
                // Any current sound is stopped first, so a repeated request restarts playback;
                // unlike playAlarm, there is no isPlayRingFlag guard here.
                stopVibratorAlarm()
                initMedia()
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
                isPlayRingFlag = true

                if (mHandler != null){
                    // Clears every pending callback on mHandler, then schedules a stop after
                    // MAX_38I_PLAY_TIMES (8000 ms), so each new request starts a fresh 8-second
                    // window.
                    mHandler?.removeCallbacksAndMessages(null)
                    mHandler?.postDelayed(object : Runnable{
                        override fun run() {
                            stopVibratorAlarm()
                        }
                    }, MAX_38I_PLAY_TIMES)
                }
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "播放音乐异常...")
            if (alarmType == RingtoneManager.TYPE_ALARM) {
                alarmType = RingtoneManager.TYPE_RINGTONE
                play38IAlarm()
            } else {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallin(event: CallinEvent) {
        // The player is released only while it is playing; the vibrator and isPlayRingFlag are
        // left as they are.
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer?.release()
                mediaPlayer = null
                return
            }
        }
    }

    private fun initMedia() {
        if (mediaPlayer == null) {
            // Created once and reused until stopVibratorAlarm or onCallin release it.
            // MediaPlayer.create returns null on failure, and the ?. calls then do nothing.
            mediaPlayer = MediaPlayer.create(context, R.raw.beep)
        }
        // STREAM_MUSIC matches the stream whose volume startFindPhone raises to maximum.
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * 关闭震动和声音
     */
    private fun stopVibratorAlarm() {
        // Clears the flag first so playAlarm can start again. Can be called when nothing is
        // playing: the null check skips the player and only the vibrator is cancelled.
        isPlayRingFlag = false
        if (mediaPlayer != null) {
            mediaPlayer?.isLooping = false
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        vibrator?.cancel()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun obtainGPSLocation(locationInfo: LocationInfo) {
        LogUtil.i(TAG, "obtainGPSLocation--WeatherLocation--收到消息...locationInfo: " + locationInfo.toString() + ",isAutoWeather: " + PSP.getIsAutoWeather())
        // When both coordinates equal the reset value, the message is a command to start or stop
        // weather location, not a real position; any other value is stored as the current
        // location.
        if (locationInfo.longitude == PPublicConstant.RESET_LOCATION_LAT_LNG && locationInfo.latitude == PPublicConstant.RESET_LOCATION_LAT_LNG) {
            // 这里表示要控制开启或停止 WeatherLocation 了
            resetWeatherLocation(PSP.getIsAutoWeather())
            return
        }
        PPublicVar.INSTANCE.locationInfo = locationInfo
    }

    /**
     * resetWeatherLocation
     */
    private fun resetWeatherLocation(isAuto: Boolean) {
        // When auto weather is on, a stopped tracker is started and resumed and a paused one is
        // only resumed; any other state is left as it is. When auto weather is off, the tracker is
        // paused.
        if (isAuto) {
            val lifeState = WeatherLocation.instance.isLocationAlive
            if (lifeState == WeatherLocation.LIFE_ON_STOP) {
                LogUtil.i(TAG, "WeatherLocation--onStop -> onStart")
                WeatherLocation.instance.onStart()
                WeatherLocation.instance.onResume()
            } else if (lifeState == WeatherLocation.LIFE_ON_PAUSE) {
                LogUtil.i(TAG, "WeatherLocation--onPause -> onResume")
                WeatherLocation.instance.onResume()
            }
        } else {
            LogUtil.i(TAG, "WeatherLocation----onPause")
            WeatherLocation.instance.onPause()
        }
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
