/*
 * Parses the reply into a participant count and an optional ExerciseProgramRecord, which fastjson
 * deserializes from the nested program string.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;

import org.json.JSONObject;

public class GetMyProgramResponse extends BaseBusinessLogicResponse {
    private ExerciseProgramRecord mExerciseProgramRecord;
    /**
     * Stays 0 when jsonObject is null, and is also 0 when joinAerobicsCount is missing, since
     * optInt defaults to 0.
     */
    private int joinCount;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (null != jsonObject) {
            joinCount = jsonObject.optInt("joinAerobicsCount");
            String programJsonString = jsonObject.optString("program");
            // A missing program key makes optString return an empty string, so the record stays
            // null and callers of getExerciseProgramRecord must handle null.
            if (!TextUtils.isEmpty(programJsonString)) {
                mExerciseProgramRecord = JSON.parseObject(programJsonString, ExerciseProgramRecord.class);
            }
        }

    }

    public int getJoinCount() {
        return joinCount;
    }

    public ExerciseProgramRecord getExerciseProgramRecord() {
        return mExerciseProgramRecord;
    }
}
