/*
 * Callback pair for record syncing: a result call carrying a count, a type string and the records,
 * and a separate call marking the end.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.List;

public interface BloodSugarSyncListener {
    void onSyncResult(int count, String type, List<BloodSugarRecord> recordList);
    void onSyncFinished();
}
