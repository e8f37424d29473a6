/*
 * Contract for storing reports and telling whether any are waiting to be uploaded.
 */
package gz.calrovia.weidong.logic.report.manager;

import gz.calrovia.weidong.logic.report.database.module.Report;

public interface ReportCache  {

    boolean hasPendingReports();

    void saveReport(Report report);
}
