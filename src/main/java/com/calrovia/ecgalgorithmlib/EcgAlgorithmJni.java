/*
 * Static wrappers over native methods in the "ecgalgorithm-lib" library, which is loaded once when
 * the class is initialized. computeEcgUiData copies a boxed Integer list into an int array, passes
 * it to lsEcgUIData and boxes the native result into a new list.
 */
package com.calrovia.ecgalgorithmlib;

import java.util.ArrayList;
import java.util.List;

public class EcgAlgorithmJni {
    // Used to load the 'ecgalgorithm-lib' library on application startup.
    static {
        // If the library cannot be found, class initialization fails with UnsatisfiedLinkError,
        // and every method of this class becomes unusable.
        System.loadLibrary("ecgalgorithm-lib");
    }

    public static String getWorldMessage() {
        return getWorld();
    }

    public static void prepareUiData() {
        initEcgUIData();
    }

    public static void prepareRWaveIndex() {
        initEcgRWaveIndex();
    }

    public static List<Integer> computeEcgUiData(List<Integer> points) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        if (points == null || points.size() < 1) {
            return null;
        }

        List<Integer> results = new ArrayList<>();
        int[] temp = new int[points.size()];
        for (int index = 0; index < points.size(); index++) {
            Integer value = points.get(index);
            // Null elements become 0 so that unboxing cannot throw; for example, [5, null, 7] is
            // passed as {5, 0, 7}.
            temp[index] = value == null ? 0 : value;
        }
        int[] ret = lsEcgUIData(temp);
        // The native code decides the output length, which need not match the input length.
        for (int index = 0; index < ret.length; index++) {
            results.add(ret[index]);
        }
        return results;
    }

    /**
     * A native method that is implemented by the 'ecgalgorithm-lib' native library.
     */
    public native static String getWorld();

    public native static void initEcgUIData();

    public native static int[] lsEcgUIData(int[] data);

    public native static void initEcgRWaveIndex();
}
