/*
 * Saves and loads one object per file in the app's private files directory using Java
 * serialization. saveObject first deletes any file of that name and then writes the object;
 * loadObject reads it back and casts it to the caller's type. Errors are printed, leaving no saved
 * file or giving a null result.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件操作
 */

public class FileUtils {
    // =====================保存和读取数据Model=================================//

    public static <T extends Serializable> void saveObject(@NonNull Context context,
                                                           String fileName,
                                                           Object o) {
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            //clear the old cache
            deleteFile(context, fileName);
            fileOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(o);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(null, fileOut);
            IoUtils.close(null, out);
        }
    }


    public static <T extends Serializable> boolean deleteFile(@NonNull Context context,
                                                              String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // Returns false when no file of that name exists as well as when the delete fails.
        return file.delete();
    }

    public static <T> T loadObject(@NonNull Context context, String fileName) {
        FileInputStream fileIn = null;
        Object model = null;
        ObjectInputStream in = null;
        try {
            fileIn = context.openFileInput(fileName);
            in = new ObjectInputStream(fileIn);
            model = in.readObject();
            in.close();
            fileIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the
        // caller uses the result.
        return (T) model;
    }
}
