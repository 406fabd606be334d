package cn.selnorex.presenter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times and dates as the app shows and sends them. A format type names one date pattern:
 * 1 yyyy-MM-dd HH:mm:ss, 2 yyyy-MM-dd, 5 a month name, 7 dd, 12 MMM d, yyyy, 14 the Chinese date,
 * 16 a month name and year, 25 d, 28 the Chinese month, 29 d MMMM yyyy, 30 dd/MM/yyyy,
 * 31 MMMM yyyy, SDF_TYPE_HMS HH:mm:ss.
 */
public class TimeUtil {

    public static final int SDF_TYPE_HMS = 3;

    public static SimpleDateFormat getSimpleDateFormatByType(int type) {
        return getSimpleDateFormatByType(type, Locale.getDefault());
    }

    private static SimpleDateFormat getSimpleDateFormatByType(int type, Locale locale) {
        String pattern;
        switch (type) {
            case 1:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            case SDF_TYPE_HMS:
                pattern = "HH:mm:ss";
                break;
            case 5:
                pattern = "MMMM";
                break;
            case 7:
                pattern = "dd";
                break;
            case 12:
                pattern = "MMM d, yyyy";
                break;
            case 14:
                pattern = "yyyy年M月d日";
                break;
            case 16:
                pattern = "MMMM yyyy";
                break;
            case 25:
                pattern = "d";
                break;
            case 28:
                pattern = "yyyy年M月";
                break;
            case 29:
                pattern = "d MMMM yyyy";
                break;
            case 30:
                pattern = "dd/MM/yyyy";
                break;
            case 31:
                pattern = "MMMM yyyy";
                break;
            default:
                pattern = "yyyy-MM-dd";
                break;
        }
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * timeStamp: milliseconds, or seconds (as the workouts keep their start): a value below 10^11
     * (in milliseconds, March 1973) counts as seconds.
     */
    public static String timeStampToString(long timeStamp, int type) {
        return getSimpleDateFormatByType(type).format(timeStamp < 100000000000L ? timeStamp * 1000 : timeStamp);
    }

    public static long getTimeStamp(String date, int type) {
        return getTimeStamp(date, type, false);
    }

    /**
     * isUS: read the text with US digits and names, whatever the phone's language. 0 when the text
     * does not fit the type.
     */
    public static long getTimeStamp(String date, int type, boolean isUS) {
        try {
            return getSimpleDateFormatByType(type, isUS ? Locale.US : Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            LogUtil.e("TimeUtil", "getTimeStamp(" + date + ", " + type + "): " + e.getMessage());
            return 0;
        }
    }

    /**
     * The offset of the phone's time zone: {unit, hours, minutes}, unit 0 east of Greenwich (or on
     * it), 1 west.
     */
    public static int[] getTimeZone4City() {
        return getTimeZone4City(TimeZone.getDefault().getID());
    }

    public static int[] getTimeZone4City(String timeZoneName) {
        int offset = TimeZone.getTimeZone(timeZoneName).getOffset(System.currentTimeMillis()) / 60000;
        int unit = offset < 0 ? 1 : 0;
        offset = Math.abs(offset);
        return new int[]{unit, offset / 60, offset % 60};
    }

    public static long getDayStartTimeStampNew(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        resetDayStart(c);
        return c.getTimeInMillis();
    }

    public static void resetDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves the calendar to the last second of its month.
     */
    public static void resetCalendar4MonthEnd(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static int getMonthDay(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isCurrentMonth(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    }

    /**
     * Whether the calendar's day comes after today.
     */
    public static boolean isGreaterThanToday(Calendar calendar) {
        Calendar tomorrow = Calendar.getInstance();
        resetDayStart(tomorrow);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return !calendar.before(tomorrow);
    }

    public static boolean timeInToday(long timeStamp) {
        Calendar start = Calendar.getInstance();
        resetDayStart(start);
        return timeStamp >= start.getTimeInMillis() && timeStamp < start.getTimeInMillis() + 24 * 3600 * 1000L;
    }

    /**
     * Marks the day (month 1 to 12) in the month view the watch shows: monthView[0] is the current
     * month, 1 to 6 the months after it, 7 the month before; bit 0 is the 1st. Other months are
     * left out.
     */
    public static void findMonthView(long[] monthView, int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int diff = (year * 12 + month - 1) - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        int index = diff == -1 ? 7 : diff;
        if (index < 0 || diff > 6 || day < 1 || day > 31) {
            return;
        }
        monthView[index] |= 1L << (day - 1);
    }
}
