package com.calrovia.businesslogic.base.protocol;

import android.text.TextUtils;

import com.calrovia.commonlogic.error.CodeError;
import com.calrovia.commonlogic.error.ParseError;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the business server: <code>{"code":200,"msg":"","data":{...}}</code>.
 * parseRootJSON reads code and msg; on 200 the "data" object (or the root, when data is no object)
 * goes to parseJsonData and checkParsingValidly decides whether the result is usable.
 */
public abstract class BaseBusinessLogicResponse extends ProtocolResponse {

    static final String PROTOCOL_JSON_KEY_RET = "code";
    static final String PROTOCOL_JSON_KEY_MSG = "msg";
    public static final String PROTOCOL_JSON_KEY_DATA = "data";

    static final int EMPTY_RESPONSE = 4;
    static final int PROTOCOL_PARSE_ERROR = 3;

    @Override
    public void parse() throws ProtocolException {
        super.parse();
        String jsonString = dataBufferToString();
        if (TextUtils.isEmpty(jsonString)) {
            setmError(new ParseError(EMPTY_RESPONSE, "response is empty"));
            return;
        }
        // Text before the first '{' (a BOM for instance) is cut off.
        int start = jsonString.indexOf('{');
        if (start > 0) {
            jsonString = jsonString.substring(start);
        }
        JSONObject root;
        try {
            root = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new ProtocolException(getmRequest() == null ? null : getmRequest().getmRequestName(),
                    "response is no json: " + e.getMessage());
        }
        parseRootJSON(root);
    }

    public void parseRootJSON(JSONObject rootJson) throws ProtocolException {
        int ret = rootJson.optInt(PROTOCOL_JSON_KEY_RET, -1);
        String msg = rootJson.optString(PROTOCOL_JSON_KEY_MSG, "");
        setmRet(ret);
        setmMsg(msg);
        if (ret == RET_SUCCESS) {
            JSONObject data = rootJson.optJSONObject(PROTOCOL_JSON_KEY_DATA);
            parseJsonData(data != null ? data : rootJson);
            if (!checkParsingValidly()) {
                setmError(new ParseError(PROTOCOL_PARSE_ERROR, "invalid data in response"));
            }
        } else {
            setmError(new CodeError(ret, msg));
        }
    }

    /**
     * Subclasses reject a reply whose parsed fields are unusable.
     */
    public boolean checkParsingValidly() {
        return true;
    }

    protected abstract void parseJsonData(JSONObject jsonData) throws ProtocolException;
}
