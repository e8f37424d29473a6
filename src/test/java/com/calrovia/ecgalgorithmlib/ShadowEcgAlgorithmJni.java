package com.calrovia.ecgalgorithmlib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native ECG engine (libecgalgorithm-lib, which the JVM cannot load): the
 * samples for display come back as given, without the engine's filtering. Registered for every run
 * in robolectric.properties.
 */
@Implements(EcgAlgorithmJni.class)
public class ShadowEcgAlgorithmJni {

    /** The engine's library is this shadow: nothing to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getWorld() {
        return "ecgalgorithm-lib";
    }

    @Implementation
    protected static void initEcgUIData() {
    }

    @Implementation
    protected static void initEcgRWaveIndex() {
    }

    @Implementation
    protected static int[] lsEcgUIData(int[] data) {
        return data.clone();
    }
}
