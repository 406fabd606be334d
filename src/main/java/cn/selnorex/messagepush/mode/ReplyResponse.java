package cn.selnorex.messagepush.mode;

import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists start empty, never null, so callers can add inputs and actions directly.
 */
public class ReplyResponse {
    public Bundle bundle;
    public long timeStamp;
    public List<RemoteInput> remoteInputs = new ArrayList<>();
    public List<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
    public String packageName;
    public String tag;

    @Override
    public String toString() {
        return "ReplyResponse:{" +
                "packageName:" + packageName +
                ",tag:" + tag +
                ",timeStamp:" + timeStamp +
                "}";
    }
}
