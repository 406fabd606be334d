/*
 * A Service with no binding, since onBind returns null, that logs on creation and on destroy
 * unregisters a content observer whose change callback asks MessagePush to refresh the calendar
 * view.
 */
package cn.selnorex.messagepush.manager;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.util.LogUtil;

public class CallSMSManager extends Service {

    /**
     * Its Handler binds to the looper of the thread that constructs the service.
     */
    private final ContentObserver calendarObserver = new CalendarObserver();

    private static final String TAG = "CallSMSManager";

    @Override
    public IBinder onBind(Intent intent) {return null;}

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "电话/短信 推送服务启动......");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is caught and printed so that destruction carries on.
        try {
            getContentResolver().unregisterContentObserver(calendarObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class CalendarObserver extends ContentObserver {

        CalendarObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            MessagePush.INSTANCE.setCalendarView();
        }
    }


}
