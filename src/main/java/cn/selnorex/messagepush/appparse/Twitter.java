package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Twitter: a tweet or direct message of someone is shown as "sender: text", a notice of the app
 * itself as it is; summaries ("3 new tweets") are dropped.
 */
public class Twitter {
    public static boolean parse(Notifications n) {
        return AppParse.isFromApp(n) ? AppParse.notice(n) : AppParse.chat(n);
    }
}
