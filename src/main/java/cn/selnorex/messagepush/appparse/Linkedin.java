package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * LinkedIn: a notice is shown as it is; summaries are dropped.
 */
public class Linkedin {
    public static boolean parse(Notifications n) {
        return AppParse.notice(n);
    }
}
