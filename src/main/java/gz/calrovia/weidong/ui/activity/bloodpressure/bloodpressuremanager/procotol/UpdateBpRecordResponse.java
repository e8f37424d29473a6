/*
 * Update response whose parseJsonData reads nothing from the reply body.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UpdateBpRecordResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }

}
