/*
 * Holds one parsed response as a JSON data object, an integer code and a message. Each is only
 * stored and returned through its getter and setter pair, and nothing here validates or parses
 * them.
 */
package com.calrovia.sdk.account.net.parse;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.sdk.account.fjson.IFastJsonSupportBase;

public class ObjectJsonParse implements IFastJsonSupportBase {

    /**
     * Stays null, like responseMsg, until its setter runs; responseCode stays 0 until setCode
     * runs.
     */
    private JSONObject responseData;
    private int responseCode;
    private String responseMsg;

    public JSONObject getData() {
        return responseData;
    }

    public void setData(JSONObject data) {
        this.responseData = data;
    }

    public int getCode() {
        return responseCode;
    }

    public void setCode(int code) {
        this.responseCode = code;
    }

    public String getMsg() {
        return responseMsg;
    }

    public void setMsg(String msg) {
        this.responseMsg = msg;
    }
}
