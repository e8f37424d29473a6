package com.calrovia.utils;

/**
 * Hex MD5 of text (Digest.hash) under the name these callers use.
 */
public class HashUtils {

    public static String hash(String text) {
        return com.calrovia.common.Digest.hash(text);
    }
}
