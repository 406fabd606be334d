package cn.selnorex.messagepush.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.PackageMap;
import cn.selnorex.messagepush.appparse.Calendar;
import cn.selnorex.messagepush.appparse.Facebook;
import cn.selnorex.messagepush.appparse.FacebookMessenger;
import cn.selnorex.messagepush.appparse.GMail;
import cn.selnorex.messagepush.appparse.GoogleInBox;
import cn.selnorex.messagepush.appparse.HTCEmail;
import cn.selnorex.messagepush.appparse.KakaoTalk;
import cn.selnorex.messagepush.appparse.Linkedin;
import cn.selnorex.messagepush.appparse.Outlook;
import cn.selnorex.messagepush.appparse.OutlookEx;
import cn.selnorex.messagepush.appparse.QQ;
import cn.selnorex.messagepush.appparse.QQEmail;
import cn.selnorex.messagepush.appparse.Skype;
import cn.selnorex.messagepush.appparse.Twitter;
import cn.selnorex.messagepush.appparse.Viber;
import cn.selnorex.messagepush.appparse.WeChat;
import cn.selnorex.messagepush.appparse.WhatsApp;
import cn.selnorex.messagepush.mode.NotificationInfo;
import cn.selnorex.messagepush.mode.NotificationRecord;
import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.messagepush.mode.NotifyEventBusMsg;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.messagepush.util.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 收到通知后的处理类
 */
public enum NotificationManager {
    INSTANCE;
    private static final String TAG = "NotificationManager";

    /**
     * These counters are static and shared by every package of type 3 (email) or type 4
     * (calendar), unlike the per-record notificationCount.
     */
    private static int emailCount = 0;
    private static int calendarCount = 0;

    NotificationRecord removeNotifications;
    Runnable removeMsgCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != removeNotifications) {
                LogUtil.i("NotificationReceiveService", "社交清零...");
                removeNotifications.notificationCount = 0;
            }
        }
    };

    public void removeNotification(Handler handler, String packageName) {
        //通知取消事件
        NotifyEventBusMsg removeMsg = new NotifyEventBusMsg("cn.selnorex.notify.remove", packageName);
        EventBus.getDefault().post(removeMsg);

        NotificationRecord removeNotificationRecord = (NotificationRecord) PackageMap.getMap().get(packageName);
        if (removeNotificationRecord != null) {
            // Removals of the same package closer than 500 ms apart are treated as one, so a burst
            // of cancel callbacks clears the unread count only once. The window counts in both
            // directions because of Math.abs, so a removeTime ahead of the current clock also
            // suppresses the removal.
            if (Math.abs(System.currentTimeMillis() - removeNotificationRecord.removeTime) <= 500) {
                return;
            }
            // Types 14, 21 and 57 have no break. They clear the stored parser state and then fall
            // through to the zeroing shared with the social types below.
            switch (removeNotificationRecord.notificationType) {
                case 14:
                case 21:
                case 57:
                    // 清除上一条记录后继续清除未读数
                    OutlookEx.clearCRC();
                    GMail.clearCRC();
                    Skype.clearCRC();
                    WhatsApp.clearCRC();
                case 2:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 47:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                    removeNotificationRecord.notificationCount = 0;
                    break;
                case 11:
                    // Only one pending record is held. A second type 11 removal inside the delay
                    // replaces the first, and only the latest record is zeroed.
                    removeNotifications = removeNotificationRecord;
                    // Type 11 is not zeroed at once. The reset runs 1000 ms later, and
                    // parseNotification cancels it with removeCallbacks, so a new notification
                    // within that second keeps the running count.
                    handler.postDelayed(removeMsgCountRunnable, 1000);
                    break;
                case 3:
                    // Each removal decrements the shared count, which is clamped so it never goes
                    // below 0.
                    emailCount -= 1;
                    emailCount = emailCount < 0 ? 0 : emailCount;
                    break;
                case 4:
                    calendarCount -= 1;
                    calendarCount = calendarCount < 0 ? 0 : calendarCount;
                    break;
            }
            removeNotificationRecord.removeTime = System.currentTimeMillis();
        }
    }

    public void parseNotification(Handler handler, Notifications notifications, boolean isInstantStatusBarNotification) {
        LogUtil.i(TAG, "parseNotification 执行");
        // Any new notification cancels a pending delayed reset, whatever package it comes from.
        handler.removeCallbacks(removeMsgCountRunnable);
        NotificationRecord notificationRecord = (NotificationRecord) PackageMap.getMap().get(notifications.packageName);

        // 如果内容和文本都为空，那么不处理
        if (TextUtils.isEmpty(notifications.content) && TextUtils.isEmpty(notifications.text)) {
            return;
        }

        // 如果获取的未读Map不存在这个Key,那么不处理
        if (notificationRecord == null) {
            return;
        }

        // 首次收到通知
        if (Math.abs(System.currentTimeMillis() - notificationRecord.addTime) > 100) {
            notificationRecord.addTime = System.currentTimeMillis();
            LogUtil.i(TAG, "notificationRecord.note:" + notificationRecord.note);
            boolean isWantData = hasParseResult(notifications, notificationRecord);
            if (isWantData) {
                sendMessageByType(notifications, notificationRecord, isInstantStatusBarNotification);
            }
        }
        // 短期内重复收到同类型通知(时间小于100ms)
        else {
            // Only QQ mail and Facebook Messenger records are parsed again inside the 100 ms
            // window. Every other type is dropped as a duplicate.
            if (notificationRecord.note == "TYPE_NOTE_EMAIL_QQ") {
                LogUtil.i(TAG, "notificationRecord.note:" + notificationRecord.note);
                boolean isWantData = hasParseResult(notifications, notificationRecord);
                if (isWantData) {
                    sendMessageByType(notifications, notificationRecord, isInstantStatusBarNotification);
                }
            } else if (notificationRecord.note == "TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER") {
                LogUtil.i(TAG, "notificationRecord.note:" + notificationRecord.note);
                boolean isWantData = hasParseResult(notifications, notificationRecord);
                if (isWantData) {
                    sendMessageByType(notifications, notificationRecord, isInstantStatusBarNotification);
                }

            } else {
                LogUtil.e(TAG, "本条通知不推送(和上一条的通知间隔少于100ms)");
            }
        }
    }

    /**
     * Returns whether the notification should be pushed. A record with no note has no filter and
     * always passes. A note that matches no case also passes, because result starts as true.
     */
    private boolean hasParseResult(Notifications notifications, NotificationRecord notificationRecord) {
        if (null == notificationRecord) {
            new Throwable("notifications and notificationRecord can't null");
            return false;
        }

        if (null == notificationRecord.note) {
            return true;
        }

        boolean result = true;
        switch (notificationRecord.note) {
            case "TYPE_NOTE_SOCIAL_WHATS_APP": // Whatsapp
                LogUtil.i(TAG, "WhatsApp过滤");
                result = WhatsApp.parse(notifications);
                break;
            case "TYPE_NOTE_SOCIAL_FACEBOOK": // FACEBOOK
                LogUtil.i(TAG, "Facebook过滤");
                result = Facebook.parse(notifications);
                break;
            case "TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER": // Facebook Messenger
                LogUtil.i(TAG, "Facebook Messenger过滤");
                result = FacebookMessenger.parse(notifications);
                break;
            case "TYPE_NOTE_SOCIAL_TWITTER": // Twitter
                LogUtil.i(TAG, "Twitter过滤");
                result = Twitter.parse(notifications);
                Log.e(TAG, "解析结果:" + result);
                break;
            case "TYPE_NOTE_SOCIAL_SKYPE": // Skype
                LogUtil.i(TAG, "Skype过滤");
                result = Skype.parse(notifications);
                break;
            case "TYPE_NOTE_SOCIAL_QQ": // QQ
                LogUtil.i(TAG, "QQ过滤");
                result = QQ.parse(notifications);
                break;
            case "TYPE_NOTE_WECHAT": // WeChat
                LogUtil.i(TAG, "微信过滤");
                result = WeChat.parse(notifications);
                break;
            case "TYPE_NOTE_SOCIAL_VIBER": // Viber
                LogUtil.i(TAG, "Viber过滤");
                // Resetting addTime to 0 means the next Viber notification is never treated as a
                // duplicate, even one arriving within 100 ms.
                notificationRecord.addTime = 0;
                result = Viber.parse(notifications);
                break;
            case "TYPE_NOTE_SOCIAL_LINE": // Line
                LogUtil.i(TAG, "Line过滤");
                // Line has no parser, and result stays true here. Only when both content and name
                // are empty is addTime reset, so the next Line notification is not swallowed by
                // the 100 ms check.
                if (TextUtils.isEmpty(notifications.content) && TextUtils.isEmpty(notifications.name)) {
                    notificationRecord.addTime = 0;
                }
                break;
            case "TYPE_NOTE_SOCIAL_LINKEDIN": // Linkedin
                LogUtil.i(TAG, "Linkedin过滤");
                result = Linkedin.parse(notifications);
                break;
            case "TYPE_NOTE_EMAIL_QQ": // QQEmail
                LogUtil.i(TAG, "QQ邮件过滤");
                result = QQEmail.parse(notifications);
                break;
            case "TYPE_NOTE_EMAIL_OUTLOOK": // Outlook
                LogUtil.i(TAG, "Outlook过滤");
                notificationRecord.addTime = 0;
                result = Outlook.parse(notifications);
                break;
            case "TYPE_NOTE_EMAIL_OUTLOOK_EX": // OutlookEx
                LogUtil.i(TAG, "OutlookEx Ex过滤");
                notificationRecord.addTime = 0;
                result = OutlookEx.parse(notifications);
                break;
            case "TYPE_NOTE_EMAIL_GOOGLE_INBOX": // Google Inbox
                LogUtil.i(TAG, "Google Inbox过滤");
                notificationRecord.addTime = 0;
                result = GoogleInBox.parse(notifications);
                break;
            case "TYPE_NOTE_KAKAO_TALK": // Kakao Talk
                LogUtil.i(TAG, "KakaoTalk过滤");
                result = KakaoTalk.parse(notifications);
                break;
            case "TYPE_NOTE_EMAIL_GMAIL"://GMAIL
                LogUtil.i(TAG, "Gmail过滤(邮件开关:" + SPUtil.INSTANCE.getEmailSwitch() +")");
                notificationRecord.addTime = 0;
                result = GMail.parse(notifications);
                // Gmail is pushed only when the parser accepts it and the email switch is on. The
                // switch is checked again later for type 3, 14 and 57.
                result = result && SPUtil.INSTANCE.getEmailSwitch();
                break;
            case "TYPE_NOTE_CALENDAR": // Calendar
                LogUtil.i(TAG, "Calendar过滤");
                result = Calendar.parse(notifications);
                // Here addTime is cleared after parsing, while the other types clear it before
                // parsing. The effect on the duplicate window is the same either way.
                notificationRecord.addTime = 0;
                break;
            case "TYPE_NOTE_EMAIL_HTC": // HTC Email
                LogUtil.i(TAG, "HTC Email过滤");
                result = HTCEmail.parse(notifications);
                break;
            case "TYPE_NOTE_GOOGLE_MAP":// GOOGLE地图
                // Google Maps notifications are never filtered and keep result true.
                break;
        }
        LogUtil.e(TAG, "result: " + result + "," + "notifications: " + notifications.toString() + "\n"
                + "notificationRecord.notificationType: " + (int) notificationRecord.notificationType);
        return result;
    }

    private void sendMessageByType(Notifications notifications, NotificationRecord notificationRecord, boolean isInstantStatusBarNotification) {
        if (null == notificationRecord || null == notifications) {
            new Throwable("notifications and notificationRecord can't null");
        }

        // Type numbers decide the route. Other apps fall into social, 14 and 57 are email with a
        // per-record count, 3 is email with the shared count, and 4 is calendar. Any unlisted type
        // is not sent.
        switch (notificationRecord.notificationType) {
            // 其它app：无用信息不推送，否则按社交推送
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
                LogUtil.i(TAG, "其他应用推送:" + (isInstantStatusBarNotification ? "是无用信息(如下载中),不用推送" : "不是无用信息,推送"));
                // Instant status-bar items from other apps, such as progress notices, stop here.
                // Otherwise there is no break, and the notification falls through to be sent as
                // social.
                if (isInstantStatusBarNotification) {
                    return;
                }
            // 社交
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 38:
            case 80:
            case 84:
                // Social push needs non-empty content and the social switch. The count is
                // incremented only when a message is actually sent.
                if (!TextUtils.isEmpty(notifications.content) && SPUtil.INSTANCE.getSocialSwitch()) {
                    LogUtil.i(TAG, "发送社交");
                    LogUtil.i(TAG, ">>" + notifications.toString());
                    notificationRecord.notificationCount += 1;
                    // Text is preferred over content when present. For example, content "2 new
                    // messages" with text "Hi" sends "Hi".
                    String content = !TextUtils.isEmpty(notifications.text) ? notifications.text : notifications.content;
                    NotificationInfo notificationInfo = new NotificationInfo(notifications.title,
                            content, notifications.timeStamp, notificationRecord.notificationType,
                            notificationRecord.notificationCount, 255, false);
                    MessagePush.INSTANCE.sendSocial(notificationInfo);
                } else {
                    LogUtil.i(TAG, "社交：内容为空,不推送 SPUtil.INSTANCE.getSocialSwitch(): " + SPUtil.INSTANCE.getSocialSwitch());
                }
                break;

            case 14:
            case 57:
                // For email types 14 and 57, the per-record count grows only after both the
                // content check and the email switch pass, so a skipped mail leaves the count
                // unchanged.
                if (TextUtils.isEmpty(notifications.content)) {
                    LogUtil.i(TAG, "社交：内容为空,不推送");
                    return;
                }
                if (!SPUtil.INSTANCE.getEmailSwitch()) {
                    return;
                }
                LogUtil.i(TAG, "发送邮件");
                LogUtil.e(TAG, ">>" + notifications.toString());
                notificationRecord.notificationCount += 1;
                NotificationInfo emailInfo = new NotificationInfo(notifications.title,
                        notifications.content, notifications.timeStamp, notificationRecord.notificationType,
                        notificationRecord.notificationCount, 255, false);
                MessagePush.INSTANCE.sendEmail(emailInfo);
                break;
            case 3:
                Log.e(TAG, "邮件开关：" + SPUtil.INSTANCE.getEmailSwitch());
                if (!SPUtil.INSTANCE.getEmailSwitch()) {
                    return;
                }
                LogUtil.i(TAG, "发送邮件");
                // The shared email count is clamped before it is incremented. A value already at 0
                // therefore sends 1.
                emailCount = emailCount < 0 ? 0 : emailCount;
                emailCount += 1;
                NotificationInfo mailInfo = new NotificationInfo(notifications.title,
                        notifications.content, notifications.timeStamp, notificationRecord.notificationType,
                        emailCount, 255, false);
                MessagePush.INSTANCE.sendEmail(mailInfo);
                break;
            case 4:
                if (!SPUtil.INSTANCE.getCalendarSwitch()) {
                    return;
                }
                LogUtil.i(TAG, "发送日历");
                // The calendar count follows the same rule as email. It is clamped to 0 or above
                // and then incremented, so the first event after all removals sends 1.
                calendarCount = calendarCount < 0 ? 0 : calendarCount;
                calendarCount += 1;
                NotificationInfo calendarInfo = new NotificationInfo(notifications.title,
                        notifications.content, notifications.timeStamp, notificationRecord.notificationType,
                        calendarCount, 255, false);
                MessagePush.INSTANCE.sendCalendar(calendarInfo);
                break;
            default:
                break;
        }
    }
}
