package com.calrovia.commonlogic.config;

/**
 * One protocol entry of a config/protocol/*ProtocolInfo*.xml file: the request name, the path
 * appended to url_domain and the class name of the response.
 */
public class ProtocolInfo {
    private final String name;
    private final String path;
    private final String responseName;

    public ProtocolInfo(String name, String path, String responseName) {
        this.name = name;
        this.path = path;
        this.responseName = responseName;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getResponseName() {
        return responseName;
    }
}
