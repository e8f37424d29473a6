package gz.calrovia.weidong.utils;

import com.calrovia.foundation.ApplicationHolder;

import java.io.File;

/**
 * Paths of the files the app writes for itself.
 */
public class FilePathUtils {

    /** The one file a cropped photo is written to (in the app's cache). */
    public static String getCropImagePath() {
        return new File(ApplicationHolder.getApplication().getCacheDir(), "crop/crop_image.jpg").getPath();
    }
}
