/*
 * Wraps the report DAO to store, count, list unsent and delete report rows.
 */
package gz.calrovia.weidong.logic.report.database.manager;

import android.database.sqlite.SQLiteException;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.ReportDao;
import gz.calrovia.weidong.logic.report.database.module.Report;

import java.util.List;

public class ReportDbManager extends BaseDbManager<ReportDao> {

    private ReportDao reportDao;

    public ReportDbManager(ReportDao dao) {
        super(dao);
        reportDao = dao;
    }

    public void insertReport(Report report) {
        if (report == null) {
            return;
        }
        try {
            // insertOrReplace overwrites a row with the same key instead of failing. SQLite errors
            // are swallowed here, so a failed insert is silent to the caller.
            reportDao.insertOrReplace(report);
        } catch (SQLiteException e) {

        }
    }


    public long countReports() {
        // Counts every row, whatever its IsUpload value.
        long count = reportDao.queryBuilder().buildCount().count();
        return count;
    }

    public List<Report> getNotUploadedReports() {
        // Unsent rows are those whose IsUpload is 0, the value addOtaEvent sets on new reports.
        return reportDao.queryBuilder().where(ReportDao.Properties.IsUpload.eq(0)).build().list();
    }

    public void deleteReports(List<Report> reports) {
        // Deletes all the given rows in one transaction.
        reportDao.deleteInTx(reports);
    }
}
