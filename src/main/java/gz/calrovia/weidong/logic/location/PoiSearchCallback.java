package gz.calrovia.weidong.logic.location;

/**
 * Told when a search for the places near a point has ended; the places are then read with
 * LocationProvider.loadPOIList.
 */
public interface PoiSearchCallback {

    void onHasMoreResults(boolean isSuccess);

    void onSearchFailed(int errorCode, String errorInfo);
}
