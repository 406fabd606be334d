package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Outlook: a mail is shown as from (sender) and subject; summaries are dropped.
 */
public class Outlook {
    public static boolean parse(Notifications n) {
        return AppParse.email(n);
    }
}
