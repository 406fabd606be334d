package cn.selnorex.messagepush.manager;

import android.content.Context;
import android.os.Handler;

import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.messagepush.util.SPUtil;

/**
 * The notification handling of social setting type 1, where each app is switched on or off on
 * its own (SettingNotificationUI, a negative shock ring type is off): an app that is on goes
 * through NotificationManager's parsing and sending.
 */
public enum NotificationManagerNew {
    INSTANCE;
    private static final String TAG = "NotificationManagerNew";

    public void parseNotification(Context context, Handler handler, Notifications notifications, boolean isOngoing) {
        if (SPUtil.INSTANCE.getAppShockRingType(notifications.packageName) < 0) {
            LogUtil.i(TAG, notifications.packageName + " is switched off, not pushed");
            return;
        }
        NotificationManager.INSTANCE.parseNotification(handler, notifications, isOngoing);
    }

    public void removeNotification(Handler handler, String packageName) {
        NotificationManager.INSTANCE.removeNotification(handler, packageName);
    }
}
