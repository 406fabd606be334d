package cn.selnorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;

@RunWith(RobolectricTestRunner.class)
public class LitePalModelTest {

    @Before
    public void initialize() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        DBAppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void modelSavedFoundUpdatedAndDeleted() {
        SleepDB sleep = new SleepDB();
        sleep.setDate("2024-05-01");
        sleep.setTotal(420);
        sleep.setFlag(-1);
        assertTrue(sleep.save());

        SleepDB found = LitePal.where("date = ? and flag = ?", "2024-05-01", "-1").order("beginTime").findFirst(SleepDB.class);
        assertEquals(sleep.getId(), found.getId());
        assertEquals(420, found.getTotal());

        // an update writes only the fields set: the upload flag, not the total
        SleepDB uploaded = new SleepDB();
        uploaded.setFlag(1);
        assertEquals(1, uploaded.update(found.getId()));
        found = LitePal.where("date = ?", "2024-05-01").findFirst(SleepDB.class);
        assertEquals(1, found.getFlag());
        assertEquals(420, found.getTotal());

        assertEquals(1, found.delete());
        assertNull(LitePal.where("date = ?", "2024-05-01").findFirst(SleepDB.class));
    }

    @Test
    public void uniqueColumnsAndOneDatabaseEachAccount() {
        assertTrue(new MoodDB(30, 2, 1000L).save());
        assertFalse(new MoodDB(40, 3, 1000L).save());
        // the server import writes the table in raw SQL, under the names of the model
        LitePal.getDatabase().execSQL("insert or ignore into MoodDB(fatigue, timeStamp, uploadFlag) values (50,1000,1),(60,2000,1)");
        assertEquals(2, LitePal.count(MoodDB.class));

        // a day's sport is kept in one row, however often it is saved
        for (int step : new int[]{100, 250}) {
            SportCacheDB day = new SportCacheDB();
            day.setStep(step);
            day.setTimeStamp(86400L);
            assertTrue(day.saveOrUpdate("timeStamp=?", "86400"));
        }
        assertEquals(250, LitePal.where("timeStamp = ?", "86400").find(SportCacheDB.class).get(0).getStep());
        assertEquals(1, LitePal.count(SportCacheDB.class));

        LitePal.use(LitePalDB.fromDefault("7_account"));
        assertEquals(0, LitePal.count(MoodDB.class));
        LitePal.useDefault();
        assertEquals(2, LitePal.count(MoodDB.class));
    }
}
