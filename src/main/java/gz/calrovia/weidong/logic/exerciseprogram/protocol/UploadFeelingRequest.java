/*
 * Copies the fields of one ExerciseFeelRecord into request values and keeps a reference to the
 * record itself.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;

/**
 * 上传运动感受给服务器。
 */
public class UploadFeelingRequest extends BaseAppRequest {

    /**
     * Keeps the record so that code handling the reply can reach the uploaded record through
     * getExerciseFeelRecord.
     */
    private ExerciseFeelRecord mExerciseFeelRecord;

    public UploadFeelingRequest(ExerciseFeelRecord exerciseFeelRecord) {
        super();
        setmMethod(1);

        mExerciseFeelRecord = exerciseFeelRecord;

        // Every getter here dereferences the argument, so the constructor requires a non-null
        // record.
        long userId = exerciseFeelRecord.getUserId();
        String programId = exerciseFeelRecord.getProgramId();
        int dateStamp = exerciseFeelRecord.getDateStamp();
        int feelType = exerciseFeelRecord.getFeelType();
        String feeling = exerciseFeelRecord.getFeeling();

        addValue("userId", userId);
        addValue("programId", programId);
        // The stage id is passed straight from the getter instead of through a local, but it lands
        // in the values like the other fields.
        addValue("stageId", exerciseFeelRecord.getStageId());
        addValue("dateStamp", dateStamp);
        addValue("feelType", feelType);
        addValue("feeling", feeling);
    }

    public ExerciseFeelRecord getExerciseFeelRecord() {
        return mExerciseFeelRecord;
    }
}
