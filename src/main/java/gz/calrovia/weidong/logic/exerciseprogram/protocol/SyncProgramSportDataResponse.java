/*
 * Parses one sync reply into two parallel lists, heart-rate records and exercise feelings, on top
 * of what BaseAppTsResponse parses.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.base.protocol.BaseAppTsResponse;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;

import java.util.List;

import org.json.JSONObject;

public class SyncProgramSportDataResponse extends BaseAppTsResponse {
    private List<ProgramHeartRecord> mProgramHeartRecords;
    private List<ExerciseFeelRecord> mExerciseFeelRecords;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Runs the parent's parsing first, so the parent sees the same object even when jsonObject
        // is null.
        super.parseJsonData(jsonObject);
        if (null != jsonObject) {
            String heartJsonObject = jsonObject.optString("heartrates");
            String feelJsonObject = jsonObject.optString("exerciseFeels");

            // Each list is parsed on its own, so the heart-rate list can be filled while the
            // feelings list is left without entries, or the other way round.
            mProgramHeartRecords = JSON.parseArray(heartJsonObject, ProgramHeartRecord.class);
            mExerciseFeelRecords = JSON.parseArray(feelJsonObject, ExerciseFeelRecord.class);
        }
    }

    public List<ProgramHeartRecord> getProgramHeartRecords() {
        return mProgramHeartRecords;
    }

    public List<ExerciseFeelRecord> getExerciseFeelRecords() {
        return mExerciseFeelRecords;
    }
}
