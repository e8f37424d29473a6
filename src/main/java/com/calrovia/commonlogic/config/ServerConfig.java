package com.calrovia.commonlogic.config;

/**
 * The server the requests go to (url_domain of the protocol config).
 */
public class ServerConfig {

    public static String getServerUrl() {
        return ProtocolConfig.getUrlDomain();
    }

    public static String getBaseUrl() {
        return ProtocolConfig.getUrlDomain();
    }
}
