/*
 * Report cache backed by the local database: saving inserts the row and then starts an upload
 * whenever the table holds any report.
 */
package gz.calrovia.weidong.logic.report.manager;

import android.support.annotation.WorkerThread;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.report.database.module.Report;

public class DbReportCache implements ReportCache {

    public DbReportCache() {

    }

    @Override
    public boolean hasPendingReports() {
        // Uses the total row count, so any stored report counts as pending.
        boolean hasPendingReports = DataService.getInstance().getReportDbManager().countReports() >= 1;
        return hasPendingReports;
    }

    @WorkerThread
    @Override
    public void saveReport(Report report) {
        DataService.getInstance().getReportDbManager().insertReport(report);
        // Right after a successful insert this is true, so each saved report triggers
        // uploadReport.
        if (hasPendingReports()) {
            LogicServices.getInstance().getReportManager().uploadReport();
        }
    }
}
