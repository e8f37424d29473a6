/*
 * Appends log text to dated files on one background HandlerThread, so writes run in post order off
 * the caller's thread. Each stream keeps its current file name in preferences under a caller-given
 * key; that name is a formatted date plus the separator. On a new day or first use, writeEntry may
 * delete one stale file, then starts a new file via createLogFile and writes with the header flag
 * set.
 */
package com.calrovia.businesslogic.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * 日志写入文件
 */

public class LogFileWriter {

    private static LogFileWriter instance;

    /**
     * Creates the single instance lazily under the class lock, which also starts the worker
     * thread.
     */
    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    private String header;

    private HandlerThread workerThread = null;
    private Handler handler = null;

    private LogFileWriter() {
        workerThread = new HandlerThread(LogFileWriter.class.getName());
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public void postLog(final String content, final String preferenceKey, final String logPath, final String separator) {
        // Null or empty content is dropped before queueing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeEntry(content, preferenceKey, logPath, separator);
            }
        });
    }

    private void writeEntry(String content, String preferenceKey, String logPath, String separator) {
        if (ApplicationHolder.getApplication() == null) {
            return;
        }
        String fileName = PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), preferenceKey, "");
        long currentTime = System.currentTimeMillis();
        // Stale-file cutoff: today's formatted date shifted by -7, parsed back to millis.
        long checkTime = DateUtils2.parseToMillis(DateUtils2.shiftDate(DateUtils2.formatTimestamp(currentTime), -7, 0));
        String formatTime = DateUtils2.shiftDate(DateUtils2.formatTimestamp(currentTime), 0, 0);
        if (!fileName.equals("")) {
            String lastDate = fileName.split(separator)[0];
            // Both dates pass through shiftDate with zero offsets so they compare in one format;
            // split treats separator as a regex.
            lastDate = DateUtils2.shiftDate(lastDate, 0, 0);
            File file = new File(logPath + "/" + fileName);
            if (lastDate.equals(formatTime)) {
                appendToFile(file, false, content);
            } else {
                String[] fileNames = listFiles(logPath);
                if (fileNames != null) {
                    for (String f : fileNames) {
                        if (f.contains(separator)) {
                            // A date part that fails to parse leaves 0, which is below any cutoff,
                            // so that file is deleted.
                            long fileTime = 0;
                            try {
                                String date = f.split(separator)[0];
                                fileTime = DateUtils2.parseToMillis(date);
                            } catch (Exception e) {
                            }
                            // Only the first stale file found is deleted per call; the return
                            // skips the rest and the fallback below.
                            if (fileTime < checkTime) {
                                File delFile = new File(logPath + "/" + f);
                                delFile.delete();
                                appendToFile(createLogFile(preferenceKey, logPath, separator), true, content);
                                return;
                            }
                        }
                    }
                }
                // Reached when no stale file is found or the directory cannot be listed; a new
                // dated file is still started.
                appendToFile(createLogFile(preferenceKey, logPath, separator), true, content);
            }
        } else {
            appendToFile(createLogFile(preferenceKey, logPath, separator), true, content);
        }
    }

    public void appendToFile(File file, boolean isHeader, String log) {
        try {
            // Creates missing directories and the file; the writer opens in append mode, keeping
            // existing content.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                // The header block goes only at the top of a new file, and only when header is
                // non-empty.
                if (!TextUtils.isEmpty(header) && isHeader) {
                    bw.write(header);
                    bw.newLine();
                    bw.write("======================");
                    bw.newLine();
                }

                bw.write(log);
                bw.newLine();
            } finally {
                // The nested finally closes fw even if bw.close throws; any I/O error is printed
                // and the entry is lost.
                try {
                    bw.close();
                } finally {
                    fw.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File createLogFile(String preferenceKey, String logPath, String separator) {
        if (ApplicationHolder.getApplication() == null) {
            return null;
        }
        // The name saved under preferenceKey is what the next writeEntry compares against today's
        // date.
        String date = DateUtils2.formatTimestamp(System.currentTimeMillis());
        File logFile = new File(logPath + "/" + date + separator);
        String filename = logFile.getName();
        PreferenceUtil.putString(ApplicationHolder.getApplication(), preferenceKey, filename);
        return logFile;
    }

    private static String[] listFiles(String logPath) {
        File cacheDir = new File(logPath);
        // File.list returns null when logPath is not a readable directory.
        return cacheDir.list();
    }
}
