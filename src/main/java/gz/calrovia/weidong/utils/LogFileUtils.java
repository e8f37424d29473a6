/*
 * Resolves the app's cache, log and per-user folders from CacheDirectory, reads text from assets
 * and the external cache, writes bitmaps and JSON, and packages diagnostic data for upload. The
 * main flow is compressBleLogs: on a TaskRunner worker it checks that the cache and log folders
 * exist and clears old zips from both. It then gathers shared preferences, the newest cache entry,
 * the log folder, crash and ANR files and chosen databases, and checks them against a 20 MB limit
 * with isSizeWithinLimit. It zips them with ZipUtils, splits the zip with splitZip once it reaches
 * 1887436 bytes, and reports paths or an error through ZipCallback. Per-user paths include
 * CalroviaApplication.getCurrentUserId(), so they change when the current user changes.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.calrovia.commonlogic.cache.CacheDirectory;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.zip.FileOps;
import com.calrovia.zip.ZipUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LogFileManager;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.json.JSONObject;

/**
 * Static helpers only; extending CacheDirectory lets unqualified calls such as getLogDir() in
 * getLogDirectory resolve to the inherited static methods.
 */
public class LogFileUtils extends CacheDirectory {

    /**
     * Any Exception from close(), runtime ones included, is printed and swallowed, so callers can
     * use this in finally blocks without a nested try.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lines are appended with no separator, so a two-line asset "a" and "b" comes back as "ab". On
     * any failure the text read so far is returned, possibly an empty string, never null.
     */
    public static String readAssetText(AssetManager asset, String fileName) {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            is = asset.open(fileName);
            reader = new InputStreamReader(is);
            br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The readers are closed outermost first; if closing br throws, the later closes in
            // the same try are skipped.
            try {
                if (br != null) {
                    br.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 删除5天之前的文件
     */
    public static void deleteOldFiles(String path) {

        // The cutoff is now minus 432,000,000 ms (5 × 24 × 60 × 60 × 1000, which still fits in an
        // int), and files modified at or before it are deleted. Only direct children are checked;
        // subfolders are not walked, and delete() on a non-empty folder fails.
        try {
            File file = new File(getDirPath(path));
            if (file.isDirectory()) {
                // If the listing returns null the loop throws, and the empty catch ends the method
                // without deleting anything.
                for (File f : file.listFiles()) {
                    if (f.lastModified() <= System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /** Deletes file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        // Recursion deletes the children first, because File.delete() fails on a folder that still
        // has entries; a plain file lists as null and is deleted directly.
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getLogDirectory() {
        return getLogDir();
    }

    public static String getNetworkLogDirectory() {
        return getNetworkLogDir();
    }

    /** Name of the folder the OTA logs are written to. */
    public static String getOtaLogDirName() {
        return "otaLog";
    }

    /** Where the device manager writes its logs. */
    public static String getDeviceLogDirectory() {
        return CacheDirectory.getCacheDir2() + "/deviceLog/";
    }

    /**
     * The context argument is ignored; the result is always the internal files path.
     */
    public static String getFilePath(String fileName, Context context) {
        return getInternalFilePath(fileName);
    }

    public static String getInternalFilePath(String fileName) {
        // Built by hand as /data/data/<package>/files/<name> from the package name rather than
        // from Context.getFilesDir().
        String path = "/data/data/" + ApplicationHolder.getApplication().getPackageName() + "/files/" + fileName;
        return path;
    }

    public static String getCacheFilePath(String fileName) {
        String dir = getBaseDir();
        return dir + fileName;
    }

    /**
     * get cache file directory
     */
    public static String getBaseDir() {
        String baseDir = CacheDirectory.getCacheDir2();
        return baseDir;
    }

    /**
     * Unlike getHeartPicDir and getSleepPicDir, this getter creates the folder on first call, so
     * callers can write into the returned path at once. getEcgDir and getAnrDir behave the same
     * way.
     */
    public static String getPicDir() {
        String picDirPath = getBaseDir() + "pic";
        File file = new File(picDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return picDirPath;
    }

    public static String getEcgDir() {
        String ecgDirPath = getBaseDir() + "ecg";
        File file = new File(ecgDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ecgDirPath;
    }

    /**
     * The folder is not created here; callers must call mkdirs before writing into it.
     */
    public static String getHeartPicDir() {
        String picDirPath = getBaseDir() + "/" + "heartpic";
        return picDirPath;
    }

    public static String getAnrDir() {
        String anrDirPath = getBaseDir() + "/" + "anr";
        File file = new File(anrDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return anrDirPath;
    }

    /**
     * Also not created here, like getHeartPicDir.
     */
    public static String getSleepPicDir() {
        String sleepPicDirPath = getBaseDir() + "/" + "sleepPic";
        return sleepPicDirPath;
    }

    public static String getNetworkLogDir() {
        String networkLogDirPath = CacheDirectory.getCacheDir2() + "/networkLog/";
        return networkLogDirPath;
    }

    public static String getHeartLogDir() {
        // Each per-user log folder sits under <logDir>/user<id>/, so the same call gives a
        // different path after the current user changes.
        String path = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId() + "/heartLog";
        return path;
    }

    public static String getChallengeLogDir() {
        String path = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId() + "/ChallengeLog";
        return path;
    }

    public static String getSportLogDir() {
        String path = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId() + "/SportLog";
        return path;
    }

    public static String getEcgLogDir() {
        String path = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId() + "/EcgLog";
        return path;
    }

    public static String getPpgLogDir() {
        String path = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId() + "/PpgLog";
        return path;
    }

    public static String getH5LogDir() {
        String h5LogDirPath = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId() + "/h5log";
        return h5LogDirPath;
    }

    public static String getUserDir() {
        String h5LogDirPath = CacheDirectory.getLogDir() + "/user" + CalroviaApplication.getCurrentUserId();
        return h5LogDirPath;
    }

    public static String getWifiLogDir() {
        // Composed from getUserDir, so it follows the current user in the same way.
        String wifiLogDirPath = getUserDir() + "/wifilog";
        return wifiLogDirPath;
    }

    public static String getImageCacheDir() {
        String dir = getBaseDir() + "/cache/image";
        return dir;
    }

    public static String getFeedbackCacheDir() {
        String dir = getBaseDir() + "/cache/feedback";
        return dir;
    }

    /**
     * Kept directly in the cache folder; compressBleLogs adds it to the upload only when it
     * exists.
     */
    public static String getCrashLogFile() {
        String crashLogFilePath = CacheDirectory.getCacheDir2() + "/crash.txt";
        return crashLogFilePath;
    }

    public static String getAnrLogFile() {
        // Calling this creates the anr folder through getAnrDir as a side effect.
        String anrLogFilePath = getAnrDir() + File.separator + "anr.txt";
        return anrLogFilePath;
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", "name." gives an empty string,
     * and a name with no dot, or a null or empty name, gives null.
     */
    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;

        if (fileName.contains("."))
            try {
                return fileName.substring(fileName.lastIndexOf(".") + 1);
            } catch (Exception e) {
                return null;
            }

        return null;
    }

    public static String createPicFilePath() {
        // The ".pic" segment is appended straight to getCacheDir2() and the file name is the
        // current millisecond time, so two calls in the same millisecond give the same path.
        // Nothing here creates the folder.
        String path = CacheDirectory.getCacheDir2() + ".pic" + File.separator + System.currentTimeMillis() + ".jpg";

        return path;
    }


    public static String getBleLogDir() {
        String bleLogDirPath = CacheDirectory.getLogDir() + "/BleLog";
        return bleLogDirPath;
    }

    /**
     * The callback gets (true, path) for a single zip, (true, "p1;p2;...") for split parts, or
     * (false, message). It is called through runOnMainThread, which posts with
     * TaskRunner.runOnIoThread.
     */
    public static void compressBleLogs(final ZipCallback callback) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                final String mCacheDirPath = getBaseDir();
                // Each early exit below reports the same "Not Such File !" message, so a caller
                // cannot tell which folder check failed.
                if (TextUtils.isEmpty(mCacheDirPath)) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                File mCacheDirFile = new File(mCacheDirPath);
                if (!mCacheDirFile.exists()) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }

                /*先清除cache目录中的缓存zip*/
                File[] oldZipFiles = mCacheDirFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (!TextUtils.isEmpty(name)) {
                            return name.endsWith(".zip");
                        }
                        return false;
                    }
                });
                if (oldZipFiles != null && oldZipFiles.length > 0) {
                    FileOps.deleteFiles(oldZipFiles);
                }

                final String mLogDirPath = CacheDirectory.getLogDir();
                if (TextUtils.isEmpty(mLogDirPath)) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                File mLogDirFile = new File(mLogDirPath);
                if (!mLogDirFile.exists()) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }

                /*先清除log目录中的缓存zip*/
                File[] oldlogZipFiles = mLogDirFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (!TextUtils.isEmpty(name)) {
                            return name.endsWith(".zip");
                        }
                        return false;
                    }
                });
                if (oldlogZipFiles != null && oldlogZipFiles.length > 0) {
                    FileOps.deleteFiles(oldlogZipFiles);
                }

                // The feedback folder is wiped and recreated on each call, so zips or parts from
                // the previous run are gone before the new archive is written there.
                String mBleLogPath = getFeedbackCacheDir();
                File file = new File(mBleLogPath);
                FileOps.deleteDir(file);
                file.mkdirs();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
                String DbLogFileName = "[" + "BleLog" + "]";
                // The name has the form "[BleLog]<tag>[yyyy-MM-dd HH-mm-ss].zip". The time uses
                // dashes instead of colons so that it stays a valid file name.
                String mEndZipFilePath = mBleLogPath + File.separator + DbLogFileName + DeviceManagerHelper.getFileNameTag() + "[" + f.format(new Date()) + "].zip";
                try {
                    File cacheDir = new File(FileOps.resolvePath(CacheDirectory.getCacheDir2()));
                    List<File> files = new ArrayList<>();

                    // The shared_prefs folder is found as a sibling of getFilesDir() under the
                    // app's data folder and is added only if it is a directory.
                    String SAVE_DIR = ApplicationHolder.getApplication().getFilesDir().getParent() + "/shared_prefs";
                    File prefs = new File(SAVE_DIR);
                    if (prefs.isDirectory()) {
                        files.add(prefs);
                    }

                    if (cacheDir.isDirectory()) {
                        File[] cacheDirFiles = cacheDir.listFiles();
                        if (cacheDirFiles != null && cacheDirFiles.length > 0) {
                            List<File> cacheDirFileList = new ArrayList<File>();
                            for (int i = 0; i < cacheDirFiles.length; i++) {
                                cacheDirFileList.add(cacheDirFiles[i]);
                            }
                            // The comparator sorts newest first by passing f2 before f1 to
                            // Long.compare.
                            Collections.sort(cacheDirFileList, new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    return compareByModified(o1, o2);
                                }

                                /**
                                 * 文件按照修改时间逆序
                                 */
                                public int compareByModified(File f1, File f2) {
                                    return Long.compare(f2.lastModified(), f1.lastModified());
                                }
                            });
                            // Math.min(size, 1) keeps only the newest entry. With three cache
                            // entries, only the most recently modified one is packed, and an empty
                            // listing adds nothing.
                            for (int i = 0; i < Math.min(cacheDirFileList.size(),1); i++) {
                                files.add(cacheDirFileList.get(i));
                            }
                        }
                    }

                    // The log folder is always included; it was checked to exist above.
                    files.add(mLogDirFile);

                    File crashLogFile = new File(getCrashLogFile());
                    if (crashLogFile.exists()) {
                        files.add(crashLogFile);
                    }

                    File anrLogFile = new File(getAnrLogFile());
                    if (anrLogFile.exists()) {
                        files.add(anrLogFile);
                    }

                    // The extra log folder from LogFileManager is added only when that call
                    // returns non-null.
                    File unzipLogDirFile = LogFileManager.getInstance().getLogDir(mCacheDirPath);
                    if (unzipLogDirFile != null) {
                        files.add(unzipLogDirFile);
                    }

                    String DB_DIR = ApplicationHolder.getApplication().getFilesDir().getParent() + "/databases";
                    File dbFile = new File(DB_DIR);
                    if (dbFile.exists()) {
                        // Every match in the databases folder is added, so a database's -journal
                        // or -wal companion files are included when their names match too.
                        File[] files2 = dbFile.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                // "Device", "calrovia-db" and "UserManager" are matched
                                // case-sensitively. "weight" and "sleep" match in any case.
                                return name.contains("Device") || name.contains("calrovia-db")
                                        || name.contains("UserManager") || name.toLowerCase().contains("weight".toLowerCase())
                                        || name.toLowerCase().contains("sleep".toLowerCase());
                            }
                        });
                        for (File file2 : files2) {
                            files.add(file2);
                        }
                    }

                    // Sizes are taken with File.length(), which is not the total of a folder's
                    // contents, so the folders in the list add little toward the 20 MB limit.
                    if (!isSizeWithinLimit(files)) {
                        try {
                            // File.delete() removes only empty folders, so these calls usually
                            // leave both folders in place. Unlike the other failure paths, this
                            // one calls the callback directly on the worker thread, with no null
                            // check.
                            cacheDir.delete();
                            mLogDirFile.delete();
                        } catch (Exception e) {

                        }
                        callback.onResult(false, "file length > 20mb!");
                        return;
                    }


                    ZipUtils.compressFileList(new ArrayList<File>(files), mEndZipFilePath);


                    File endZipFile = new File(mEndZipFilePath);
                    if (endZipFile.exists()) {
                        //判断文件大小，如果大于1.8M开始分割
                        if (endZipFile.length() >= 1887436L) {
                            DbLogFileName = "[" + "BleLog" + "]";
                            // The parts get the same "[BleLog]<tag>[time]" prefix plus "part". The
                            // time is read again here, so it may differ by a second from the name
                            // of the first zip.
                            String zipFileName = mBleLogPath + File.separator + DbLogFileName + DeviceManagerHelper.getFileNameTag() + "[" + f.format(new Date()) + "]" + "part" + ".zip";
                            final ArrayList<String> zipPaths = splitZip(endZipFile, zipFileName, 1887436L);
                            // The single zip is deleted once splitting returns, so only the parts
                            // remain for upload.
                            endZipFile.delete();
                            if (zipPaths == null || zipPaths.isEmpty()) {
                                if (callback != null) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(false, "Not zip File !");
                                        }
                                    });
                                }
                                return;
                            }
                            int size = zipPaths.size();
                            final StringBuffer stringBuffer = new StringBuffer();
                            // A separator is added after every path except the last, so three
                            // parts give "a;b;c" and one part gives just "a".
                            for (int i = 0; i < size; i++) {
                                String mPath = zipPaths.get(i);
                                stringBuffer.append(mPath);
                                if (size > 1 && i != (size - 1)) {
                                    stringBuffer.append(";");
                                }
                            }
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(true, stringBuffer.toString());
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(true, mEndZipFilePath);
                                    }
                                });
                            }
                            return;
                        }
                    } else {
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(false, "Zip failed");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // The exception is passed to DbCrashHandler.handleDiskFull before the failure
                    // is reported. Inner classes can capture e because a catch parameter that is
                    // never reassigned is effectively final.
                    DbCrashHandler.getInstance().handleDiskFull(e);
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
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
     * Returns false only when the total is strictly above 20 MiB. For example, 25,165,824 bytes is
     * 24.0 and gives false, and exactly 20,971,520 bytes is 20.0 and gives true.
     */
    public static boolean isSizeWithinLimit(List<File> fileList) {
        long totalSize = 0;

        for (int i = 0; i < fileList.size(); i++) {
            totalSize += getFileSize(fileList.get(i));
        }
        float filesize = totalSize * 1.0f / (1024 * 1024);

        return filesize > 20 ? false : true;
    }

    /**
     * A missing file counts as zero. For a folder, length() is not the size of its contents.
     */
    private static long getFileSize(File f) {
        long size = 0;
        if (f.exists()) {
            size = f.length();
        }
        return size;
    }

    /**
     * On success logFilePath holds one path or several joined with ";"; on failure it holds an
     * error message instead.
     */
    public interface ZipCallback {
        void onResult(boolean success, String logFilePath);
    }

    private static ArrayList<String> splitZip(File file, String zipFile, long splitLength) throws Exception {

        // Uses zip4j: createZipFile with splitArchive set to true writes the split archive at
        // zipFile, and getSplitZipFiles returns the path of every part written, including the
        // final one.
        ZipFile zipFile1 = new ZipFile(zipFile);
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        zipFile1.createZipFile(file, parameters, true, splitLength);
        return zipFile1.getSplitZipFiles();
    }

    private static void runOnWorkerThread(Runnable r) {
        TaskRunner.execute(r);
    }

    /**
     * Despite its name, this posts through TaskRunner.runOnIoThread.
     */
    private static void runOnMainThread(Runnable r) {
        TaskRunner.runOnIoThread(r);
    }

    /**
     * The bitmap is written as PNG, which is lossless, so Android ignores the quality value 85.
     * The bitmap is recycled only after a successful write, so callers must not use it afterwards;
     * on failure it is left as it was.
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        try {
            // The result of createNewFile is ignored; the FileOutputStream below creates or
            // truncates the file anyway.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAll(null, fos);
        }
    }

    /**
     * 从Assert读取数据数据
     */
    public static String readAssetFile(Context context, String filePath) {
        // Unlike readAssetText, this returns null on a missing context, an empty path or any read
        // error, not a partial string; lines are joined with no separator.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(filePath));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeAll(bufferedReader);
            IoUtils.closeAll(inputStreamReader);
        }
    }

    public static void moveToWifiLogDir(String filePath) {
        FileLogManager.saveLog(filePath, getWifiLogDir());
    }

    /**
     * 保存JSON日志到外部缓存目录
     */
    public static void saveJsonLog(String fileName, JSONObject json) {
        // A null JSON object is skipped. Otherwise the text is written only while external storage
        // is MEDIA_MOUNTED, and any exception is printed and dropped.
        if (json == null) {
            return;
        }
        String content = json.toString();
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                writeExternalCacheFile(ApplicationHolder.getApplication().getApplicationContext(), fileName, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入外部缓存文件
     */
    private static void writeExternalCacheFile(Context context, String fileName, String content) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return;
        }

        // The file is replaced, not appended to, and content.getBytes() uses the platform's
        // default charset.
        File file = new File(cacheDir.getAbsolutePath(), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAll(null, fos);
        }
    }

    /**
     * 读取外部缓存文件
     */
    public static String readExternalCacheFile(String fileName, Context context) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int bytes = 0;
        // Returns null when no external cache folder is available or the file does not exist.
        // After an IOException it returns whatever bytes were read before the error.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }

        String filePath = cacheDir.getAbsolutePath() + "/" + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            IoUtils.closeAll(null, baos);
            return null;
        }

        try {
            fis = new FileInputStream(filePath);
            while ((bytes = fis.read(buf)) != -1) {
                baos.write(buf, 0, bytes);
            }
            fis.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeAll(fis, baos);
        }
        // The bytes are decoded with the default charset, matching the getBytes() call in
        // writeExternalCacheFile.
        return baos.toString();
    }
}
