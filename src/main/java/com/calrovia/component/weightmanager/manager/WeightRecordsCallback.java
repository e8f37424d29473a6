package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.List;

/**
 * a callback class to get weight records.
 */
public interface WeightRecordsCallback extends LogicCallback {
    /**
     * Loaded records arrive as one list; onFailed carries a code and a message instead.
     */
    void onSuccess(List<WeightRecord> list);

    void onFailed(int code, String msg);
}
