package cn.selnorex.presenter.interfaces;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.ShortcutDiscSettingsDB;
import cn.selnorex.db.mode.ShortcutLocationDB;
import cn.selnorex.db.mode.ShortcutWatchKeysDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;

/**
 * The records of the account's database: what the watch recorded, the reminders set on it and
 * the shortcut settings. Dates are yyyy-MM-dd, times of exercise in seconds.
 */
public interface PVDBCall {

    /*------ sport ------*/
    void addSportCacheList(List<SportCacheDB> list);

    List<SportCacheDB> getDaySportCacheList(Calendar calendar);

    /**
     * The day's sport summed up, zeros when there is none.
     */
    SportCacheDB getAllDaySumSportDB(Calendar calendar);

    List<SportCacheDB> getNoUploadSportCacheList();

    void setSportCacheUploaded(List<SportCacheDB> list);

    /*------ sleep ------*/
    void addSleepList(List<SleepDB> list);

    List<SleepDB> getSleepList(String date);

    List<SleepDB> getNoUploadSleepList();

    void setSleepUploaded(List<SleepDB> list);

    /*------ heart rate ------*/
    /**
     * date to "minute&value," records; they are added to the day's records not yet sent.
     */
    void addHeartRateSubmitList(Map<String, String> dateToDetail);

    /**
     * date to "minute&value," records the server holds; they join the day's records sent.
     */
    void addHeartRateDetailList(Map<String, String> dateToDetail);

    List<HeartRateDB> getHeartRateList(String date);

    List<HeartRateDB> getNoUploadHeartRateList();

    void setHeartRateUploaded(List<HeartRateDB> list);

    /*------ exercise, GPS, mood ------*/
    void addRealTimeSportList(List<RealTimeSportDB> list);

    List<RealTimeSportDB> getRealTimeSportListByDesc(long startTime, long endTime);

    List<RealTimeSportDB> getRealTimeSportListByDesc(int startTime, int endTime);

    void saveGPSDatas(List<GPSDB> list);

    void saveMoodDatas(List<MoodDB> list);

    /*------ reminders ------*/
    int getReminderCount();

    List<ReminderDB> getReminderList();

    /**
     * The watch's reminders replace those kept.
     */
    void saveReminderList(List<ReminderDB> list);

    void delAllReminder();

    /*------ shortcut settings ------*/
    void addDiscSettingList(List<ShortcutDiscSettingsDB> list);

    List<ShortcutDiscSettingsDB> getDiscSettingsWithName(String name);

    void delDiscSetting(String name);

    List<ShortcutWatchKeysDB> getShortcutWatchKeys();

    void addShortcutWatchKeys(ShortcutWatchKeysDB shortcutWatchKeysDB);

    void delShortcutWatchKey(String name);

    List<ShortcutLocationDB> getShortcutLocations();
}
