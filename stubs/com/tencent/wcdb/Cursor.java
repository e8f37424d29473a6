/*
 * Stand-in for Tencent WCDB's com.tencent.wcdb.Cursor (wcdb-android, whose native library does not
 * load under the JVM). WCDB's cursor is Android's Cursor interface; the stand-in is the same.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
