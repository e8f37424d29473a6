/*
 * A response whose parseJsonData reads nothing from the reply, so it keeps no fields and offers no
 * getters.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UploadCancelFeedbackResponse extends BaseBusinessLogicResponse{
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
