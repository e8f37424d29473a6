/*
 * One shared file sink whose isLoggable ignores level and tag and needs the file flag plus a
 * non-empty log directory. Each write opens the day's file for the entry's second tag, appends one
 * line and closes the file.
 */
package com.calrovia.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log entries with a custom tag to one file per tag and day in Logger's log directory,
 * while file output is on and a directory is set.
 */
class DefaultFileOutput implements LogOutput {

    private static final DefaultFileOutput INSTANCE = new DefaultFileOutput();

    static DefaultFileOutput getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLoggable(int level, String tag) {
        return Logger.fileEnabled && Logger.logDirectory != null && Logger.logDirectory.length() > 0;
    }

    /**
     * Synchronized so that concurrent writers going through the shared instance append whole lines
     * one at a time.
     */
    @Override
    public synchronized void write(int level, String tag, String tag2, String msg, String threadId) {
        // One timestamp serves both the file name and the line, so the two agree even at midnight.
        Date now = new Date();
        File dir = new File(Logger.logDirectory);
        if (!dir.exists() && !dir.mkdirs()) {
            // A directory that is missing and cannot be created drops the entry without any
            // report.
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now);
        File file = new File(dir, tag2 + "_" + day + ".log");
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(now);
        // This gives a line such as "13:05:02.417 D/Net 7 done"; tag2 decides only the file, "net"
        // plus "_", the day and ".log".
        String line = time + " " + levelName(level) + "/" + tag + " " + threadId + " " + msg + "\n";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(line.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            Log.w(tag, "log file not written: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the line was written or reported above
                }
            }
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "A";
        }
    }
}
