package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Outlook Web App (Exchange): a mail is shown as from and subject; summaries and the same mail
 * posted again are dropped; clearCRC forgets the last one.
 */
public class OutlookEx {
    private static final AppParse.LastContent last = new AppParse.LastContent();

    public static boolean parse(Notifications n) {
        return AppParse.email(n) && !last.isRepeat(n.title + n.content + n.text);
    }

    public static void clearCRC() {
        last.clear();
    }
}
