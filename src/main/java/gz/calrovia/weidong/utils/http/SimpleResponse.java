/*
 * Splits a reply into two views: the text of its data object, which SimpleHttpManager parses into
 * a bean, and the full root JSON.
 */
package gz.calrovia.weidong.utils.http;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SimpleResponse extends BaseBusinessLogicResponse {
    String json;
    private JSONObject rootJSON;

    /** Keeps the whole reply too, for callers that need more than "data". */
    @Override
    public void parseRootJSON(JSONObject rootJson) throws ProtocolException {
        // Stored before the base parse, so the reply is kept even if that parse throws.
        rootJSON = rootJson;
        super.parseRootJSON(rootJson);
    }

    public JSONObject getRootJSON() {
        return rootJSON;
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // A null data object leaves json null, which makes SimpleHttpManager skip bean parsing.
        if (data != null) {
            json = data.toString();
        }
    }

    public String getResponseData() {
        return json;
    }
}
