package gz.calrovia.weidong.utils;

import android.os.Environment;

import com.calrovia.foundation.ApplicationHolder;

import java.io.File;

/** Where the app keeps downloaded files. */
public class StorageUtils {

    /** The app's download folder (on external storage when there is one), made if missing. */
    public static String getDownloadDir() {
        File dir = ApplicationHolder.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(ApplicationHolder.getApplication().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
