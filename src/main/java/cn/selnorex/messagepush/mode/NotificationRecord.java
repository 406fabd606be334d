package cn.selnorex.messagepush.mode;

public class NotificationRecord {
    public long removeTime; //移除时间
    public long addTime;       //添加时间
    public int notificationCount;  //一次推送中的通知数量
    public byte notificationType; //通知的信号类型
    public String note; //通知内容（备注）

    /**
     * Count starts at zero; callers raise it as notifications join one push.
     */
    public NotificationRecord(byte notificationTYpe) {
        this.notificationType = notificationTYpe;
        this.notificationCount = 0;
    }

    public NotificationRecord(byte notificationTYpe, String note) {
        this.notificationType = notificationTYpe;
        this.notificationCount = 0;
        this.note = note;
    }
}
