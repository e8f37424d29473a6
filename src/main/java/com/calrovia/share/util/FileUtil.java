/*
 * Small file helpers: extension checks, an existence test that treats empty files as missing,
 * media-scanner notification and best-effort delete.
 */
package com.calrovia.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static final String TAG = "b";

    /**
     * @param p path string of a file
     * @return is gif image file
     */
    public static boolean isGif(String p) {
        // Case-insensitive suffix check on the path only; file content is not read, and a null
        // path throws.
        return p.toLowerCase().endsWith(".gif");
    }

    public static boolean isPng(String p) {
        return p.toLowerCase().endsWith(".png");
    }

    /**
     * @param p path string of a file
     * @return file exists, its size > 0
     */
    public static boolean isPathExists(String p) {
        if (TextUtils.isEmpty(p))
            return false;
        File file = new File(p);
        // A zero-length file counts as absent.
        return file.exists() && file.length() > 0;
    }

    public static boolean isFileExists(File file) {
        return file != null && isPathExists(file.getAbsolutePath());
    }


    public static void scanFile(Context context, String filePath) {
        try {
            Uri uri = Uri.fromFile(new File(filePath));
            // The broadcast asks the media scanner to index this one file so it appears in media
            // queries.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String filePath) {
        try {
            File d = new File(filePath);
            // The delete result is discarded, so callers cannot tell whether the file was removed.
            d.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
