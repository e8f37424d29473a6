/*
 * Reads only the userId from a weight-confirm reply, and treats the response as valid when that id
 * is positive.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonUtils;

import org.json.JSONObject;

/**
 * Description:体重确认状态接口返回数据
 *
 */
public class WeightConfirmResponse extends BaseBusinessLogicResponse {

    private long userId;

    public long getUserId() {
        return userId;
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // Only JsonUtils.getLong's result decides validity; for example, 42 passes and 0 fails.
        userId = JsonUtils.getLong(jsonData, "userId");
    }

    @Override
    public boolean checkParsingValidly() {
        return getUserId() > 0;
    }
}
