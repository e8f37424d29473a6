/*
 * Stand-in for Tencent WCDB's com.tencent.wcdb.SQLException: thrown by the WCDB stand-in
 * (com.tencent.wcdb.database.*) when Android's SQLite, to which it hands every call, fails.
 */
package com.tencent.wcdb;

public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
