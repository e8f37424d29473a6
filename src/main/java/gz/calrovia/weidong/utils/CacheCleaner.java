/*
 * Deletes the app's stored files, either wiping whole directories or sparing chosen files. Each
 * public method resolves a target directory from the Context and passes it to one of three private
 * helpers. One helper recursively empties a directory but leaves the directory in place. The other
 * two sweep a single level, skipping files by exact name or by name substring. clearAppData and
 * clearUserData chain the single-directory methods, and clearUserData keeps login-related prefs
 * and databases.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {
    /**
     * 清除APP缓存
     * @param context
     */
    public static void clearCacheDir(Context context) {
        // Only the contents are removed; the cache directory itself is kept.
        clearFilesIn(context.getCacheDir());
    }

    /**
     * 重置APP 数据, 检查shared_prefs目录下是否存在shareName.xml文件.
     */
    public static void resetAppDataIfPrefsExist(Context context) {
        final File prefsFile = new File(context.getApplicationInfo().dataDir + "/shared_prefs/"
                + "shareName.xml");
        // clearAppData also wipes shared_prefs, so this file is deleted with the rest, and a later
        // call finds nothing to reset unless the file is written again.
        boolean needResetData = prefsFile.isFile();
        if (needResetData) {
            // No extra directories are passed, so the varargs array is empty and only the built-in
            // directories are cleared.
            clearAppData(context);
        }
    }

    /**
     * 清除APP数据库
     * @param context
     */
    public static void clearDatabases(Context context) {
        clearFilesIn(new File(context.getApplicationInfo().dataDir + "/databases"));
    }

    /**
     * 除了文件名包含指定字符串的文件，其它都删掉
     *
     * @param context
     * @param args
     */
    public static void clearDatabasesExcept(Context context, String... args) {
        // Matching is by case-sensitive substring: with "UserManager", both UserManager.db and
        // UserManager.db-journal survive, while any name lacking that text is deleted.
        deleteFilesNotContaining(new File(context.getApplicationInfo().dataDir + "/databases"), args);
    }

    /**
     * 清除 SharedPreferences
     * @param context
     */
    public static void clearSharedPrefs(Context context) {
        clearFilesIn(new File(context.getApplicationInfo().dataDir + "/shared_prefs"));
    }

    /**
     * 除了指定不删除的文件其它都删掉
     *
     * @param context
     * @param files
     */
    public static void clearSharedPrefsExcept(Context context, File... files) {
        // Only the names of the given files count, so their parent paths need not match this
        // directory.
        deleteFilesNotIn(new File(context.getApplicationInfo().dataDir + "/shared_prefs"), files);
    }

    /**
     * 清除APP文件目录
     * @param context
     */
    public static void clearFilesDir(Context context) {
        clearFilesIn(context.getFilesDir());
    }

    /**
     * 清除APP 外部缓存目录
     * @param context
     */
    public static void clearExternalCache(Context context) {
        // getExternalCacheDir can return null; clearFilesIn ignores a null directory.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            clearFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * 清除指定目录文件
     * @param path
     */
    public static void clearDirectory(String path) {
        clearFilesIn(new File(path));
    }

    /**
     * 清除所有数据
     * @param context
     */
    public static void clearAppData(Context context, String... dirs) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);

        // Extra paths are cleared after the built-in directories; each one is emptied but not
        // removed.
        for (String path : dirs) {
            clearDirectory(path);
        }
    }

    /**
     * 清除用户数据
     * @param context
     */
    public static void clearUserData(Context context) {
        clearCacheDir(context);
        clearExternalCache(context);
        // These three prefs files are kept, but only their names are compared later, so the
        // "/data/data/" prefix is never checked against the real data directory.
        File logoutAble= new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + "calrovia_account_manager" + ".cfg.xml");
        File cookieStore= new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + "calrovia_cookieStore" + ".xml");
        File accountCache= new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + "ls_account_info_cache" + ".xml");
        clearSharedPrefsExcept(context,logoutAble,cookieStore,accountCache);
        // UserManager 数据库不删除
        clearDatabasesExcept(context, "UserManager");
    }


    /**
     * 清除指定目录所有文件
     * @param dir
     */
    private static void clearFilesIn(File dir)
    {
        if(dir != null && dir.exists() && dir.isDirectory()) {
            // Recursion runs before delete because File.delete removes a directory only when it is
            // empty; in the other order, non-empty subdirectories would be left behind.
            for(File file : dir.listFiles()) {
                clearFilesIn(file);
                file.delete();
            }
        }
    }

    /**
     * 清除目录下除了指定名字的文件
     *
     * @param dir
     * @param args 不删除的文件列表
     */
    private static void deleteFilesNotIn(File dir, File... args) {
        if(dir != null && dir.exists() && dir.isDirectory()) {
            // Only direct children are examined and nothing is recursed into; a null or empty keep
            // list leaves needDel true, so every child is deleted.
            for(File file : dir.listFiles()) {
                boolean needDel = true;
                if (args != null) {
                    for(File file2 : args) {
                        if (file.getName().equals(file2.getName())) {
                            needDel = false;
                            break;
                        }
                    }
                }
                if (needDel) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 清除除了比如 "account" 这样名字的文件
     */
    private static void deleteFilesNotContaining(File dir, String... args) {
        if(dir != null && dir.exists() && dir.isDirectory()) {
            for(final File file : dir.listFiles()) {
                boolean needDel = true;
                if (args != null) {
                    for (String path : args) {
                        if (file.getName().contains(path)) {
                            needDel = false;
                            break;
                        }
                    }
                }
                if (needDel) {
                    file.delete();
                }
            }
        }
    }
}
