/*
 * Plain bean for a service reply; data is an untyped Object, so callers must cast or convert it to
 * the type they expect.
 */
package com.calrovia.component.usermanager.net.bean;

/**
 * user_service 的返回：code（200 为成功）、msg、data
 */
public class RespondData {
    private int code;
    private String msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
