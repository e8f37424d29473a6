package com.calrovia.commonlogic.log;

/**
 * Where queued log entries end up; keeps the console and sink levels Logger.setLevels gives it.
 */
public class LogSink {
    private int consoleLevel;
    private int sinkLevel;

    public void setConsoleLevel(int consoleLevel) {
        this.consoleLevel = consoleLevel;
    }

    public void setSinkLevel(int sinkLevel) {
        this.sinkLevel = sinkLevel;
    }

    public int getConsoleLevel() {
        return consoleLevel;
    }

    public int getSinkLevel() {
        return sinkLevel;
    }
}
