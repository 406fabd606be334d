package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * WeChat: a message is shown as "sender: text" without its unread count ("[3条]"); the app's
 * own notifications are dropped.
 */
public class WeChat {
    public static boolean parse(Notifications n) {
        AppParse.removeCounts(n);
        return AppParse.chat(n);
    }
}
