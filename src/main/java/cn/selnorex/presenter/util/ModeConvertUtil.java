package cn.selnorex.presenter.util;

import android.text.TextUtils;

import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.MoodBT;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.db.util.DBUtil;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.mode.Weather;
import cn.selnorex.server.mode.device.Forecast;
import cn.selnorex.server.mode.sport.HeartRateSER;
import cn.selnorex.server.mode.sport.SleepDetailSER;
import cn.selnorex.server.mode.sport.SleepSER;
import cn.selnorex.server.mode.sport.SportSER;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Records between the watch's form (bluetooth.mode), the database's (db.mode) and the server's
 * (server.mode).
 * <p>
 * The watch counts time in seconds of its own clock read as GMT+8. A sleep record's type is
 * 0x10 fell asleep, 0x00 deep, 0x01 light, 0x03 awake, 0x11 woke up. A sleep's detail in the
 * database is "yyyy-MM-dd HH:mm:ss&amp;STATE," for each change, STATE as the server numbers it:
 * 16 fell asleep, 0 deep, 1 light, 2 awake, 17 woke up. A day's heart rate detail is
 * "INDEX&amp;VALUE," for each five minutes of the day (INDEX 0 is 00:00).
 */
public class ModeConvertUtil {

    private static final long WATCH_OFFSET = 8 * 3600 * 1000L;
    private static final int SLEEP_BEGIN = 16, SLEEP_DEEP = 0, SLEEP_LIGHT = 1, SLEEP_AWAKE = 2, SLEEP_END = 17;

    /**
     * The hours the phone's time zone lies ahead of the watch's clock.
     */
    public static int getTimeOffsetInt() {
        return (int) ((TimeZone.getDefault().getOffset(System.currentTimeMillis()) - WATCH_OFFSET) / 3600000L);
    }

    /**
     * A watch time (seconds) as a time of the phone (ms).
     */
    public static long watchTimeToMillis(long watchTime) {
        return watchTime * 1000 + WATCH_OFFSET - TimeZone.getDefault().getOffset(watchTime * 1000);
    }

    /**
     * A time of the phone (ms) as the watch counts it (seconds).
     */
    public static long millisToWatchTime(long millis) {
        return (millis - WATCH_OFFSET + TimeZone.getDefault().getOffset(millis)) / 1000;
    }

    /*------ watch to database ------*/

    public static List<SportCacheDB> sportBTToSportCacheDBList(LinkedList<SportBT> list) {
        List<SportCacheDB> dbList = new ArrayList<>();
        for (SportBT sportBT : list) {
            SportCacheDB db = new SportCacheDB();
            db.setTimeStamp(watchTimeToMillis(sportBT.time));
            db.setStep(sportBT.step);
            db.setCalories(sportBT.calorie);
            db.setDistance(sportBT.distance);
            db.setSportTime(sportBT.sportTime);
            db.setIsUpdateIng(-1);
            dbList.add(db);
        }
        return dbList;
    }

    private static int sleepState(int watchType) {
        switch (watchType) {
            case 0x10:
                return SLEEP_BEGIN;
            case 0x11:
                return SLEEP_END;
            case 0x00:
                return SLEEP_DEEP;
            case 0x01:
                return SLEEP_LIGHT;
            default:
                return SLEEP_AWAKE;
        }
    }

    /**
     * One SleepDB for each sleep from falling asleep to waking up, under the day it ended;
     * records outside such a pair are left out.
     */
    public static List<SleepDB> sleepBTToSleepDBList(LinkedList<SleepBT> list) {
        List<SleepBT> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<SleepBT>() {
            @Override
            public int compare(SleepBT o1, SleepBT o2) {
                return Long.compare(o1.time, o2.time);
            }
        });
        List<SleepDB> dbList = new ArrayList<>();
        List<SleepBT> sleep = null;
        for (SleepBT sleepBT : sorted) {
            int state = sleepState(sleepBT.type);
            if (state == SLEEP_BEGIN) {
                sleep = new ArrayList<>();
            }
            if (sleep == null) {
                continue;
            }
            sleep.add(sleepBT);
            if (state == SLEEP_END) {
                dbList.add(toSleepDB(sleep));
                sleep = null;
            }
        }
        return dbList;
    }

    private static SleepDB toSleepDB(List<SleepBT> sleep) {
        int[] minutes = new int[3];
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < sleep.size(); i++) {
            int state = sleepState(sleep.get(i).type);
            long millis = watchTimeToMillis(sleep.get(i).time);
            detail.append(TimeUtil.timeStampToString(millis, 1)).append('&').append(state).append(',');
            if (i + 1 < sleep.size() && state != SLEEP_BEGIN && state != SLEEP_END) {
                minutes[state] += (int) ((sleep.get(i + 1).time - sleep.get(i).time) / 60);
            }
        }
        long begin = sleep.get(0).time;
        long end = sleep.get(sleep.size() - 1).time;
        SleepDB db = new SleepDB();
        db.setBeginTime((int) (watchTimeToMillis(begin) / 1000));
        db.setDate(TimeUtil.timeStampToString(watchTimeToMillis(end), 2));
        db.setTotal((int) ((end - begin) / 60));
        db.setDeep(minutes[SLEEP_DEEP]);
        db.setLight(minutes[SLEEP_LIGHT]);
        db.setAwake(minutes[SLEEP_AWAKE]);
        db.setDetail(detail.toString());
        db.setFlag(-1);
        return db;
    }

    /**
     * The records as each day's heart rate detail, by date.
     */
    public static Map<String, String> heartRateBTListToMap(LinkedList<HeartRateBT> list) {
        Map<String, String> map = new LinkedHashMap<>();
        for (HeartRateBT heartRateBT : list) {
            addHeartRate(map, watchTimeToMillis(heartRateBT.timeStamp), heartRateBT.avg);
        }
        return map;
    }

    /**
     * Adds the value at the time to its day's detail.
     */
    private static void addHeartRate(Map<String, String> map, long millis, int value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        String date = TimeUtil.timeStampToString(millis, 2);
        int index = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 5;
        String record = index + "&" + value + ",";
        String detail = map.get(date);
        map.put(date, detail == null ? record : DBUtil.combineNewHeartRateDetail(detail, record));
    }

    public static List<RealTimeSportDB> realTimeSportBTToRealTimeSportDBList(LinkedList<RealTimeSportBT> list) {
        List<RealTimeSportDB> dbList = new ArrayList<>();
        for (RealTimeSportBT bt : list) {
            RealTimeSportDB db = new RealTimeSportDB(watchTimeToMillis(bt.startTime) / 1000, bt.steps, bt.calories,
                    bt.distance, bt.sportMinutes, bt.hr, watchTimeToMillis(bt.endTime) / 1000, -1);
            db.setType(bt.sportType);
            dbList.add(db);
        }
        return dbList;
    }

    public static List<GPSDB> getGPSDBList(LinkedList<GPSBT> list) {
        List<GPSDB> dbList = new ArrayList<>();
        if (list == null) {
            return dbList;
        }
        for (GPSBT bt : list) {
            dbList.add(new GPSDB(bt.type, bt.index, watchTimeToMillis(bt.timestamp) / 1000, bt.isAutoSportType,
                    bt.isSportMode, bt.latitude, bt.longitude, bt.altitude, bt.speed));
        }
        return dbList;
    }

    public static LinkedList<MoodDB> getMoodDBList(LinkedList<MoodBT> list) {
        LinkedList<MoodDB> dbList = new LinkedList<>();
        for (MoodBT bt : list) {
            dbList.add(new MoodDB(bt.fatigue, bt.emotion, watchTimeToMillis(bt.startTime) / 1000, -1));
        }
        return dbList;
    }

    public static ReminderBT reminderDBToReminderBT(ReminderDB db) {
        return new ReminderBT(db.getId(), db.getType(), 0, 0, 0, db.getHour(), db.getMin(), db.getShock(),
                (byte) db.getCycle(), db.isCheck(), db.getContent());
    }

    public static ReminderDB reminderBTToReminderDB(ReminderBT bt) {
        ReminderDB db = new ReminderDB();
        db.setId(bt.index);
        db.setType(bt.type);
        db.setHour(bt.hour);
        db.setMin(bt.min);
        db.setShock(bt.shock);
        db.setCycle(bt.cycle & 0xFF);
        db.setCheck(bt.enable);
        db.setContent(bt.content);
        return db;
    }

    /*------ database to server: each fills out and returns it as JSON, "" when it is empty ------*/

    private static String toJson(List<?> list) {
        return list.isEmpty() ? "" : new Gson().toJson(list);
    }

    public static String sleepDBToSleepSERList(String deviceId, String deviceType, List<SleepDB> list, LinkedList<SleepSER> out) {
        for (SleepDB db : list) {
            List<SleepDetailSER> details = new ArrayList<>();
            String start = null, end = null;
            for (String item : db.getDetail().split(",")) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String[] timeState = item.split("&");
                details.add(new SleepDetailSER(timeState[0], Integer.parseInt(timeState[1])));
                start = start == null ? timeState[0] : start;
                end = timeState[0];
            }
            out.add(new SleepSER(start, end, db.getTotal(), db.getDeep(), db.getLight(), db.getAwake(), details));
        }
        return toJson(out);
    }

    public static String sportCacheDBToSportSERList(PVDBCall pvdbCall, LinkedList<SportSER> out) {
        for (SportCacheDB db : pvdbCall.getNoUploadSportCacheList()) {
            out.add(new SportSER(db.getStep(), db.getCalories(), db.getDistance(), db.getSportTime(),
                    TimeUtil.timeStampToString(db.getTimeStamp(), 1),
                    TimeUtil.timeStampToString(db.getTimeStamp() + db.getSportTime() * 60000L, 1)));
        }
        return toJson(out);
    }

    public static String heartRateDBToHeartRateSERList(List<HeartRateDB> list, LinkedList<HeartRateSER> out) {
        for (HeartRateDB db : list) {
            long dayStart = TimeUtil.getTimeStamp(db.getDate(), 2);
            for (String item : db.getSubmit().split(",")) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String[] indexValue = item.split("&");
                long start = dayStart + Integer.parseInt(indexValue[0]) * 300000L;
                out.add(new HeartRateSER(Integer.parseInt(indexValue[1]), TimeUtil.timeStampToString(start, 1),
                        TimeUtil.timeStampToString(start + 300000L, 1)));
            }
        }
        return toJson(out);
    }

    /*------ server to database ------*/

    public static SportCacheDB sportSERToSportCacheDB(SportSER ser) {
        SportCacheDB db = new SportCacheDB();
        db.setTimeStamp(TimeUtil.getTimeStamp(ser.startTime, 1));
        db.setStep(ser.sportStep);
        db.setCalories(ser.sportCalorie);
        db.setDistance(ser.sportDistance);
        db.setSportTime(ser.sportDuration);
        db.setIsUpdateIng(1);
        return db;
    }

    public static SleepDB sleepSERToSleepDB(SleepSER ser) {
        StringBuilder detail = new StringBuilder();
        if (ser.details != null) {
            for (SleepDetailSER item : ser.details) {
                detail.append(item.startTime).append('&').append(item.status).append(',');
            }
        }
        SleepDB db = new SleepDB();
        db.setBeginTime((int) (TimeUtil.getTimeStamp(ser.startTime, 1) / 1000));
        db.setDate(TimeUtil.timeStampToString(TimeUtil.getTimeStamp(ser.endTime, 1), 2));
        db.setTotal(ser.totalDuration);
        db.setDeep(ser.deepDuration);
        db.setLight(ser.lightDuration);
        db.setAwake(ser.awakeDuration);
        db.setDetail(detail.toString());
        db.setFlag(1);
        return db;
    }

    /**
     * The records as each day's heart rate detail, by date.
     */
    public static Map<String, String> heartRateSERListToMap(List<HeartRateSER> list) {
        Map<String, String> map = new LinkedHashMap<>();
        for (HeartRateSER ser : list) {
            addHeartRate(map, TimeUtil.getTimeStamp(ser.startTime, 1), ser.heartAvg);
        }
        return map;
    }

    /*------ weather ------*/

    /**
     * Today and the days after it, days in all, in the unit asked for (true Celsius, false
     * Fahrenheit, as the server gives them).
     */
    public static List<WeatherBT> weatherInfoDetailToWeatherBTList(Weather weather, boolean temperatureUnit, int days) {
        List<WeatherBT> list = new ArrayList<>();
        if (weather == null || weather.condition == null) {
            return list;
        }
        for (int i = 0; i < days && i < weather.forecastList.size(); i++) {
            Forecast forecast = weather.forecastList.get(i);
            WeatherBT weatherBT = new WeatherBT();
            weatherBT.unit = temperatureUnit ? 0 : 1;
            weatherBT.current = temperature(i == 0 ? weather.condition.temp : forecast.high, temperatureUnit);
            weatherBT.min = temperature(forecast.low, temperatureUnit);
            weatherBT.max = temperature(forecast.high, temperatureUnit);
            weatherBT.type = i == 0 ? weather.condition.code : forecast.code;
            list.add(weatherBT);
        }
        return list;
    }

    private static int temperature(int fahrenheit, boolean isCelsius) {
        return isCelsius ? Math.round((fahrenheit - 32) * 5 / 9f) : fahrenheit;
    }
}
