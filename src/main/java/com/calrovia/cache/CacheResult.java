package com.calrovia.cache;

/**
 * A value read from the CacheManager: valid when present and not older than the age asked for.
 */
public class CacheResult {
    public final String data;
    private final boolean valid;

    public CacheResult(String data, boolean valid) {
        this.data = data;
        this.valid = valid;
    }

    public boolean getValid() {
        return valid;
    }
}
