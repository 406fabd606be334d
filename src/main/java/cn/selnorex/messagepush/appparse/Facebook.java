package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Facebook: a notice ("Tom commented on your photo") is shown as it is; summaries are dropped.
 */
public class Facebook {
    public static boolean parse(Notifications n) {
        return AppParse.notice(n);
    }
}
