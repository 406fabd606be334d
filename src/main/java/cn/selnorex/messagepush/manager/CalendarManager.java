/*
 * Watches the system calendar for changes and forwards each change to MessagePush as a request to
 * refresh the calendar view. start stores the context and registers the observer only when both
 * read and write calendar permissions are granted; end unregisters it. The observer's Handler is
 * created with no looper argument, so it binds to the looper of whichever thread first initializes
 * INSTANCE.
 */
package cn.selnorex.messagepush.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.util.LogUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 日历提醒
 */
public enum CalendarManager {
    INSTANCE;

    private Context context;

    public void start(Context context) {
        this.context = context;
        // Both calendar permissions must be held; if either is missing, nothing is registered and
        // changes are never reported.
        final boolean check = check(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        LogUtil.i(TAG, "日历权限：" + check);
        if (!check) return;
        LogUtil.i(TAG, "开启日历监听...");
        try {
            // Passing true also reports changes to any URI below the events URI, such as a single
            // event's URI.
            context.getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, calendarObserver);//设置监听
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String TAG = "CalendarManager";


    /**
     * If start was never called, context is null and the resulting exception is caught and printed
     * here.
     */
    public void end() {
        try {
            context.getContentResolver().unregisterContentObserver(calendarObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a context exists, at least one permission is given and every one is
     * granted; an empty or null list yields false.
     */
    private boolean check(String... permissions) {
        if (context != null && permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private final ContentObserver calendarObserver = new CalendarObserver();

    private class CalendarObserver extends ContentObserver {

        CalendarObserver() {
            super(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String msgStr = (String) msg.obj;
                    Log.e(TAG, "msgStr===>>> " + msgStr);
                }
            });

        }

        @Override
        public boolean deliverSelfNotifications() {
            boolean result = super.deliverSelfNotifications();
            Log.e(TAG, "URI2:======》》" + result);
            return result;
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.e(TAG, "URI1:======>>>");
        }

        /**
         * Logs the changed URI, runs the single-argument callback for its log line, then triggers
         * the calendar view refresh.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.e(TAG, "URI:" + JSONObject.toJSONString(uri));
            onChange(selfChange);
            MessagePush.INSTANCE.setCalendarView();
        }
    }
}
