// Stand-in for the old AMap location SDK's LocationManagerProxy (obfuscated): a(Context) gets it,
// a(provider, interval, distance, listener) requests fixes from Android's LocationManager,
// a(listener) removes them, a(boolean) sets GPS use, a() destroys.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final Context context;
    private final Map<e, LocationListener> requests = new HashMap<>();
    private boolean gpsEnable = true;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    public void a(boolean gpsEnable) {
        this.gpsEnable = gpsEnable;
    }

    /**
     * This stub ignores the provider argument. It always requests network updates, and GPS updates
     * too whenever GPS use is on, whereas the AMap proxy picks the source from the provider name.
     */
    public void a(String provider, long minTime, float minDistance, final e listener) {
        a(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.a(AMapLocationClient.toAMapLocation(context, location, true));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forward, Looper.getMainLooper());
        if (gpsEnable) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, forward, Looper.getMainLooper());
        }
        requests.put(listener, forward);
    }

    public void a(e listener) {
        LocationListener forward = requests.remove(listener);
        if (forward != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
        }
    }

    public void a() {
        for (e listener : new HashMap<>(requests).keySet()) {
            a(listener);
        }
    }
}
