package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Skype: a chat message is shown as "sender: text"; summaries and the same message posted again
 * are dropped; clearCRC forgets the last one.
 */
public class Skype {
    private static final AppParse.LastContent last = new AppParse.LastContent();

    public static boolean parse(Notifications n) {
        return AppParse.chat(n) && !last.isRepeat(n.title + n.content + n.text);
    }

    public static void clearCRC() {
        last.clear();
    }
}
