/*
 * Writes one ANR report as text to anr.txt in the given directory, replacing any earlier file so
 * only the latest report is kept.
 */
package com.calrovia.commonlogic.anr;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class AnrReporter {

    public static void writeReport(String anrFile ,AnrData data, Context context) {

        File file = new File(anrFile +"/"+"anr.txt");
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            } else {
                // Parent directories are created only when the file is absent; write errors are
                // printed and the stream is closed in finally.
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(data.toReportString(context, null).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
