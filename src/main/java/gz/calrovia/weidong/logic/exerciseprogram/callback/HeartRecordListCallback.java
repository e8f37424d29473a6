/*
 * Delivers a loaded list of ProgramHeartRecord entries to a listener through one method, as a
 * LogicCallback.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;

import java.util.List;

public interface HeartRecordListCallback extends LogicCallback {
    void onHeartRecordsLoaded(List<ProgramHeartRecord> heartRecords);
}
