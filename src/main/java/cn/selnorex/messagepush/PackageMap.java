package cn.selnorex.messagepush;

import cn.selnorex.messagepush.mode.NotificationRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * The apps whose notifications go to the watch: package name to its record, which holds the
 * app's notification type as the watch knows it (2 social, 3 e-mail, 4 calendar, 7 and up one
 * app each) and the note that picks its parser in NotificationManager.
 */
public class PackageMap {
    public static final String TYPE_NOTE_SOCIAL_WHATS_APP = "TYPE_NOTE_SOCIAL_WHATS_APP";
    public static final String TYPE_NOTE_SOCIAL_FACEBOOK = "TYPE_NOTE_SOCIAL_FACEBOOK";
    public static final String TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER = "TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER";
    public static final String TYPE_NOTE_SOCIAL_TWITTER = "TYPE_NOTE_SOCIAL_TWITTER";
    public static final String TYPE_NOTE_SOCIAL_SKYPE = "TYPE_NOTE_SOCIAL_SKYPE";
    public static final String TYPE_NOTE_SOCIAL_QQ = "TYPE_NOTE_SOCIAL_QQ";
    public static final String TYPE_NOTE_WECHAT = "TYPE_NOTE_WECHAT";
    public static final String TYPE_NOTE_SOCIAL_VIBER = "TYPE_NOTE_SOCIAL_VIBER";
    public static final String TYPE_NOTE_SOCIAL_LINE = "TYPE_NOTE_SOCIAL_LINE";
    public static final String TYPE_NOTE_SOCIAL_LINKEDIN = "TYPE_NOTE_SOCIAL_LINKEDIN";
    public static final String TYPE_NOTE_EMAIL_QQ = "TYPE_NOTE_EMAIL_QQ";
    public static final String TYPE_NOTE_EMAIL_OUTLOOK = "TYPE_NOTE_EMAIL_OUTLOOK";
    public static final String TYPE_NOTE_EMAIL_OUTLOOK_EX = "TYPE_NOTE_EMAIL_OUTLOOK_EX";
    public static final String TYPE_NOTE_EMAIL_GOOGLE_INBOX = "TYPE_NOTE_EMAIL_GOOGLE_INBOX";
    public static final String TYPE_NOTE_KAKAO_TALK = "TYPE_NOTE_KAKAO_TALK";
    public static final String TYPE_NOTE_EMAIL_GMAIL = "TYPE_NOTE_EMAIL_GMAIL";
    public static final String TYPE_NOTE_CALENDAR = "TYPE_NOTE_CALENDAR";
    public static final String TYPE_NOTE_EMAIL_HTC = "TYPE_NOTE_EMAIL_HTC";
    public static final String TYPE_NOTE_GOOGLE_MAP = "TYPE_NOTE_GOOGLE_MAP";

    private static final Map<String, NotificationRecord> map = new HashMap<>();

    static {
        put("com.tencent.mm", 7, TYPE_NOTE_WECHAT);
        put("com.viber.voip", 8, TYPE_NOTE_SOCIAL_VIBER);
        put("com.snapchat.android", 9, null);
        put("com.whatsapp", 10, TYPE_NOTE_SOCIAL_WHATS_APP);
        put("com.tencent.mobileqq", 11, TYPE_NOTE_SOCIAL_QQ);
        put("com.facebook.katana", 12, TYPE_NOTE_SOCIAL_FACEBOOK);
        put("com.google.android.talk", 13, null);
        put("com.google.android.gm", 14, TYPE_NOTE_EMAIL_GMAIL);
        put("com.facebook.orca", 15, TYPE_NOTE_SOCIAL_FACEBOOK_MESSENGER);
        put("com.instagram.android", 16, null);
        put("com.twitter.android", 17, TYPE_NOTE_SOCIAL_TWITTER);
        put("com.linkedin.android", 18, TYPE_NOTE_SOCIAL_LINKEDIN);
        put("jp.naver.line.android", 20, TYPE_NOTE_SOCIAL_LINE);
        put("com.skype.raider", 21, TYPE_NOTE_SOCIAL_SKYPE);
        put("com.microsoft.office.outlook", 57, TYPE_NOTE_EMAIL_OUTLOOK);
        put("com.microsoft.exchange.mowa", 57, TYPE_NOTE_EMAIL_OUTLOOK_EX);
        put("com.kakao.talk", 80, TYPE_NOTE_KAKAO_TALK);
        put("com.tencent.androidqqmail", 3, TYPE_NOTE_EMAIL_QQ);
        put("com.google.android.apps.inbox", 3, TYPE_NOTE_EMAIL_GOOGLE_INBOX);
        put("com.htc.android.mail", 3, TYPE_NOTE_EMAIL_HTC);
        put("com.android.email", 3, null);
        put("com.google.android.calendar", 4, TYPE_NOTE_CALENDAR);
        put("com.android.calendar", 4, TYPE_NOTE_CALENDAR);
        put("com.google.android.apps.maps", 2, TYPE_NOTE_GOOGLE_MAP);
    }

    private static void put(String packageName, int type, String note) {
        map.put(packageName, new NotificationRecord((byte) type, note));
    }

    public static Map<String, NotificationRecord> getMap() {
        return map;
    }
}
