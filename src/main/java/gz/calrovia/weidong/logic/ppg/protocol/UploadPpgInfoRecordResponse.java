/*
 * Reply for the PPG upload; parseJsonData is empty, so nothing is read from the body.
 */
package gz.calrovia.weidong.logic.ppg.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UploadPpgInfoRecordResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
