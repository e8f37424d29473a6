package gz.calrovia.weidong.logic.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The user's current location and the places near it, as the screens ask for them.
 */
public interface LocationProvider {

    void addLocationObserver(LocationObserver observer);

    void removerLocationObserver(LocationObserver observer);

    /** One location fix, reported to the observers. */
    void requestCurrentLocation();

    /** Searches the places near point; the callback is told when they can be read with loadPOIList. */
    void requestPOIByLocation(LatLonPoint point, String cityCode, PoiSearchCallback callback);

    List<PoiItem> loadPOIList(LatLonPoint point);

    void removePOIList(LatLonPoint point);

    LatLonPoint getCurrentLocation();

    void setCurrentLocation(LatLonPoint point);

    AMapLocation getAMapLocation();

    void setAMapLocation(AMapLocation location);

    String getCityCode();

    void setCityCode(String cityCode);

    void setAdCode(String adCode);

    void setProvince(String province);
}
