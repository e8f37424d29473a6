package com.calrovia.commonlogic.config;

/**
 * The URL of a request name (url_domain and the path ProtocolInfo gives it); null for an unknown
 * name.
 */
public class ConfigManager {

    public static ProtocolConfig getProtocolConfig(String requestName) {
        ProtocolInfo info = ProtocolInfoLoader.getProtocolInfo(requestName);
        if (info == null) {
            return null;
        }
        ProtocolConfig config = new ProtocolConfig();
        config.urlFormat = ProtocolConfig.getUrlDomain() + info.getPath();
        return config;
    }
}
