/*
 * Delegates caching to the support library LruCache sized at MAX_CACHE_NUM. With the default
 * per-entry size of 1, this caps the cache at 2000 entries, and LruCache evicts the least recently
 * used ones itself, so optimize has nothing to do.
 */
package com.calrovia.foundation.cache;

import android.support.v4.util.LruCache;

import com.calrovia.utils.LSLog;

/**
 * 缓存实现
 * LruCache 实现
 * */
class CacheEngineLruCacheImpl implements ICacheEngine {

    /** 日志标签 */
    private static final String TAG = "CacheEngineLruCacheImpl";

    /** 最大缓存数量 */
    static final int MAX_CACHE_NUM = 2000;

    LruCache<String, Object> mMemoryCache = null;

    /**
     * 受保护的予以允许访问的构造函数，排除了外部直接访问，供 CacheManager 进行实例化
     */
    protected CacheEngineLruCacheImpl() {
        mMemoryCache = new LruCache<String, Object>(MAX_CACHE_NUM);
    }

    @Override
    public Object get(String key) {
        return mMemoryCache.get(key);
    }

    @Override
    public Object set(Object object, String key) {
        // Returns the previous value for the key, or null if there was none; a null key or value
        // makes LruCache throw.
        return mMemoryCache.put(key,object);
    };

    @Override
    public boolean delete(String key) {
        return mMemoryCache.remove(key) != null;
    }

    @Override
    public void clear() {
        mMemoryCache.evictAll();
    }

    @Override
    public void optimize() {

    }

    @Override
    public void debugInfo() {

        LSLog.d(TAG, String.format("status: count:%d, hits:%d, miss:%d",
                mMemoryCache.size(), mMemoryCache.hitCount(), mMemoryCache.missCount()));

    }
}
