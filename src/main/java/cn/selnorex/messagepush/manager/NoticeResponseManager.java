/*
 * Keeps reply data from posted notifications, keyed by the caller's CRC value, and uses it to send
 * text replies. parceNotification extracts wearable actions that carry remote inputs and stores
 * them; replyNotification looks up the entry, writes the message under every remote input's result
 * key, attaches the results to an intent and fires the first stored action's PendingIntent. It
 * returns 0 when the intent is sent and 1 otherwise. For one messaging package the entry is
 * removed after a reply, while other entries stay until removeNoticeReply drops them.
 */
package cn.selnorex.messagepush.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import cn.selnorex.messagepush.mode.ReplyResponse;
import cn.selnorex.messagepush.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知回复管理
 */
public enum NoticeResponseManager {
    INSTANCE;
    /**
     * A public HashMap; only insertion is synchronized, and lookups and removals are not.
     */
    public Map<Integer, ReplyResponse> noticeReplayMaps;
    private static final String TAG = NoticeResponseManager.class.getSimpleName();
    NoticeResponseManager() {
        if (noticeReplayMaps == null)
            noticeReplayMaps = new HashMap<>();
    }

    /**
     * A new value under an existing key replaces the old reply data.
     */
    synchronized private void addNoticeReply(int crcValue, ReplyResponse replyResponse) {
        noticeReplayMaps.put(crcValue, replyResponse);
        LogUtil.i(TAG, "replyResponse: " + replyResponse.toString() + ",crcValue: " + crcValue);
    }

    /**
     * The cast keeps only the low 32 bits, so 4294967297L removes key 1.
     */
    public void removeNoticeReply(long crcKey) {
        if (noticeReplayMaps == null || noticeReplayMaps.size() == 0) return;
        // 键为Integer，需转换后才能命中
        noticeReplayMaps.remove((int) crcKey);
    }

    /**
     * Nothing is stored when extraction yields null.
     */
    public void parceNotification(int crcValue, StatusBarNotification sbn) {
        ReplyResponse replyResponse = extractWearNotification(sbn);
        if (null != replyResponse) {
            addNoticeReply(crcValue, replyResponse);
            LogUtil.i(TAG,"社交回复加入了..."+"crcValue:" + crcValue +",包名: "+ sbn.getPackageName());
        }
    }

    /**
     * 回复通知
     */
    public int replyNotification(Context context, int crcKey, String msg) {
        LogUtil.i(TAG, "75---" + "社交回复的crcKey: " + crcKey + ",社交回复的内容: " + msg);
        ReplyResponse replyResponse = noticeReplayMaps.get(crcKey);
        // 1 means nothing could be sent: no entry, or an entry without remote inputs.
        if (null == replyResponse || replyResponse.remoteInputs == null || replyResponse.remoteInputs.size() == 0) {
            return 1;
        }
        int realm = replyResponse.remoteInputs.size();
        final RemoteInput[] realicitons = replyResponse.remoteInputs.toArray(new RemoteInput[realm]);
        Intent sendIntent = new Intent();
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message is written into the stored bundle under each result key, and
        // addResultsToIntent then copies those results into sendIntent.
        final Bundle bundle = replyResponse.bundle;
        for (RemoteInput remoteInput : realicitons) {
            bundle.putCharSequence(remoteInput.getResultKey(), msg);//放入回复内容
        }
        RemoteInput.addResultsToIntent(realicitons, sendIntent, bundle);

        try {
            if (null != replyResponse.actions && replyResponse.actions.size() > 0) {
                // Only the first stored action is fired, with sendIntent as the fill-in intent.
                replyResponse.actions.get(0).actionIntent.send(context, 0, sendIntent);
                LogUtil.i(TAG, "社交回复sending from actions");
                // For this package the entry is dropped after a successful send; for others it
                // stays, so later replies reuse it.
                if (replyResponse.packageName.equals("com.facebook.orca")) {//在Facebook messager回复后需要将回复的兼容码在队列中删除
                    removeNoticeReply(crcKey);
                }
                return 0;
            }
        } catch (PendingIntent.CanceledException e) {
            LogUtil.e(TAG, "社交回复replyToLastNotification error: " + e.getLocalizedMessage());
        }
        // Reached on a cancelled PendingIntent or when no action was stored.
        return 1;
    }

    /**
     * 获取回复信息并封装到对象里面。
     */
    private ReplyResponse extractWearNotification(StatusBarNotification sbn) {
        // API level 18 and below produce no reply data.
        if (Build.VERSION.SDK_INT <= 18) return null;
        ReplyResponse replyResponse = new ReplyResponse();
        NotificationCompat.WearableExtender wearableExtender;
        try {
            wearableExtender = new NotificationCompat.WearableExtender(sbn.getNotification());
            List<NotificationCompat.Action> actions = wearableExtender.getActions();
            // No wearable actions means nothing to reply through.
            if (actions.size() == 0) return null;
            replyResponse.packageName = sbn.getPackageName();
            replyResponse.timeStamp = sbn.getPostTime();
            LogUtil.i(TAG, "actions:" + actions.size());
            int i = 0;
            // Since i is positive after each increment, most packages keep only the first action
            // with remote inputs. Example: for actions A (no inputs), B and C (both with inputs),
            // B alone is kept, while the named package keeps B and C.
            for (NotificationCompat.Action act : actions) {
                if (act != null && act.getRemoteInputs() != null) {
                    i++;
                    replyResponse.remoteInputs.addAll(Arrays.asList(act.getRemoteInputs()));
                    replyResponse.actions.add(act);
                    if (i > 0) {
                        if (!replyResponse.packageName.equals("com.facebook.orca"))
                            break;//Facebook Messager需要一直循环下去.
                    }
                }
            }
            // If no action had remote inputs, a response with empty inputs is still returned, and
            // replyNotification then answers 1.
            replyResponse.bundle = sbn.getNotification().extras;
            replyResponse.tag = sbn.getTag();
            return replyResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
