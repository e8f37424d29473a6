/*
 * Deserializes the stages string from the reply into a list of StageRecord objects using fastjson.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;

import java.util.List;

import org.json.JSONObject;

public class GetStagesByProgramResponse extends BaseBusinessLogicResponse {
    private List<StageRecord> mStagesRecords;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // When jsonObject is null, the list is never assigned and getStagesRecords returns null.
        if (null != jsonObject) {
            String stagesJsonString = jsonObject.optString("stages");
            // A missing stages key hands fastjson an empty string, so callers should still check
            // the returned list before iterating it.
            mStagesRecords = JSON.parseArray(stagesJsonString, StageRecord.class);
        }
    }

    public List<StageRecord> getStagesRecords() {
        return mStagesRecords;
    }
}
