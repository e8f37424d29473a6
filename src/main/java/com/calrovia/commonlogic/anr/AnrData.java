/*
 * Holds one detected main-thread stall: how long the blocked message ran, the main thread's
 * captured stack, its top frame and first "calrovia" frame, and formats them for logging or the
 * report file. Setters return this so a capture can be filled in by chaining.
 */
package com.calrovia.commonlogic.anr;

import android.content.Context;

import java.util.Map;

public class AnrData {
    /**
     * Duration in ms of the message that overran the timeout, set when the stall is reported.
     */
    private long time;  // ms
    private StringBuilder stack;
    private float memoryUsage;
    private float cpuUsage;
    private String name;
    private String calroviaLineData;
    private StackTraceElement[] stackTrace;

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public AnrData setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public String toString() {
        // The stack is appended without a label because each captured frame already ends in a
        // newline.
        return "AnrData{" + "\n"  +
                "time=" + time + "\n" +
                stack +
                "cpu=" + cpuUsage +  ", memory=" + memoryUsage +"\n" +
                "name='" + name + '\'' + "\n" +
                "calroviaLineData='" + calroviaLineData + '\'' +
                '}';
    }

    public long getTime() {
        return time;
    }

    public AnrData setTime(long time) {
        this.time = time;
        return this;
    }

    public StringBuilder getStack() {
        return stack;
    }

    public AnrData setStack(StringBuilder stack) {
        this.stack = stack;
        return this;
    }

    public AnrData setName(String name) {
        this.name = name;
        return this;
    }

    public AnrData setCalroviaLineData(String calroviaLineData) {
        this.calroviaLineData = calroviaLineData;
        return this;
    }

    public String getDisplayName() {
        // Prefers the first "calrovia" frame and falls back to the top frame of the stack.
        return calroviaLineData != null ? calroviaLineData : name;
    }

    /**
     * Produces the display line, the stack lines, then "version:1" and, for a 3500 ms stall,
     * "anrTime:3500".
     */
    public String toReportString(Context context, Map<String, String> customData) {
        StringBuilder builder =  new StringBuilder();
        builder.append(getDisplayName()).append("\n")
                .append(getStack())
                .append("version:").append(1).append("\n")
                        .append("anrTime:").append(time);
        return builder.toString();
    }
}
