/*
 * Holds one name/value pair of strings attached to a group message; both parts are read through
 * getters only.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 群消息附带的一项属性（如 matchId、jumpId）
 */
public class MessageProperty implements Serializable {
    private String propertyName;
    private String propertyValue;

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
