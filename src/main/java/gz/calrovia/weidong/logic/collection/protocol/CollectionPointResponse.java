/*
 * Parses the reply to a point-total request: "points" is read as an int, defaulting to 0 when
 * absent, and the parse counts as valid only when the value is not negative.
 */
package gz.calrovia.weidong.logic.collection.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class CollectionPointResponse extends BaseBusinessLogicResponse {

    public int points = 0;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        points = jsonData.optInt("points");
    }

    @Override
    public boolean checkParsingValidly() {
        return points >= 0;
    }
}
