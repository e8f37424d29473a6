/*
 * Single-method listener through which a list of blood-pressure records is handed to its receiver.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import java.util.List;

public interface BpRecordListener {
    void onRecordsReceived(List<BpRecord> recordList);
}
