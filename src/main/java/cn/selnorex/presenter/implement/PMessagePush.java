/*
 * Forwards phone events from the EventBus (incoming, missed and ended calls, SMS, social app
 * notifications, email, calendar reminders and music metadata) to the connected device through the
 * PVBluetoothCall interface. It also builds a calendar month view and day view from the system
 * calendar. Each message type carries a fixed-length object array, and the matching send method
 * casts each position to a set type. init must run first: it registers the singleton on the bus
 * and stores the Context that the calendar path uses for permission checks and string resources.
 * Calendar syncing reads the providers on an io thread and sends at most 16 future entries,
 * skipping the send when a CRC of the list matches the last one sent.
 */
package cn.selnorex.presenter.implement;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.bluetooth.mode.CalendarBT;
import cn.selnorex.messagepush.NotificationMessage;
import cn.selnorex.messagepush.mode.Notifications;
import cn.selnorex.ota.util.OtaUtil;
import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.R;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.mode.L38ISocialInfo;
import cn.selnorex.presenter.remotecontrol.RemoteControlManager;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.TimeUtil;

import com.alibaba.fastjson.JSONObject;
import com.vdurmont.emoji.EmojiParser;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import me.everything.providers.android.calendar.CalendarProvider;
import me.everything.providers.android.calendar.Event;
import me.everything.providers.android.calendar.Reminder;
import me.everything.providers.core.Data;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息推送类
 *
 */
public enum PMessagePush {

    /**
     * The single instance; the context, throttle timestamp and CRC below are shared by every
     * caller.
     */
    INSTANCE;

    private String TAG = PMessagePush.class.getSimpleName();

    private Context context;
    /**
     * Receives every outgoing command; the constructor fixes it to PBluetooth.INSTANCE.
     */
    private PVBluetoothCall pvBluetoothCall;
    /**
     * Time of the last calendar read that passed the permission check. It starts at 0, so the
     * first request is never throttled.
     */
    private long lastCalendarTimeStamp;
    /**
     * CRC of the last day view sent. -100 marks that no list is remembered, and both empty-view
     * branches reset it to that value.
     */
    public int lastCalendarCRC;

    /**
     * Sets the command target and the "nothing sent" CRC marker before init is called.
     */
    PMessagePush() {
        pvBluetoothCall = PBluetooth.INSTANCE;
        lastCalendarCRC = -100;
    }


    /**
     * Must run before any SEND_CALENDAR_VIEW message, because that path reads this context for the
     * permission check and the empty-title string. With a null context, check returns false and
     * the calendar is never read.
     */
    public void init(Context context) {
        LogUtil.i(TAG, "PMessagePush ... init");
        this.context = context;
        CommonUtil.setEventBus(true, this);
    }

    /**
     * Unregisters from the bus; the stored context is kept.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "PMessagePush ... onDestroy");
        CommonUtil.setEventBus(false, this);
    }

    /**
     * Runs on the main thread. Each case checks that the array length matches the positions its
     * handler reads, and silently drops mismatched messages; unknown types are ignored.
     * SEND_OFF_CALL and SEND_CALENDAR_VIEW read no array at all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationMessage notificationMessage) {
        //处理根蓝牙相关的命令。
        if (null == notificationMessage || TextUtils.isEmpty(notificationMessage.msgType))
            return;

        switch (notificationMessage.msgType) {
            case "cn.selnorex.messagepush.SEND_INCOME_CALL":
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 1) {
                    sendIncomeCall(notificationMessage);
                }
                break;
            case "cn.selnorex.messagepush.SEND_MISS_CALL":
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 3) {
                    sendMissCall(notificationMessage);
                }
                break;
            case "cn.selnorex.messagepush.SEND_OFF_CALL":
                sendOffCall();
                break;
            case "cn.selnorex.messagepush.SEND_SMS":
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 4) {
                    sendSMS(notificationMessage);
                }
                break;
            case "cn.selnorex.messagepush.SEND_SOCIAL":
                LogUtil.i(TAG, "接收到eventBus 消息 len : "+(notificationMessage.objectArray == null ? 0 : notificationMessage.objectArray.length));
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 7) {
                    sendSocial(notificationMessage);
                }
                break;
            case "cn.selnorex.messagepush.SEND_EMAIL":
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 5) {
                    sendEmail(notificationMessage);
                }
                break;
            case "cn.selnorex.messagepush.SEND_CALENDAR":
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 4) {
                    sendCalendar(notificationMessage);
                }
                break;
            case "cn.selnorex.messagepush.SEND_CALENDAR_VIEW":
                sendCalendarView(context);
                break;
            case "cn.selnorex.messagepush.SEND_MUSIC_NOTIFICATION":
                if (notificationMessage.objectArray != null && notificationMessage.objectArray.length == 1) {
                    LogUtil.i(TAG, "SEND_MUSIC_NOTIFICATION---接收到eventBus 消息 len : "+notificationMessage.objectArray.length);
                    // The single element must be a Notifications; RemoteControlManager extracts
                    // the song name from it.
                    Notifications not = (Notifications) notificationMessage.objectArray[0];
                    RemoteControlManager.INSTANCE.parseSongName(not);
                }

                break;

        }


    }


    /**
     * Element 0 is turned into the phone number with toString, so any non-null object is accepted.
     */
    public void sendIncomeCall(NotificationMessage notificationMessage) {
        String phone = notificationMessage.objectArray[0].toString();
        pvBluetoothCall.sendIncomeCall(phone);

    }

    /**
     * Expects phone, Date and Integer in that order. A wrong element type throws
     * ClassCastException on the main thread.
     */
    private void sendMissCall(NotificationMessage notificationMessage) {
        String phone = notificationMessage.objectArray[0].toString();
        Date date = (Date) notificationMessage.objectArray[1];
        int isNewMsg = (int) notificationMessage.objectArray[2];
        pvBluetoothCall.sendMissCall(phone, date, isNewMsg);

    }

    private void sendOffCall() {
        pvBluetoothCall.sendOffCall();
    }


    /**
     * Expects address, content, Date and Integer flag, matching the length-4 check in the
     * dispatcher.
     */
    private void sendSMS(NotificationMessage notificationMessage) {
        String address = notificationMessage.objectArray[0].toString();
        String content = notificationMessage.objectArray[1].toString();
        Date date = (Date) notificationMessage.objectArray[2];
        int isNewMsg = (int) notificationMessage.objectArray[3];
        pvBluetoothCall.sendSMS(address, content, date, isNewMsg);

    }


    /**
     * Expects seven elements: name, text, Date, Byte type, Integer bundle id, Integer message id
     * and Boolean new flag.
     */
    public void sendSocial(NotificationMessage notificationMessage) {
        String social_name = notificationMessage.objectArray[0].toString();
        String socialInfo = notificationMessage.objectArray[1].toString();
        Date date = (Date) notificationMessage.objectArray[2];
        byte socialType = (byte) notificationMessage.objectArray[3];
        int bundleId = (int) notificationMessage.objectArray[4];
        int messageId = (int)notificationMessage.objectArray[5];
        boolean isNewMsg = (boolean) notificationMessage.objectArray[6];


        // For this device type the data is reposted on the EventBus as an L38ISocialInfo instead
        // of being sent, and messageId and isNewMsg are not used.
        if ("L38I_OEM1_Portronics".equals(PSP.INSTANCE.getDeviceType())) {
            L38ISocialInfo socialInfo1 = new L38ISocialInfo(social_name, socialInfo, date, bundleId, socialType);
            EventBus.getDefault().post(socialInfo1);
        } else {

            // L11 devices receive the type code translated by CommonUtil.getOldNotificationType.
            if ("L11".equals(PSP.INSTANCE.getDeviceType()))
                socialType = CommonUtil.getOldNotificationType(socialType);

            pvBluetoothCall.sendSocial(social_name, socialInfo, date, socialType, bundleId, messageId,isNewMsg);

        }

    }

    /**
     * Element 3 must be a boxed Byte; it is unboxed and widened to int, so a byte of -1 becomes
     * -1, not 255.
     */
    public void sendEmail(NotificationMessage notificationMessage) {
        String from = notificationMessage.objectArray[0].toString();
        String subject = notificationMessage.objectArray[1].toString();
        Date date = (Date) notificationMessage.objectArray[2];
        int type = (byte) notificationMessage.objectArray[3];
        int isNewMsg = (int) notificationMessage.objectArray[4];

        pvBluetoothCall.sendEmail(from, subject, date, type, isNewMsg);
    }

    /**
     * Sends a single schedule entry; element 3 is an Integer that marks whether the event is
     * happening now.
     */
    public void sendCalendar(NotificationMessage notificationMessage) {
        String title = notificationMessage.objectArray[0].toString();
        String address = notificationMessage.objectArray[1].toString();
        Date date = (Date) notificationMessage.objectArray[2];
        int isHappeningNow = (int) notificationMessage.objectArray[3];
        pvBluetoothCall.sendSchedule(title, address, date, isHappeningNow);

    }


    /**
     * Steps run in a fixed order: throttle, permission check, timestamp update, connection check,
     * then the background read. The timestamp is set before the connection check, so a request
     * while disconnected still starts a new 3 s window. Because the difference is taken as an
     * absolute value, a clock moved back by more than 3 s lets the request through.
     */
    public void sendCalendarView(Context context) {
        LogUtil.i(TAG, "日历状态发生改变...");

        if (Math.abs(System.currentTimeMillis() - lastCalendarTimeStamp) < 3000) {
            LogUtil.e(TAG, "两次日历状态变化太快，跳过...");
            return;
        }

        LogUtil.w(TAG, "日历读取中...");

        boolean isGranted= check(context,Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR);
        LogUtil.i(TAG, "日历权限:"+isGranted);
        if(!isGranted)
            return;

        lastCalendarTimeStamp = System.currentTimeMillis();

        if (!pvBluetoothCall.isConnect()) {
            LogUtil.e(TAG, "还没有连接设备，不发送日程");
            return;
        }
        // getCalendar runs on the io scheduler. With no observeOn, the consumer below also runs
        // there, so lastCalendarCRC is written off the main thread.
        Flowable.just(1).subscribeOn(Schedulers.io()).map(new Function<Integer, List<CalendarBT>>() {
            @Override
            public List<CalendarBT> apply(Integer integer) throws Exception {
                return getCalendar();
            }

        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<CalendarBT>>() {
                    @Override
                    public void accept(List<CalendarBT> calendarBT) throws Exception {
                        if (null == calendarBT || calendarBT.size() <= 0) {
                            LogUtil.i(TAG, "日程为空，告诉设备没有日程");
                            List<CalendarBT> calendarBT1 = new ArrayList<>();
                            // An empty day view is sent as one placeholder with flag 4 and no
                            // content. The CRC is reset here, so the next non-empty list is
                            // always sent.
                            calendarBT1.add(new CalendarBT(4, 0L, "", "", null));
                            lastCalendarCRC = -100;
                            pvBluetoothCall.clearContactCalendarCommand();
                            pvBluetoothCall.setCalendarDayView(null, calendarBT1);
                            return;
                        }
                        // list keeps up to 16 future entries in the sorted order of getCalendar.
                        // monthView is filled by TimeUtil.findMonthView from every entry, past
                        // ones included.
                        LinkedList<CalendarBT> list = new LinkedList<>();
                        long nowTime = System.currentTimeMillis();
                        long[] monthView = new long[8];
                        int index = 0;
                        for (CalendarBT calendar : calendarBT) {

                            TimeUtil.findMonthView(monthView, calendar.year, calendar.month, calendar.day);

                            Log.e(TAG, "flag:" + calendar.flag);
                            // Only entries later than now are kept. Once index reaches 16, later
                            // entries are dropped, but the loop goes on so they still mark the
                            // month view.
                            if (calendar.timeStamp > nowTime) {
                                LogUtil.i(TAG, "可以加入");
                                if (index < 16) {
                                    LogUtil.w(TAG, "---加入的月视图(" + calendar.year + "-" + calendar.month + "-" + calendar.day + " " + calendar.hour + ":" + calendar.min + " " + calendar.content + ")");
                                    list.add(calendar);
                                    index++;
                                }

                            } else {
                                LogUtil.i(TAG, "不可以加入");
                            }
                        }


                        // The three values are passed as time unit, hour and minute to setDateTime
                        // below.
                        int[] timeZone = TimeUtil.getTimeZone4City();
                        LogUtil.i("Message", "TimeZone--timeUnit:" + timeZone[0] + ",timeHour:" + timeZone[1] + ",timeMin" +
                                ":" + timeZone[2]);

                        //1.设置时间并同步时区。
                        PBluetooth.INSTANCE.setDateTime(null,
                                Calendar.getInstance().get(Calendar.YEAR),
                                Calendar.getInstance().get(Calendar.MONTH) + 1,
                                Calendar.getInstance().get(Calendar.DATE),
                                Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                                Calendar.getInstance().get(Calendar.MINUTE),
                                Calendar.getInstance().get(Calendar.SECOND),
                                0,
                                0
                                , timeZone[0], timeZone[1], timeZone[2]

                                , 2
                                , new String[0]
                        );


                        //2.设置月日程
                        pvBluetoothCall.setCalendarMonthView(null, monthView[7], monthView[0], monthView[1], monthView[2]
                                , monthView[3], monthView[4], monthView[5], monthView[6]);
                        // The time sync and month view are always sent first; the day view follows
                        // only when there is a future entry, otherwise the placeholder branch
                        // runs.
                        if (list.size() > 0) {
                            //3.设置详细日程
                            if (list.size() > 1) {
                                // Entries come from getCalendar with flag 2, so three entries
                                // become 1, 2, 3 and a single entry becomes 0. The empty
                                // placeholder uses 4.
                                list.getFirst().flag = 1;
                                list.getLast().flag = 3;
                            } else {
                                list.getFirst().flag = 0;
                            }

                            //在这里判断，与上一次相同，就不发送了。
                            String strLog = "";
                            // The CRC covers each entry's toString joined with CRLF, so a change
                            // of flag, time or text yields a new string to compare.
                            for (CalendarBT qq : list) {
                                strLog += qq.toString() + "\r\n";
                            }

                            LogUtil.i(TAG, "-------------有日程待发送，检查CRC中...");
                            // The crc16 bytes are folded into a long and compared, as an int, with
                            // the value stored from the last send.
                            byte[] crcValue = OtaUtil.crc16(strLog.getBytes());
                            long crc =  OtaUtil.bytesToLong(crcValue,0,1);

                            // Returning here skips the clear command too, so the device keeps the
                            // view it already has.
                            if (lastCalendarCRC == (int) crc) {
                                LogUtil.e(TAG, "相同日程了，不用发送日程...");
                                return;
                            }

                            LogUtil.w(TAG, "最终发送的日程是:\r\n" + strLog);
                            // The new CRC is stored before the commands go out.
                            lastCalendarCRC = (int)crc;
                            // The old day view is cleared before the new list is set; the empty
                            // branches use the same pair of calls.
                            pvBluetoothCall.clearContactCalendarCommand();
                            pvBluetoothCall.setCalendarDayView(null, list);
                        } else {

                            // Reached when every entry lies in the past: the device gets the
                            // flag-4 placeholder, and the CRC is reset so the next real list is
                            // sent.
                            LogUtil.i(TAG, "日程为空，告诉设备没有日程");
                            List<CalendarBT> calendarBT1 = new ArrayList<>();
                            calendarBT1.add(new CalendarBT(4, 0L, "", "", null));
                            pvBluetoothCall.clearContactCalendarCommand();
                            lastCalendarCRC = -100;
                            pvBluetoothCall.setCalendarDayView(null, calendarBT1);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed; the CRC and throttle timestamp keep their
                        // values.
                        throwable.printStackTrace();

                    }
                });


    }

    /**
     * Returns false for a null context or a null or empty permission list. Returns true only when
     * every listed permission is granted; the calendar path needs both read and write.
     */
    public boolean check(Context context, String... permissions) {

        if (context == null || permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取系统日历
     */
    private synchronized List<CalendarBT> getCalendar() {
        // Synchronized so that overlapping background reads run one at a time. Returns entries
        // sorted by timestamp, all with flag 2. A missing calendar result or any exception yields
        // an empty list.
        try {
            LogUtil.i(TAG,"----------------------------------------------------------获取系统日历...");
            List<CalendarBT> calendarTempList = new ArrayList<>();
            CalendarProvider calendarProvider = new CalendarProvider(PresenterAppContext.INSTANCE.getContext());
            Data<me.everything.providers.android.calendar.Calendar> calendarData = calendarProvider.getCalendars();

            if (null == calendarData){
                LogUtil.i(TAG,"---calendarData 为空,可能没有写日历权限");
                return new ArrayList<CalendarBT>();
            }

            Calendar tempCalendar;
            //只保留一定时间范围内的日程
            tempCalendar = Calendar.getInstance();
            // Moves to day 1 of the current month at 00:00:00; both window bounds are derived from
            // this point.
            tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), 1, 0, 0, 0);

            //结束时间：本月初往后7个月
            tempCalendar.add(Calendar.MONTH, 7);
            long endVisibleTimeStamp = tempCalendar.getTimeInMillis();
            //开始时间：上个月初的前一天
            tempCalendar.add(Calendar.MONTH, -8);
            tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
            // In month M, the end is day 1 of month M+7 and the start is the last day of month
            // M-2, since -8 months from M+7 gives M-1, and one day back gives the end of M-2.
            long startVisibleTimeStamp = tempCalendar.getTimeInMillis();

            List<me.everything.providers.android.calendar.Calendar> calendarList = calendarData.getList();

            if (null != calendarList && calendarList.size() > 0) {
                LogUtil.i(TAG, "日历总类型:" + calendarList.size() + " 过滤开始时间戳 : " + startVisibleTimeStamp + " 过滤结束时间戳 : " + endVisibleTimeStamp);
                for (int i = 0; i < calendarList.size(); i++) {
                    me.everything.providers.android.calendar.Calendar calendar = calendarList.get(i);
                    LogUtil.i(TAG, "\r\n" + (i + 1) + "/" + calendarList.size() + "、Calendar " + calendar.toString());
                    Log.e(TAG, "calendar:" + i + " " + JSONObject.toJSONString(calendar));


                    //如果此类型日历已关闭，则不需要获取它的日程。
                    if (!calendar.visible){
                        LogUtil.e(TAG,"该类型日历已关闭...");
                        continue;
                    }

                    // Events are read only for visible calendars, one provider query per calendar.
                    Data<Event> eventData = calendarProvider.getEvents(calendar.id);

                    List<Event> eventList = eventData.getList();
                    LogUtil.i(TAG, " 该类型日历条数:" + eventList.size());

                    // Emojis are stripped first, so a title made only of emojis also falls back to
                    // the resource string. That lookup uses the context stored by init.
                    for (Event event : eventList) {
                        if (!TextUtils.isEmpty(event.title)){
                            event.title = EmojiParser.removeAllEmojis(event.title);
                        }
                        if (TextUtils.isEmpty(event.title)){
                            event.title = context.getString(R.string.p_calendar_title_empty);
                        }




                        // Drops events that start after the window. Events that start before it
                        // are dropped unless they repeat with dTend 0, because later occurrences
                        // of such a series may fall inside the window.
                        if (event.dTStart > endVisibleTimeStamp || (event.dTStart < startVisibleTimeStamp
                                && (TextUtils.isEmpty(event.rRule) || event.dTend != 0)))
                            continue;

                        // Deleted events are dropped only after the window test.
                        if (event.deleted){
                            continue;
                    }
                        // The reminder minutes go into one list object, which every entry built
                        // from this event shares.
                        Data<Reminder> event1 = calendarProvider.getReminders(event.id);

                        List<Reminder> reminderList = event1.getList();
                        List<Integer> tempIntegerList = new ArrayList<>();
                        if (null != reminderList) {
                            for (Reminder reminder : reminderList) {
                                tempIntegerList.add(reminder.minutes);
                            }
                        }


                        //============================= 针对重复性的日程这边做判断
                        if (!TextUtils.isEmpty(event.rRule) && event.dTend == 0) {
                            // The 15 computed repeats are added in addition to the original start
                            // when it lies in the window, so a repeating event yields up to 16
                            // entries. This is taken only when the event has a rule and dTend is 0.
                            // An older series is walked on, one occurrence at a time, until its
                            // first computed occurrence lies in the window.
                            long[] results = repeatActivities(event.dTStart, event.rRule);
                            // Stops when the first computed repeat reaches the window, when it is
                            // 0 (unrecognised frequency leaves all zeros), or when the last repeat
                            // is not later than the first.
                            while (results[0] > 0 && results[0] < startVisibleTimeStamp && results[14] > results[0])
                                results = repeatActivities(results[0], event.rRule);
                            // repeatActivities always returns a 15-element array, so this branch
                            // is always taken.
                            if (null != results && results.length > 0) {
                                for (long timestamp : results) {
                                    LogUtil.i(TAG, "重复的时间是:" + TimeUtil.timeStampToString(timestamp, 1));
                                    // Repeats are filtered only by the window start. The rule's
                                    // other parts, such as UNTIL, are not read.
                                    if (timestamp >= startVisibleTimeStamp)
                                        calendarTempList.add(new CalendarBT(2,
                                                timestamp, event.eventLocation, event.title, tempIntegerList));


                                }

                            }
                        }


                        // The event's own start is added when it lies in the window, for repeating
                        // and single events alike.
                        if (event.dTStart >= startVisibleTimeStamp)
                            calendarTempList.add(new CalendarBT(2, event.dTStart, event.eventLocation, event.title, tempIntegerList));
                        LogUtil.i(TAG, "类型(" + event.accountType + ") 标题:" + event.title +
                                " 开始时间:" + TimeUtil.timeStampToString(event.dTStart, 1) +
                                " 结束时间:" + TimeUtil.timeStampToString(event.dTend, 1) + " 重复:" + event.rRule);

                    }

                    LogUtil.i(TAG, "目前日历总条数" + calendarTempList.size());


                }

                // Sorts ascending by timestamp; the comparator compares instead of subtracting, so
                // large longs cannot overflow. Entries with equal times keep their order, since
                // Collections.sort is stable.
                if (calendarTempList.size() > 0) {
                    Collections.sort(calendarTempList, new Comparator<CalendarBT>() {
                        @Override
                        public int compare(CalendarBT o1, CalendarBT o2) {
                            if (o1.timeStamp > o2.timeStamp) {
                                return 1;
                            } else if (o1.timeStamp < o2.timeStamp) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                }
            }

            return calendarTempList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<CalendarBT>();
    }


    /**
     * 计算重复日程之后的15次发生时间．
     */
    private long[] repeatActivities(long startTime, String rrule) {
        // Fills 15 timestamps, each count units after the one before, starting one step after
        // startTime. An unrecognised frequency leaves zeros. A parse error stops the fill and
        // returns the slots filled so far.
        long[] repeativities = new long[15];

        //INTERVAL=3;UNTIL=20160601T000000Z;BYDAY=FR
        try {
            // The interval defaults to 1 and is parsed only when the rule has a ";", so
            // "FREQ=WEEKLY;INTERVAL=3;BYDAY=FR" gives 3, while a rule that is only "INTERVAL=2"
            // keeps 1.
            int count = 1;
            if (rrule.contains("INTERVAL") && rrule.contains(";")) {
                String[] inteItems = rrule.split(";");
                String intervalStr = null;
                for (String item : inteItems) {
                    if (item.contains("INTERVAL=")) {
                        intervalStr = item;
                        break;
                    }
                }
                // A non-numeric value makes parseInt throw; the catch leaves the whole array at 0.
                if (intervalStr != null)
                    count = Integer.parseInt(intervalStr.split("=")[1]);
            }

            // The first frequency word found wins, and parts such as BYDAY are ignored. With count
            // 3, DAILY gives start plus 3, 6 and so on up to 45 days.
            if (rrule.contains("DAILY")) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startTime);

                for (int i = 0; i < repeativities.length; i++) {
                    c.add(Calendar.DAY_OF_MONTH, count);
                    repeativities[i] = c.getTimeInMillis();

                }

            } else if (rrule.contains("WEEKLY")) {

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startTime);

                for (int i = 0; i < repeativities.length; i++) {
                    // Adding weeks of the year moves the time 7 times count days per step.
                    c.add(Calendar.WEEK_OF_YEAR, count);
                    repeativities[i] = c.getTimeInMillis();
                }

            } else if (rrule.contains("MONTHLY")) {

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startTime);

                for (int i = 0; i < repeativities.length; i++) {
                    // Each step adds to the previous result, so a start on day 31 clamps to a
                    // shorter month's last day and stays there, for example 31, 30, 30.
                    c.add(Calendar.MONTH, count);
                    repeativities[i] = c.getTimeInMillis();
                }


            } else if (rrule.contains("YEARLY")) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startTime);

                for (int i = 0; i < repeativities.length; i++) {
                    // Years step the same way, so a start on day 29 of February moves to day 28 in
                    // a common year and keeps day 28 afterwards.
                    c.add(Calendar.YEAR, count);
                    repeativities[i] = c.getTimeInMillis();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The result is never null; callers test slot 0 for 0 to detect that nothing was computed.
        return repeativities;

    }


}
