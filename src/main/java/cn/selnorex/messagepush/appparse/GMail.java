package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Gmail: a mail is shown as from (sender) and subject; the inbox summary ("3 new messages") is
 * dropped, and so is the same mail posted again; clearCRC forgets the last one.
 */
public class GMail {
    private static final AppParse.LastContent last = new AppParse.LastContent();

    public static boolean parse(Notifications n) {
        return AppParse.email(n) && !last.isRepeat(n.title + n.content + n.text);
    }

    public static void clearCRC() {
        last.clear();
    }
}
