/*
 * Parses a protocol response whose body is a JSON object holding a status code, a message and a
 * "data" array. parse turns the buffered body into a string, cuts any text before the first brace,
 * and stores code and msg on the response. On code 200 the "data" array goes to the subclass's
 * parseJsonData. Any other code becomes a ParseError, and in debug mode details from "err_details"
 * are attached to it. JSON errors are caught and recorded as error -3 rather than thrown.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotolmanager;

import com.calrovia.common.JsonUtil;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.error.ErrorDetail;
import com.calrovia.commonlogic.error.ParseError;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONArrayResponse extends ProtocolResponse {

    final static String TAG = "BaseJSONResponse" ;

    /**
     * The status and the error code both read the "code" key, so errcode always equals ret once
     * the body parses; {"code":500,"msg":"busy"} gives 500 for both.
     */
    final static String PROTOCOL_JSON_KEY_RET = "code" ;
    final static String PROTOCOL_JSON_KEY_MSG = "msg" ;
    final static String PROTOCOL_JSON_KEY_ERRCODE = "code" ;
    public final static String PROTOCOL_JSON_KEY_DATA = "data" ;

    final static String DEFAULT_ERROR_MSG = "no message" ;
    final static int DEFUALT_ERROR_CODE = -1 ;

    private JSONObject mJSONData ;
    private JSONArray mJSONDataArray;

    public JSONObject getmJSONData() {
        return mJSONData;
    }

    public void setmJSONData(JSONObject mJSONData) {
        this.mJSONData = mJSONData;
    }

    public JSONArray getmJSONDataArray() {
        return mJSONDataArray;
    }

    public void setmJSONDataArray(JSONArray mJSONDataArray) {
        this.mJSONDataArray = mJSONDataArray;
    }

    @Override
    public void parse() throws ProtocolException {

        Logger.beginTrace("BaseJSONResponse:"+getmRequest().getmRequestName());
        super.parse();

        int ret ;
        String msg ;
        int errcode ;

        try {
            String rawData = dataBufferToString() ;
            setmDataBuffer(null);

            JSONObject rawObject = null ;

            // An empty body never reaches the JSON parser: it is reported as -4, and rawObject
            // stays null, so the error branch skips subclass and detail parsing.
            if (StringUtil.isEmpty(rawData)) {

                Logger.warn(TAG, "response string is empty") ;
                ret = -4;
                msg = "response is empty" ;
                errcode = -4;

            } else {

                // Characters before the first "{" are dropped: a three-character prefix gives
                // posOfStart 3 and parsing starts there. A body with no brace is left unchanged
                // and fails in the JSONObject constructor, ending as error -3.
                int posOfStart = rawData.indexOf("{");
                if (posOfStart > 0) {
                    Logger.error(TAG, "BOM found in response json");
                    rawData = rawData.substring(posOfStart);
                }

                rawObject = new JSONObject(rawData);
                ret = rawObject.optInt(PROTOCOL_JSON_KEY_RET, DEFUALT_ERROR_CODE);
                msg = rawObject.optString(PROTOCOL_JSON_KEY_MSG, DEFAULT_ERROR_MSG);
                errcode = rawObject.optInt(PROTOCOL_JSON_KEY_ERRCODE, DEFUALT_ERROR_CODE);
            }
            setmRet(ret);
            setmMsg(msg);


            if (ret == 200) {
                // getJSONArray throws JSONException when "data" is missing or is not an array, so
                // such a 200 response ends as error -3 after ret and msg are already set.
                mJSONDataArray = rawObject.getJSONArray(PROTOCOL_JSON_KEY_DATA);
                if (mJSONDataArray != null) {
                    parseJsonData(mJSONDataArray);
                }
            }
            else {
                ParseError error = new ParseError(errcode, msg);
                setmError(error);
                // The whole body is kept so parseDetailError can find "err_details". parseJsonData
                // here receives whatever mJSONDataArray already holds, which is null unless it was
                // set earlier.
                mJSONData = rawObject;
                if (mJSONData != null) {
                    parseJsonData(mJSONDataArray);

                    if (AppConfig.isDebugMode()) {
                        parseDetailError(error);
                    }
                }
            }

                 Logger.debug(TAG, "parse respons mRetValue = " + ret + " mMessage = " + msg + " mErrCode = "+errcode) ;
        } catch(JSONException e) {

            Logger.error(TAG, String.format("parse json exception: %s", e.getMessage())) ;
            setmError( new ParseError(-3, "error occur while parse json of response")) ;
        }
        Logger.endTrace("BaseJSONResponse:"+getmRequest().getmRequestName());
    }

    /**
     * Copies errcode and msg from the body's "err_details" object into an ErrorDetail on the
     * error; ret is read only for the log.
     */
    protected void parseDetailError(ParseError error) {

        JSONObject data = JsonUtil.getJsonObject(mJSONData, "err_details");
        if (data != null && error != null) {

            int ret = JsonUtil.getInt(data, "ret");
            int errcode = JsonUtil.getInt(data, "errcode");
            String msg = JsonUtil.getString(data, "msg");

            ErrorDetail detail = new ErrorDetail();
            detail.setErrcode(errcode);
            detail.setMsg(msg);

            error.setDetail(detail);
            Logger.debug(TAG, "detail error, ret = " + ret + "errcode = " + errcode + "msg = " + msg);
        }
    }

    /**
     * Subclasses read the "data" array here; on the failure path the argument may be null.
     */
    protected abstract void parseJsonData(JSONArray jsonData) throws ProtocolException ;
}
