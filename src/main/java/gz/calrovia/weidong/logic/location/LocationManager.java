/*
 * Drives one AMap location client and shares its results. requestCurrentLocation starts the
 * client; onLocationChanged stops it after the first callback and passes the fix or the error to
 * every observer. Nearby places come from the Android Geocoder on a worker thread and are stored
 * on the main thread under a key built from the point. Callers then read them with loadPOIList and
 * drop them with removePOIList. The last fix, the point and the codes are plain fields that change
 * only through their setters, and onDestroy releases the client so the next request builds a new
 * one.
 */
package gz.calrovia.weidong.logic.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.calrovia.foundation.ApplicationHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location module of the app (LogicServices.getLocationManager): one fix at a time from the
 * location client for its observers, the last fix and its city, and the places found near a
 * point (kept per point until removed).
 */
public class LocationManager implements LocationProvider, AMapLocationListener {

    /**
     * A copy-on-write list, so an observer can add or remove itself while being notified without
     * breaking the loops below.
     */
    private final List<LocationObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by key(point). Entries are added only inside the main-thread post of
     * requestPOIByLocation.
     */
    private final Map<String, List<PoiItem>> poiLists = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by requestCurrentLocation and reset to null by onDestroy.
     */
    private AMapLocationClient locationClient;
    private LatLonPoint currentLocation;
    private AMapLocation aMapLocation;
    private String cityCode;
    private String adCode;
    private String province;

    /** The city of a fix that names none: its province (the municipalities are their own province). */
    public static String castCity(String province, String adCode) {
        // adCode is not consulted: the result is the province, or an empty string when the
        // province is null.
        return province == null ? "" : province;
    }

    @Override
    public void addLocationObserver(LocationObserver observer) {
        // A null observer and one already present are ignored, so each observer is told of an
        // event at most once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removerLocationObserver(LocationObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void requestCurrentLocation() {
        try {
            // The client and its options are built once: high-accuracy mode with address data, and
            // this object as the listener.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(ApplicationHolder.getApplication());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setNeedAddress(true);
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(this);
            }
            // Every call starts the client again, even when an earlier request has not yet
            // answered.
            locationClient.startLocation();
        } catch (Exception e) {
            // Any exception while building or starting the client reaches all observers as code -1
            // with the exception's message.
            for (LocationObserver observer : observers) {
                observer.onLocationFailure(-1, e.getMessage());
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Stopping on the first callback turns the continuous client into a one-shot request.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        if (location == null || location.getErrorCode() != 0) {
            // A null location is reported as code -1 with empty info. Otherwise the client's own
            // error code and its description text are passed on.
            int code = location == null ? -1 : location.getErrorCode();
            for (LocationObserver observer : observers) {
                observer.onLocationFailure(code, location == null ? "" : location.toStr());
            }
            return;
        }
        // The fix is only passed on, not kept, so getAMapLocation returns only what
        // setAMapLocation stored.
        for (LocationObserver observer : observers) {
            observer.onLocationSuccess(location);
        }
    }

    private static String key(LatLonPoint point) {
        // Six decimals in Locale.ROOT, so the separator is always a dot: 23.1291234, 113.264385
        // becomes "23.129123,113.264385". Points that round to the same six decimals share one
        // entry, and a null point maps to the empty key.
        return point == null ? "" : String.format(Locale.ROOT, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
    }

    /** The places near the point come from the phone's geocoder, away from the main thread. */
    @Override
    public void requestPOIByLocation(final LatLonPoint point, String cityCode, final PoiSearchCallback callback) {
        // A null point fails at once, on the calling thread, with code -1.
        if (point == null) {
            if (callback != null) {
                callback.onSearchFailed(-1, "no location");
            }
            return;
        }
        final Context context = ApplicationHolder.getApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> items = new ArrayList<>();
                String error = null;
                try {
                    // When no geocoder is present, addresses stays null. The search then ends with
                    // an empty list, still reported as success.
                    List<Address> addresses = Geocoder.isPresent()
                            ? new Geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 10)
                            : null;
                    if (addresses != null) {
                        // Up to ten addresses are turned into places. Each place's id is the point
                        // key, "#" and its index, for example "23.129123,113.264385#0", and its
                        // title is the feature name or, if that is empty, the locality.
                        for (int i = 0; i < addresses.size(); i++) {
                            Address address = addresses.get(i);
                            String title = !TextUtils.isEmpty(address.getFeatureName()) ? address.getFeatureName() : address.getLocality();
                            PoiItem item = new PoiItem(key(point) + "#" + i, point, title, address.getAddressLine(0));
                            item.setProvinceName(address.getAdminArea());
                            item.setCityName(address.getLocality());
                            items.add(item);
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    error = e.getMessage();
                }
                final List<PoiItem> found = items;
                final String failure = error;
                // Results are stored and reported on the main thread, so the callback runs there
                // and the map is filled from that one thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            if (callback != null) {
                                callback.onSearchFailed(-1, failure);
                            }
                            return;
                        }
                        // Replaces any earlier list under the same key. The callback receives no
                        // data and must read the places with loadPOIList.
                        poiLists.put(key(point), found);
                        if (callback != null) {
                            callback.onHasMoreResults(true);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public List<PoiItem> loadPOIList(LatLonPoint point) {
        List<PoiItem> list = poiLists.get(key(point));
        // Never returns null: an unknown point gets a new empty list. A known point returns the
        // stored list itself, so changing it changes what later calls see.
        return list == null ? new ArrayList<PoiItem>() : list;
    }

    @Override
    public void removePOIList(LatLonPoint point) {
        poiLists.remove(key(point));
    }

    @Override
    public LatLonPoint getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void setCurrentLocation(LatLonPoint point) {
        currentLocation = point;
    }

    @Override
    public AMapLocation getAMapLocation() {
        return aMapLocation;
    }

    @Override
    public void setAMapLocation(AMapLocation location) {
        aMapLocation = location;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public void setProvince(String province) {
        this.province = province;
    }

    public void onDestroy() {
        observers.clear();
        if (locationClient != null) {
            // Nulling the client after destroying it makes the next requestCurrentLocation build a
            // new client instead of using the destroyed one.
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
