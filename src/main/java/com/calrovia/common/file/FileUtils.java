package com.calrovia.common.file;

import java.io.File;

/**
 * Files: whether a path exists, a folder created when missing.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The folder at path, created when missing.
     */
    public static String createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
