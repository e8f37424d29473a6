/*
 * Replaces root parsing: reads code and msg from the root object and stores both on the response.
 * On code 200 it keeps the data field as a string id; any other code records a ParseError carrying
 * the code and message. parseJsonData stays empty because all reading happens in parseRootJSON.
 */
package gz.calrovia.weidong.logic.member.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.error.ParseError;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveBPMembersResponse extends BaseBusinessLogicResponse {
    public static final String PROTOCOL_JSON_KEY_DATA = "data";

    /**
     * Root keys read below: code holds the result code and msg the message text.
     */
    static final String PROTOCOL_JSON_KEY_RET = "code";
    static final String PROTOCOL_JSON_KEY_MSG = "msg";

    static final String DEFAULT_ERROR_MSG = "no message";
    private String id;

    public String getId() {
        return id;
    }

    @Override
    protected void parseJsonData(JSONObject dataJson) throws ProtocolException {
    }


    @Override
    public void parseRootJSON(JSONObject root) throws ProtocolException {
        // Defaults to -1, so a missing or non-integer code takes the error path.
        int ret = -1;
        try {
            ret = root.getInt(PROTOCOL_JSON_KEY_RET);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString does not throw when msg is absent, so a missing message never stops parsing.
        String msg = root.optString(PROTOCOL_JSON_KEY_MSG);
        setmMsg(msg);
        setmRet(ret);
        // Only 200 counts as success. For example, code 500 with msg "x" stores ret 500 and sets
        // ParseError(500, "x").
        if (ret == 200) {
            try {
                // If data is missing, id stays null but no error is set, because the method
                // returns before setmError.
                String dataJson = root.getString(PROTOCOL_JSON_KEY_DATA);
                id = dataJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        setmError(new ParseError(ret, msg));
    }
}
