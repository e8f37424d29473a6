/*
 * Callback that delivers a list of blood-pressure records and separately signals that loading has
 * finished.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import java.util.List;

public interface BpRecordCallback {

    void onRecordsLoaded(List<BpRecord> recordList);

    void onFinished();
}
