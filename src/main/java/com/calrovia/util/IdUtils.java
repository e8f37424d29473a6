package com.calrovia.util;

import java.util.UUID;

/**
 * A new unique id (random UUID without dashes).
 */
public class IdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
