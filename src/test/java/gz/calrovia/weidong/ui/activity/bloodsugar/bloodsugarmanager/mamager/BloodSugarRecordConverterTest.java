/*
 * Checks BloodSugarRecordConverter's mapping between the network record and the database entry in
 * both directions. It also checks the handling of null and of lists holding nulls, and the
 * rounding of BSHistoryBean's average.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BloodSugarRecordConverterTest {

    @Test
    public void readingBeforeBreakfastSurvivesTheDatabaseRoundTrip() {
        BloodSugarRecord record = new BloodSugarRecord();
        // creatLocalID makes a local id, and isLocalID on the copy shows that this property
        // survives both conversions.
        record.setId(record.creatLocalID());
        record.setUserId(42L);
        record.setGlucoseConcentration(5.6);
        record.setMealPeroid(0);
        // The date is epoch milliseconds as text; getMeasurementDate_Data on the copy must give a
        // Date with the same millisecond value.
        record.setMeasurementDate("1765782000000");
        record.setMemo("before breakfast");
        record.setUpdatedState(1);

        BloodSugarRecordEntry entry = BloodSugarRecordConverter.toEntry(record);
        // the record's updatedState is the entry's updateState
        assertEquals(1, entry.getUpdateState());
        BloodSugarRecord back = BloodSugarRecordConverter.toRecord(entry);

        assertEquals(record.getId(), back.getId());
        assertTrue(back.isLocalID());
        // A delta of 0.0 requires 5.6 to come back exactly, with no precision lost.
        assertEquals(5.6, back.getGlucoseConcentration(), 0.0);
        assertEquals(1765782000000L, back.getMeasurementDate_Data().getTime());
        assertEquals("before breakfast", back.getMemo());
        assertEquals(1, back.getUpdatedState());
    }

    @Test
    public void listsSkipNullsAndNeverComeBackNull() {
        // A null entry gives a null record, while a null list gives an empty list rather than
        // null.
        assertNull(BloodSugarRecordConverter.toRecord(null));
        assertTrue(BloodSugarRecordConverter.toRecordList(null).isEmpty());
        BloodSugarRecordEntry entry = new BloodSugarRecordEntry();
        entry.setId("7");
        // Of a null and one entry, only the entry is converted, giving one element; the entry list
        // behaves the same way.
        assertEquals(1, BloodSugarRecordConverter.toRecordList(Arrays.asList(null, entry)).size());
        assertEquals(1, BloodSugarRecordConverter.toEntryList(Arrays.asList(new BloodSugarRecord(), null)).size());
    }

    /** Readings 6.8 and 6.9 average 6.85, shown rounded half up as 6.9. */
    @Test
    public void anAverageOnTheHalfRoundsUp() {
        BSHistoryBean bean = new BSHistoryBean();
        // The total is 13.7 over two readings, an average of 6.85. Rounded half up to one decimal
        // this is 6.9, compared exactly.
        bean.setTotalValue(6.8 + 6.9);
        bean.setMeasureCount(2);
        assertEquals(6.9, bean.getAverageValue(), 0.0);
    }
}
