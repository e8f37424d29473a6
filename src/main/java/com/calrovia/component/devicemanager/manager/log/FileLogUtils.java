/*
 * Appends timestamped lines to one text file per category under a single directory, and deletes
 * those files when they grow stale or large. setLogDirectory must be called first: until it names
 * an existing directory, getLogFile returns null and both writing and clearing do nothing.
 * writeLog joins its messages and hands the file lookup and the write to TaskRunner, while
 * clearLogFile runs on the caller's thread. The Type enum supplies each category's file name.
 */
package com.calrovia.component.devicemanager.manager.log;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.util.DateUtil;
import com.calrovia.component.devicemanager.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class FileLogUtils {

    /**
     * Static, so one directory is shared by every caller in the process.
     */
    private static String logDirectory;

    public static void setLogDirectory(final String dir) {
        FileLogUtils.logDirectory = dir;
    }

    /**
     * 记录日志
     *
     * @param msgs 日志内容（拼接）
     */
    public static void writeLog(final Type type, final String... msgs) {
        // File lookup and writing happen inside the Runnable, not in the caller.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                File file = getLogFile(type);
                if (file != null) {
                    StringBuilder builder = new StringBuilder();
                    // Messages are joined with no separator, so "a" and "b" become "ab".
                    for (String msg : msgs) {
                        builder.append(msg);
                    }
                    writeLine(file, builder.toString());
                }
            }
        });
    }

    /**
     * 日志文件保留规则：每天清除一次；一天内文件尺寸超过300K
     */
    public static void clearLogFile(final Type type) {
        File file = getLogFile(type);
        if (file != null) {
            // Deletes the file when it was last modified on a different day from now or is larger
            // than 300 * 1024 = 307200 bytes. getLogFile creates a missing file first, so clearing
            // a category that had no file leaves an empty file dated today.
            boolean isChange = DateUtil.getDay(file.lastModified()) != DateUtil.getDay(DateUtil.now());
            boolean isSize = file.length() > 300 * 1024;
            boolean isWillClear = isChange || isSize;
            if (file.isFile() && file.exists() && isWillClear) {
                file.delete();
            }
        }
    }

    /**
     * 记录绑定日志
     *
     * @param msgs 日志内容（拼接）
     */
    public static void writeBindDeviceLog(String... msgs) {
        writeLog(Type.BIND_DEVICE, msgs);
    }

    /**
     * 清理绑定日志
     */
    public static void clearBindDeviceLog() {
        clearLogFile(Type.BIND_DEVICE);
    }

    /**
     * 记录设备启动日志
     */
    public static void writeStartDeviceLog(String deviceMac, String SSID, String... msgs) {
        // The header joins MAC and SSID with ">>", so MAC "AA", SSID "home" and message "ok" give
        // "AA>>home>>ok".
        String headMsg = deviceMac + ">>" + SSID + ">>";
        StringBuilder builder = new StringBuilder();
        builder.append(headMsg);
        for (String msg : msgs) {
            builder.append(msg);
        }
        writeLog(Type.START_DEVICE, builder.toString());
    }

    /**
     * 清理设备启动日志
     */
    public static void clearStartDeviceLog() {
        clearLogFile(Type.START_DEVICE);
    }

    /**
     * 获取日志文件
     */
    public static File getLogFile(final Type type) {
        if (!TextUtils.isEmpty(logDirectory)) {
            File fileRoot = new File(logDirectory);
            // The directory is not created here; if it is missing, the method returns null.
            if (fileRoot.exists() && fileRoot.isDirectory()) {
                StringBuilder builder = new StringBuilder();
                builder.append(fileRoot.getAbsolutePath()).append(File.separator).append(type.name);
                final String logFilePath = builder.toString();
                Logger.debug("log file message >>" + logFilePath);
                File file = new File(logFilePath);
                // A failed createNewFile is only printed. The File is still returned, and
                // writeLine then skips it because it does not exist.
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return file;
            }
        }
        return null;
    }

    /**
     * 写入单行
     */
    private static void writeLine(File file, String line) {
        try {
            StringBuilder builder = new StringBuilder();
            // Each line is "[time]\t", then the text, then "\r\n", with the time formatted by
            // DateUtils2.getDateTimeFormat. The FileWriter opens in append mode, so earlier lines
            // are kept.
            builder.append("[").append(DateUtils2.getDateTimeFormat().format(new Date(System.currentTimeMillis()))).append("]\t");
            builder.append(line);
            builder.append("\r\n");
            String mergeLine = builder.toString();
            Logger.debug("log file message >>" + mergeLine);
            if (file != null && file.isFile() && file.exists()) {
                FileWriter fw = new FileWriter(file, true);
                fw.write(mergeLine);
                fw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public enum Type {
        BIND_DEVICE("binDevice.txt"),
        START_DEVICE("startDevice.txt"),
        MATCHING_WIFI("matchingWifi.txt");

        /**
         * File name that getLogFile appends to the log directory for this category.
         */
        private String name;

        Type(String name) {
            this.name = name;
        }
    }
}
