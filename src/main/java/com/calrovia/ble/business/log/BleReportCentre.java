/*
 * A process-wide singleton that keeps one ReportWorker per device address in a concurrent map.
 * Events come in through addActionEventLog, which drops everything while permission is off.
 * Otherwise it hands the event to the address's worker if one exists, and appends one
 * comma-separated line to the report file when the file strategy is on and a file is set. A worker
 * stores events only between start and stop, so an address needs startBleReportWorkers, or
 * createBleReportWorker followed by a start, before its events are kept.
 */
package com.calrovia.ble.business.log;

import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.log.report.ReportWorker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the SDK's action events per device (a ReportWorker each) and, when a report file is
 * set and the file strategy is on, appends them to it.
 */
public class BleReportCentre implements BleReportCentreible {

    private static BleReportCentre instance;

    private final Map<String, ReportWorker> workers = new ConcurrentHashMap<String, ReportWorker>();
    private boolean enableFileStrategy;
    private boolean permission = true;
    private File reportFile;

    public static synchronized BleReportCentre getInstance() {
        if (instance == null) {
            instance = new BleReportCentre();
        }
        return instance;
    }

    @Override
    public void initReportCentre(Context context, boolean enableFileStrategy) {
        this.enableFileStrategy = enableFileStrategy;
    }

    @Override
    public void initBleReportWorker(Map<String, LsDeviceInfo> lsDeviceInfoMap) {
        // Creates a stopped worker for each key; workers that already exist are kept as they are.
        if (lsDeviceInfoMap == null) {
            return;
        }
        for (String addr : lsDeviceInfoMap.keySet()) {
            createBleReportWorker(addr);
        }
    }

    @Override
    public void setBluetoothSdkPermission(boolean permission) {
        this.permission = permission;
    }

    @Override
    public void clearBleReportWorker() {
        // Drops every worker without stopping it first.
        workers.clear();
    }

    @Override
    public void stopBleReportWorkers(String addr) {
        ReportWorker worker = isBleReportWorkerExist(addr);
        if (worker != null) {
            worker.stop();
        }
    }

    @Override
    public void destoryAllBleReportWorker() {
        for (ReportWorker worker : workers.values()) {
            worker.stop();
        }
        workers.clear();
    }

    @Override
    public ReportWorker isBleReportWorkerExist(String addr) {
        return addr == null ? null : workers.get(addr);
    }

    @Override
    public void createBleReportWorker(String addr) {
        // A second call for the same address keeps the first worker, so the events it already
        // holds survive.
        if (addr != null && !workers.containsKey(addr)) {
            workers.put(addr, new ReportWorker(addr));
        }
    }

    @Override
    public void startBleReportWorkers(String addr) {
        // Creates the worker when it is missing, so this one call is enough to begin recording for
        // an address.
        createBleReportWorker(addr);
        ReportWorker worker = isBleReportWorkerExist(addr);
        if (worker != null) {
            worker.start();
        }
    }

    @Override
    public void startAllBleReportWorkers() {
        for (ReportWorker worker : workers.values()) {
            worker.start();
        }
    }

    @Override
    public void addActionEventLog(String addr, ActionEvent actionEvent, boolean success, String code, String msg) {
        // With permission off, nothing is recorded, neither in the workers nor in the file.
        if (!permission) {
            return;
        }
        ReportWorker worker = isBleReportWorkerExist(addr);
        if (worker != null) {
            worker.addEvent(actionEvent, success, code, msg);
        }
        if (enableFileStrategy && reportFile != null) {
            // Locks on the centre so that lines from several threads do not interleave; the file
            // is opened in append mode and closed again after each line.
            synchronized (this) {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(reportFile, true);
                    // Line layout: time in ms, address, event, success, code, message; a null code
                    // or message is written as the text null.
                    writer.write(System.currentTimeMillis() + "," + addr + "," + actionEvent + "," + success + "," + code + "," + msg + "\n");
                } catch (IOException ignore) {
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setBleReportFilePath(String folderName, String fileName, String format) {
        // A null folder or file name turns file output off.
        if (folderName == null || fileName == null) {
            reportFile = null;
            return;
        }
        File folder = new File(folderName);
        folder.mkdirs();
        // For example, the name ble with the format txt gives folder/ble.txt; a null format leaves
        // the file with no extension.
        reportFile = new File(folder, fileName + (format == null ? "" : "." + format));
    }
}
