/*
 * Stand-in for Tencent WCDB's com.tencent.wcdb.CursorWindowAllocationException (a cursor window
 * could not be allocated).
 */
package com.tencent.wcdb;

public class CursorWindowAllocationException extends RuntimeException {
    public CursorWindowAllocationException(String description) {
        super(description);
    }
}
