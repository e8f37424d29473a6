/*
 * Both methods return a new random version 4 UUID as 36-character hyphenated text.
 */
package com.calrovia.common;

import java.util.UUID;

/**
 * Random UUIDs as text.
 */
public class UuidUtils {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String generateUuid() {
        return randomUuid();
    }
}
