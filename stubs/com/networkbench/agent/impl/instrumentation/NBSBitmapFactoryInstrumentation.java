// Stand-in for the NetworkBench agent's BitmapFactory wrapper: decodes directly.
package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes with no tracing, unlike the real wrapper.
 */
public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeStream(InputStream input) {
        return BitmapFactory.decodeStream(input);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
