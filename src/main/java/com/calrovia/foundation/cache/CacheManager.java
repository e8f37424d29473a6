/*
 * Lazily creates one LruCache-based cache engine on first request; synchronization keeps
 * concurrent first callers from creating two.
 */
package com.calrovia.foundation.cache;

public class CacheManager {

    private CacheManager() {

    }

    /** 单一实例 */
    private static ICacheEngine instance = null;

    /**
     * 获取单一实例
     * @return 单一实例
     */
    public static synchronized ICacheEngine getInstance() {

        if (instance == null) {
            instance = new CacheEngineLruCacheImpl();
        }

        return instance;

    }

}
