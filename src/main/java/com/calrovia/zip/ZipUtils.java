/*
 * Writes one or more files or folders into a new zip archive at a given path. Each public method
 * opens a ZipOutputStream on the target and passes every source to addEntry, split into its parent
 * folder and its own name. It then finishes and closes the stream, and the close runs even when
 * writing fails. addEntry copies file bytes and recurses into folders, so entry names are paths
 * relative to each source's parent folder.
 */
package com.calrovia.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 类描述 :文件压缩类
 *
 */
public final class ZipUtils {

    /**
     * 压缩文件
     */
    public static void compressFile(String sourceFile, String zipFile) throws Exception {
        final ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            File file = new File(sourceFile);
            // Splitting off the parent makes the entry name start at the file's own name, e.g.
            // "/data/logs/a.txt" becomes the entry "a.txt".
            addEntry(file.getParent() + File.separator, file.getName(), zout);
            zout.finish();
        } finally {
            // Close runs even if writing fails, which releases the target file, but a partly
            // written archive stays on disk.
            zout.close();
        }
    }

    /**
     * 压缩文件
     */
    public static void compressFiles(String[] sourceFileArray, String zipFile) throws Exception {
        final ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            File file;
            // Sources from different folders that share a name produce the same entry name, which
            // ZipOutputStream rejects with a ZipException.
            for (int i = 0; i < sourceFileArray.length; i++) {
                file = new File(sourceFileArray[i]);
                addEntry(file.getParent() + File.separator, file.getName(), zout);
            }
            zout.finish();
        } finally {
            zout.close();
        }
    }

    /**
     * 压缩文件
     */
    public static void compressFileList(ArrayList<File> fileArrayList, String zipFile) throws Exception {
        final ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            File file;
            for (int i = 0; i < fileArrayList.size(); i++) {
                file = fileArrayList.get(i);
                addEntry(file.getParent() + File.separator, file.getName(), zout);
            }
            zout.finish();
        } finally {
            zout.close();
        }
    }

    /**
     * 添加入口，目录会递归添加
     */
    private static void addEntry(String baseDir, String fileName, ZipOutputStream zos) throws Exception {
        FileInputStream is = null;
        if (null == zos) {
            return;
        }
        final File file = new File(baseDir + fileName);
        if (file.isFile()) {
            // The entry name is the path below baseDir, e.g. "logs/a.txt" for a file inside a
            // folder source.
            final ZipEntry entry = new ZipEntry(fileName);
            is = new FileInputStream(file);
            try {
                zos.putNextEntry(entry);
                // Copies in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int bytes_read;
                while ((bytes_read = is.read(buffer)) != -1) {
                    zos.write(buffer, 0, bytes_read);
                }
                zos.closeEntry();
            } finally {
                is.close();
            }
        } else {
            int j = 0;
            String[] filelist = file.list();
            // An empty folder would otherwise leave nothing in the archive, so it gets its own
            // entry whose name ends in the separator, which marks a directory in zip.
            if (filelist.length <= 0) {
                ZipEntry entry = new ZipEntry(fileName + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
            for (j = 0; j < filelist.length; ++j) {
                // The recursion keeps baseDir fixed and extends the name, so nested files keep
                // their folder path inside the archive.
                addEntry(baseDir, fileName + File.separator + filelist[j], zos);
            }
        }
    }
}
