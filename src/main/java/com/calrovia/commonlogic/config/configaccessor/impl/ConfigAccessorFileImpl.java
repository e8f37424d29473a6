/*
 * Adapts the config accessor contract to the shared file config center. It fetches that center on
 * every call, using the application held by ApplicationHolder. Reads return the text the center
 * holds, and writes report the center's success flag.
 */
package com.calrovia.commonlogic.config.configaccessor.impl;

import com.calrovia.commonlogic.config.fileconfig.ConfigFileCenter;
import com.calrovia.commonlogic.config.fileconfig.IConfigFileCenter;
import com.calrovia.foundation.ApplicationHolder;

public class ConfigAccessorFileImpl extends ConfigAccessorBaseImpl {

    protected IConfigFileCenter getConfigFileCenter() {
        return ConfigFileCenter.getConfigCenter(ApplicationHolder.getmApplication());
    }

    @Override
    public String getConfig(String configId) {
        // The center falls back to the bundled default text when no user value is loaded for this
        // id.
        String result = this.getConfigFileCenter().readConfig(configId);
        return result;
    }

    @Override
    public String getDefaultConfig(String configId) {
        return this.getConfigFileCenter().readDefaultConfig(configId);
    }

    @Override
    public boolean setConfig(String configValue, String configId) {
        String configContent = configValue;
        return this.getConfigFileCenter().writeConfig(ApplicationHolder.getmApplication(), configContent, configId);
    }
}
