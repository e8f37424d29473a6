/*
 * Reads "ts" and parses the body with the shared hourly parser, so this reply has the same
 * NewStepRecode shape as the hourly sync reply.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;

import org.json.JSONObject;

public class UploadFiveMinStepRecordResponse extends BaseBusinessLogicResponse {

    public long ts;
    /**
     * Null when the body is null or has no pedometerRecordHourlyList.
     */
    public NewStepRecode mNewStepRecode;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) return;
        long firstTs = jsonData.optLong("firstTs");
        ts = jsonData.optLong("ts");
        mNewStepRecode = SyncPedometerRecordHourlyResponse.parsePedometerRecordHourResponse(jsonData);
    }
}
