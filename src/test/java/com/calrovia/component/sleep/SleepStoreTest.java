/*
 * Exercises the sleep persistence layer directly through SleepDatabaseManager's stores. Nights
 * built by night are saved and looked up by day, as the latest, and as the latest before a cutoff.
 * A server time frame removes nights but spares those reset by the user. A version 8 file is
 * upgraded without losing rows, and a remark and pillow sync records are stored and read back.
 */
package com.calrovia.component.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrovia.component.sleep.database.module.PillowSleepOrigin;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.TimeFrame;
import com.calrovia.component.sleep.persistence.SleepAnalysisResultStore;
import com.calrovia.component.sleep.persistence.SleepDatabaseHelper;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.component.sleep.persistence.PillowSleepOriginStore;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sleep manager's database, called as SleepManager calls it: an analysed night is saved
 * (saveResults path), found again for its day and as the latest night, and its note is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepStoreTest {

    /**
     * Every record is written and queried under this one user id.
     */
    private static final long USER_ID = 60001;

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a night for USER_ID whose wake time is reused for several of the constructor's later
     * time fields. The reset value goes in two positions. The fixed 120 and 300 are read back
     * later as deep and shallow sleep.
     */
    private SleepAnalysisResult night(String id, String sleep, String wake, String reset) {
        return new SleepAnalysisResult(id, USER_ID, "band-1", sleep, wake, 120, 300, 15, 2, wake,
                reset, reset, wake, wake, "", 1, 0);
    }

    @Test
    public void analysedNightIsFoundForItsDayAndAsTheLatest() {
        SleepAnalysisResultStore store = SleepDatabaseManager.getInstance().getResultStore();
        store.save(Arrays.asList(night("n-1", "2026-12-13 23:10:00", "2026-12-14 06:50:00", null),
                night("n-2", "2026-12-14 23:30:00", "2026-12-15 07:00:00", null)));

        // n-2 began on the 14th but woke on the 15th and is expected for the 15th, so a night is
        // filed under the day it ended.
        SleepAnalysisResult day = store.findByDate(USER_ID, "2026-12-15");
        assertNotNull(day);
        assertEquals("n-2", day.getId());
        assertEquals(Integer.valueOf(120), day.getDeepSleep());
        assertEquals(Integer.valueOf(300), day.getShallowSleep());
        assertEquals("n-2", store.findLast(USER_ID).getId());
        // With the cutoff at midnight of the 15th, n-2 is passed over although it began before the
        // cutoff. It ended at 07:00 on the 15th, after it, so n-1 is the expected result.
        assertEquals("n-1", store.findLast(USER_ID, "2026-12-15 00:00:00").getId());
    }

    @Test
    public void serverTimeFrameDeletesOnlyNightsNotResetByTheUser() {
        SleepAnalysisResultStore store = SleepDatabaseManager.getInstance().getResultStore();
        store.save(Arrays.asList(night("f-1", "2026-11-01 23:00:00", "2026-11-02 07:00:00", null),
                night("f-2", "2026-11-02 23:00:00", "2026-11-03 07:00:00", "2026-11-03 06:30:00")));
        // Parsed with fastjson, as the frame arrives from the server. deleteResetSleep false means
        // nights the user reset must survive.
        TimeFrame frame = com.alibaba.fastjson.JSON.parseObject(
                "{\"dayBeginTime\":\"2026-11-02 00:00:00\",\"dayEndTime\":\"2026-11-03 23:59:59\",\"deleteResetSleep\":false}",
                TimeFrame.class);

        store.deleteByTime(USER_ID, Collections.singletonList(frame));
        // f-1 ended on the 2nd, inside the frame, with no reset, so it is expected to be gone.
        assertNull(store.findByDate(USER_ID, "2026-11-02"));
        // f-2 ended on the 3rd, also inside the frame, but carries a reset time, so it must still
        // be found.
        assertNotNull(store.findByDate(USER_ID, "2026-11-03"));
    }

    @Test
    public void upgradeFromVersion8RebuildsOriginsKeepingTheirRows() {
        String name = "sleep-v8.db";
        File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A minimal version 8 table with only three columns and one row, written straight through
        // SQLite without the helper.
        old.execSQL("CREATE TABLE \"SLEEP_ORIGIN\" (\"ID\" TEXT PRIMARY KEY, \"USER_ID\" INTEGER, \"MEASUREMENT_DATE\" TEXT)");
        old.execSQL("INSERT INTO SLEEP_ORIGIN (ID, USER_ID, MEASUREMENT_DATE) VALUES (?, ?, ?)", new Object[]{"o-1", USER_ID, "2026-12-14 23:00:00"});
        old.setVersion(8);
        old.close();

        // Opening the writable database through the helper triggers the upgrade from the file's
        // stored version 8.
        SleepDatabaseHelper helper = new SleepDatabaseHelper(RuntimeEnvironment.getApplication(), name, null);
        Cursor cursor = helper.getWritableDb().rawQuery("SELECT ID, MEASUREMENT_DATE, LEVEL_SET FROM SLEEP_ORIGIN", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("o-1", cursor.getString(0));
        assertEquals("2026-12-14 23:00:00", cursor.getString(1));
        // LEVEL_SET did not exist in version 8, so the carried-over row holds null there.
        assertNull(cursor.getString(2));
        cursor.close();
        helper.close();
    }

    @Test
    public void noteOfANightIsKept() {
        SleepDatabaseManager.getInstance().getRemarkStore().saveRemark(
                new SleepRemark("n-2", USER_ID, "Late coffee", 1765756800000L, 0, 2));
        List<SleepRemark> remarks = SleepDatabaseManager.getInstance().getRemarkStore().queryRemarks(USER_ID);
        assertEquals(1, remarks.size());
        assertEquals("Late coffee", remarks.get(0).getContent());
    }

    @Test
    public void latestPillowSyncTimeIsTheNewestRecords() {
        PillowSleepOriginStore store = SleepDatabaseManager.getInstance().getPillowStore();
        // Two records from the same device, saved oldest first; the long fifth argument is the
        // value getLatestSyncTime is checked against.
        store.saveOriginData(new PillowSleepOrigin(1L, USER_ID, "pillow-1", 1, 1765584000L, 1, "2026-12-13 07:00:00",
                null, null, null, null, null, null, null, null, null));
        store.saveOriginData(new PillowSleepOrigin(2L, USER_ID, "pillow-1", 1, 1765670400L, 1, "2026-12-14 07:00:00",
                null, null, null, null, null, null, null, null, null));
        // The larger of the two values is expected, 1765670400 over 1765584000.
        assertEquals(1765670400L, store.getLatestSyncTime(USER_ID));
    }
}
