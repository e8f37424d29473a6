// Obfuscated name of a served library class (zip4j ZipFile): a(file, params, split, length) =
// createZipFile, a() = getSplitZipFiles.
package net.lingala.zip4j.a;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.d.l;
import net.lingala.zip4j.exception.ZipException;

public final class c {
    private final ZipFile zipFile;

    public c(String path) throws ZipException {
        zipFile = new ZipFile(path);
    }

    public void a(File file, l parameters, boolean splitArchive, long splitLength) throws ZipException {
        zipFile.createZipFile(file, parameters.parameters, splitArchive, splitLength);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> a() throws ZipException {
        return zipFile.getSplitZipFiles();
    }
}
