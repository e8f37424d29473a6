/*
 * Holds one app notification as plain mutable fields with getters and setters. Nothing is
 * validated, and every field starts null or false until it is set.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.*;

/**
 * An app notification the band may show: source package, kind, title and text.
 */
public class AppMessage {
    private String appId;
    private String packageName;
    private MessageType type;
    private String title;
    private String content;
    /**
     * Starts false, so a message built with either constructor stays disabled until
     * setEnable(true) is called.
     */
    private boolean enable;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public AppMessage() {
    }

    /**
     * Sets only the kind; the id, package, title and content stay null.
     */
    public AppMessage(MessageType type) {
        this.type = type;
    }
}
