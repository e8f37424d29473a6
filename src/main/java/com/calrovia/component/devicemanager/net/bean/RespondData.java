/*
 * Holds an answer's status code, message and fastjson JSONObject payload. Until set, code is 0,
 * which is not the success value 200, and msg and data are null.
 */
package com.calrovia.component.devicemanager.net.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * device_service 的返回：code（200 为成功）、msg、data（JSON 对象，可为空）
 */
public class RespondData {
    private int code;
    private String msg;
    private JSONObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
