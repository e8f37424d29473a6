/*
 * Parses a join reply into a participant count and the newly assigned ExerciseProgramRecord.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;

import org.json.JSONObject;

public class JoinProgramResponse extends BaseBusinessLogicResponse {

    private ExerciseProgramRecord mExerciseProgramRecord;
    private int joinCount;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (null != jsonObject) {
            // Reads the count from the key join, whereas GetMyProgramResponse reads the key
            // joinAerobicsCount. The two counts come from different fields.
            joinCount = jsonObject.optInt("join");
            String programJson = jsonObject.optString("program");
            // There is no empty-string guard here, unlike GetMyProgramResponse, so a missing
            // program key passes an empty string straight to fastjson.
            mExerciseProgramRecord = JSON.parseObject(programJson, ExerciseProgramRecord.class);
        }
    }


    public int getJoinCount() {
        return joinCount;
    }

    public ExerciseProgramRecord getExerciseProgramRecord() {
        return mExerciseProgramRecord;
    }
}
