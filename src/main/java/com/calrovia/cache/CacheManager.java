/*
 * Keeps string values on disk in a process-wide singleton: openCache picks a folder under the
 * app's cache directory, each key maps to a file named by the hex MD5 of its UTF-8 bytes,
 * saveAsync queues writes on one background thread in call order, and getCacheResult reads a file
 * back and marks it fresh by its modification time. Reads and queued writes lock the same
 * instance, so a read cannot overlap a write made through saveAsync. openCache has to run first;
 * until then saves are dropped and reads come back empty and not valid.
 */
package com.calrovia.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Text values kept in files of a cache folder (one file per key), written in the background.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Null until openCache runs; fileOf reads it under the same lock that openCache sets it with.
     */
    private File dir;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void openCache(Context context, String name) {
        dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
    }

    private synchronized File fileOf(String key) {
        if (dir == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8))) {
                // Masking turns the signed byte into 0..255 so each byte gives exactly two hex
                // digits, e.g. -1 becomes "ff"; the 16 digest bytes always make a 32-character
                // name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is part of every Java platform", e);
        }
    }

    public void saveAsync(final String key, final String value) {
        // The file is resolved now, on the caller's thread, so a later openCache with another
        // folder does not move an already queued write.
        final File file = fileOf(key);
        if (file == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (CacheManager.this) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        out.write(value.getBytes(UTF8));
                    } catch (IOException e) {
                        // A failed write removes the file, so a later read finds nothing rather
                        // than a partial value.
                        file.delete();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The value of key if it was saved at most maxAgeMillis ago.
     */
    public synchronized CacheResult getCacheResult(String key, long maxAgeMillis) {
        File file = fileOf(key);
        if (file == null || !file.exists()) {
            return new CacheResult(null, false);
        }
        // lastModified comes from the last write, so a value saved 5 minutes ago passes a
        // maxAgeMillis of 600000 and fails one of 60000; the data is returned in both cases, only
        // the flag differs.
        boolean fresh = System.currentTimeMillis() - file.lastModified() <= maxAgeMillis;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new CacheResult(new String(out.toByteArray(), UTF8), fresh);
        } catch (IOException e) {
            return new CacheResult(null, false);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // the value was read or the failure returned
                }
            }
        }
    }
}
