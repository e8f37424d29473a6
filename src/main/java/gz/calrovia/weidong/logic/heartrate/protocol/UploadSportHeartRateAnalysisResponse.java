package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Answer to UploadSportHeartRateAnalysisRequest: SportHeartRateManager reads the uploaded
 * analyses from the request, so the body carries nothing it uses.
 */
public class UploadSportHeartRateAnalysisResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
