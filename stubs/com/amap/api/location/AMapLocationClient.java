// Stand-in for AMap location SDK (com.amap.api.location.AMapLocationClient). Positions come from
// Android's LocationManager (GPS, plus network in Hight_Accuracy mode), so a run hands them in
// through Robolectric's location shadow; each fix reaches the listeners as an AMapLocation on the
// main thread. Without location permission a fix with error code 12 is delivered. As in the SDK,
// no client can be made before the app has shown AMap's privacy terms and the user agreed to them
// (updatePrivacyShow / updatePrivacyAgree): the constructor throws.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    static final int ERROR_NO_PERMISSION = 12;

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toAMapLocation(context, location, option.needAddress));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap privacy terms not shown or not agreed");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Each Android provider reports on its own here, so in Hight_Accuracy mode GPS fixes
            // and network fixes both reach the listeners. The AMap SDK instead hands back one fix
            // per interval from its own positioning.
            if (option.mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, systemListener, Looper.getMainLooper());
            }
            if (option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.interval, 0, systemListener, Looper.getMainLooper());
            }
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            final AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(ERROR_NO_PERMISSION);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(failed);
                }
            });
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(systemListener);
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /**
     * Empty in this stub. The AMap SDK runs location as a foreground service that shows the given
     * notification.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    /**
     * Empty in this stub. The AMap SDK stops that foreground service and removes the notification
     * when asked to.
     */
    public void disableBackgroundLocation(boolean removeNotification) {
    }

    private void deliver(AMapLocation location) {
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    static AMapLocation toAMapLocation(Context context, Location location, boolean needAddress) {
        AMapLocation result = new AMapLocation(location);
        // In this stub addresses come from Android's Geocoder, and the fields stay empty when it
        // finds none. The AMap SDK fills them through its own reverse geocoding.
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.setAddressFields(a.getCountryName(), a.getAdminArea(), a.getLocality(),
                            a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                }
            } catch (Exception ignored) {
                // no address for this fix
            }
        }
        return result;
    }
}
