/*
 * Configures the app logger to write under a "logger" folder of a given path. When the retention
 * in days is positive, it also deletes, on a background task, log files whose name-embedded date
 * is older than the cutoff. getInstance hands out one shared instance. initLogger configures
 * Logger first and then schedules the cleanup, which walks the folder and its subfolders.
 */
package gz.calrovia.weidong.common;

import android.text.TextUtils;

import com.calrovia.logger.Logger;
import com.calrovia.scheduler.TaskScheduler;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;

public class LogFileManager {
    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and only once.
         */
        private static LogFileManager instance = new LogFileManager();

    }

    public static LogFileManager getInstance() {
        return SingletonHolder.instance;
    }

    public void initLogger(String externalStorePath, boolean enableLog, boolean useAsyncMode, int saveDays) {
        // The path is joined with no separator, so the caller's path must end in one:
        // "/sdcard/app/" becomes "/sdcard/app/logger".
        externalStorePath += "logger";
        Logger.configure(externalStorePath, enableLog, useAsyncMode);
        // Zero or negative saveDays keeps every log file.
        if (saveDays > 0) // 往前x天删除
            scheduleCleanup(externalStorePath, saveDays);
    }

    private void scheduleCleanup(final String logDir, final int days) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(logDir);
                    // The 24L makes the arithmetic long so large day counts do not overflow int.
                    // For days = 7 the cutoff is now minus 604,800,000 ms.
                    long period = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
                    deleteOldFiles(dir, period);
                } catch (Exception e) {}
            }
        });
    }

    public File getLogDir(String externalStorePath) {
        // Builds the same "logger" path as initLogger. It returns null when that folder is missing
        // or is a plain file.
        File file = new File(externalStorePath + "logger");
        if (file.exists() && file.isDirectory()) {
            return file;
        }
        return null;
    }

    private void deleteOldFiles(File dir, final long cutoffTime) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    // Recurses into subfolders but never deletes the folders themselves.
                    deleteOldFiles(pathname, cutoffTime);
                    return false;
                }
                long time = parseFileDate(pathname.getName());
                // 无法解析日期的文件也会被删除
                if (time <= 0 || cutoffTime - time > 0)
                    return true;
                return false;
            }
        });
        if (files != null && files.length > 0)
            for (File f : files)
                if (f != null) f.delete();
    }

    /**
     * 获取文件对应的日期
     *
     * @param name
     * @return
     */
    private long parseFileDate(String name) {
        try {
            if (TextUtils.isEmpty(name))
                return -1;
            // name :xxxx.2016-02-10.log
            int end = name.lastIndexOf(".");
            // Takes the ten characters before the last dot. A name that is too short or has no dot
            // makes substring throw, which returns -1, so the file is deleted.
            String dateString = name.substring(end - 10, end);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Parses in the device's default time zone, giving midnight of that day.
            return sdf.parse(dateString).getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

}
