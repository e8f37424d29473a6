package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

/**
 * a callback class to get the result of adding and syncing weight.
 */
public interface WeightOperationCallback extends LogicCallback {

    /**
     * Adding and syncing share one callback, so an implementation handles both success/failure
     * pairs.
     */
    void onAddWeightSucceed(WeightRecord weightRecord);

    void onAddWeightFail(int errorCode, String description);

    /**
     * Sync outcomes report a sync type rather than a record.
     */
    void syncWeightSucceed(int syncType);

    void syncWeightFail(int errorCode, String description);
}
