/*
 * Delivers a loaded list of ExerciseProgramRecord entries to a listener through one method, as a
 * LogicCallback.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;

import java.util.List;

public interface ExerciseProgramListCallback extends LogicCallback {
    void onProgramsLoaded(List<ExerciseProgramRecord> programs);
}
