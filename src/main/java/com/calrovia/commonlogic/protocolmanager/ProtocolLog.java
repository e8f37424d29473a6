package com.calrovia.commonlogic.protocolmanager;

/**
 * A line of the protocol log (LogWriter's log file).
 */
public class ProtocolLog {

    public static void debug(String message) {
        LogWriter.writeLog(message);
    }
}
