/*
 * Contract for typed config managers that load a config object, with an optional fallback, and
 * persist it.
 */
package com.calrovia.commonlogic.config.configmanager.manager;

import com.calrovia.commonlogic.config.configmanager.module.BaseConfigObject;

public interface IBaseConfigManager<TBaseConfigObject extends BaseConfigObject> {
    public TBaseConfigObject getConfig();

    public TBaseConfigObject getConfig(boolean ifNullUseDefault);

    public TBaseConfigObject getConfigDefault();

    public boolean saveConfig(TBaseConfigObject configObject);
}
