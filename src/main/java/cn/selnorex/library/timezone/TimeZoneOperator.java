/*
 * Answers city and time zone lookups from a list parsed out of a raw JSON resource chosen by the
 * default locale. getTimeZoneList rereads and reparses the resource on every call. Each lookup by
 * id, index, default city or city/country goes through it, so results always follow the current
 * locale. isOrderByLetter is set as a side effect of building that list, and defaultCityId is set
 * by setDefaultCityWithId and read by getDefaultCity. Offset and clock strings come straight from
 * the zone name through TimeZone and Calendar.
 */
package cn.selnorex.library.timezone;

import android.content.Context;
import android.util.Log;

import cn.selnorex.timezone.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TimeZoneOperator
 */

public class TimeZoneOperator implements ITimeZoneOperator {

    private static final String TAG = "TimeZoneOperator";
    private static final int English = R.raw.timezone_en;
    private static final int German = R.raw.timezone_de;
    private static final int Chinese = R.raw.timezone_cn;
    private static final int Spanish = R.raw.timezone_es;
    private static final int France = R.raw.timezone_fr;
    private static final int Italy = R.raw.timezone_it;
    private static final int Japanese = R.raw.timezone_ja;
    private static final int Korean = R.raw.timezone_ko;
    private static final int Dutch = R.raw.timezone_nl;
    private static final int Russian = R.raw.timezone_ru;
    private static final int Thai = R.raw.timezone_th;
    private static final int HongKong = R.raw.timezone_tw;

    /**
     * Used only to open the raw resources.
     */
    private Context context;
    /**
     * Starts at 0, so until set, getDefaultCity looks for the entry with id 0 and returns null if
     * none exists.
     */
    private int defaultCityId = 0;
    /**
     * False after loading the Korean, Thai, Japanese or Russian list, true for every other list;
     * it is recomputed on each getTimeZoneList call.
     */
    private boolean isOrderByLetter;

    public boolean isOrderByLetter () {
        return isOrderByLetter;
    }

    public TimeZoneOperator(Context context) {
        this.context = context;
    }

    /**
     * return time zone for specific id , or null
     *
     * @param id
     * @return
     */
    @Override
    public TimeZoneInfo getCityWithId(int id) {
        // Scans a freshly parsed list and returns a new copy of the first entry with that id, or
        // null when no entry matches.
        ArrayList<TimeZoneInfo> timeZoneInfos = getTimeZoneList();
        for (Iterator it = timeZoneInfos.iterator(); it.hasNext(); ) {
            TimeZoneInfo timeZoneInfo = (TimeZoneInfo) it.next();
            if (timeZoneInfo.getId() == id) {
                return new TimeZoneInfo(timeZoneInfo.getId(), timeZoneInfo.getCity(), timeZoneInfo.getCountry(),
                        timeZoneInfo.getTimeZoneName());
            }
        }
        return null;
    }

    /**
     * return default time zone with setting
     *
     * @return
     */
    @Override
    public TimeZoneInfo getDefaultCity() {
        // Same scan as getCityWithId, keyed on defaultCityId.
        ArrayList<TimeZoneInfo> timeZoneInfos = getTimeZoneList();
        for (Iterator it = timeZoneInfos.iterator(); it.hasNext(); ) {
            TimeZoneInfo timeZoneInfo = (TimeZoneInfo) it.next();
            if (timeZoneInfo.getId() == defaultCityId) {
                return new TimeZoneInfo(timeZoneInfo.getId(), timeZoneInfo.getCity(), timeZoneInfo.getCountry(),
                        timeZoneInfo.getTimeZoneName());
            }
        }
        return null;
    }

    /**
     * return the id at the specific index of the time zone list, or -1
     *
     * @param index
     * @return
     */
    @Override
    public int getIdWithIndex(int index) {
        ArrayList<TimeZoneInfo> timeZoneInfos = getTimeZoneList();
        // Out-of-range indexes give -1; for example, index equal to the list size, or -1, both
        // return -1.
        if (index >= 0 && index < timeZoneInfos.size()) {
            TimeZoneInfo timeZoneInfo = timeZoneInfos.get(index);
            return timeZoneInfo.getId();
        } else {
            return -1;
        }
    }

    /**
     * return the specific id index of the time zone list
     *
     * @param id
     * @return
     */
    @Override
    public int getIndexWithId(int id) {
        ArrayList<TimeZoneInfo> timeZoneInfos = getTimeZoneList();
        // Returns the position of the first entry with the id, so with duplicate ids later ones
        // are never found.
        for (int i = 0; i < timeZoneInfos.size(); i++) {
            TimeZoneInfo timeZoneInfo = timeZoneInfos.get(i);
            if (timeZoneInfo.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * get the time zone list
     *
     * @return
     */
    @Override
    public ArrayList<TimeZoneInfo> getTimeZoneList() {
        InputStream inputStream;
        Reader reader = null;
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        ArrayList<TimeZoneInfo> timeZoneInfos = new ArrayList<>();

        String str = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        Log.e(TAG, "getTimeZoneList: str: " + str);

        int resId = R.raw.timezone_en;
        // Reset on every call so that only the Korean, Thai, Japanese and Russian branches below
        // leave it false.
        isOrderByLetter = true;

        // For example, ja_JP becomes "ja_jp", loads the Japanese list and clears the flag; de_AT
        // loads German; pt_BR falls through to English with the flag still true.
        switch (str.toLowerCase()) {
            case "de_de":
            case "de_at":
            case "de_ch":
            case "de_li":
                resId = TimeZoneOperator.German;
                break;
            case "zh_cn":
                resId = TimeZoneOperator.Chinese;
                break;
            case "zh_hk":
            case "zh_tw":
                resId = TimeZoneOperator.HongKong;
                break;
            case "fr_be":
            case "fr_ca":
            case "fr_ch":
            case "fr_fr":
                resId = TimeZoneOperator.France;
                break;
            case "es_us":
            case "es_es":
                resId = TimeZoneOperator.Spanish;
                break;
            case "it_ch":
            case "it_it":
                resId = TimeZoneOperator.Italy;
                break;
            case "nl_be":
            case "nl_nl":
                resId = TimeZoneOperator.Dutch;
                break;
            case "ko_kr":
                isOrderByLetter = false;
                resId = TimeZoneOperator.Korean;
                break;
            case "th_th":
                isOrderByLetter = false;
                resId = TimeZoneOperator.Thai;
                break;
            case "ja_jp":
                isOrderByLetter = false;
                resId = TimeZoneOperator.Japanese;
                break;
            case "ru_ru":
                isOrderByLetter = false;
                resId = TimeZoneOperator.Russian;
                break;
            default:
                resId = TimeZoneOperator.English;
                break;
        }

        // Opened outside the try, so a missing resource throws to the caller instead of being
        // logged.
        inputStream = context.getResources().openRawResource(resId);
        int n;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            String jsonStr = writer.toString();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Each element supplies id, city, country and timezone; optInt yields 0 and
                // optString yields an empty string for missing fields. A missing array makes
                // length throw, which is logged, and the list comes back empty.
                JSONArray jsonArray = jsonObject.optJSONArray("timezone");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tmpeJSONObject = jsonArray.getJSONObject(i);
                    timeZoneInfos.add(new TimeZoneInfo(tmpeJSONObject.optInt("id"), tmpeJSONObject.optString("city"),
                            tmpeJSONObject.optString("country"), tmpeJSONObject.optString("timezone")));
                }
            } catch (Exception parseException) {
                Log.e(TAG, "Fail to parse timezone JSON string " + parseException.toString());
            }
        } catch (Exception readException) {
            Log.e(TAG, "Fail to read JSON file from raw folder " + readException.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                writer.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // After a parse error this is the partial list built up to the failing element.
        return timeZoneInfos;
    }

    @Override
    public String getTimeOffset(String timeZoneName) {
        // getOffset at the current instant includes daylight saving in effect now. An unrecognised
        // zone name resolves to GMT, giving "+00:00".
        int rawOffset = TimeZone.getTimeZone(timeZoneName).getOffset(new Date().getTime());

        // Integer division truncates toward zero, so both parts keep the same sign before abs. For
        // example, -570 minutes gives hour 9 and minute 30, shown as "-09:30"; 330 minutes gives
        // "+05:30".
        int rawOffsetMin = rawOffset / 1000 / 60;
        int timeOffsetHour = (Math.abs(rawOffsetMin / 60));
        int timeOffsetMin = Math.abs((rawOffsetMin % 60));
        String timeOffSetString = padTwoDigits(timeOffsetHour) + ":" + padTwoDigits(timeOffsetMin);

        // A zero offset takes the plus sign, so UTC reads "+00:00".
        if (rawOffsetMin >= 0)
            timeOffSetString = "+" + timeOffSetString;
        else if (rawOffsetMin < 0)
            timeOffSetString = "-" + timeOffSetString;

        Log.d(TAG, "timeOffSetString:" + timeOffSetString);

        return timeOffSetString;
    }

    /**
     * Pad 0 when the number has only one digit
     *
     * @param number
     * @return
     */
    private String padTwoDigits(int number) {
        // Callers pass absolute values, so only 0 to 9 get a leading zero: 5 becomes "05" and 14
        // stays "14".
        String timeStr = "";
        if (number < 10)
            timeStr = "0" + Integer.toString(number);
        else
            timeStr = Integer.toString(number);
        return timeStr;
    }

    @Override
    public String getTimeWithTimeZone(String timeZoneName) {
        // Reads the current instant in the named zone. Locale.US keeps ASCII digits, and
        // milliseconds follow a colon. For example, 9:05:03.007 becomes "09:05:03:007".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneName));
        String hourStr = String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String minuteStr = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
        String secondStr = String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
        String millisecondStr = String.format(Locale.US, "%03d", calendar.get(Calendar.MILLISECOND));
        return hourStr + ":" + minuteStr + ":" + secondStr + ":" + millisecondStr;
    }

    @Override
    public void setDefaultCityWithId(int id) {
        // Not checked against the list; an id with no matching entry makes getDefaultCity return
        // null.
        this.defaultCityId = id;
    }

    @Override
    public int getSelectedCityIndex(String city, String country) {
        int index = -1;
        // Needs an exact, case-sensitive match on both city and country. TimeZoneInfo does not
        // override equals, so indexOf finds this same object and returns the first matching
        // position; -1 when nothing matches.
        ArrayList<TimeZoneInfo> timeZoneInfos = getTimeZoneList();
        for (TimeZoneInfo timeZoneInfo : timeZoneInfos) {
            if (timeZoneInfo.getCity().equals(city) && timeZoneInfo.getCountry().equals(country)) {
                return timeZoneInfos.indexOf(timeZoneInfo);
            }
        }
        return index;
    }
}
