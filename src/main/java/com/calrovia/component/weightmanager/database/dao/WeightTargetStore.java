/*
 * Declares storage for weight target records: loading one by client target and user id, listing by
 * ids, saving and updating, plus removing a mood record.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;

import java.util.List;

public interface WeightTargetStore {
    WeightTargetRecord loadTarget(long clientTarget, String userId);
    boolean saveTarget(WeightTargetRecord targetRecordsMg);

    boolean removeMood(WeightMoodRecord moodRecord);

    List<WeightTargetRecord> listTargetsByIds(List<String> targetIds,long userId);

    void updateTarget(WeightTargetRecord targetRecord);
}
