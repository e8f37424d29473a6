package com.calrovia.foundation.cache;

import java.util.Date;

/**
 * An object in the memory cache under its key, with the time it was last used.
 */
public class Cacheable<T> {
    private final T cacheObject;
    private final String key;
    private Date lastDate = new Date();

    public Cacheable(T cacheObject, String key) {
        this.cacheObject = cacheObject;
        this.key = key;
    }

    public T getCacheObject() {
        return cacheObject;
    }

    public String getKey() {
        return key;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }
}
