package com.calrovia.component.devicemanager.net.bean;

/**
 * Marker interface for beans parsed from server JSON.
 */
public interface LSJSONSerializable {
}
