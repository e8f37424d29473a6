/*
 * Lets listeners receive a changed list of weight records and, separately, a signal that a sync
 * has finished.
 */
package com.calrovia.component.weightmanager.manager;

import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.List;

/**
 * Weight Record Data Observer
 */
public interface WeightRecordObserver {
    void onRecordsChanged(List<WeightRecord> records);
    void onSyncFinished();
}
