package com.calrovia.commonlogic.config;

/**
 * One protocol entry of config/protocol/ProtocolInfo.xml as ProtocolInfoConfig reads it: request
 * name, path and response class.
 */
public class ProtocolInfoItem {
    private final String name;
    private final String url;
    private final String response;

    public ProtocolInfoItem(String name, String url, String response) {
        this.name = name;
        this.url = url;
        this.response = response;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getResponse() {
        return response;
    }
}
