/*
 * Checks only that a Fitbit reply body is a JSON object and sets the return code and message,
 * keeping no fields. An empty body gives return code -4, a parseable one 200, and unparsable text
 * records error -3 without setting a return code.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.commonlogic.error.ResponseError;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.utils.LogUtils;
import com.calrovia.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFitbitJSONResponse extends ProtocolResponse {
    static final String TAG = "BaseFitbitJSONResponse";

    static final int DEFUALT_ERROR_CODE = -1;
    static final String DEFAULT_ERROR_MSG = "no message";

    @Override
    public void parse() throws ProtocolException {
        LogUtils.beginTrace("BaseFitbitJSONResponse:" + getmRequest().getmRequestName());
        super.parse();

        try {
            int ret = 200;
            int errCode = DEFUALT_ERROR_CODE;
            String msg = DEFAULT_ERROR_MSG;
            String jsonString = dataBufferToString();
            // The buffer is dropped once read, so the body lives only in jsonString from here on.
            setmDataBuffer(null);


            if (StringUtils.isEmpty(jsonString)) {
                LogUtils.warn(TAG, "response string is empty");
                ret = -4;
                msg = "response is empty";
                errCode = -4;
            } else {
                int firstIndex = jsonString.indexOf("{");
                // Characters before the first '{', such as a byte-order mark, are cut off. With no
                // '{' at all, indexOf returns -1, the text stays as is and JSONObject throws.
                if (firstIndex > 0) {
                    LogUtils.error(TAG, "BOM found in response json");
                    jsonString = jsonString.substring(firstIndex);
                }


                // Parsed only to validate the text; the resulting object is discarded.
                new JSONObject(jsonString);
            }

            setmRet(ret);
            setmMsg(msg);

            LogUtils.debug(TAG, "parse respons mRetValue = " + ret + " mMessage = " + msg
                    + " mErrCode = " + errCode);
        } catch (JSONException e) {
            LogUtils.error(TAG, String.format("parse json exception: %s", e.getMessage()));
            setmError(new ResponseError(-3, "error occur while parse json of response"));
        }

        LogUtils.endTrace("BaseFitbitJSONResponse:" + getmRequest().getmRequestName());
    }


    @Override
    public int getErrorCode() {

        // 400, 401, 403 and 404 fall through to the final return and 513 returns directly, so all
        // five come back unchanged. Any other status, such as 500, becomes -1.
        int httpStatusCode = super.getErrorCode();

        // 仅保留 400、401、403、404、513，其余返回 -1
        if (400 == httpStatusCode) {

        } else if (401 == httpStatusCode) {

        } else if (403 == httpStatusCode) {

        } else if (404 == httpStatusCode) {

        } else if (513 == httpStatusCode) {
            return httpStatusCode;
        } else {
            return -1;
        }

        return httpStatusCode;
    }
}
