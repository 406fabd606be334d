package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * HTC Mail: a mail is shown as from (sender) and subject; summaries are dropped.
 */
public class HTCEmail {
    public static boolean parse(Notifications n) {
        return AppParse.email(n);
    }
}
