/*
 * Groups shared string constants: two dotted class names for a notification service and its
 * callback, plus two notify identifiers.
 */
package cn.selnorex.messagepush;

public interface PushPublicConstant {

    String InterfaceCallbackName = "cn.selnorex.notification.core.INotificationMonitorCallBack";
    String InterfaceName = "cn.selnorex.notification.core.INotificationServiceImpl";
    String NOTIFY_LISTENER_START = "cn.selnorex.notify.start";
    String NOTIFY_RMOVE = "cn.selnorex.notify.remove";
}
