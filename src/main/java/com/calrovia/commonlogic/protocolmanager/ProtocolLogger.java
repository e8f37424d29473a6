package com.calrovia.commonlogic.protocolmanager;

/**
 * A line of the protocol log (LogWriter's log file).
 */
public class ProtocolLogger {

    public static void log(String message) {
        LogWriter.writeLog(message);
    }
}
