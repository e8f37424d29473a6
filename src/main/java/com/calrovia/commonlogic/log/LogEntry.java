package com.calrovia.commonlogic.log;

/**
 * One log message (level 1..5 = verbose..error) waiting in the EventQueue for the sink.
 */
public class LogEntry {
    public final int level;
    public final String tag;
    public final String msg;
    public final long time;

    public LogEntry(int level, String tag, String msg) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.time = System.currentTimeMillis();
    }
}
