package com.calrovia.zip;

import com.calrovia.foundation.ApplicationHolder;

import java.io.File;

/**
 * File helpers: directory paths (relative ones lie under the app's files directory; each is created
 * when missing and returned with a trailing '/') and deleting files and folders.
 */
public class FileOps {

    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getDirectoryPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isAbsolute()) {
            dir = new File(ApplicationHolder.getApplication().getFilesDir(), dirPath);
        }
        makeDirs(dir.getPath());
        String path = dir.getPath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getDirPath(String dirPath) {
        return getDirectoryPath(dirPath);
    }

    public static String ensureDirectory(String dirPath) {
        return getDirectoryPath(dirPath);
    }

    public static String resolvePath(String dirPath) {
        return getDirectoryPath(dirPath);
    }

    public static void deleteFiles(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteDir(file);
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            deleteFiles(file.listFiles());
        }
        return file.delete();
    }
}
