/*
 * Exercises the weight persistence layer directly: WeightRecordStore saves, pages, averages and
 * deletes weigh-ins, and ConflictWeightRecordStore counts unresolved conflicts. Records are built
 * by weighIn for USER_ID and passed with a WeightUserInfo that the store uses when it returns
 * records, for example to fill the BMI. One test parses a server reply in a summer-time zone to
 * check the local measurement hour, and restores the JVM default zone afterwards.
 */
package com.calrovia.component.weightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.weightmanager.database.dao.ConflictWeightRecordStore;
import com.calrovia.component.weightmanager.database.dao.DatabaseManager;
import com.calrovia.component.weightmanager.database.dao.WeightRecordStore;
import com.calrovia.component.weightmanager.database.module.ConflictWeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.ManagerHub;
import com.calrovia.component.weightmanager.protocol.WeightGetRecordsByIdsResponse;
import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The weight manager's store, called as WeightManager calls it: addWeight stores the weigh-in
 * (replaceRecord), the latest-record and history queries read it back (listRecordsPaged).
 */
@RunWith(RobolectricTestRunner.class)
public class WeightStoreTest {

    private static final long USER_ID = 70001;
    /**
     * Rebuilt before each test and passed to every store call for USER_ID.
     */
    private WeightUserInfo userInfo;

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 1);
        userInfo = new WeightUserInfo(USER_ID, "client", 1, 175, 70, birthday.getTime(), 80, 35);
    }

    /**
     * Builds a record flagged as updated, with a fixed resistance and the given time formatted by
     * DateUtils2's date-time pattern; callers override single fields to test refusals.
     */
    private WeightRecord weighIn(String id, double weight, Date when) {
        WeightRecord record = new WeightRecord(id);
        record.setUserId(USER_ID);
        record.setWeight(weight);
        record.setResistance50k(500.0);
        record.setMeasurementDate(DateUtils2.format(DateUtils2.getDateTimeFormat(), when));
        record.setIsUpdated(true);
        return record;
    }

    @Test
    public void weighInIsTheLatestRecord() {
        WeightRecordStore store = DatabaseManager.getInstance().getWeightRecordStore();
        // replaceRecord returns true when the record is accepted; the older weigh-in is a day
        // before the newer.
        assertTrue(store.replaceRecord(weighIn("w-old", 66.0, new Date(System.currentTimeMillis() - 86400000L)), userInfo));
        assertTrue(store.replaceRecord(weighIn("w-new", 65.4, new Date()), userInfo));

        // Asks for a single record starting at the front, which is expected to be the newest
        // weigh-in.
        List<WeightRecord> latest = store.listRecordsPaged(USER_ID, 0, 1, userInfo);
        assertEquals(1, latest.size());
        assertEquals("w-new", latest.get(0).getId());
        assertEquals(65.4, latest.get(0).getWeight(), 0.001);
        // weighIn never sets a BMI, so a positive value shows it is computed when the record is
        // returned, using userInfo.
        assertTrue(latest.get(0).getBmi() > 0);
    }

    @Test
    public void recordWithoutWeightOrDateIsRefused() {
        WeightRecordStore store = DatabaseManager.getInstance().getWeightRecordStore();
        WeightRecord noDate = weighIn("w-nodate", 60.0, new Date());
        noDate.setMeasurementDate(null);
        // A record with no measurement date is refused with false.
        assertFalse(store.replaceRecord(noDate, userInfo));
        // Weight 0 is refused as well.
        assertFalse(store.replaceRecord(weighIn("w-zero", 0, new Date()), userInfo));
        // The refused record was not stored, so loading it by id gives null.
        assertEquals(null, store.loadRecord("w-nodate", userInfo));
    }

    @Test
    public void theSecondPageOfDailyAveragesHoldsTheOlderDay() {
        WeightRecordStore store = DatabaseManager.getInstance().getWeightRecordStore();
        // A separate user id keeps the two records here apart from USER_ID's records written by
        // other tests.
        WeightUserInfo other = new WeightUserInfo(USER_ID + 1, "client", 1, 175, 70, userInfo.getBirthday(), 80, 35);
        WeightRecord older = weighIn("w-page-old", 66.0, new Date(System.currentTimeMillis() - 3 * 86400000L));
        older.setUserId(USER_ID + 1);
        WeightRecord newer = weighIn("w-page-new", 65.0, new Date());
        newer.setUserId(USER_ID + 1);
        store.replaceRecord(older, other);
        store.replaceRecord(newer, other);

        // Two weigh-ins three days apart make two days. Asking for the second page of one day
        // yields the older day, and its only record gives an average of 66.0.
        List<WeightRecord> page = store.listRecordsBetween(USER_ID + 1, 1, 1, other);
        assertEquals(1, page.size());
        assertEquals(66.0, page.get(0).getWeight(), 0.001);
    }

    @Test
    public void aRecordFetchedInSummerTimeShowsTheLocalHour() throws Exception {
        TimeZone before = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is restored in finally even if the assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            WeightGetRecordsByIdsResponse response = new WeightGetRecordsByIdsResponse();
            response.parseRootJSON(new JSONObject("{\"code\":200,\"data\":{\"weightList\":"
                    + "[{\"id\":\"w-summer\",\"weight\":60.0,\"measurementDate\":\"2024-07-01 16:00:00\"}]}}"));
            // 16:00 at UTC+8 is 08:00 UTC, 10:00 in Berlin's summer time.
            assertEquals("2024-07-01 10:00:00", response.getWeightRecords().get(0).getMeasurementDate());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void deletedRecordLeavesTheHistoryButStaysForUpload() {
        WeightRecordStore store = DatabaseManager.getInstance().getWeightRecordStore();
        WeightRecord record = weighIn("w-del", 70.0, new Date(System.currentTimeMillis() - 3600000L));
        store.replaceRecord(record, userInfo);
        // The record is loaded back first, so removeRecord receives the stored copy.
        store.removeRecord(store.loadRecord("w-del", userInfo));

        // The paged history must no longer list the removed record.
        for (WeightRecord r : store.listRecordsPaged(USER_ID, 0, 100, userInfo)) {
            assertFalse("w-del".equals(r.getId()));
        }
        boolean pending = false;
        // The limited listing still returns it, which the test reads as the removal still waiting
        // to be uploaded.
        for (WeightRecord r : store.listRecordsLimit(USER_ID, 100, userInfo)) {
            pending |= "w-del".equals(r.getId());
        }
        assertTrue(pending);
    }

    @Test
    public void claimedConflictIsNoLongerCounted() {
        ConflictWeightRecordStore store = DatabaseManager.getInstance().getConflictStore();
        ConflictWeightRecord a = new ConflictWeightRecord("c-1");
        a.setConflict_userId(USER_ID);
        ConflictWeightRecord b = new ConflictWeightRecord("c-2");
        b.setConflict_userId(USER_ID);
        store.save(a);
        store.save(b);
        // The counts are read after running the tasks queued on the hub handler's looper, which
        // the expected count of 2 relies on.
        shadowOf(ManagerHub.getInstance().getHandler().getLooper()).idle();
        assertEquals(2, store.countUnupdated(USER_ID));

        // Resolving c-1 drops the count from 2 to 1 and leaves c-2 as the only unresolved
        // conflict.
        store.markResolved(new ArrayList<>(Arrays.asList("c-1")));
        assertEquals(1, store.countUnupdated(USER_ID));
        assertEquals("c-2", store.listUnupdated(USER_ID).get(0).getId());
    }
}
