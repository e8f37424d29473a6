/*
 * Reads text from assets or file paths and writes text to file paths, encoding and decoding as
 * UTF-8 and creating folders on the way. Both readers share read, which drains the stream and
 * closes it. The readers turn any IOException into null, and writeStringToPath turns one into
 * false.
 */
package com.calrovia.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Files of the app: its data folder, and text read from assets or files and written to files
 * (UTF-8). Reads give null when the file cannot be read; writes return whether they succeeded.
 */
public class FileUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getAppDataFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The folder (created when missing) at path.
     */
    public static String getFileDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Returned whether or not mkdirs made the folder, because its result is not checked.
        return dir.getAbsolutePath();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected whole and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), UTF8);
        } finally {
            // Closing in finally releases the stream on both the normal and the failing path, for
            // both readers.
            in.close();
        }
    }

    public static String readStringFromAssetsPath(Context context, String path) {
        try {
            return read(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStringFromPath(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeStringToPath(String path, String content, boolean append) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            // With append true the content goes after what the file holds; with false it replaces
            // it, and the file is created when absent.
            out = new FileOutputStream(file, append);
            // A null content throws NullPointerException here, which the IOException catch does
            // not take.
            out.write(content.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the content was written or false returned
                }
            }
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False when nothing exists at the path or File.delete fails, as it does for a folder that
        // is not empty.
        return file.exists() && file.delete();
    }
}
