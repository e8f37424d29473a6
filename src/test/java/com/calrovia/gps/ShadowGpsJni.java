package com.calrovia.gps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native GPS track engine (libgpsfixture-lib, which the JVM cannot load): each
 * fix comes back as given, without smoothing. Registered for every run in robolectric.properties.
 */
@Implements(GpsJni.class)
public class ShadowGpsJni {

    @Implementation
    protected static GpsData gpsFixture(double longitude, double latitude, double altitude, long time, double distance, double accuracy, int status) {
        GpsData data = new GpsData();
        data.setLon(longitude);
        data.setLat(latitude);
        data.setEle(altitude);
        data.setTime(time);
        data.setDis(distance);
        data.setAccuracy(accuracy);
        return data;
    }

    /** The engine's library is this shadow: nothing to load. */
    @Implements(GPSJNIUtil.class)
    public static class ShadowGPSJNIUtil {
        @Implementation
        protected void loadDefaultLib() {
        }
    }
}
