package gz.calrovia.test.ui.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.db.LSDevOpenHelper;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * The sleep database test page (nothing opens it: it is a JUnit 3 case of the first commit, started
 * here directly): the band's records it stores are read back by night and joined for the analyser.
 */
@RunWith(RobolectricTestRunner.class)
public class TestSleepOrginDBTest {

    @Test
    public void theStoredRecordsOfANightAreReadBackAndJoinedWithTheirGapsPadded() throws Exception {
        new TestSleepOrginDB().testaddlistsleep();

        // 13 Feb 12:00 to 15 Feb 12:00 holds three of the four records, oldest first.
        List<SleepOrigin> night = DataService.getInstance().getSleepManager().getBetweenTimeByUserId(
                CalroviaApplication.getSleepUserid(), "2015-02-13 12:00:00", "2015-02-15 12:00:00");
        assertEquals(3, night.size());
        assertEquals("2015-02-13 23:44:59", night.get(0).getMeasurementDate());
        assertEquals("2015-02-14 22:24:59", night.get(2).getMeasurementDate());

        // The first record (13 slots of 5 minutes) ends at 00:49:59, the second starts at 01:19:59:
        // six empty slots go between them; the second ends at 03:29:59, the third starts 1135
        // minutes later: 227 empty slots.
        String levels = new AnalysisSleepData().getSleeplevelSet(night).toString();
        String first = night.get(0).getLevelSet(), second = night.get(1).getLevelSet(), third = night.get(2).getLevelSet();
        assertTrue(levels.startsWith(first + "000000000000" + second + "00"));
        assertTrue(levels.endsWith("00" + third));
        assertEquals(first.length() + 12 + second.length() + 454 + third.length(), levels.length());
    }

    /** The step rows not yet uploaded stay in STEP_RECORD when the upgrade cannot copy them to the cache table. */
    @Test
    public void stepRowsStayWhenTheUpgradeCannotCopyThemToTheCache() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "steps-upgrade.db");
        file.delete();
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        raw.execSQL("create table STEP_RECORD (ID TEXT, IS_UPLOAD INTEGER)");
        raw.execSQL("create table STEP_RECORD_CACHE (ID TEXT)");
        raw.execSQL("insert into STEP_RECORD values ('not uploaded', 0)");

        new LSDevOpenHelper(RuntimeEnvironment.getApplication(), "steps-upgrade.db", null).migrateUploadRecordToCache(new StandardDatabase(raw));

        Cursor rows = raw.rawQuery("select count(*) from STEP_RECORD", null);
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
        raw.close();
    }
}
