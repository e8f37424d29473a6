/*
 * Stores and reads string and long settings through the SharedPreferencesConfig singleton, as an
 * adapter for the IPropertyPersistanceEngine contract. The string overloads that omit a category
 * call their category-taking versions with DEFAULT_CATEGORY. The long overloads that omit a
 * category pass only the key to SharedPreferencesConfig, so that class chooses the category. No
 * state is held besides the constant category name.
 */
package com.calrovia.commonlogic.config.impl;

import com.calrovia.commonlogic.config.IPropertyPersistanceEngine;
import com.calrovia.foundation.config.SharedPreferencesConfig;

/**
 * <p>
 * used to operate the shared perferences
 * </p>
 */
public class PropertyPersistanceSharedPerferencesEngine implements IPropertyPersistanceEngine {
    /**
     * Category used by the string overloads that take no category; renaming it hides strings
     * already saved under the old name from those overloads.
     */
    protected static final String DEFAULT_CATEGORY = "calrovia_v2_shared";

    @Override
    public String getString(String key, String defaultValue) {
        return getString(DEFAULT_CATEGORY, key, defaultValue);
    }

    @Override
    public String getString(String category, String key, String defaultValue) {
        return SharedPreferencesConfig.getInstance().getString(category, key, defaultValue);
    }

    @Override
    public boolean setString(String key, String value) {
        return setString(DEFAULT_CATEGORY, key, value);
    }

    @Override
    public boolean setString(String category, String key, String value) {
        return SharedPreferencesConfig.getInstance().setString(category, key, value);
    }

    @Override
    public boolean setLong(String category, String key, long value) {
        return SharedPreferencesConfig.getInstance().setLong(category, key, value);
    }

    @Override
    public boolean setLong(String key, long value) {
        return SharedPreferencesConfig.getInstance().setLong(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return SharedPreferencesConfig.getInstance().getLong(key, defaultValue);
    }

    @Override
    public long getLong(String category, String key, long defaultValue) {
        return SharedPreferencesConfig.getInstance().getLong(category, key, defaultValue);
    }
}
