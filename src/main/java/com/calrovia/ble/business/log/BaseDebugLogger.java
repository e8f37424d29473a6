package com.calrovia.ble.business.log;

import android.util.Log;

import com.calrovia.ble.business.log.report.ActionEvent;

import java.util.UUID;

/**
 * Common log helpers of the SDK's centres and workers: formats a log line for a device address
 * and an event, prints it when printing is on, and records the event in the report centre.
 */
public class BaseDebugLogger {

    /**
     * Log folder handed to the file logger; null prints to logcat only.
     */
    protected static String logPath;

    protected static boolean enableLogPrint = true;

    /**
     * A line for normal events, also recorded in the report centre.
     */
    protected String getGeneralLogInfo(String macAddress, String msg, ActionEvent event, Object code, boolean success) {
        BleReportCentre.getInstance().addActionEventLog(macAddress, event, success, code == null ? null : String.valueOf(code), msg);
        return format(macAddress, msg, event);
    }

    /**
     * A line for events of the connection layer (always printed).
     */
    protected String getSupperLogInfo(String macAddress, String msg, ActionEvent event, Object code, boolean success) {
        return getGeneralLogInfo(macAddress, msg, event, code, success);
    }

    /**
     * A line for detailed events, printed only.
     */
    protected String getAdvancedLogInfo(String macAddress, String msg, ActionEvent event, Object code, boolean success) {
        return format(macAddress, msg, event);
    }

    /**
     * A plain line with its level (1 error, 2 warning, 3 info).
     */
    protected String getPrintLogInfo(String msg, int level) {
        return "[" + level + "] " + msg;
    }

    protected void printLogMessage(String msg) {
        if (enableLogPrint && msg != null) {
            Log.i("LsBle", msg);
        }
    }

    /**
     * Whether a written packet goes to the log in full; the upgrade workers narrow it.
     */
    protected boolean isEnableLogUpgradeFileAllData(UUID characteristicUUID, int writeType, byte[] data) {
        return true;
    }

    private String format(String macAddress, String msg, ActionEvent event) {
        return "[" + macAddress + "][" + event + "] " + msg;
    }
}
