package cn.selnorex.messagepush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.messagepush.interfaces.ILogPrintfCall;
import cn.selnorex.messagepush.mode.CallSMSInfo;
import cn.selnorex.messagepush.mode.NotificationInfo;
import cn.selnorex.messagepush.util.LogUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands what the phone receives (calls, messages, notifications, calendar changes) on to the
 * watch side: each send posts a NotificationMessage on the EventBus, its objectArray laid out as
 * the presenter's PMessagePush reads it.
 */
public enum MessagePush {
    INSTANCE;

    /**
     * Stands in the text of a multimedia message for its picture.
     */
    private String mmsImageDesc = "";

    public void init(Context context) {
        LogUtil.init(new ILogPrintfCall() {
            @Override
            public void ePrintf(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void wPrintf(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void iPrintf(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void vPrintf(String tag, String msg) {
                Log.v(tag, msg);
            }
        });
    }

    public void onDestroy() {
        LogUtil.onDestroy();
    }

    public String getMMSImageDesc() {
        return mmsImageDesc;
    }

    public void setMMSImageDesc(String mmsImageDesc) {
        this.mmsImageDesc = mmsImageDesc;
    }

    public void sendIncomeCall(CallSMSInfo info) {
        post(NotificationMessage.SEND_INCOME_CALL, caller(info));
    }

    public void sendMissCall(CallSMSInfo info) {
        post(NotificationMessage.SEND_MISS_CALL, caller(info), new Date(info.receiveTime), info.callSMSCount);
    }

    public void sendOffCall() {
        post(NotificationMessage.SEND_OFF_CALL);
    }

    public void sendSMS(CallSMSInfo info) {
        post(NotificationMessage.SEND_SMS, caller(info), info.content == null ? "" : info.content,
                new Date(info.receiveTime), info.callSMSCount);
    }

    public void sendSocial(NotificationInfo info) {
        post(NotificationMessage.SEND_SOCIAL, info.title, info.content, new Date(info.timeStamp),
                info.notificationType, info.count, info.id, info.flag);
    }

    public void sendEmail(NotificationInfo info) {
        post(NotificationMessage.SEND_EMAIL, info.title, info.content, new Date(info.timeStamp),
                info.notificationType, info.count);
    }

    public void sendCalendar(NotificationInfo info) {
        post(NotificationMessage.SEND_CALENDAR, info.title, info.content, new Date(info.timeStamp), info.count);
    }

    /**
     * The phone's calendar changed: the watch's calendar view is sent again.
     */
    public void setCalendarView() {
        post(NotificationMessage.SEND_CALENDAR_VIEW);
    }

    /**
     * The contact's name, or the number when the name isn't known.
     */
    private String caller(CallSMSInfo info) {
        return TextUtils.isEmpty(info.name) ? info.phoneNo : info.name;
    }

    private void post(String msgType, Object... objects) {
        EventBus.getDefault().post(new NotificationMessage(msgType, objects));
    }
}
