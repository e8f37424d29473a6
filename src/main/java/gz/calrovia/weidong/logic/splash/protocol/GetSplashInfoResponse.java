package gz.calrovia.weidong.logic.splash.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Keeps the splash configuration ("list" of splashes) as the server sent it.
 */
public class GetSplashInfoResponse extends BaseBusinessLogicResponse {

    private JSONObject splashResponse;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        splashResponse = jsonData;
    }

    public JSONObject getSplashResponse() {
        return splashResponse;
    }
}
