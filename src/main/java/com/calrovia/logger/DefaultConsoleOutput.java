/*
 * One shared console sink whose isLoggable checks only Logger's console flag, not the level or the
 * tag.
 */
package com.calrovia.logger;

import android.util.Log;

/**
 * Writes log entries to the console (android.util.Log) while Logger's console output is on.
 */
class DefaultConsoleOutput implements LogOutput {

    private static final DefaultConsoleOutput INSTANCE = new DefaultConsoleOutput();

    static DefaultConsoleOutput getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLoggable(int level, String tag) {
        return Logger.consoleEnabled;
    }

    @Override
    public void write(int level, String tag, String tag2, String msg, String threadId) {
        // With tag2 "net", msg "done" and threadId "7" this prints "7 [net] done"; a null or empty
        // tag2 prints "7 done".
        String text = tag2 == null || tag2.length() == 0 ? msg : "[" + tag2 + "] " + msg;
        Log.println(level, tag, threadId + " " + text);
    }
}
