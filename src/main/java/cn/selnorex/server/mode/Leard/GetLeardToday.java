/*
 * Request body for paging through daily activity records for one ddId over a date range. The
 * constructor copies the query values and fills timeZone itself, so callers never pass it.
 * getCurrentTimeZone finds the device's UTC offset in whole hours by formatting one instant as
 * wall-clock text in the local zone and again in GMT+8, then comparing the two strings.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;
import cn.selnorex.server.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GetLeardToday extends BaseRequest {


    /**
     * ddId : 121
     * queryDateStart : 2017-10-01
     * queryDateEnd : 2017-10-01
     * deviceId : WBT
     * pageCount : 10
     * pageIndex : 1
     * timeZone : 0
     */

    public int ddId;
    public String queryDateStart;
    public String queryDateEnd;
    public String deviceId;
    public int pageCount;
    public int pageIndex;
    public int timeZone;

    public GetLeardToday(int ddId, String queryDateStart, String queryDateEnd, int pageIndex, int pageCount, String deviceId) {
        this.ddId = ddId;
        this.queryDateStart = queryDateStart;
        this.queryDateEnd = queryDateEnd;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.deviceId = deviceId;
        // Derived from the device clock at construction time, not from any argument.
        this.timeZone = getCurrentTimeZone();
        LogUtil.e("timeZone", "timeZone: " + timeZone);
    }


    private int getCurrentTimeZone() {
        Calendar calendar = Calendar.getInstance();
        String localTimeStr = getDateTimeStr(calendar);
        // The calendar keeps its instant when the zone changes, so the second string is the same
        // moment read in GMT+8.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String gmtTimeStr = getDateTimeStr(calendar);
        int timeOffset = 0;
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // Both strings go through one formatter, so its own zone cancels out; the result is
            // GMT+8 wall time minus local wall time in seconds. On ParseException it stays 0,
            // which makes the method return 8.
            timeOffset = (int) ((gmtFormat.parse(gmtTimeStr).getTime() - gmtFormat.parse(localTimeStr).getTime()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: at UTC+2 the strings differ by 6 hours, 21600 s, and 8 - 6 = 2. The cast
        // truncates toward zero, so UTC+5:30 yields 5.
        return (int) (8.0f - timeOffset / 3600.0f);
    }

    private static String getDateTimeStr(Calendar calendar) {
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January becomes 1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);

        return currentYear + "-" + addZero(currentMonth) + "-" + addZero(currentDay) + " "
                + addZero(currentHour) + ":" + addZero(currentMinute) + ":"
                + addZero(currentSecond);
    }

    /**
     * Pads 0 to 9 with one leading zero so each date and time field has two digits.
     */
    private static String addZero(int time) {
        return time <= 9 ? "0" + time : time + "";
    }

}
