package com.calrovia.businesslogic.abtest.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class AbTestRequest extends BaseBusinessLogicRequest {
    /**
     * Sent as systemType on every request and never varies.
     */
    private static final int systemType = 2; //系统类型

    /**
     * @param userId       用户的id
     * @param appType      应用的类型
     * @param channel      渠道
     * @param version      客户端版本
     * @param smallVersion 客户端小版本
     */
    public AbTestRequest(long userId, int appType, String channel, String version, int smallVersion) {
        // Each argument is sent under its parameter name. AbTestManage passes the app name as
        // version and the version code as smallVersion.
        addValue("userId", userId);
        addValue("appType", appType);
        addValue("systemType", systemType);
        addValue("channel", channel);
        addValue("version", version);
        addValue("smallVersion", smallVersion);
    }

}
