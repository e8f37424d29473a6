/*
 * Response type for the cancel-sync request; parseJsonData is empty, so the class reads nothing
 * beyond what BaseBusinessLogicResponse reads.
 */
package gz.calrovia.weidong.logic.wechat.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class CancelSyncDataToWechatResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
