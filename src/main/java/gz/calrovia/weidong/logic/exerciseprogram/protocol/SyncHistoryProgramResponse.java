/*
 * Extends BaseAppTsResponse and adds a list of ExerciseProgramRecord objects parsed from the
 * programs string.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.base.protocol.BaseAppTsResponse;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;

import java.util.List;

import org.json.JSONObject;

public class SyncHistoryProgramResponse extends BaseAppTsResponse {
    private List<ExerciseProgramRecord> mExerciseProgramRecords;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Hands the object to the parent parser before reading programs, so removing this call
        // would skip BaseAppTsResponse's own parsing.
        super.parseJsonData(jsonObject);
        if (null != jsonObject) {
            String exerciseProgramRecord = jsonObject.optString("programs");
            // When jsonObject is null this line is skipped and getExerciseProgramRecords returns
            // null.
            mExerciseProgramRecords = JSON.parseArray(exerciseProgramRecord, ExerciseProgramRecord.class);
        }
    }

    public List<ExerciseProgramRecord> getExerciseProgramRecords() {
        return mExerciseProgramRecords;
    }
}
