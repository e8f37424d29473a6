/*
 * Response to adding a sleep note. The body is not read, so it exposes no data of its own.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepAddNoteResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jSONObject) throws ProtocolException {
    }

}
