/*
 * Maps the app's own integer error codes to display messages. The map is filled once, in the
 * static initializer.
 */
package com.calrovia.base.error;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the app's own error codes.
 */
public class ErrorCodes {

    public static final int NETWORK_UNAVAILABLE = 1;

    /**
     * Looking up a code that has no entry returns null from get.
     */
    public static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        MESSAGES.put(NETWORK_UNAVAILABLE, "No network, the record is kept on the phone");
    }
}
