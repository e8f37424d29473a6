package com.calrovia.sdk.account.bean.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.calrovia.sdk.account.fjson.IFastJsonSupportBase;

/**
 * class: LoginBaseInfo 描述：登录信息基类
 */
public abstract class LoginBaseInfo implements IFastJsonSupportBase {
    /**
     * ls account
     */
    public static final int ACCOUNT_TYPE_LS = 0;
    /**
     * wechat account
     */
    public static final int ACCOUNT_TYPE_WECHAT = 1;
    /**
     * qq account
     */
    public static final int ACCOUNT_TYPE_QQ = 2;
    /**
     * google account
     */
    public static final int ACCOUNT_TYPE_GOOGLE = 3;
    /**
     * facebook account
     */
    public static final int ACCOUNT_TYPE_FACEBOOK = 4;

    /**
     * 请求的Url地址，不参与序列化
     */
    @JSONField(serialize = false)
    private String requestUrl = null;

    /**
     * @return the requestUrl
     */
    public String getRequestUrl() {
        // requestUrl is left out of the JSON because of serialize = false, but it can still be
        // read here.
        return requestUrl;
    }

    /**
     * @param requestUrl the requestUrl to set
     */
    public void setRequestUrl(String requestUrl) {
        // Setting it has no effect on the serialized body.
        this.requestUrl = requestUrl;
    }

}
