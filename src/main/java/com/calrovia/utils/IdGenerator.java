package com.calrovia.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids: nextId counts up from 1 in the process (notification and request codes); generate gives a
 * random UUID text.
 */
public class IdGenerator {

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int nextId() {
        return NEXT.getAndIncrement();
    }

    public static int generateRequestId() {
        return nextId();
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
