package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * A calendar reminder: shown as the event's title and its time and place (the text).
 */
public class Calendar {
    public static boolean parse(Notifications n) {
        String title = AppParse.sender(n);
        if (title.isEmpty()) {
            return false;
        }
        n.title = title;
        n.content = n.text == null ? "" : n.text;
        return true;
    }
}
