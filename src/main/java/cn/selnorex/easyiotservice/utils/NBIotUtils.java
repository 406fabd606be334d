/*
 * Encodes weather entries and a city name into a length-prefixed uppercase hex string, and
 * throttles weather sends before handing them on through shared static fields and an event. It
 * also reads the connection mode and location from the shared data service, and bulk-inserts
 * server records into local SQLite tables through LitePal. All three save methods follow one
 * pattern. Rows are grouped into batches of 200, and each batch becomes one multi-row "insert or
 * ignore" statement with its trailing comma removed. A failing batch is logged without stopping
 * later batches, and every imported row has its flag column written as 1.
 */
package cn.selnorex.easyiotservice.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.easyiotservice.bean.LocationInfo;
import cn.selnorex.easyiotservice.data.NBGlobalValue;
import cn.selnorex.easyiotservice.service.NBSharedDataService;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.util.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class NBIotUtils {

    private static final String TAG = NBIotUtils.class.getSimpleName();

    /**
     * Builds the body as up to five 5-byte entries (unit, current, min, max, type, each cut to its
     * low 8 bits by the cast), followed by the city name bytes. It then prefixes the body with its
     * 2-byte little-endian length and returns everything as hex. Example: two entries and city
     * "AB" give a 12-byte body, prefix 0C 00, and 14 bytes, which is 28 hex characters.
     */
    public static String getWeatehrByteString(String aCityName, List<WeatherBT> aWeatehrBTList) {

        byte[] weatherCityByte = null;
        // The buffer is sized for at most 5 entries, matching the entries written below.
        // Extra entries are not encoded.
        int byteArrLength = Math.min(aWeatehrBTList.size(), 5) * 5;
        if (!TextUtils.isEmpty(aCityName)) {
            // getBytes uses the platform default charset, so the length added to the buffer counts
            // bytes, not characters.
            byte[] data = aCityName.getBytes();
            int len = data.length;
            if (len > 0) {
                weatherCityByte = new byte[len];
                System.arraycopy(aCityName.getBytes(), 0, weatherCityByte, 0, len);
            }
            byteArrLength += data.length;
        }

        byte[] tmpArr = new byte[byteArrLength];
        // Uses the same cap of five as the buffer size, so every index written below stays inside
        // tmpArr.
        int listSize = aWeatehrBTList.size() >= 5 ? 5 : aWeatehrBTList.size();
        for (int i = 0; i < listSize; i++) {
            WeatherBT item = aWeatehrBTList.get(i);
            int index = i * 5;
            tmpArr[index] = (byte) item.unit;
            tmpArr[index + 1] = (byte) item.current;
            tmpArr[index + 2] = (byte) item.min;
            tmpArr[index + 3] = (byte) item.max;
            tmpArr[index + 4] = (byte) item.type;
        }
        if (weatherCityByte != null && weatherCityByte.length > 0) {
            // The city name goes after the slots for the encoded entries, which matches the
            // buffer size set above.
            System.arraycopy(weatherCityByte, 0, tmpArr, listSize * 5, weatherCityByte.length);
        }
        byte[] weatherInfoByteArr = new byte[tmpArr.length + 2];
        // The prefix counts only the body and excludes its own two bytes; a body of 12 bytes
        // becomes {0x0C, 0x00}.
        byte[] infoLengthByteArr = intToByteArray(tmpArr.length, 2);
        System.arraycopy(infoLengthByteArr, 0, weatherInfoByteArr, 0, infoLengthByteArr.length);
        System.arraycopy(tmpArr, 0, weatherInfoByteArr, 2, tmpArr.length);
        return byteArrayToHexString(weatherInfoByteArr);
    }


    /**
     * 字节数组转16进制字符串（大写）
     */
    public static String byteArrayToHexString(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, and dropping the first keeps exactly two; for
            // byte 0x0A this gives "10a", then "0a", then "0A".
            result += (Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1).toUpperCase());
        }
        return result;
    }

    /**
     * 低位在前
     *
     * @param value  要转换的value
     * @param length 转换后的长度
     * @return 指定长度的字节数组
     */
    public static byte[] intToByteArray(int value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < b.length; i++) {
            int offset = i * 8;
            // Byte i takes bits 8i to 8i+7, so the low byte comes first; value 300 (0x12C) with
            // length 2 gives {0x2C, 0x01}. Bits above length*8 are dropped.
            b[i] = (byte) ((value >> offset) & 0xFF);
        }
        return b;
    }

    public static int getConnectMode(Context aContext) {
        NBSharedDataService nbDataService = NBSharedDataService.getInstance(aContext);
        return nbDataService.getCurrComMode();
    }

    public static LocationInfo getLocationInfo(Context aContext) {
        NBSharedDataService nbDataService = NBSharedDataService.getInstance(aContext);
        return nbDataService.getLocationInfo();
    }

    public static void sendWeatherToNB(Context aContext, String aWeatherCityName, List<WeatherBT> aWeatehrInfos, boolean aIsNeedWeatherCallback) {
        // An empty or null city name ends the call without posting anything.
        if (TextUtils.isEmpty(aWeatherCityName)) {
            return;
        }

        NBSharedDataService nbDataService = NBSharedDataService.getInstance(aContext);
        String lastWeatherCity = nbDataService.getLastWeatherCity();
        long lastSendWeatherTime = nbDataService.getLastSendWeatherTime();
        LogUtil.i(TAG, "sendWeatherToNB->lastWeatherCity:" + lastWeatherCity);
        LogUtil.i(TAG, "sendWeatherToNB->lastSendWeatherTime:" + lastSendWeatherTime);
        // Sends only when the city differs from the last one sent, or when at least 3600000 ms
        // (one hour) has passed. This method only reads the last city and time; it does not record
        // them.
        if (!aWeatherCityName.equals(lastWeatherCity) || System.currentTimeMillis() - lastSendWeatherTime >= 3600000L) {
            // The weather data travels in static fields of NBGlobalValue, and the event carries
            // only the integer 31, so these fields must be set before posting.
            NBGlobalValue.sWeatherCityName = aWeatherCityName;
            NBGlobalValue.sWeatehrInfos = aWeatehrInfos;
            NBGlobalValue.sIsNeedWeatherCallback = aIsNeedWeatherCallback;
            EventBus.getDefault().post(31);
        }
    }

    /**
     * 保存心率变异性数据
     */
    public static void saveMoodDBFromServer(final List<MoodDB> aMoodHrvList) {
        if (aMoodHrvList.size() > 0) {
            // Sorts by timestamp in descending order, so index 0 is the newest record; this
            // reorders the caller's list in place.
            Collections.sort(aMoodHrvList, new Comparator<MoodDB>() {
                @Override
                public int compare(MoodDB o1, MoodDB o2) {
                    return o1.getTimeStamp() < o2.getTimeStamp() ? 1 : o1.getTimeStamp() == o2.getTimeStamp() ? 0 : -1;
                }
            });

            long lastHrvTime = PSP.INSTANCE.getLastHrvTime();
            long tempHrvTime = aMoodHrvList.get(0).getTimeStamp();
            // The stored fatigue is replaced only by a record newer than the stored time, and the
            // stored time never moves backward.
            if (tempHrvTime > lastHrvTime) {
                PSP.INSTANCE.setLastFatigue(aMoodHrvList.get(0).getFatigue());
            }
            PSP.INSTANCE.setLastHrvTime(Math.max(lastHrvTime, tempHrvTime));
            int i = 0;
            StringBuilder stringBuilder = null;
            LogUtil.i(TAG, "从网络获取心率变异性数据:" + aMoodHrvList);
            for (MoodDB moodDB : aMoodHrvList) {
                // A batch is flushed each time another 200 rows have been appended. With 450 rows,
                // flushes happen at i=200 (rows 0–199) and i=400 (rows 200–399), and the last 50
                // rows are written after the loop.
                if (i % 200 == 0) {
                    if (i > 0) {
                        // Removes the comma left after the last row's tuple so the statement is
                        // valid SQL.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        try {
                            LitePal.getDatabase().execSQL(stringBuilder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "插入心率变异性数据出错:" + e);
                        }
                    }
                    stringBuilder = new StringBuilder();
                    // SQLite's "insert or ignore" skips rows that break a uniqueness constraint
                    // instead of failing the whole statement.
                    stringBuilder.append("insert or ignore into MoodDB(fatigue, timeStamp, uploadFlag) values ");
                }
                i++;
                stringBuilder.append("(");
                stringBuilder.append(moodDB.getFatigue());
                stringBuilder.append(",");
                stringBuilder.append(moodDB.getTimeStamp());
                stringBuilder.append(",");
                // Each imported row is written with uploadFlag 1.
                stringBuilder.append(1);
                stringBuilder.append(")");
                stringBuilder.append(",");
            }
            // 最后一批在循环中不会写入
            if (stringBuilder != null) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                try {
                    LitePal.getDatabase().execSQL(stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "插入心率变异性数据出错:" + e);
                }
            }
        }
    }

    /**
     * 保存GPS数据
     */
    public static void saveGPSDBFromServer(final List<GPSDB> aServerGpsList) {
        if (aServerGpsList.size() > 0) {
            // Counts the full batches of 200; 450 rows give 2 full batches here and 50 rows in the
            // remainder branch, which starts at index 400.
            int loopTime = aServerGpsList.size() / 200;
            for (int i = 0; i < loopTime; i++) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert or ignore into GPSDB(gpsIndex, timeStamp, latitude, longitude, uniqueValue, uploadFlag, distance, speed) values ");
                for (int j = i * 200; j < (i + 1) * 200; j++) {
                    GPSDB gpsdb = aServerGpsList.get(j);
                    stringBuilder.append("(");
                    stringBuilder.append(gpsdb.getGpsIndex());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getTimeStamp());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getLatitude());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getLongitude());
                    stringBuilder.append(",");
                    // gpsIndex and timeStamp are appended with no separator, so uniqueValue is a
                    // single numeric literal; gpsIndex 3 and timeStamp 1600 give 31600.
                    stringBuilder.append(gpsdb.getGpsIndex());
                    stringBuilder.append(gpsdb.getTimeStamp());
                    stringBuilder.append(",");
                    // Each imported row is written with uploadFlag 1.
                    stringBuilder.append(1);
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getDistance());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getSpeed());
                    stringBuilder.append(")");
                    stringBuilder.append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                try {
                    LitePal.getDatabase().execSQL(stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "插入GPS数据失败:" + e);
                }
            }
            // Rows left over after the full batches go into one final, shorter statement.
            int remainder = aServerGpsList.size() % 200;
            if (remainder > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("insert or ignore into GPSDB(gpsIndex, timeStamp, latitude, longitude, uniqueValue, uploadFlag, distance, speed) values ");
                for (int j = aServerGpsList.size() - remainder; j < aServerGpsList.size(); j++) {
                    GPSDB gpsdb = aServerGpsList.get(j);
                    stringBuilder.append("(");
                    stringBuilder.append(gpsdb.getGpsIndex());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getTimeStamp());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getLatitude());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getLongitude());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getGpsIndex());
                    stringBuilder.append(gpsdb.getTimeStamp());
                    stringBuilder.append(",");
                    stringBuilder.append(1);
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getDistance());
                    stringBuilder.append(",");
                    stringBuilder.append(gpsdb.getSpeed());
                    stringBuilder.append(")");
                    stringBuilder.append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                try {
                    LitePal.getDatabase().execSQL(stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "插入GPS数据失败:" + e);
                }
            }
        }
    }

    /**
     * 保存计时运动数据
     */
    public static void saveRealTimeSportDBFromServer(final List<RealTimeSportDB> aServerSportList) {
        if (aServerSportList.size() > 0) {
            StringBuilder stringBuilder = null;
            int loopIndex = 0;
            for (RealTimeSportDB realTimeSportDB : aServerSportList) {
                // Uses the same 200-row flushing as the mood import, so the last, possibly
                // partial, batch is written after the loop.
                if (loopIndex % 200 == 0) {
                    if (loopIndex > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        try {
                            LitePal.getDatabase().execSQL(stringBuilder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "插入计时运动数据失败:" + e);
                        }
                    }

                    stringBuilder = new StringBuilder();
                    stringBuilder.append("insert or ignore into RealTimeSportDB(startTimeStamp, step, calories, distance, sportTime, heartRateAvg, endTimeStamp, isUpdateIng) values ");
                }
                loopIndex++;
                stringBuilder.append("(");
                stringBuilder.append(realTimeSportDB.getStartTimeStamp());
                stringBuilder.append(",");
                stringBuilder.append(realTimeSportDB.getStep());
                stringBuilder.append(",");
                stringBuilder.append(realTimeSportDB.getCalories());
                stringBuilder.append(",");
                stringBuilder.append(realTimeSportDB.getDistance());
                stringBuilder.append(",");
                stringBuilder.append(realTimeSportDB.getSportTime());
                stringBuilder.append(",");
                stringBuilder.append(realTimeSportDB.getHeartRateAvg());
                stringBuilder.append(",");
                stringBuilder.append(realTimeSportDB.getEndTimeStamp());
                stringBuilder.append(",");
                // isUpdateIng is written as 1 for every imported row.
                stringBuilder.append(1);
                stringBuilder.append(")");
                stringBuilder.append(",");
            }
            // 最后一批在循环中不会写入
            if (stringBuilder != null) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                try {
                    LitePal.getDatabase().execSQL(stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "插入计时运动数据失败:" + e);
                }
            }
        }
    }

}
