package com.calrovia.commonlogic.config;

/**
 * The path of a request (from its ProtocolInfo entry).
 */
public class UrlConfig {
    private final String path;

    public UrlConfig(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
