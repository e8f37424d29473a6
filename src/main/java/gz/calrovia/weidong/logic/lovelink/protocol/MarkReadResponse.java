package gz.calrovia.weidong.logic.lovelink.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 爱联标记已阅接口返回类
 */
public class MarkReadResponse extends BaseBusinessLogicResponse {
    boolean haveDot;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        haveDot = jsonObject.optBoolean("flag", false);
    }

    public boolean haveDot() {
        return haveDot;
    }
}
