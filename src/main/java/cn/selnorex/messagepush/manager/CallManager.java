/*
 * Turns phone call-state changes into push messages for incoming, ended and missed calls. start
 * registers a PhoneStateListener; each callback records the raw state, drops a ringing event with
 * no number and any event within 200 ms of the last accepted one, then passes the state to
 * proPhoneStateChange. That method runs on RxJava's single scheduler, so events are handled one at
 * a time in arrival order. Off-hook and idle send an off-call push, ringing sends an incoming-call
 * push, and a ringing-to-idle transition may go on to proHandleOff, which reads the call log type
 * to decide whether to report a missed call.
 */
package cn.selnorex.messagepush.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.mode.CallSMSInfo;
import cn.selnorex.messagepush.util.CallSMSUtil;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.messagepush.util.SPUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 通话管理
 */
public enum CallManager {
    INSTANCE;
    private Context context;
    private String TAG = "CallManager";
    /**
     * Static, refreshed at start, on each ringing event and after each missed-call check.
     */
    private static int missCallNum = 0;
    private MyCallListener customPhoneListener;
    /**
     * Number from the latest ringing event; proHandleOff falls back to it when the idle event
     * carries no number.
     */
    private String mLastCallNum;
    /**
     * Written on every callback before any filtering, so isIdle and getPhoneState reflect even
     * skipped events.
     */
    private int phoneState;
    /**
     * Previously processed state; starting at idle means the first ringing is never read as a
     * hang-up.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;

    public void start(Context context) {
        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        customPhoneListener = new MyCallListener();
        /** 监听通话状态 **/
        if (telephonyManager != null) {
            telephonyManager.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        /** 获取当前丢失的来电数量 **/
        missCallNum = CallSMSUtil.INSTANCE.getMissCallCount(context);
    }

    public boolean isIdle() {
        // CALL_STATE_IDLE is 0, so this is true when no call is ringing or active.
        return phoneState == 0;
    }

    public int getPhoneState() {
        return phoneState;
    }

    private class MyCallListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            phoneState = state;
            /** 来电号码为空时跳过 **/
            if (state == TelephonyManager.CALL_STATE_RINGING && TextUtils.isEmpty(incomingNumber)) {
                LogUtil.i(TAG, "来电号码为空，可能没有电话权限，");
                return;
            }

            /** 小于200ms 判断为过快 **/
            if (Math.abs(System.currentTimeMillis() - lastCallStateTimeStamp) < 200) {
                LogUtil.i(TAG, "两次电话状态变化太快，跳过...");
                return;
            }


            /** 打印正在运行的进程 **/
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : list) {
                LogUtil.i(TAG, "正在进行的进程：" + appProcessInfo.processName);
            }
            lastCallStateTimeStamp = System.currentTimeMillis();
            proPhoneStateChange(state, incomingNumber);
             Log.e(TAG, "MyCallListener TelephonyManager.CALL_STATE_IDLE " + TelephonyManager.CALL_STATE_IDLE + "  phoneState:" + CallManager.INSTANCE.getPhoneState());
        }
    }

    /**
     * The contact name is looked up before short numbers are replaced, so the lookup uses the real
     * number.
     */
    private void proHandleOff(String number) {
        if (TextUtils.isEmpty(number)) {
            number = mLastCallNum;
        }
        String name = CallSMSUtil.INSTANCE.getContactNameByNumber(context, number);
        if (TextUtils.isEmpty(number) || number.length() <= 2) number = "00000000000";
        int missCallCount = CallSMSUtil.INSTANCE.getMissCallCount(context);
        LogUtil.i(TAG, "数据库未接来电数量:" + missCallCount + " 本地未读来电数量:" + missCallNum);
        int call_type = CallSMSUtil.INSTANCE.getCallType(context);
        // Any of these three type codes counts as a missed call; every other type sends nothing.
        if (call_type == CallLog.Calls.MISSED_TYPE || call_type == 6503 || call_type == 814) {
            LogUtil.i(TAG, "--->未接 发送未接来电");
            MessagePush.INSTANCE.sendMissCall(new CallSMSInfo(name, number, missCallCount));
        } else {
            LogUtil.i(TAG, "xxx未接 自己挂断,不发送数量");
        }
        // Stored whether or not a missed call was reported.
        missCallNum = missCallCount;
    }

    private long lastCallStateTimeStamp = 0;

    /**
     * State and number travel as one String array because just emits a single item; the state is
     * parsed back from its string form.
     */
    private void proPhoneStateChange(final int state, final String number) {
        Observable
                .just(new String[]{state + "", number})
                .map(new Function<String[], Object>() {
                    @Override
                    public Object apply(String[] strings) {
                        int phoneState = Integer.valueOf(strings[0]);
                        String number = strings[1];
                        switch (phoneState) {
                            // Off-hook has no break, so it and idle both send the off-call push.
                            case TelephonyManager.CALL_STATE_OFFHOOK://摘机（拨打或接通）
                            case TelephonyManager.CALL_STATE_IDLE:
                                LogUtil.i(TAG, "--->挂断 发送来电挂断");
                                MessagePush.INSTANCE.sendOffCall();
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                /** 来电 **/
                                String name = CallSMSUtil.INSTANCE.getContactNameByNumber(context, number);
                                if (number.length() <= 2) number = "00000000000";
                                mLastCallNum = number;
                                String displayName = TextUtils.isEmpty(name) ? "" : name;
                                // With incoming calls switched off, lastState still becomes
                                // ringing, so a later idle still reaches the missed-call check.
                                if (!SPUtil.INSTANCE.getCallSwitch()) { // 来电开关
                                    lastState = phoneState;
                                    return new Object();
                                }
                                LogUtil.i(TAG, "来电.............姓名:" + name + "   号码:" + number);
                                missCallNum = CallSMSUtil.INSTANCE.getMissCallCount(context);
                                LogUtil.i(TAG, "来电时，未接来电数量为====" + missCallNum);
                                /** 发送来电... **/
                                MessagePush.INSTANCE.sendIncomeCall(new CallSMSInfo(displayName, mLastCallNum, 1));
                                break;
                        }
                        LogUtil.e(TAG, "lastState=" + lastState + "/state=" + phoneState);
                        // Example: ringing (1) then idle (0) runs the check; an answered call goes
                        // ringing, off-hook (2), idle, so at idle lastState is off-hook and
                        // nothing is checked.
                        if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                            if (phoneState == TelephonyManager.CALL_STATE_IDLE) { // 挂断
                                if (SPUtil.INSTANCE.getMissCallSwitch()) { // 未接来电开关
                                    // Blocks the single scheduler thread for one second, delaying
                                    // any queued state events, before the call type is read.
                                    SystemClock.sleep(1000);
                                    proHandleOff(number);
                                }
                            }
                        }
                        lastState = phoneState;
                        return new Object();
                    }
                })
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) {

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Clearing the listener makes a second end call do nothing.
     */
    public void end() {
        if (context != null && customPhoneListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(customPhoneListener, PhoneStateListener.LISTEN_NONE);
            }
            customPhoneListener = null;
        }
    }
}
