/*
 * Loads, caches and saves one typed config object per manager; subclasses choose the accessor and
 * the config name. getConfig checks the shared CacheManager first. It then asks the accessor for
 * the stored text, retries with the default text when that text is missing or yields an invalid
 * object, and caches only valid objects. The object type comes from the subclass's generic
 * argument, found by reflection at construction. Objects are built with the type's no-arg
 * constructor and filled from JSON. saveConfig writes the object's JSON and evicts the cache
 * entry, so the next read parses again.
 */
package com.calrovia.commonlogic.config.configmanager.manager.impl;

import com.calrovia.commonlogic.config.configaccessor.IConfigAccessor;
import com.calrovia.commonlogic.config.configmanager.manager.IBaseConfigManager;
import com.calrovia.commonlogic.config.configmanager.module.BaseConfigObject;
import com.calrovia.foundation.cache.CacheManager;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseConfigManager<TBaseConfigObject extends BaseConfigObject>
        implements IBaseConfigManager<TBaseConfigObject> {

    private static final String TAG = "BaseConfigManager";
    /**
     * Config object type taken from the subclass's generic argument; it stays null when the
     * subclass does not parameterize this class directly.
     */
    protected Class<TBaseConfigObject> _moduleClass = null;
    /**
     * Scratch instance used only to compute cache keys from a config name; it is created lazily
     * and renamed on each key lookup.
     */
    protected TBaseConfigObject _module = null;

    /**
     * Reads the type argument from the runtime class's direct superclass, so a subclass declared
     * as 'extends BaseConfigManager<AppConfig>' yields AppConfig. A subclass of that subclass sees
     * a non-parameterized superclass, and only an error is logged.
     */
    public BaseConfigManager() {
        _moduleClass = null;
        Class<?> clazz = super.getClass();

        Type genericSuperclass = clazz.getGenericSuperclass();
        LSLog.d(TAG, String.format("%s GenericSuperclass:%s", this.getClass().getName(),
                genericSuperclass.getClass().getName()));
        if (genericSuperclass instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
            // 回去第一个类型参数
            _moduleClass = (Class) typeArguments[0];
        } else {
            LSLog.e(TAG, String.format("the %s BaseConfigManager class Parama error", this.getClass().getName()));
        }
    }

    protected abstract IConfigAccessor getConfigAccessor();

    public abstract String getDefaultConfigName();

    @Override
    public TBaseConfigObject getConfig() {
        return this.getConfig(true);
    }

    @Override
    public TBaseConfigObject getConfig(boolean ifNullUseDefault) {
        String configName = this.getDefaultConfigName();
        TBaseConfigObject result = this.getCache(configName);
        if (result == null) {
            result = this.getConfigFromAccessor(configName,false);
        }
        if (ifNullUseDefault && result==null) {
            result = this.getConfigDefault();
            LSLog.i(TAG, String.format("try to load the default config of %s", configName));
        }
        return result;
    }

    /**
     * Recurses at most once: a call with isDefault false retries with isDefault true when the text
     * is empty, fails to parse or gives an invalid object, and the default call never recurses.
     * Example: the user text is empty, so result stays null; the default text is then parsed and,
     * if valid, cached and returned. An invalid default result is still returned, just not cached.
     */
    private TBaseConfigObject getConfigFromAccessor(String configName, boolean isDefault) {
        TBaseConfigObject result = null;
        String content = null;
        if (isDefault) {
            content = this.getConfigAccessor().getDefaultConfig(configName);
        } else {
            content = this.getConfigAccessor().getConfig(configName);
        }
        // Empty or null text is never parsed, which leaves result null.
        if (!StringUtil.isEmptyOrNull(content)) {
            result = this.generateConfig(content);
        }
        if (!isDefault && (result == null||!result.isValid())) {
            if (result == null) {
                LSLog.w(TAG, String.format("config(%s) is null at first try: %s", configName, content));
                result = this.getConfigFromAccessor(configName,true);
            } else if (!result.isValid()) {
                LSLog.w(TAG, String.format("config(%s) is invalid at first try: %s", configName, content));
                result = this.getConfigFromAccessor(configName,true);
            }
        }
        // Only valid objects reach the cache, so a later getConfig goes back to the accessor
        // instead of serving a bad value.
        if(result!=null&&result.isValid()){
            // set to cache
            this.setCache(result);
        }else{
            // result is invalid
            LSLog.w(TAG, String.format("config(%s) is invalid or null at second try: %s", configName, content));
        }
        return result;
    }

    /**
     * Builds a fresh instance and fills it from the JSON text. The caught reflection errors are
     * logged and give null. An IllegalArgumentException thrown while filling leaves the already
     * created object as the result.
     */
    protected TBaseConfigObject generateConfig(String content) {
        TBaseConfigObject result = null;
        try {
            result = _moduleClass.newInstance();
            result.setWithJsonString(content);
        } catch (IllegalArgumentException e) {
            LSLog.e(TAG, "IllegalArgumentException", e);
        } catch (InstantiationException e) {
            LSLog.e(TAG, "InstantiationException", e);
        } catch (IllegalAccessException e) {
            LSLog.e(TAG, "IllegalAccessException", e);
        }
        return result;
    }

    @Override
    public TBaseConfigObject getConfigDefault() {
        return this.getConfig(false);
    }

    /**
     * configObject must be non-null. The cached copy is dropped whether or not the write
     * succeeded, so the next getConfig reloads through the accessor.
     */
    @Override
    public boolean saveConfig(TBaseConfigObject configObject) {
        String configName = this.getDefaultConfigName();
        String configValue = configObject.getJsonObject().toString();
        boolean result = this.getConfigAccessor().setConfig(configValue, configName);
        this.deleteCache(configName);
        return result;
    }

    /**
     * The key comes from the scratch module renamed to configName, whereas setCache keys by the
     * stored object's own cacheKey().
     */
    protected TBaseConfigObject getCache(String configName) {
        String cacheKey = this.moduleCacheKey(configName);
        return (TBaseConfigObject) CacheManager.getInstance().get(cacheKey);
    }

    protected void setCache(TBaseConfigObject configObject) {
        String cacheKey = configObject.cacheKey();
        CacheManager.getInstance().set(configObject, cacheKey);
    }

    protected void deleteCache(String configName) {
        String cacheKey = this.moduleCacheKey(configName);
        CacheManager.getInstance().delete(cacheKey);
    }

    /**
     * Sets the name on the shared scratch instance, then derives the key from it.
     */
    private String moduleCacheKey(String configName) {
        ensureModuleInstance();
        _module.setmConfigName(configName);
        return _module.cacheKey();
    }

    /**
     * Creates the scratch instance once; if creation fails it stays null, and the next call tries
     * again.
     */
    private void ensureModuleInstance() {
        if (_module == null) {
            try {
                _module = _moduleClass.newInstance();
            } catch (IllegalAccessException e) {
                LSLog.e(TAG, "IllegalAccessException:" + e.getMessage());
            } catch (InstantiationException e) {
                LSLog.e(TAG, "InstantiationException:" + e.getMessage());
            } catch (Exception e) {
                LSLog.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }
}
