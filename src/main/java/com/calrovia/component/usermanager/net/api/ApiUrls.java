/*
 * Builds the verification-code service URLs; each call reads the domain from
 * ProtocolConfig.getUrlDomain() anew and appends a fixed path with the same fixed requestId and
 * sessionId query string, so a changed domain takes effect on the next call.
 */
package com.calrovia.component.usermanager.net.api;

import com.calrovia.commonlogic.config.ProtocolConfig;

/**
 * @Description:保存api的地址
 */
public class ApiUrls {

    /**
     * 发送验证码url
     */
    public static String sendVerifyCodeUrl() {
        return ProtocolConfig.getUrlDomain() + "/sms_service/verify/send_code_v3?requestId=1000&sessionId=nosession";
    }

    /**
     * 检查验证码url
     */
    public static String checkVerifyCodeUrl() {
        return ProtocolConfig.getUrlDomain() + "/sms_service/verify/check_code?requestId=1000&sessionId=nosession";
    }

    /**
     *验证码
     */
    public static String getValidateCodeUrl() {
        return ProtocolConfig.getUrlDomain() + "/sms_service/verify/getValidateCode?requestId=1000&sessionId=nosession";
    }

}
