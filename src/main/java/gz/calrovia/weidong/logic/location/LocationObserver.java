package gz.calrovia.weidong.logic.location;

import com.amap.api.location.AMapLocation;

/**
 * Told the result of a location request of the LocationManager.
 */
public interface LocationObserver {

    void onLocationSuccess(AMapLocation location);

    void onLocationFailure(int errorCode, String errorInfo);
}
