package com.calrovia.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.calrovia.share.image.SaveImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bolts.Task;

/**
 * Saves a bitmap as a PNG file in the background (saveBitmap: in the app's pictures, load: in the
 * share cache) and hands the file's path to a SaveImageCallback on the executor given to execute.
 */
public class ImageLoader2 {

    private final Context context;
    private final Bitmap bitmap;
    private final boolean cache;

    private ImageLoader2(Context context, Bitmap bitmap, boolean cache) {
        this.context = context.getApplicationContext();
        this.bitmap = bitmap;
        this.cache = cache;
    }

    public static ImageLoader2 saveBitmap(Context context, Bitmap bitmap) {
        return new ImageLoader2(context, bitmap, false);
    }

    /** The bitmap as a file a share target can read. */
    public static ImageLoader2 load(Context context, Bitmap bitmap) {
        return new ImageLoader2(context, bitmap, true);
    }

    public void execute(SaveImageCallback callback, Executor executor) {
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                File dir = cache ? new File(base, "LSShare")
                        : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    IoUtils.closeQuietly(out);
                }
                return file.getAbsolutePath();
            }
        }).continueWith(callback, executor);
    }
}
