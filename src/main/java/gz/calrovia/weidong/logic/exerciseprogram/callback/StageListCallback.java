/*
 * Delivers a loaded list of StageRecord entries to a listener through one method, as a
 * LogicCallback.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;

import java.util.List;

public interface StageListCallback extends LogicCallback {
    void onStagesLoaded(List<StageRecord> stages);
}
