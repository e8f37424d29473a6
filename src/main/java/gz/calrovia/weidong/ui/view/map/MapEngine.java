/*
 * Lists the operations a map backend offers: drawing lines, tracks, polygons and markers, moving
 * the camera, framing points and capturing the map. LSMapView implements it by forwarding each
 * call to a chosen BaseMapEngine, and AMapEngine implements it on AMap.
 */
package gz.calrovia.weidong.ui.view.map;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.view.View;

import com.amap.api.maps.model.LatLng;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.ui.view.map.overlay.MarkerOverlay;
import gz.calrovia.weidong.ui.view.map.overlay.ShapeOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 底层地图引擎
 */
public interface MapEngine {

    ShapeOverlay addPolyline(LatLng latLng1, LatLng latLng2, Integer color, int width);

    List<ShapeOverlay> drawTrack(List<GPSDetail> gpsDetailList, int colorResId);

    MarkerOverlay addMarker(LatLng latLng, Bitmap iconBitmap);

    MarkerOverlay addDraggableMarker(LatLng latLng, Bitmap iconBitmap);

    void clearMap();

    MarkerOverlay addViewMarker(LatLng latLng, View view);

    void animateCamera(LatLng latLng, int zoom);

    void moveCamera(LatLng latLng, int zoom);

    /**
     * AMapEngine returns the midpoint of the points' bounding box and stores that box for
     * fitBounds, so call this first.
     */
    LatLng findCenter(ArrayList<LatLng> locationList);

    void takeScreenShot(LSMapView.OnMapScreenShotListener listener);

    ShapeOverlay addPolygon(LatLng latLng, @ColorInt int color);

    void fitBounds(boolean mapScrollEnable);

    void setOnMapClickListener(LSMapView.OnMapClickListener listener);
}
