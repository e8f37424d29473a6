package com.calrovia.component.devicemanager.utils.file;

import java.io.File;

/**
 * File helpers of the device manager.
 */
public class FileUtil {

    /**
     * Deletes each of the given files that exists; a null array or entry is skipped.
     */
    public static void deletedFile(String[] paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path != null) {
                File file = new File(path);
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
