package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.weightmanager.database.module.WeightAllRecord;

import java.util.List;

/**
 * a callback class to get all weight records.
 */
public interface AllWeightRecordsCallback extends LogicCallback {

    /**
     * Delivers every loaded record in one list, typed as WeightAllRecord rather than WeightRecord.
     */
    void onAllRecordsLoaded(List<WeightAllRecord> list);
}
