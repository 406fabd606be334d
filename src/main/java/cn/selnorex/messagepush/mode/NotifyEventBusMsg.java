package cn.selnorex.messagepush.mode;

/**
 * Posted on the EventBus when the notification listener starts (PushPublicConstant.NOTIFY_LISTENER_START)
 * and when an app's notification is removed (PushPublicConstant.NOTIFY_RMOVE, with its package).
 */
public class NotifyEventBusMsg {
    public String msgType;
    public String packageName;

    public NotifyEventBusMsg(String msgType) {
        this.msgType = msgType;
    }

    public NotifyEventBusMsg(String msgType, String packageName) {
        this.msgType = msgType;
        this.packageName = packageName;
    }
}
