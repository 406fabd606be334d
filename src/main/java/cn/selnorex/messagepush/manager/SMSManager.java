package cn.selnorex.messagepush.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.mode.CallSMSInfo;
import cn.selnorex.messagepush.util.CallSMSUtil;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.messagepush.util.SPUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Single-instance holder; the unread counts are static, so every observer callback compares
 * against the same baseline.
 */
public enum SMSManager {
    INSTANCE;

    /**
     * 未读短信数量
     */
    private static int unReadSMSNum = 0;
    /**
     * 未读彩信数量
     */
    private static int unReadMMSNum = 0;
    private Context context;
    private String TAG = SMSManager.class.getSimpleName();

    /**
     * Precondition: both SEND_SMS and READ_SMS must be granted, otherwise no observer is
     * registered and counts stay at zero.
     */
    public void start(Context context) {
        this.context = context;
        boolean hasSmsPermission = check(android.Manifest.permission.SEND_SMS, android.Manifest.permission.READ_SMS);
        LogUtil.i(TAG,"短信权限：" + hasSmsPermission);
        if (!hasSmsPermission) {
            return;
        }
        try {
            // Registered before the baseline is read, so a message arriving during the reads still
            // triggers onChange; notifyForDescendants covers both SMS and MMS child URIs.
            context.getContentResolver().registerContentObserver(Uri.parse("content://mms-sms"), true, mMmsObserver);
            unReadSMSNum = CallSMSUtil.INSTANCE.getUnreadSMSCount(context);
            unReadMMSNum = CallSMSUtil.INSTANCE.getMissMMSCount(context);
            LogUtil.i(TAG, "unReadSMSNum : " + unReadSMSNum + " unReadMMSNum : " + unReadMMSNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call only after start set context; if start never ran, the null context throws and
     * is caught here.
     */
    public void end() {
        try {
            context.getContentResolver().unregisterContentObserver(mMmsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ContentObserver mMmsObserver = new MMSObserver();

    /**
     * Returns false when context is null or no permission is given, and on the first permission
     * that is not granted.
     */
    private boolean check(String... permisson) {
        if (context != null && permisson != null && permisson.length != 0)
            for (String per : permisson) {
                int showCallrunts = ContextCompat.checkSelfPermission(context, per);
                if (showCallrunts != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        else {
            return false;
        }
        return true;
    }

    /**
     * Created with a Handler on the thread that calls start, so onChange is delivered on that
     * thread's looper.
     */
    class MMSObserver extends ContentObserver {
        MMSObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            LogUtil.i(TAG, "有短信来了。。。。");
            // Change events are ignored entirely while the SMS switch is off; the baselines are
            // then not refreshed either.
            boolean smsSwitch = SPUtil.INSTANCE.getSMSSwitch();
            if (!smsSwitch) return;
            Observable.just(new Object()).map(new Function<Object, Object>() {
                @Override
                public Object apply(Object o) {
                    // Waits before querying so the provider has finished writing the new row;
                    // without it the count or last message may still be stale.
                    SystemClock.sleep(500);
                    final int mNum = CallSMSUtil.INSTANCE.getUnreadSMSCount(context);
                    // Any change in count triggers a push, including a decrease after messages are
                    // read, so a drop also sends the latest SMS.
                    if (mNum != unReadSMSNum) {
                        LogUtil.i(TAG, "短信来了... mNum : " + mNum + " unReadSMSNum : " + unReadSMSNum);
                        CallSMSInfo info = CallSMSUtil.INSTANCE.getLastSMS(context);
                        if (info != null) {
                            // The pushed count is the new unread total, e.g. baseline 2 and now 3
                            // sends count 3.
                            info.callSMSCount = mNum;
                            MessagePush.INSTANCE.sendSMS(info);
                        } else {
                            LogUtil.i(TAG, "短信为空...");
                        }
                        // Baseline is updated even when no message could be read, so the same
                        // change is not pushed twice.
                        unReadSMSNum = mNum;
                    }

                    final int currMMSCount = CallSMSUtil.INSTANCE.getMissMMSCount(context);
                    if (currMMSCount != unReadMMSNum) {
                        LogUtil.i(TAG, "彩信来了..." + "unReadMMSNum: " + unReadMMSNum + ",currMMSCount:" + currMMSCount);
                        CallSMSInfo info = CallSMSUtil.INSTANCE.getMMSContent(context, MessagePush.INSTANCE.getMMSImageDesc());
                        if (info != null) {
                            MessagePush.INSTANCE.sendSMS(info);
                        } else {
                            LogUtil.i(TAG, "彩信为空...");
                        }
                        unReadMMSNum = currMMSCount;
                    }
                    return new Object();
                }
            }).subscribeOn(Schedulers.single())
                    .observeOn(Schedulers.single())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            e.printStackTrace();
                        }
                    });
        }
    }
}
