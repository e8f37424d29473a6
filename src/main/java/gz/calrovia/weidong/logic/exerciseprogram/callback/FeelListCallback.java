/*
 * Hands a loaded list of ExerciseFeelRecord entries to a listener; it does not extend
 * LogicCallback.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;

import java.util.List;

public interface FeelListCallback {
    void onFeelsLoaded(List<ExerciseFeelRecord> feels);
}
