package cn.selnorex.presenter.implement

import android.text.TextUtils

import cn.selnorex.db.mode.GPSDB
import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.MoodDB
import cn.selnorex.db.mode.RealTimeSportDB
import cn.selnorex.db.mode.ReminderDB
import cn.selnorex.db.mode.ShortcutDiscSettingsDB
import cn.selnorex.db.mode.ShortcutLocationDB
import cn.selnorex.db.mode.ShortcutWatchKeysDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.db.util.DBUtil
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.util.TimeUtil

import java.util.Calendar

import org.litepal.LitePal

/**
 * The account's database (LitePal, the one ToolUtil.setDatabaseName chose). A record kept twice
 * (the same time, the same sleep, the same day) is written over, not added.
 */
object PDB : PVDBCall {

    private fun dayRange(calendar: Calendar): Pair<String, String> {
        val start = TimeUtil.getDayStartTimeStampNew(calendar)
        return Pair(start.toString(), (start + 24 * 3600 * 1000L).toString())
    }

    /*------ sport ------*/

    override fun addSportCacheList(list: List<SportCacheDB>) {
        for (db in list) {
            db.saveOrUpdate("timeStamp = ?", db.timeStamp.toString())
        }
    }

    override fun getDaySportCacheList(calendar: Calendar): List<SportCacheDB> {
        val (start, end) = dayRange(calendar)
        return LitePal.where("timeStamp >= ? and timeStamp < ?", start, end).order("timeStamp").find(SportCacheDB::class.java)
    }

    override fun getAllDaySumSportDB(calendar: Calendar): SportCacheDB {
        val sum = SportCacheDB()
        sum.timeStamp = TimeUtil.getDayStartTimeStampNew(calendar)
        for (db in getDaySportCacheList(calendar)) {
            sum.step += db.step
            sum.calories += db.calories
            sum.distance += db.distance
            sum.sportTime += db.sportTime
        }
        return sum
    }

    override fun getNoUploadSportCacheList(): List<SportCacheDB> =
            LitePal.where("isUpdateIng != ?", "1").order("timeStamp").find(SportCacheDB::class.java)

    override fun setSportCacheUploaded(list: List<SportCacheDB>) {
        for (db in list) {
            db.isUpdateIng = 1
            db.update(db.id.toLong())
        }
    }

    /*------ sleep ------*/

    override fun addSleepList(list: List<SleepDB>) {
        for (db in list) {
            db.saveOrUpdate("beginTime = ?", db.beginTime.toString())
        }
    }

    override fun getSleepList(date: String): MutableList<SleepDB> =
            LitePal.where("date = ?", date).order("beginTime").find(SleepDB::class.java)

    override fun getNoUploadSleepList(): List<SleepDB> = LitePal.where("flag != ?", "1").order("beginTime").find(SleepDB::class.java)

    override fun setSleepUploaded(list: List<SleepDB>) {
        for (db in list) {
            db.flag = 1
            db.update(db.id.toLong())
        }
    }

    /*------ heart rate ------*/

    /**
     * The day's new records join those not yet sent; the day's average and last value follow.
     */
    override fun addHeartRateSubmitList(dateToDetail: Map<String, String>) {
        for ((date, detail) in dateToDetail) {
            val db = LitePal.where("date = ?", date).findFirst(HeartRateDB::class.java) ?: HeartRateDB().also { it.date = date }
            db.submit = DBUtil.combineNewHeartRateDetail(db.submit, detail)
            db.flag = -1
            keepHeartRateValues(db)
            db.saveOrUpdate("date = ?", date)
        }
    }

    override fun addHeartRateDetailList(dateToDetail: Map<String, String>) {
        for ((date, detail) in dateToDetail) {
            val db = LitePal.where("date = ?", date).findFirst(HeartRateDB::class.java) ?: HeartRateDB().also { it.date = date; it.flag = 1 }
            db.detail = DBUtil.combineNewHeartRateDetail(db.detail, detail)
            keepHeartRateValues(db)
            db.saveOrUpdate("date = ?", date)
        }
    }

    /** avg, min, max and the last value of the day's records, sent or not */
    private fun keepHeartRateValues(db: HeartRateDB) {
        val all = if (TextUtils.isEmpty(db.submit)) db.detail else DBUtil.combineNewHeartRateDetail(db.detail, db.submit)
        var last = -1
        var min = Int.MAX_VALUE
        var max = 0
        for (item in all.split(",")) {
            if (TextUtils.isEmpty(item)) {
                continue
            }
            val (index, value) = item.split("&").map { it.toInt() }
            if (index > last) {
                last = index
                db.lastHeartValue = value
            }
            min = Math.min(min, value)
            max = Math.max(max, value)
        }
        db.avg = DBUtil.countHeartRateAvg(all)
        db.min = if (last < 0) 0 else min
        db.max = max
    }

    override fun getHeartRateList(date: String): List<HeartRateDB> = LitePal.where("date = ?", date).find(HeartRateDB::class.java)

    override fun getNoUploadHeartRateList(): List<HeartRateDB> = LitePal.where("flag = ?", "-1").find(HeartRateDB::class.java)

    override fun setHeartRateUploaded(list: List<HeartRateDB>) {
        for (db in list) {
            db.detail = DBUtil.combineNewHeartRateDetail(db.detail, db.submit)
            db.submit = ""
            db.flag = 1
            db.saveOrUpdate("id = ?", db.id.toString())
        }
    }

    /*------ exercise, GPS, mood ------*/

    override fun addRealTimeSportList(list: List<RealTimeSportDB>) {
        for (db in list) {
            db.saveOrUpdate("startTimeStamp = ?", db.startTimeStamp.toString())
        }
    }

    override fun getRealTimeSportListByDesc(startTime: Long, endTime: Long): List<RealTimeSportDB> =
            LitePal.where("startTimeStamp >= ? and startTimeStamp <= ?", startTime.toString(), endTime.toString())
                    .order("startTimeStamp desc").find(RealTimeSportDB::class.java)

    override fun getRealTimeSportListByDesc(startTime: Int, endTime: Int): List<RealTimeSportDB> =
            getRealTimeSportListByDesc(startTime.toLong(), endTime.toLong())

    override fun saveGPSDatas(list: List<GPSDB>) {
        for (db in list) {
            db.saveOrUpdate("uniqueValue = ?", db.uniqueValue)
        }
    }

    override fun saveMoodDatas(list: List<MoodDB>) {
        for (db in list) {
            db.saveOrUpdate("timeStamp = ?", db.timeStamp.toString())
        }
    }

    /*------ reminders ------*/

    override fun getReminderCount(): Int = LitePal.count(ReminderDB::class.java)

    override fun getReminderList(): MutableList<ReminderDB> = LitePal.where().order("id").find(ReminderDB::class.java)

    override fun saveReminderList(list: List<ReminderDB>) {
        delAllReminder()
        for (db in list) {
            db.save()
        }
    }

    override fun delAllReminder() {
        LitePal.deleteAll(ReminderDB::class.java)
    }

    /*------ shortcut settings ------*/

    /**
     * Each entry as a new row, so a preset named again keeps the rows saved under its old name.
     */
    override fun addDiscSettingList(list: List<ShortcutDiscSettingsDB>) {
        for (db in list) {
            ShortcutDiscSettingsDB(db.name, db.num, db.details).save()
        }
    }

    override fun getDiscSettingsWithName(name: String): List<ShortcutDiscSettingsDB> =
            LitePal.where("name = ?", name).find(ShortcutDiscSettingsDB::class.java)

    override fun delDiscSetting(name: String) {
        LitePal.deleteAll(ShortcutDiscSettingsDB::class.java, "name = ?", name)
    }

    override fun getShortcutWatchKeys(): List<ShortcutWatchKeysDB> = LitePal.where().find(ShortcutWatchKeysDB::class.java)

    override fun addShortcutWatchKeys(shortcutWatchKeysDB: ShortcutWatchKeysDB) {
        shortcutWatchKeysDB.saveOrUpdate("name = ?", shortcutWatchKeysDB.name)
    }

    override fun delShortcutWatchKey(name: String) {
        LitePal.deleteAll(ShortcutWatchKeysDB::class.java, "name = ?", name)
    }

    override fun getShortcutLocations(): List<ShortcutLocationDB> = LitePal.where().find(ShortcutLocationDB::class.java)
}
