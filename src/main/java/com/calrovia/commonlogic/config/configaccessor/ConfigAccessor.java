/*
 * Lazily creates and hands out one shared file-backed config accessor; the synchronized getter
 * stops concurrent first calls from creating two.
 */
package com.calrovia.commonlogic.config.configaccessor;

import com.calrovia.commonlogic.config.configaccessor.impl.ConfigAccessorFileImpl;

public class ConfigAccessor {
    private static IConfigAccessor instance = null;

    public synchronized static IConfigAccessor getConfigCenter() {
        if (instance == null) {
            instance = new ConfigAccessorFileImpl();
        }
        return instance;
    }
}
