/*
 * Stand-in for the photo-picker library's CameraUtils (com.example.sanjay.selectorphotolibrary, not
 * served by a registry): names a new file for the camera to write a photo into.
 */
package com.example.sanjay.selectorphotolibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {
    /** A not yet existing JPEG file in the app's picture folder, named by the current time. */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
