package com.calrovia.sdk.account.util;

import java.util.UUID;

/**
 * The id of a request (random UUID text), sent as requestId.
 */
public class RequestIdUtils {

    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }
}
