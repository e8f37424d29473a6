/*
 * Builds file paths under an "LSSport" folder and writes or zips files there. getFilePath picks
 * external storage when it is mounted and the app cache directory otherwise, and creates the
 * folder. Every path helper except getHideFilePath builds on it. The two log zippers share one
 * routine: they pass the names of the .zip files already in the log folder to the device-manager
 * FileUtil, then compress the folder into a timestamped archive beside it. getLogZipFile does this
 * on a TaskManager worker and reports to the callback on the main thread, while getLogZipFileSync
 * runs on the caller's thread and returns the path or null.
 */
package gz.calrovia.weidong.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.calrovia.component.devicemanager.interfaces.ZipFileCallback;
import com.calrovia.component.devicemanager.task.TaskManager;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.zip.ZipUtils;
import com.calrovia.foundation.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil
{

    private final static String DISK_CACHE_PATH = "/LSSport/";

    /**
     * 获取文件存放的目录
     */
    public static String getFilePath()
    {

        String directoryPath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {// 外部存储可用
            directoryPath = Environment.getExternalStorageDirectory() + DISK_CACHE_PATH;
        }
        else
        {// 使用内部存储
            directoryPath = ApplicationHolder.getmApplication().getCacheDir() + DISK_CACHE_PATH;
        }

        // 判断文件目录是否存在
        File file = new File(directoryPath);
        if (!file.exists())
        {
            // The result of mkdirs is not checked, so the returned path may still not exist.
            file.mkdirs();
        }

        // The path ends with a separator, so callers can append a bare name.
        return directoryPath;
    }

    public static String getFilePath(String fileName)
    {
        return getFilePath() + fileName;
    }

    public static String getFilePath(String fileName, String attr)
    {
        // For example, getFilePath("report", "txt") gives "<folder>/LSSport/report.txt".
        return getFilePath() + fileName + "." + attr;
    }

    /**
     * 写入错误日志
     */
    public static void write2ErrorLog(String errorText)
    {
        File file = new File(FileUtil.getFilePath() + "/crash.txt");

        FileOutputStream fileOutputStream = null;
        try
        {
            // An existing log is deleted first, so each call replaces the previous text rather
            // than appending to it.
            if (file.exists())
            {
                file.delete();
            }
            else
            {
                File dirFile = file.getParentFile();
                dirFile.mkdirs();
            }
            file.createNewFile();

            fileOutputStream = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            fileOutputStream.write(errorText.getBytes());
        }
        catch (Exception e)
        {
            // Failures are only printed; the caller gets no signal that the log was not written.
            e.printStackTrace();
        }
        finally
        {
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isLocalFile(String path)
    {
        return path.startsWith("file") || !path.startsWith("http");
    }

    public static String getHideFilePath()
    {
        // Unlike getFilePath, this always uses external storage and does not create the ".pic"
        // folder; the file is named by the current time in milliseconds.
        return Environment.getExternalStorageDirectory().getPath() + DISK_CACHE_PATH + ".pic" + File.separator + System.currentTimeMillis() + ".jpg";
    }

    public static String getBleLogFilePath()
    {
        // No separator is appended here, unlike the base folder path.
        String path = FileUtil.getFilePath() + "BleLog";
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        return path;
    }

    public static void getLogZipFile(final String mLogPath, final ZipFileCallback callback)
    {

        runOnBackgroundThread(new Runnable() {

            @Override
            public void run()
            {
                // An empty or missing path reports failure with the same message, posted to the
                // main thread.
                if (TextUtils.isEmpty(mLogPath))
                {

                    if (callback != null)
                    {

                        runOnMainThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                callback.onResult(false, "Not Such File !");
                            }
                        });

                    }
                    return;
                }

                File file = new File(mLogPath);

                if (!file.exists())
                {
                    if (callback != null)
                    {
                        runOnMainThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                // Only bare names, not full paths, are passed on; list returns null when the path
                // is not a directory.
                String[] zipFiles = file.list(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename)
                    {
                        return filename.endsWith(".zip");
                    }
                });
                com.calrovia.component.devicemanager.utils.file.FileUtil.deletedFile(zipFiles);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
                // The archive goes in the parent of mLogPath: "/x/LSSport/BleLog" yields
                // "/x/LSSport/[BleLog]<name>[yyyy-MM-dd HH-mm-ss].zip". The path must contain a
                // separator, or substring throws here, outside the try, and the callback never
                // runs.
                final String target = mLogPath.substring(0, mLogPath.lastIndexOf(File.separator)) + File.separator + "[BleLog]"
                        + DeviceManagerHelper.readFileName() + "[" + sdf.format(new Date()) + "]" + ".zip";
                try
                {
                    ZipUtils.compressFile(mLogPath, target);

                    if (callback != null)
                    {

                        runOnMainThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                // target is final so the posted Runnable can read it.
                                callback.onResult(true, target);
                            }
                        });

                    }
                }
                catch (final Exception e)
                {

                    if (callback != null)
                    {

                        runOnMainThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                callback.onResult(false, e.getMessage());
                            }
                        });

                    }

                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * @param mLogPath
     *            日志文件夹路径
     * @return zip文件路径
     */
    public static String getLogZipFileSync(String mLogPath)
    {

        // Returns null for an empty or missing path and when compression throws.
        String target = null;
        if (TextUtils.isEmpty(mLogPath))
        {
            return target;
        }

        File file = new File(mLogPath);

        if (!file.exists())
        {
            return target;
        }
        String[] zipFiles = file.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.endsWith(".zip");
            }
        });
        com.calrovia.component.devicemanager.utils.file.FileUtil.deletedFile(zipFiles);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        target = mLogPath.substring(0, mLogPath.lastIndexOf(File.separator)) + File.separator + "[BleLog]"
                + DeviceManagerHelper.readFileName() + "[" + sdf.format(new Date()) + "]" + ".zip";
        try
        {
            ZipUtils.compressFile(mLogPath, target);

        }
        catch (final Exception e)
        {
            // The exception is dropped, so the caller sees only null.
            target = null;
        }
        return target;
    }

    private static void runOnBackgroundThread(Runnable action)
    {
        TaskManager.execute(action);
    }

    private static void runOnMainThread(Runnable action)
    {
        TaskManager.runOnMainThreadAsync(action);
    }
}
