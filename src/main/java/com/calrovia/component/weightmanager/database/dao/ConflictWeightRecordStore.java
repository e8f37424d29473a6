/*
 * Declares the store for per-user weight conflict records: saving one, listing or counting those
 * not yet updated or resolved, and marking a batch resolved by id.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.database.module.ConflictWeightRecord;

import java.util.ArrayList;
import java.util.List;

public interface ConflictWeightRecordStore {

    // crud
    void save(final ConflictWeightRecord conflictRecord);

    List<ConflictWeightRecord> listUnupdated(long userId);
    int countUnupdated(long userId);    // 计数未更新且未解决的冲突记录条数

    // tools
    void markResolved(ArrayList<String> recordIds);
}
