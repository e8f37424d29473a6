package gz.calrovia.weidong.logic.aerobic.callback;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;

import java.util.List;

/**
 * The stored aerobic test records of the user.
 */
public interface AerobicRecordsListener {
    void onRecordsLoaded(List<AerobicsRecord> records);
}
