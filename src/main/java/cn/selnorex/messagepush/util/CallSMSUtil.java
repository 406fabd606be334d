package cn.selnorex.messagepush.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cn.selnorex.messagepush.mode.CallSMSInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 获取短信
 */
public enum CallSMSUtil {

    /**
     * 此类的静态实例
     */
    INSTANCE;

    private String TAG = CallSMSUtil.class.getSimpleName();

    /**
     * 获取未读的短信的数目
     */
    public int getUnreadSMSCount(Context context) {
        int count = 0;
        Cursor c = null;
        try {
            Uri inSms = Uri.parse("content://sms");
            // type 1 selects received messages and read 0 the unread ones; the count is the number
            // of matching rows.
            String where = "type = 1 and read = 0";
            c = context.getContentResolver().query(inSms, null, where, null, null);
            if (c != null) {
                count = c.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return count;
    }


    public int getMissMMSCount(Context context) {
        int count = 0;
        Cursor c = null;
        try {
            Uri allMms = Uri.parse("content://mms");
            // msg_box 1 selects received messages and read 0 the unread ones.
            String where = "msg_box = 1 and read = 0";
            c = context.getContentResolver().query(allMms, null, where, null, "_id");
            // Zero rows or a null cursor leave the count at 0.
            if (c != null && c.getCount() > 0) {
                count = c.getCount();
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, "MMSMonitor :: startMMSMonitoring Exception== " + ex.getMessage());
        } finally {
            if (c != null) c.close();
        }
        return count;
    }

    /**
     * 获取未接来电
     */
    public int getMissCallCount(Context context) {
        int count = 0;
        Cursor c = null;
        try {
            // Without READ_CALL_LOG no query runs and the count stays 0.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                Uri callUri = CallLog.Calls.CONTENT_URI;
                // Only type 3 entries still flagged new are counted.
                String where = CallLog.Calls.TYPE + " = 3" + " and new = 1";
                c = context.getContentResolver().query(callUri, null, where, null, null);
                if (c != null) {
                    count = c.getCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return count;
    }

    /**
     * 判断是来电，还是去电
     */
    public int getCallType(Context context) {
        // 1 is returned when permission is missing, the log is empty, or the query fails.
        int callType = 1;
        Cursor mCursor = null;
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                String[] projection = new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE};
                // "limit 1" is appended to the sort order so the query returns only the newest
                // call.
                String sortOrder = CallLog.Calls.DATE + " desc" + " limit 1";
                Uri uri = CallLog.Calls.CONTENT_URI;
                mCursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
                if (mCursor != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
                    if (mCursor.moveToFirst()) {
                        callType = mCursor.getInt(1);
                        // The date column is parsed from its string form as epoch milliseconds.
                        Date callDate = new Date(Long.parseLong(mCursor.getString(2)));
                        LogUtil.w(TAG, ">>:" + mCursor.getString(0) + "/" + mCursor.getString(1) + "/" + format.format(callDate));

                    }
                }
            }
            LogUtil.w(TAG, "callType=" + callType );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
        }
        return callType;
    }

    public String getContactNameByNumber(Context context, String phoneNum) {
        String name = null;
        Cursor mCursor = null;
        try {
            // The number is appended to the filter path as given.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            mCursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (mCursor == null) return name;
            // Stops at the first non-empty name; if every row is empty the last value read is
            // returned, and no rows gives null.
            while (mCursor.moveToNext()) {
                name = mCursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "获取指定号码联系人姓名 异常......");
            e.printStackTrace();
        } finally {
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return name;
    }

    /**
     * 得到手机中最后一条短信
     */
    public synchronized CallSMSInfo getLastSMS(Context context) {
        CallSMSInfo callSMSInfo = null;
        Cursor mCursor = null;
        try {
            String[] smsProjection = {"address", "person", "body", "date"};
            // Only unread received SMS from the last 30 seconds count as the "last" message; with
            // now = 100000 ms the filter becomes date > 70000.
            String where = " type = 1 and read = 0 and  date >  " + (System.currentTimeMillis() - 30000);
            // Newest first, so moveToFirst below lands on the most recent match.
            mCursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), smsProjection, where, null, "date desc");
            // A null cursor yields null; no matching row also leaves the result null.
            if (mCursor == null) return null;
            LogUtil.i(TAG, "move To first : " + mCursor.moveToFirst());
            if (mCursor.moveToFirst()) {
                String smsAddress = mCursor.getString(mCursor.getColumnIndex("address"));
                // This placeholder survives only if the lookup throws; otherwise it takes the
                // lookup's result, which can be null.
                String name = "1";
                try {
                    name = getContactNameByNumber(context, smsAddress);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String smsbody = mCursor.getString(mCursor.getColumnIndex("body"));
                callSMSInfo = new CallSMSInfo();
                callSMSInfo.name = name;
                callSMSInfo.phoneNo = smsAddress;
                callSMSInfo.content = smsbody;
                callSMSInfo.receiveTime = mCursor.getLong(mCursor.getColumnIndex("date"));
                LogUtil.i(TAG, "callSMSInfo--name: " + callSMSInfo.name + ",number:" + smsAddress + ",content:" + callSMSInfo.content + ",receiveTime:" + callSMSInfo.receiveTime);
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "获取手机上最后一条短信 异常......");
            e.printStackTrace();
        } finally {
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return callSMSInfo;
    }

    /**
     * 获取彩信
     */
    public synchronized CallSMSInfo getMMSContent(Context context, String replacmentStr) {
        CallSMSInfo info = new CallSMSInfo();
        Cursor mCursor = null;
        Cursor addrCursor = null;
        Cursor textCursor = null;
        String subject;
        String smsContent = "";
        Date time;
        String address = "";
        String contactName = "";
        boolean isImage = false;
        int id = 0;

        try {
            //查询收件箱和发件箱中的彩信，按_id升序排列
            mCursor = context.getContentResolver().query(Uri.parse("content://mms/"), null, "msg_box = 4 or msg_box = 1", null, "_id");
            // Only this case returns null; any later failure returns the partly filled info.
            if (mCursor == null || mCursor.getCount() == 0) return null;
            if (mCursor.moveToLast()) { //moveToLast--得到最新的一条
                subject = mCursor.getString(mCursor.getColumnIndex("sub"));//获取主题
                // The MMS date column holds seconds, so it is scaled to milliseconds; 1000 s
                // becomes 1,000,000 ms.
                time = new Date(mCursor.getLong(mCursor.getColumnIndex("date")) * 1000);
                id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("_id")));
                //查询彩信实体地址
                addrCursor = context.getContentResolver().query(Uri.parse("content://mms/" + id + "/addr"), null, "msg_id=" + id,
                        null, null);
                if (addrCursor.moveToFirst()) {
                    address = addrCursor.getString(addrCursor.getColumnIndex("address"));
                    if (!TextUtils.isEmpty(address) && address.startsWith("+86")) {//去掉系统自动加上的"+86"
                        // Drops the three characters "+86" so the number matches how contacts
                        // store it without that prefix.
                        address = address.substring(3);
                    }
                    contactName = CallSMSUtil.INSTANCE.getContactNameByNumber(context, address);//获取联系人名字
                }

                //把一个MMS文件下的所有内容查出，包括文本、彩信
                textCursor = context.getContentResolver().query(Uri.parse("content://mms/part"), new String[]{"*"}, "mid=" + id,
                        null, null);
                if (textCursor.moveToFirst()) {
                    do {
                        String partId = textCursor.getString(textCursor.getColumnIndex("_id"));
                        String contentType = textCursor.getString(textCursor.getColumnIndex("ct"));
                        // Only these five image types mark the message as having an image; other
                        // types are ignored here.
                        if ("image/jpeg".equals(contentType) || "image/bmp".equals(contentType)
                                || "image/gif".equals(contentType) || "image/jpg".equals(contentType)
                                || "image/png".equals(contentType)) {
                            Uri picUri = Uri.parse("content://mms/part/" + partId);
                            // Any listed image part with a non-empty path sets the flag; a later
                            // image part overwrites it.
                            isImage = !TextUtils.isEmpty(picUri.getPath());
                        }

                        //如果该part为彩信文本内容，有_data时读取part数据，否则取text列
                        if ("text/plain".equals(contentType)) {
                            // A part with a stored _data file is read through the stream;
                            // otherwise the inline text column is used. A later text part replaces
                            // an earlier one.
                            if (!TextUtils.isEmpty(textCursor.getString(textCursor.getColumnIndex("_data"))))
                                smsContent = getMmsText(context, partId);
                            else smsContent = textCursor.getString(textCursor.getColumnIndex("text"));
                        }
                    } while (textCursor.moveToNext());
                }

                // A second lookup from the first address row, run only when the first lookup gave
                // no name.
                if (TextUtils.isEmpty(contactName)) {//通过number从通讯录获取联系人名字，获取不到时，使用number
                    if (addrCursor.moveToFirst()) {
                        address = addrCursor.getString(addrCursor.getColumnIndex("address"));
                        if (!TextUtils.isEmpty(address) && address.startsWith("+86")) {//去掉系统自动加上的"+86"
                            address = address.substring(3);
                        }
                        contactName = CallSMSUtil.INSTANCE.getContactNameByNumber(context, address);//获取联系人名字
                    }
                }

                // Content is subject, then the caller's marker if an image exists, then the text;
                // subject "Hi", marker "[img]", text "ok" gives "Hi[img]ok".
                info.content = (TextUtils.isEmpty(subject) ? "" : subject) + (!isImage ? "" : replacmentStr) + smsContent;
                info.name = contactName;
                info.receiveTime = time.getTime();
                // Falls back to the contact name when no address was found.
                info.phoneNo = !TextUtils.isEmpty(address) ? address : contactName;
                LogUtil.e(TAG, "彩信: callSMSInfo: " + info.toString() + ",subject: " + subject + ",isHasImage: " + isImage + ",time.getTime():" + time.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursors are closed in the reverse order of opening.
            if (null != addrCursor) {
                addrCursor.close();
            }
            if (textCursor != null) textCursor.close();
            if (mCursor != null) mCursor.close();
        }
        return info;
    }

    /**
     * 得到彩信文本
     **/
    private String getMmsText(Context context, String id) {
        // The part id is placed directly into the path; the stream is decoded as UTF-8.
        Uri partURI = Uri.parse("content://mms/part/" + id);
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = context.getContentResolver().openInputStream(partURI);
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                // readLine strips line breaks and the lines are joined with nothing between them,
                // so "a\nb" becomes "ab".
                String temp = reader.readLine();
                while (temp != null) {
                    sb.append(temp);
                    temp = reader.readLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // A failure while closing is ignored; the text read so far is still returned.
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }


}
