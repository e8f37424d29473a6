/*
 * Turns a JSON reply of the form code/msg/data into the response's result code, message and error,
 * then hands a JSON object to the subclass hook parseJsonData. parse runs the base parse, takes
 * the buffered text, strips anything before the first brace, and reads code and msg. A code of 200
 * passes the data object to the hook. Any other code records a RequestError and passes the whole
 * reply, attaching err_details when detailed errors are enabled in config. The object handed over
 * stays readable through getmJSONData.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.commonlogic.error.ErrorDetails;
import com.calrovia.commonlogic.error.RequestError;
import com.calrovia.commonlogic.config.CommonConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.utils.JsonUtils;
import com.calrovia.utils.LogUtils;
import com.calrovia.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对BaseResponse的扩展，提供对JSON格式的响应内容的分析
 * 标准的response： <code>
 * { 
 *      "code":200,"msg":"","data":{}
 *  } 
 * </code>
 * 各个具体的Reponse类可在 {@link #parseJsonData(JSONObject)} 这个方法的实现中对数据部分data进行解析。
 *
 */
@NBSInstrumented
public abstract class BaseJSONResponse extends BaseResponse {
	
    /**
     * Used as the log tag and, together with the request name, as the trace label that parse opens
     * and closes.
     */
    static final String TAG = "BaseJSONResponse";
    

    /** 业务服务器自定义错误码 */
    static final String PROTOCOL_JSON_KEY_RET = "code";
    
    /** 业务服务器返回的错误编码 */
    static final String PROTOCOL_JSON_KEY_ERRCODE = "code";
    
    /** 错误信息字段 */
    static final String PROTOCOL_JSON_KEY_MSG = "msg";
    
    /** 具体数据字段的key值 */
    public static final String PROTOCOL_JSON_KEY_DATA = "data";
    
    /** 异常转换得到的错误信息对应的错误码定值 */
    static final int DEFUALT_ERROR_CODE = -1;
    
    /** 异常转换得到的错误信息 */
    static final String DEFAULT_ERROR_MSG = "no message";
    
    /** 对JSON数据的提取  */
    private JSONObject mJSONData;

    /**
     * 对从服务器获取到的数据进行解析
     * 
     * @throws ProtocolException
     * 
     */
    @Override
    public void parse() throws ProtocolException {
        // Requires the associated request to be set; the same label is closed by traceEnd at the
        // end of parse, including after a JSON error.
        LogUtils.traceBegin(TAG + ":" + getmRequest().getmRequestName());
        super.parse();
        int retVal = 0;
        String message = null;
        int errCode = 0;
        String jsonString = null;

        JSONObject jsonObject = null;

        try {

            jsonString = dataBufferToString();

            // The buffer is released as soon as its text is taken, before any parsing.
            setmDataBuffer(null);

            if (StringUtils.isEmpty(jsonString)) {
                LogUtils.warn(TAG, "response string is empty");
                // An empty body yields result and error code 4 with jsonObject left null, so the
                // non-200 branch below stores null and skips parseJsonData.
                retVal = 4;
                message = "response is empty";
                errCode = retVal;
            } else {
                int bomIndex = jsonString.indexOf("{");
                if(bomIndex > 0 ) {
                    LogUtils.error(TAG, "BOM found in response json");
                    jsonString = jsonString.substring(bomIndex);
                }
                jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
                // The result code and the error code read the same "code" key, so they are equal
                // here; a missing key gives -1 for both.
                retVal = jsonObject.optInt(PROTOCOL_JSON_KEY_RET, DEFUALT_ERROR_CODE);
                message = jsonObject.optString(PROTOCOL_JSON_KEY_MSG, DEFAULT_ERROR_MSG);
                errCode = jsonObject.optInt(PROTOCOL_JSON_KEY_ERRCODE, DEFUALT_ERROR_CODE);
            }

            setmRet(retVal);
            setmMsg(message);

            if (retVal == 200) {
                // getJSONObject throws when data is missing or not an object; the catch then sets
                // error 3 while the result code stays 200.
                mJSONData = jsonObject.getJSONObject(PROTOCOL_JSON_KEY_DATA);
                if (mJSONData != null) {
                    parseJsonData(mJSONData);
                }
            } else {
                RequestError error = new RequestError(errCode, message);
                setmError(error);
                // On a non-200 code the hook receives the whole reply, so subclasses can read
                // fields beside code and msg.
                mJSONData = jsonObject;
                if (mJSONData != null) {
                    parseJsonData(mJSONData);
                    /*与详细错误码新机制 */
                    if (CommonConfig.isDetailErrorEnabled()) {
                        parseDetailError(error);
                    }
                }
            }
            LogUtils.debug(TAG, "parse respons mRetValue = " + retVal + " mMessage = " + message + " mErrCode = " + errCode);
        } catch (JSONException e) {
            // The result code and message set before the failure are left as they were; only the
            // error is replaced, with code 3.
            LogUtils.error(TAG, String.format("parse json exception: %s", e.getMessage()));
            setmError(new RequestError(3,
                            "error occur while parse json of response"));
        }

        LogUtils.traceEnd(TAG + ":" + getmRequest().getmRequestName());
    }

    /**
     * err_details 处理
     *
     * @param error
     */
    protected void parseDetailError(RequestError error) {
        // Reads err_details from the object last stored, which on this path is the whole reply,
        // and returns without change when the block or the error is missing. The ret field is only
        // logged; errcode and msg go into the ErrorDetails attached to the error.
        JSONObject errJsonObj = JsonUtils.getJSONObject(mJSONData, "err_details");
        if(null==errJsonObj || null==error) {
            return ;
        }
        int ret = JsonUtils.getInt(errJsonObj, "ret");
        int reErrcode = JsonUtils.getInt(errJsonObj, "errcode");
        String errMsg = JsonUtils.getString(errJsonObj, "msg");

        ErrorDetails errorDetails = new ErrorDetails();
        errorDetails.setErrCode(reErrcode);
        errorDetails.setMsg(errMsg);

        error.setErrorDetails(errorDetails);
        LogUtils.debug(TAG, "detail error, ret = " + ret + "errcode = " + reErrcode + "msg = " + errMsg);
    }

    /**
     * 获取对JSON格式文本的解析结果
     * 
     * @return
     */
    public JSONObject getmJSONData() {
        // Holds the data object after a 200 reply and the whole reply otherwise; it is null after
        // an empty body or when parsing failed before assignment.
        return mJSONData;
    }

    /**
     * 设置对JSON格式文本的转换结果
     * 
     * @param mJSONData
     */
    public void setmJSONData(JSONObject mJSONData) {
        this.mJSONData = mJSONData;
    }

    /**
     * 对JSON数据的解析
     * 
     * @param jsonData
     * @throws ProtocolException
     */
    protected abstract void parseJsonData(JSONObject jsonData) throws ProtocolException;

}
