package com.calrovia.ble.business.log.report;

/**
 * When an error run started and how often it occurred.
 */
public class ErrorEventInfo {

    private long startTime;
    private int errorCount;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
