/*
 * Lazily creates one shared file config center; the context passed on the first call builds it,
 * and later contexts are ignored.
 */
package com.calrovia.commonlogic.config.fileconfig;

import android.content.Context;

import com.calrovia.commonlogic.config.fileconfig.impl.ConfigFileCenterImpl;

public class ConfigFileCenter {

    private static IConfigFileCenter instance = null;

    public synchronized static IConfigFileCenter getConfigCenter(Context context) {
        if (instance == null) {
            instance = new ConfigFileCenterImpl(context);
        }
        return instance;
    }

}
