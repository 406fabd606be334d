/*
 * Holds a push message as a type string plus an untyped argument array, and defines the known type
 * strings, each formed by joining one shared prefix to the type name.
 */
package cn.selnorex.messagepush;

public class  NotificationMessage{

    private static final String MSG_HEAD = "cn.selnorex.messagepush.";
    public static final String SEND_CALENDAR_VIEW = MSG_HEAD + "SEND_CALENDAR_VIEW";
    public static final String SEND_EMAIL = MSG_HEAD + "SEND_EMAIL";
    public static final String SEND_INCOME_CALL = MSG_HEAD + "SEND_INCOME_CALL";
    public static final String SEND_MISS_CALL = MSG_HEAD + "SEND_MISS_CALL";
    public static final String SEND_OFF_CALL = MSG_HEAD + "SEND_OFF_CALL";
    public static final String SEND_SMS = MSG_HEAD + "SEND_SMS";
    public static final String SEND_SOCIAL = MSG_HEAD + "SEND_SOCIAL";
    public static final String SEND_MUSIC_NOTIFICATION = MSG_HEAD + "SEND_MUSIC_NOTIFICATION";
    public static final String SEND_CALENDAR = MSG_HEAD + "SEND_CALENDAR";

    public String msgType;
    /**
     * Keeps the very array passed to the constructor rather than a copy, so later changes by the
     * caller show here; null is accepted.
     */
    public Object[] objectArray;

    public NotificationMessage(String msgType, Object[] objArray) {
        this.msgType = msgType;
        objectArray = objArray;
    }
}
