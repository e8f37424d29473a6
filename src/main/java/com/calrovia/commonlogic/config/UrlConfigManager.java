package com.calrovia.commonlogic.config;

/**
 * The path of a request name, from the ProtocolInfo config; null for an unknown name.
 */
public class UrlConfigManager {

    public static UrlConfig getUrlConfig(String requestName) {
        ProtocolInfo info = ProtocolInfoLoader.getProtocolInfo(requestName);
        return info == null ? null : new UrlConfig(info.getPath());
    }
}
