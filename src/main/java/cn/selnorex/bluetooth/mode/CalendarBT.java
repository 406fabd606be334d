package cn.selnorex.bluetooth.mode;

import java.util.Calendar;
import java.util.List;

/**
 * One calendar event for the watch's day view; {@code flag} places it in the list sent (0 alone,
 * 1 first, 2 between, 3 last, 4 no event). The date fields are the start in local time.
 */
public class CalendarBT {
    public int flag;
    /** milliseconds */
    public long timeStamp;
    public String location;
    public String content;
    public List<Integer> remindMinutes;
    public int year, month, day, hour, min;

    public CalendarBT(int flag, long timeStamp, String location, String title, List<Integer> remindMinutes) {
        this.flag = flag;
        this.timeStamp = timeStamp;
        this.location = location;
        this.content = title;
        this.remindMinutes = remindMinutes;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
    }

    @Override
    public String toString() {
        return "CalendarBT{flag=" + flag + ", " + year + "-" + month + "-" + day + " " + hour + ":" + min + ", location="
                + location + ", content=" + content + ", remindMinutes=" + remindMinutes + "}";
    }
}
