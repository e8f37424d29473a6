/*
 * Callback for record changes: either one record given by its id, or all records reloaded at once.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

public interface RecordChangeObserver {
    void onRecordChanged(String id, BpRecord record);

    void onRecordsReloaded();
}
