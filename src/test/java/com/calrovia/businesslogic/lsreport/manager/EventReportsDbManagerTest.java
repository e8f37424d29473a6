/*
 * Exercises EventReportsDbManager over a real DAO that DaoMaster's DevOpenHelper opens in the
 * Robolectric application, under the name EVENT_REPORTS with write-ahead logging on. The database
 * tests insert reports with chosen times and upload flags, then check the count, the oldest-first
 * order of pending rows, the 300-row cap and deletion. One test instead registers a user through
 * Journey and polls the server's store for an event_reports row carrying that user's uid.
 */
package com.calrovia.businesslogic.lsreport.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calrovia.businesslogic.lsreport.dao.DaoMaster;
import com.calrovia.businesslogic.lsreport.dao.EventReportsDao;
import com.calrovia.businesslogic.lsreport.module.EventReports;
import com.calrovia.foundation.sqliteaccess.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The event report store as LSEventReportManager opens it: the sqliteaccess layer creates the table
 * through DaoMaster's open helper, writes and reads it through EventReportsDao; the reports the
 * app uploads (EventReportRequest) are kept by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportsDbManagerTest {

    private EventReportsDao dao;
    private EventReportsDbManager manager;

    @Before
    public void setUp() {
        // Each test builds its own helper, session, DAO and manager over the writable database.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "EVENT_REPORTS");
        helper.setWriteAheadLoggingEnabled(true);
        Database db = helper.getWritableDb();
        // The manager and the assertSame check below share this one session, so loaded rows come
        // from its identity cache.
        dao = new DaoMaster(db).newSession().getEventReportsDao();
        manager = new EventReportsDbManager(dao);
    }

    /**
     * Only the element id, time and upload flag vary between reports. biz_type 3 and the "t-"
     * title let a read check that stored fields survive, and url is left unset, so it reads back
     * null.
     */
    private static EventReports report(String element, long tm, int isUpload) {
        EventReports report = new EventReports();
        report.setElement_id(element);
        report.setTm(tm);
        report.setIsUpload(isUpload);
        report.setBiz_type(3);
        report.setTitle("t-" + element);
        return report;
    }

    @Test
    public void reportsAreWrittenCountedAndReadOldestFirst() {
        // The reports are inserted out of time order, one already uploaded. All four count, but
        // pending skips "sent", sorts by tm (a 1000, b 2000, c 3000), and the limit of 2 leaves a
        // and b.
        manager.addReport(report("b", 2000L, 0));
        manager.addReport(report("a", 1000L, 0));
        manager.addReport(report("sent", 500L, 1));
        manager.addReport(report("c", 3000L, 0));

        assertEquals(4, manager.getReportCount());
        List<EventReports> pending = manager.getNotUploadReport(2);
        assertEquals(2, pending.size());
        assertEquals("a", pending.get(0).getElement_id());
        assertEquals("b", pending.get(1).getElement_id());
        assertEquals(Integer.valueOf(3), pending.get(0).getBiz_type());
        assertEquals("t-a", pending.get(0).getTitle());
        assertNull(pending.get(0).getUrl());
        // the session hands out the object it stored
        assertSame(pending.get(0), dao.load(pending.get(0).getId()));
    }

    /** The reports the app makes for a new user (its home page visit among them) reach the server, which keeps them. */
    @Test
    public void theUsersReportsAreKeptByTheServer() {
        gz.calrovia.weidong.start.Journey.registerNewUser();
        // The login user id as a string, matched against each stored row's "uid" string.
        String uid = String.valueOf(com.calrovia.component.usermanager.UserManager.getInstance().getLoginUserId());
        gz.calrovia.weidong.start.Journey.until("the server keeps the user's reports", () -> !new gz.calrovia.server.Store(
                gz.calrovia.server.CalroviaServer.dataDir()).find("event_reports", r -> uid.equals(r.getString("uid"))).isEmpty());
    }

    @Test
    public void batchIsCappedAt300AndUploadedRowsAreDeleted() {
        List<EventReports> all = new ArrayList<>();
        // 310 unsent rows with tm 0 to 309, inserted in one transaction.
        for (int i = 0; i < 310; i++) {
            all.add(report("e" + i, i, 0));
        }
        dao.insertInTx(all);

        // Limits of 0 and of 1000 both yield 300 rows. Deleting those 300 oldest (e0 to e299)
        // leaves 10, the oldest being e300.
        assertEquals(300, manager.getNotUploadReport(0).size());
        List<EventReports> batch = manager.getNotUploadReport(1000);
        assertEquals(300, batch.size());
        manager.delectReport(batch);

        assertEquals(10, manager.getReportCount());
        assertEquals("e300", manager.getNotUploadReport(5).get(0).getElement_id());
    }
}
