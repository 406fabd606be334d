package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * QQ: a message is shown as "sender: text" without its unread count; the summary of several
 * contacts ("有2个联系人给你发过来5条新消息") is dropped.
 */
public class QQ {
    public static boolean parse(Notifications n) {
        AppParse.removeCounts(n);
        return AppParse.chat(n);
    }
}
