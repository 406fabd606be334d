/*
 * Runs as a started, sticky Android service whose bound binder implements INotifyServiceInterface.
 * Each posted notification is flattened into one reused Notifications object, handed to one of two
 * notification managers according to a stored setting, and posted on EventBus. Removals go to the
 * same choice of manager. Binder calls that must reach the main thread become Handler messages: 5
 * for the connected signal, and 1 and 2 carrying a callback for register and unregister. Message
 * 6, sent ten seconds after creation, starts NotificationReceiveService. The binder and the
 * main-looper Handler each keep a back reference to the service, which onDestroy clears.
 */
package cn.selnorex.messagepush.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.messagepush.NotificationMessage;
import cn.selnorex.messagepush.manager.NoticeResponseManager;
import cn.selnorex.messagepush.manager.NotificationManager;
import cn.selnorex.messagepush.manager.NotificationManagerNew;
import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.mode.NotifyEventBusMsg;
import cn.selnorex.messagepush.server.NotificationReceiveService;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.messagepush.util.SPUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息推送监听服务
 */
public class NotificationMonitorClientService extends Service {

    /**
     * The inner binder class resolves an unqualified TAG to INotifyServiceInterface.TAG, so its
     * log lines appear under that tag rather than this one.
     */
    private static final String TAG = "NotificationMonitor";

    /**
     * One instance reused for every parsed notification. Fields a given call does not set, for
     * instance title when the package lookup fails, keep the previous notification's value.
     */
    private Notifications notifications;
    private MyINotifyServiceBinder myINotifyServiceBinder;
    private MyHandler myHandler;

    /**
     * Wall-clock time of the last EventBus post from parse; a post arriving less than 10 ms after
     * the previous one is dropped.
     */
    private long lastTime;

    /**
     * 启动服务
     *
     * @param context
     */
    public static void startService(Context context) {
        // Any exception from starting the service is printed and swallowed, so callers never see a
        // failure.
        try {
            Log.d(TAG, "startService: ");
            context.startService(new Intent(context, NotificationMonitorClientService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bind成功
     * @param notificationMonitorClientService
     */
    static void serviceConnected(NotificationMonitorClientService notificationMonitorClientService) {
        // Only logs; reached through MyHandler when message 5 arrives.
        Log.i(TAG, "notificationListenerServiceBinded... intent = , this = " + notificationMonitorClientService);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //判断服务是否绑定成功
        Log.e(TAG, "onCreate: ");
        EventBus.getDefault().post(new NotifyEventBusMsg("cn.selnorex.notify.start"));
        // Created here so that onBind, which the framework calls after onCreate, has a binder to
        // return.
        this.myINotifyServiceBinder = new MyINotifyServiceBinder(this);
        this.myHandler = new MyHandler(this);
        // Message 6 fires once, 10000 ms after creation, on the main looper; onDestroy removes it
        // if the service goes away first.
        this.myHandler.sendEmptyMessageDelayed(6, 10000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.w(TAG, "onStartCommand: " );
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // possibly null then, is not used here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        MyHandler myHandler = this.myHandler;
        if (myHandler != null) {
            // A null token removes every pending message, including a still-waiting 6, before the
            // back reference is cleared.
            myHandler.removeCallbacksAndMessages(null);
            this.myHandler.service = null;
            this.myHandler = null;
        }
        MyINotifyServiceBinder myINotifyServiceBinder = this.myINotifyServiceBinder;
        if (myINotifyServiceBinder != null) {
            // Clients may still hold the binder after destroy; with service null, serStatusBarData
            // and removeStatusBar skip their work.
            myINotifyServiceBinder.service = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.myINotifyServiceBinder;
    }


    /**
     * Non-static, so besides its own service field it reads the outer instance's notifications,
     * myHandler and lastTime directly; parse and removeStatusBar use those fields.
     */
    private class MyINotifyServiceBinder extends INotifyServiceInterface.INotifyServiceBinder {
        private NotificationMonitorClientService service;

        private MyINotifyServiceBinder(NotificationMonitorClientService notificationMonitorClientService) {
            this.service = notificationMonitorClientService;
        }

        /**
         * Hands the signal to the main thread as message 5; nothing is sent once the handler is
         * gone.
         */
        public final void serviceConnected() throws RemoteException {
            Log.w(TAG, "serviceConnected: ");
            if (this.service.myHandler != null) {
                this.service.myHandler.sendMessage(this.service.myHandler.obtainMessage(5));
            }
        }

        /**
         * Runs on a binder thread. An exception from parse is printed and dropped, so the remote
         * caller's readException does not rethrow it.
         */
        public final void serStatusBarData(StatusBarNotification statusBarNotification) {
            if (this.service != null) {
                try {
                    Log.w(TAG, "serviceConnected: 开始解析");
                    parse(service.getApplicationContext(), statusBarNotification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * 解析
         * @param context
         * @param sbn
         */
        public void parse(Context context, StatusBarNotification sbn) {
            LogUtil.i(TAG, "新消息到来...");
            if (notifications == null) {
                notifications = new Notifications();
            }
            // sbn is dereferenced here, so a null argument throws, and serStatusBarData catches
            // the exception.
            android.app.Notification notification = sbn.getNotification();
            if (notification == null) {
                return;
            }
            // Its reply actions, kept under its time in seconds, which the watch sends back with a reply.
            NoticeResponseManager.INSTANCE.parceNotification((int) (sbn.getPostTime() / 1000), sbn);
            notifications.packageName = sbn.getPackageName();
            if (notification.tickerText != null) {
                // Ticker text is the first choice for content; if it is empty, EXTRA_TEXT replaces
                // it further down.
                notifications.content = notification.tickerText.toString();
            } else {
                notifications.content = "";
            }
            notifications.timeStamp = sbn.getPostTime();
            try {
                // title holds the posting app's label, not the notification's own title, which
                // goes into name below.
                notifications.title = context.getPackageManager().getApplicationLabel(context.getPackageManager().getPackageInfo(sbn.getPackageName(), 0).applicationInfo).toString();
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            notifications.remoteViews = notification.bigContentView;
            notifications.isOngoing = sbn.isOngoing();
            // The extras bundle is read only on API 19 and above; on older versions the text
            // fields keep their previous values.
            if (Build.VERSION.SDK_INT >= 19 && notification.extras != null) {
                Object title = notification.extras.get(android.app.Notification.EXTRA_TITLE);
                Object content = notification.extras.get(android.app.Notification.EXTRA_TEXT);
                Object summary = notification.extras.get(android.app.Notification.EXTRA_SUMMARY_TEXT);
                Object bigTitle = notification.extras.get(android.app.Notification.EXTRA_TITLE_BIG);
                Object line = notification.extras.get(android.app.Notification.EXTRA_TEXT_LINES);
                if (line != null) {
                    CharSequence[] charSequences = (CharSequence[]) line;
                    LogUtil.i(TAG, "parse->notifications.line:" + Arrays.toString(charSequences));
                    // Only the last entry of the text-lines array is kept; an empty array throws
                    // ArrayIndexOutOfBoundsException, which serStatusBarData catches.
                    notifications.line = "" + charSequences[charSequences.length - 1];
                } else {
                    notifications.line = "";
                }
                // The trimmed title gets a separator: a title ending in ':' gets a space, any
                // other gets ': '. For example "Team" becomes "Team: " and "Team:" becomes "Team:
                // ". A missing title gives an empty name.
                notifications.name = title != null ? (title.toString().trim().lastIndexOf(":") == title.toString().trim().length() - 1 ? title.toString().trim() + " " : title.toString().trim() + ": ") : "";
                notifications.text = content != null ? content.toString() : "";
                notifications.summaryText = summary != null ? summary.toString() : "";
                notifications.bigTitle = bigTitle != null ? bigTitle.toString() : "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Object bigText = notification.extras.get("android.bigText");
                    if (bigText != null) {
                        notifications.bigText = bigText.toString();
                    } else {
                        notifications.bigText = "";
                    }
                }
                try {
                    // getInt returns the default 0 when the key is absent or holds a non-int
                    // value.
                    notifications.progress = notification.extras.getInt("android.progress", 0);
                    notifications.progressMax = notification.extras.getInt("android.progressMax", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: no ticker text and EXTRA_TEXT "hi" give content "hi"; a non-empty ticker
            // text is kept as is.
            notifications.content = (TextUtils.isEmpty(notifications.content) && !TextUtils.isEmpty(notifications.text))
                    ? notifications.text : notifications.content;
            //如果包名,标题不为空，时间大于0
           if (!TextUtils.isEmpty(notifications.packageName) && !TextUtils.isEmpty(notifications.title) && notifications.timeStamp > 0) {
               // 社交设置类型为1时走NotificationManagerNew，否则走NotificationManager
               if (SPUtil.INSTANCE.getSocialSettingType() == 1) {
                   // Both managers receive the main-looper handler; SPUtil's setting is read on
                   // every notification, so a change takes effect with the next one.
                   NotificationManagerNew.INSTANCE.parseNotification(context, myHandler, notifications, sbn.isOngoing());
                   LogUtil.i(TAG, "NotificationManagerNew");
               } else {
                   NotificationManager.INSTANCE.parseNotification(myHandler, notifications, sbn.isOngoing());
                   LogUtil.i(TAG, "NotificationManager");
               }
            }

            if (!TextUtils.isEmpty(notifications.packageName)) {
                if (!TextUtils.isEmpty(notifications.name) && notifications.name.contains(": ")) {
                    // Removes every ": " in name, including the separator added above, so "Team: "
                    // becomes "Team" before the EventBus post; the managers called above saw the
                    // separated form.
                    notifications.name = notifications.name.replace(": ", "");
                }
                // With lastTime 0 the first call always posts. Only the EventBus post is
                // throttled; the manager call above has already run.
                if (lastTime > 0 && (System.currentTimeMillis() - lastTime) < 10) {
                    return;
                }
                lastTime = System.currentTimeMillis();
                // Wraps the shared object itself, so a subscriber that keeps it sees its fields
                // change on the next parse.
                EventBus.getDefault().post(new NotificationMessage("cn.selnorex.messagepush.SEND_MUSIC_NOTIFICATION", new Object[]{notifications}));
            }
        }

        public final void serStatusBarData(IInterface iInterface) throws RemoteException {
            // Queued to the main thread as message 1, with the callback as the message object.
            handleSendMessage(1, iInterface);
        }


        public final void removeStatusBar(StatusBarNotification statusBarNotification) {
            if (this.service != null) {
                Log.w(TAG, "removeStatusBar: 移除通知");
                // A null notification or an empty package name is ignored; removal is keyed by
                // package name only, not by tag or id.
                if (statusBarNotification != null) {
                    try {
                        String packageName = statusBarNotification.getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            //移除消息通知
                            if(SPUtil.INSTANCE.getSocialSettingType() == 1) {
                                // Uses the same SPUtil choice as parse, so removals reach the
                                // manager that got the postings as long as the setting has not
                                // changed in between.
                                NotificationManagerNew.INSTANCE.removeNotification(myHandler, packageName);
                            }else {
                                NotificationManager.INSTANCE.removeNotification(myHandler, packageName);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public final void serviceDisconnected(IInterface iInterface) throws RemoteException {
            handleSendMessage(2, iInterface);
        }

        /**
         * Safe to call from binder threads; obtainMessage takes a pooled Message and stores the
         * callback in obj.
         */
        private void handleSendMessage(int what, IInterface iInterface) {
            if (service.myHandler != null) {
                service.myHandler.sendMessage(service.myHandler.obtainMessage(what, iInterface));
            }
        }

    }

    private static class MyHandler extends Handler {

        private NotificationMonitorClientService service;

        private MyHandler(NotificationMonitorClientService notificationMonitorClientService) {
            // Bound to the main looper, so messages sent from binder threads are handled on the
            // main thread.
            super(Looper.getMainLooper());
            this.service = notificationMonitorClientService;
        }

        public final void handleMessage(Message message) {
            // Once onDestroy clears service, any message still delivered is ignored.
            if (this.service != null) {
                switch (message.what) {
                    //绑定成功
                    case 5:
                        serviceConnected(service);
                        break;
                    case 6:
                        try {

                            Intent intent = new Intent(service, NotificationReceiveService.class);
                            // Starts NotificationReceiveService with a fixed action; a failure to
                            // start it is printed and ignored.
                            intent.setAction("apusapps.action.check.clientServiceBind");
                            service.startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
