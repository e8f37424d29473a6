/*
 * Response to the heart-rate feedback request. Its parseJsonData reads nothing, so no reply fields
 * are kept.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 心率反馈
 */

public class SetHeartRateFeedBackResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
