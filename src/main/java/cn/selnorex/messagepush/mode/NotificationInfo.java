package cn.selnorex.messagepush.mode;

/**
 * A phone notification as the watch is told of it: title and content to show, the notification
 * type of the app (PackageMap), the count of unread ones of that type, the message id and whether
 * it is a new message.
 */
public class NotificationInfo {
    public String title;
    public String content;
    public long timeStamp;
    public byte notificationType;
    public int count;
    public int id;
    public boolean flag;

    public NotificationInfo(String title, String content, long timeStamp, byte notificationType, int count, int id, boolean flag) {
        this.title = title;
        this.content = content;
        this.timeStamp = timeStamp;
        this.notificationType = notificationType;
        this.count = count;
        this.id = id;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", timeStamp=" + timeStamp +
                ", notificationType=" + notificationType +
                ", count=" + count +
                ", id=" + id +
                ", flag=" + flag +
                '}';
    }
}
