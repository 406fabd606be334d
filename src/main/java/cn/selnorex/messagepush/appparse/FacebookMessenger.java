package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * Facebook Messenger: a chat message is shown as "sender: text"; the app's own status and
 * summary notifications are dropped.
 */
public class FacebookMessenger {
    public static boolean parse(Notifications n) {
        return AppParse.chat(n);
    }
}
