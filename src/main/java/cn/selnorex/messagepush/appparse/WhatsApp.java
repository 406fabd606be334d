package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * WhatsApp: a chat message is shown as "sender: text"; the app's summaries ("5 messages from 2
 * chats") are dropped, and so is the same message posted again (WhatsApp posts a chat anew with
 * each message); clearCRC forgets the last one.
 */
public class WhatsApp {
    private static final AppParse.LastContent last = new AppParse.LastContent();

    public static boolean parse(Notifications n) {
        return AppParse.chat(n) && !last.isRepeat(n.title + n.content + n.text);
    }

    public static void clearCRC() {
        last.clear();
    }
}
