package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Inbox by Gmail: a mail is shown as from (sender) and subject; summaries are dropped.
 */
public class GoogleInBox {
    public static boolean parse(Notifications n) {
        return AppParse.email(n);
    }
}
