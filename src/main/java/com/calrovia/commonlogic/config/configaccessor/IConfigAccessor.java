/*
 * Contract for reading a config or its default by id, and for writing one back.
 */
package com.calrovia.commonlogic.config.configaccessor;

public interface IConfigAccessor {
    public String getConfig(String configId);

    public String getDefaultConfig(String configId);

    public boolean setConfig(String configValue, String configId);
}
