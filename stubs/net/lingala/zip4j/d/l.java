// Obfuscated name of a served library class (zip4j ZipParameters): a(m) = setCompressionMethod,
// c(n) = setCompressionLevel.
package net.lingala.zip4j.d;

import net.lingala.zip4j.model.ZipParameters;

public final class l {
    public final ZipParameters parameters = new ZipParameters();

    public void a(int method) {
        parameters.setCompressionMethod(method);
    }

    public void c(int level) {
        parameters.setCompressionLevel(level);
    }
}
