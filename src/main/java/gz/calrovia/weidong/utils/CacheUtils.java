package gz.calrovia.weidong.utils;

import android.text.TextUtils;

import java.io.File;

import com.alibaba.fastjson.JSON;
import com.calrovia.cache.CacheManager;
import com.calrovia.cache.CacheResult;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.scheduler.Task;
import com.calrovia.scheduler.TaskScheduler;

public class CacheUtils {
    public static void initCache() {
        CacheManager.getInstance().openCache(ApplicationHolder.getApplication(), "cache");
    }

    public static boolean putObject(long uid, Object obj) {
        return putObject(uid, "", obj);
    }

    /** As putObject(uid, obj), with name added to the key to keep apart objects of one class. */
    public static boolean putObject(long uid, String name, Object obj) {
        if (obj == null || uid <= 0) {
            return false;
        }
        // The key is the runtime class name plus name and uid, so getObject must be given that
        // exact class and name; a subclass instance is not found by its parent class.
        String key = obj.getClass().getName() + name + "_" + uid;
        String value = JSON.toJSONString(obj);
        CacheManager.getInstance().saveAsync(key, value);
        return true;
    }

    public static <T> T getObject(Class<T> cls, long uid) {
        return getObject(cls, "", uid);
    }

    public static <T> T getObject(Class<T> cls, String name, long uid) {
        if (cls == null || uid <= 0) {
            return null;
        }
        String key = cls.getName() + name + "_" + uid;
        CacheResult cacheResult = CacheManager.getInstance().getCacheResult(key, Long.MAX_VALUE);
        // A missing, invalid or empty entry and a failed JSON parse all return null, so callers
        // cannot tell them apart.
        if (cacheResult.getValid() && !TextUtils.isEmpty(cacheResult.data)) {
            try {
                return JSON.parseObject(cacheResult.data, cls);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Deletes the app's cached files not touched for a week. */
    public static void cleanCache() {
        File[] files = ApplicationHolder.getApplication().getCacheDir().listFiles();
        long limit = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    public static void schedule(Task<?> task) {
        TaskScheduler.schedule(task);
    }
}
