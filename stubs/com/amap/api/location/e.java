// Stand-in for the old AMap location SDK's listener (obfuscated AMapLocationListener: a = fix arrived).
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
    void a(AMapLocation location);
}
