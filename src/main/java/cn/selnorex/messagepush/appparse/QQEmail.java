package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * QQ Mail: a mail is shown as from (sender) and subject; summaries ("3封新邮件") are dropped.
 */
public class QQEmail {
    public static boolean parse(Notifications n) {
        return AppParse.email(n);
    }
}
