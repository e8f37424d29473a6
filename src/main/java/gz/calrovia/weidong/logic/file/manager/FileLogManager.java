/*
 * Writes app log text to files on one background HandlerThread. Each instance method stamps a
 * message with the current time and posts the work to the lazily created handler. saveLog then
 * appends the line to a file named from the current date in the chosen directory, adding a device
 * header when the file is new, and trims that directory to its five newest entries. writeToFile
 * instead overwrites the crash log file with the given text. Every posted task runs on the same
 * looper, so writes happen one at a time in the order they were posted.
 */
package gz.calrovia.weidong.logic.file.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.IoUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FileLogManager {

    /**
     * Single worker thread, created on the first getHandler call and then reused by every later
     * post.
     */
    private HandlerThread workerThread = null;
    private volatile Handler handler = null;

    // 线程同步
    public Handler getHandler() {

        // The unlocked check skips the lock once both objects exist. The check is repeated inside
        // the lock so that two first callers don't each start a thread.
        if (workerThread == null || handler == null) {

            synchronized (FileLogManager.class) {
                if (workerThread == null || handler == null) {
                    workerThread = new HandlerThread(FileLogManager.class.getName());
                    // The thread has to be started before getLooper, which waits until the
                    // thread's looper is ready.
                    workerThread.start();

                    handler = new Handler(workerThread.getLooper());
                }
            }
        }

        return handler;
    }

    public void writeToFile(final String context) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Replaces the crash log rather than appending to it. An existing file is deleted
                // and recreated; otherwise its parent directories are made first. The text is
                // encoded with the platform default charset, and any failure is printed and
                // dropped.
                File file = new File(LogFileUtils.getCrashLogFile());
                FileOutputStream outputStream = null;

                try {
                    if (file.exists()) {
                        file.delete();
                    } else {
                        file.getParentFile().mkdirs();
                    }

                    file.createNewFile();

                    outputStream = new FileOutputStream(file);
                    outputStream.write(context.getBytes());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public static void saveLog(String log, String path) {
        // The file name is the integer dateToInt gives for now, so every entry that shares that
        // value appends to the same file. The directory is trimmed after every write.
        String todayStr = String.valueOf(TimeUtils.dateToInt(new Date()));
        File file = new File(path + "/" + todayStr);
        appendLog(file, false, log);
        cleanOldLogs(path);
    }

    // 按修改时间排序，最新的在前
    static class ModifiedTimeComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            return compareByModifiedTime(lhs, rhs);
        }

        /**
         * Reverses the natural order so newer files come first. If lhs was modified at 2000 ms and
         * rhs at 1000 ms, the result is 1000, which is > 0, so it returns -1 and lhs sorts ahead.
         * The long difference is reduced to -1, 0 or 1 because casting it to int could overflow.
         */
        public int compareByModifiedTime(File target, File object) {
            long result = target.lastModified() - object.lastModified();
            if (result > 0) {
                return -1;
            } else if (result == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    // 只保留最新的5个日志文件
    private static void cleanOldLogs(String path) {
        File filePath = new File(path);
        if (!filePath.isDirectory()) return;

        File[] files = filePath.listFiles();
        // listFiles returns null when the directory can't be read, so nothing is deleted in that
        // case.
        if (files == null) return;
        // Keeps the five most recently modified entries and deletes the rest. With seven entries,
        // indexes 5 and 6, the two oldest, are deleted. Every entry listFiles returns is counted,
        // not only log files.
        if (files.length > 5) {
            Arrays.sort(files, new ModifiedTimeComparator());
            for (int i = 5; i < files.length; i++) {
                files[i].delete();
                Logger.d("jdoe", "cleanLogpath: " + "删除:" + files[i].getName());
            }
        }
    }

    public static void appendLog(File file, boolean header, String contents) {
        FileWriter fw = null;
        try {
            // A newly created file always gets the header line, whatever the caller passed, so
            // each new file starts with the user and device details.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
                header = true;
            }
            // Append mode keeps earlier lines. Each write, header or content, ends with \r\n, and
            // exceptions are printed and swallowed.
            fw = new FileWriter(file, true);
            if (header) {
                long curUser = CalroviaApplication.getCurrentUserId();
                String phone = SystemUtil.getPhoneModel();
                String systemVersion = SystemUtil.getSystemVersion();
                int appVersion = SystemUtil.getAppVersionCode();
                String sdkVersion = BleDeviceManager.getInstance().getSdkVersion();
                fw.write("userId:" + curUser +
                        " , 手机型号:" + phone +
                        " , 系统版本号:" + systemVersion +
                        " , app版本号:" + appVersion +
                        " , 蓝牙sdk版本号:" + sdkVersion
                        + "\r\n");
            }
            fw.write(contents + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fw, null);
        }
    }

    public void logToPrimary(final String message) {
        // Null and empty messages are dropped. The timestamp is taken here on the caller's thread,
        // so it records when the call was made, not when the write runs.
        if (TextUtils.isEmpty(message)) return;
        final String log = DateUtils2.getCurrentTimeString() + ": " + message;
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                saveLog(log, LogFileUtils.getH5LogDir());
            }
        });
    }

    public void logToSecondary(final String message) {
        // Same flow as logToPrimary, but into the directory from getHeartLogDir.
        if (TextUtils.isEmpty(message)) return;
        final String log = DateUtils2.getCurrentTimeString() + ": " + message;
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                saveLog(log, LogFileUtils.getHeartLogDir());
            }
        });
    }

    public void logToTertiary(final String message) {
        // Same flow as logToPrimary, but into the directory from getChallengeLogDir.
        if (TextUtils.isEmpty(message)) return;
        final String log = DateUtils2.getCurrentTimeString() + ": " + message;
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                saveLog(log, LogFileUtils.getChallengeLogDir());
            }
        });
    }

    public void logToQuaternary(final String message) {
        // Same flow as logToPrimary, but into the directory from getSportLogDir.
        if (TextUtils.isEmpty(message)) return;
        final String log = DateUtils2.getCurrentTimeString() + ": " + message;
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                saveLog(log, LogFileUtils.getSportLogDir());
            }
        });
    }

    /** The app's general log: one file a day in the log directory. */
    public void writeLog(final String message) {
        if (TextUtils.isEmpty(message)) return;
        // The time is stamped before posting, as in the other log methods.
        final String log = DateUtils2.getCurrentTimeString() + ": " + message;
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                saveLog(log, LogFileUtils.getLogDirectory());
            }
        });
    }

}
