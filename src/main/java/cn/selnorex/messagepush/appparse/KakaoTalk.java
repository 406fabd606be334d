package cn.selnorex.messagepush.appparse;

import cn.selnorex.messagepush.mode.Notifications;

/**
 * KakaoTalk: a chat message is shown as "sender: text"; summaries are dropped.
 */
public class KakaoTalk {
    public static boolean parse(Notifications n) {
        return AppParse.chat(n);
    }
}
