// Stand-in for AMap location SDK: listener of AMapLocationClient fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
