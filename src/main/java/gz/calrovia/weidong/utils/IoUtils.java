package gz.calrovia.weidong.utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams, skipping nulls and ignoring errors on close. */
public class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignore) {
                    // nothing more to do with a stream that will not close
                }
            }
        }
    }

    public static void close(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void closeAll(Closeable... closeables) {
        closeQuietly(closeables);
    }
}
