package cn.selnorex.messagepush.appparse;

import android.text.TextUtils;

import cn.selnorex.messagepush.mode.Notifications;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * What the app parsers share. In a Notifications, title is the posting app's name, name the
 * notification's own title with ": " after it (the sender, mostly), text its text.
 */
final class AppParse {
    /**
     * "3 new messages", "5 messages from 2 chats", "2 new emails", "有2个联系人给你发过来5条新消息":
     * a count of what came, not a message.
     */
    private static final Pattern SUMMARY = Pattern.compile(
            "^\\d+\\+? (new )?(messages?|notifications?|e-?mails?|tweets?)( from \\d+ (chats|conversations))?\\.?$"
                    + "|^有\\d+个联系人给你发过来\\d+条新消息$|^\\d+封新邮件$",
            Pattern.CASE_INSENSITIVE);

    private AppParse() {
    }

    static boolean isSummary(String text) {
        return text != null && SUMMARY.matcher(text.trim()).matches();
    }

    /**
     * The notification's title is the sender: its name without the ": " after it.
     */
    static String sender(Notifications n) {
        String name = n.name == null ? "" : n.name.trim();
        return name.endsWith(":") ? name.substring(0, name.length() - 1).trim() : name;
    }

    /**
     * Titled with the app's own name (or not at all): the app's status or summary, not a message
     * from someone.
     */
    static boolean isFromApp(Notifications n) {
        String sender = sender(n);
        return sender.isEmpty() || sender.equalsIgnoreCase(n.title == null ? "" : n.title.trim());
    }

    /**
     * A message of a chat app, shown as "sender: text" (group messages may already read so);
     * false (not pushed) for the app's own status and summary notifications.
     */
    static boolean chat(Notifications n) {
        if (TextUtils.isEmpty(n.text) || isSummary(n.text) || isSummary(sender(n)) || isFromApp(n)) {
            return false;
        }
        if (!n.text.startsWith(sender(n) + ":")) {
            n.text = sender(n) + ": " + n.text;
        }
        return true;
    }

    /**
     * A notice of a social network ("Tom commented on your photo"), shown as it is; summaries are
     * dropped.
     */
    static boolean notice(Notifications n) {
        return !TextUtils.isEmpty(n.text) && !isSummary(n.text) && !isSummary(sender(n));
    }

    /**
     * Takes the unread counts out of a chat notification of the Tencent apps: "[3条]" before the
     * text and "(3条新消息)" after the sender.
     */
    static void removeCounts(Notifications n) {
        n.text = n.text == null ? "" : n.text.replaceFirst("^\\[\\d+条\\]", "");
        n.name = n.name == null ? "" : n.name.replaceFirst("\\s*\\(\\d+条新消息\\)", "");
    }

    /**
     * A mail, shown as from (the sender) and subject (the text); false for summaries.
     */
    static boolean email(Notifications n) {
        if (TextUtils.isEmpty(n.text) || isSummary(n.text) || isSummary(sender(n)) || isFromApp(n)) {
            return false;
        }
        n.title = sender(n);
        n.content = n.text;
        return true;
    }

    /**
     * Remembers the CRC of the last content pushed, to drop the same one posted again (apps post
     * a conversation's notification anew each time it changes).
     */
    static final class LastContent {
        private long lastCRC = -1;

        synchronized boolean isRepeat(String content) {
            CRC32 crc32 = new CRC32();
            crc32.update(content.getBytes(StandardCharsets.UTF_8));
            long crc = crc32.getValue();
            if (crc == lastCRC) {
                return true;
            }
            lastCRC = crc;
            return false;
        }

        synchronized void clear() {
            lastCRC = -1;
        }
    }
}
