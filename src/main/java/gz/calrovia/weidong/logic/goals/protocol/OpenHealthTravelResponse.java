/*
 * Reads the result of opening health travel from the root JSON's data field, after the base class
 * parses the root; parseJsonData adds nothing.
 */
package gz.calrovia.weidong.logic.goals.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * @Description 开通健康旅行
 */
public class OpenHealthTravelResponse extends BaseBusinessLogicResponse {
    /**
     * 开通结果
     */
    int state;

    @Override
    public void parseRootJSON(JSONObject jsonObject) throws ProtocolException {
        super.parseRootJSON(jsonObject);
        // optInt gives 0 when data is missing or not numeric.
        state = jsonObject.optInt("data");
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

    public int getState() {
        return state;
    }
}
