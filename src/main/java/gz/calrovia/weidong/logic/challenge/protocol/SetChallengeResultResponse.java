/*
 * Reads a single boolean result from the reply data.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SetChallengeResultResponse extends BaseBusinessLogicResponse{

    private boolean result;

    @Override
    protected void parseJsonData(JSONObject dataJsonObject) throws ProtocolException {
        // A null data object leaves result at its default of false; optBoolean also gives false
        // when the key is absent or not convertible to a boolean.
        if(dataJsonObject == null) return;

        result = dataJsonObject.optBoolean("result");
    }

    public boolean getResult() {
        return result;
    }

}
