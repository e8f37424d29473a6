/*
 * Stand-in for Glide 3's DiskCacheStrategy under its obfuscated name (com.b.a.d.b.b_2; the served
 * Glide is 4.8, with other names).
 */
package com.b.a.d.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum b_2 {
    ALL(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    b_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
