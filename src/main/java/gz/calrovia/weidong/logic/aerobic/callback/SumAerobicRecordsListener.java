package gz.calrovia.weidong.logic.aerobic.callback;

import gz.calrovia.weidong.logic.aerobic.database.module.SumAerobicsRecord;

import java.util.List;

/**
 * Aerobic test records summed by day, week or month.
 */
public interface SumAerobicRecordsListener {
    void onSumRecordsLoaded(List<SumAerobicsRecord> sumRecords);
}
