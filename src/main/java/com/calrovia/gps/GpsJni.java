/*
 * Declares the native functions of the GPS library. GPSJNIUtil makes sure the library is loaded
 * before it calls any of them.
 */
package com.calrovia.gps;

class GpsJni {

    public static native String getWorld();

    public static native String setSmoothFactor(double smoothFactor);

    public static native GpsData gpsFixture(double longitude, double latitude, double altitude, long time, double distance, double accuracy, int status);

    public static native GpsPace[] getPaceList(double longitude, double latitude, double altitude, long time, double distance, double accuracy, int status, float unit);
}
