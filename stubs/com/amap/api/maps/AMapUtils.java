// Stand-in for AMap map SDK: distance in metres between two points.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }
}
