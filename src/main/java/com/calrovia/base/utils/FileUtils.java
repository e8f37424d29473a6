/*
 * Two file helpers: an existence check that accepts a null path, and unzip. Unzip extracts a zip
 * archive into a destination folder, creating folders as it goes. It reports the outcome as a
 * boolean instead of throwing.
 */
package com.calrovia.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files: whether a path exists, unpacking a zip file into a folder.
 */
public class FileUtils {

    public static boolean exists(String path) {
        // A null path returns false without touching the file system.
        return path != null && new File(path).exists();
    }

    /**
     * Unpacks every entry of the zip into destDir; returns whether all were written.
     */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        // The result of mkdirs is ignored; if the folder cannot be made, the first write fails and
        // unzip returns false.
        dest.mkdirs();
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            // The trailing separator stops a sibling folder from passing the prefix check: with
            // root "/data/out/", "/data/out2/a" does not match.
            String root = dest.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // Entries whose canonical path falls outside the destination, such as names with
                // "../", are skipped, and skipping does not change the return value.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because an entry can come without, or
                // before, its directory entry.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                FileOutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // The streams are closed even when a write throws; the IOException then
                    // reaches the outer catch and unzip returns false.
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            // An IOException from opening the archive or writing an entry returns false; files
            // already written stay on disk.
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // the entries were written or false returned
                }
            }
        }
    }
}
