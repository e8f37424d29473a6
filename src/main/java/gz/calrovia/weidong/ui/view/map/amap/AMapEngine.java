/*
 * Implements the map operations on an AMap taken from a TextureMapView. The constructor sets up
 * gestures, controls, masks and the starting zoom, and routes AMap touches to the listener kept by
 * BaseMapEngine. findCenter and fitBounds share the bounds field: findCenter computes and stores
 * the bounding box, and fitBounds frames it. addMarker keeps one replaceable selected marker,
 * while the other marker and shape methods add overlays that stay until clearMap.
 */
package gz.calrovia.weidong.ui.view.map.amap;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.manager.TrackMapDrawer;
import gz.calrovia.weidong.ui.view.map.BaseMapEngine;
import gz.calrovia.weidong.ui.view.map.LSMapView;
import gz.calrovia.weidong.ui.view.map.overlay.MarkerOverlay;
import gz.calrovia.weidong.ui.view.map.overlay.ShapeOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 高德地图引擎
 */
public class AMapEngine extends BaseMapEngine {

    private TextureMapView mapView;
    private AMap map;
    /**
     * Holds the one marker that addMarker manages; each addMarker call replaces it.
     */
    private Marker selectedMarker;
    /**
     * Set by findCenter and read by fitBounds; null until the first findCenter call.
     */
    private LatLngBounds bounds;

    /**
     * LSMapView builds this right after calling onCreate on the view.
     */
    public AMapEngine(TextureMapView mapView) {
        this.mapView = mapView;
        this.map = mapView.getMap();
        initMap();
    }

    /**
     * Adds a fill with no outline at zIndex 5 over the worldCorners area, tinting the whole map
     * below polylines drawn at zIndex 7.
     */
    @Override
    public ShapeOverlay addPolygon(LatLng corners, @ColorInt int colorResId) {
        return new ShapeOverlay(map.addPolygon(new PolygonOptions().
                addAll(worldCorners()).
                zIndex(5).
                fillColor(colorResId).
                strokeWidth(0)));
    }

    @Override
    public void fitBounds(boolean mapScrollEnable) {
        if(bounds == null){
            return;
        }
        // Padding is given in dp and converted to pixels: 50 on the left and right, 80 on top and
        // 160 on the bottom.
        int leftMargin = DisplayUtils.dp2px(50);
        int rightMargin = DisplayUtils.dp2px(50);
        int topMargin = DisplayUtils.dp2px(80);
        int bottomMargin = DisplayUtils.dp2px(160);

        // Errors from building or applying the camera update are printed and ignored.
        try {
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds, leftMargin, rightMargin, topMargin, bottomMargin);
            map.moveCamera(update);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public LatLng findCenter(ArrayList<LatLng> locationList) {

        // An empty list fails here with an IndexOutOfBoundsException.
        LatLng temp = locationList.get(0);
        // Slots hold max latitude, min latitude, max longitude and min longitude, all seeded from
        // the first point.
        double[] vector = new double[]{temp.latitude, temp.latitude, temp.longitude, temp.longitude};
        LatLng center = null;
        for (int i = 0; i < locationList.size(); i++) {
            temp = locationList.get(i);

            if (vector[0] < temp.latitude) {
                vector[0] = temp.latitude;
            }

            if (vector[1] > temp.latitude) {
                vector[1] = temp.latitude;
            }

            if (vector[2] < temp.longitude) {
                vector[2] = temp.longitude;
            }

            if (vector[3] > temp.longitude) {
                vector[3] = temp.longitude;
            }

        }

        // Example: points (10,20), (30,40) and (20,10) give a max corner of (30,40) and a min
        // corner of (10,10), so the center is (20,25), the box midpoint rather than the mean of
        // the points.
        temp = new LatLng(vector[0], vector[2]);
        LatLng temp2 = new LatLng(vector[1], vector[3]);

        center = new LatLng((temp.latitude + temp2.latitude) / 2, (temp.longitude + temp2.longitude) / 2);

        // Stores the same box for fitBounds to frame.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(temp.latitude, temp.longitude));
        builder.include(new LatLng(temp2.latitude, temp2.longitude));
        bounds = builder.build();

        return center;
    }

    @Override
    public void takeScreenShot(final LSMapView.OnMapScreenShotListener listener) {
        // Only the two-argument callback forwards the bitmap; the one-argument callback is left
        // empty.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                listener.onScreenShot(bitmap);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }
        });
    }

    @Override
    public ShapeOverlay addPolyline(LatLng latLng1, LatLng latLng2, Integer color, int width) {
        // Width is given in dp and converted to pixels; zIndex 7 draws the line above the polygon
        // fill at 5.
        PolylineOptions po = new PolylineOptions();
        po.useGradient(true);
        po.width(DisplayUtils.dp2px(width));
        po.color(color);
        po.add(latLng1);
        po.add(latLng2);
        po.zIndex(7);
        return new ShapeOverlay(map.addPolyline(po));
    }

    @Override
    public List<ShapeOverlay> drawTrack(List<GPSDetail> gpsDetailList, int colorResId) {
        // Drawing is delegated to TrackMapDrawer with a fixed value of 6.
        return TrackMapDrawer.drawTrack(map, gpsDetailList, 6);
    }


    @Override
    public MarkerOverlay addMarker(LatLng latLng, Bitmap iconBitmap) {
        // Only one selected marker exists at a time: the previous one is removed before the new
        // one is added.
        if (selectedMarker != null) selectedMarker.remove();

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
        MarkerOptions op = new MarkerOptions();
        op.position(latLng);
        op.icon(icon);
        selectedMarker = map.addMarker(op);
        // Anchors the icon at its center over the position.
        selectedMarker.setAnchor(0.5f, 0.5f);
        return new MarkerOverlay(selectedMarker);
    }

    @Override
    public MarkerOverlay addDraggableMarker(LatLng latLng, Bitmap iconBitmap) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);

        MarkerOptions op = new MarkerOptions();
        op.position(latLng);
        op.icon(icon);
        op.draggable(false);
        op.setFlat(false);
        op.perspective(true);
        Marker marker = map.addMarker(op);
        marker.setAnchor(0.5f, 0.5f);
        MarkerOverlay markerOverlay = new MarkerOverlay(marker);
        return markerOverlay;
    }

    @Override
    public void clearMap() {
        map.clear();
    }

    @Override
    public MarkerOverlay addViewMarker(LatLng latLng, View view) {
        // The icon is built from the view as it is at the moment of this call.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);

        MarkerOptions op = new MarkerOptions();
        op.position(latLng);
        op.icon(icon);
        op.draggable(false);
        op.setFlat(false);
        op.perspective(true);
        Marker marker = map.addMarker(op);
        marker.setAnchor(0.5f, 0.5f);
        MarkerOverlay markerOverlay = new MarkerOverlay(marker);
        return markerOverlay;
    }

    @Override
    public void animateCamera(LatLng latLng, int zoom) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public void moveCamera(LatLng latLng, int zoom) {
        if (map != null)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Four corners near the map's latitude and longitude limits, ordered top left, top right,
     * bottom right, bottom left.
     */
    private static List<LatLng> worldCorners() {
        return Arrays.asList(
                new LatLng(85.051125, -179.999979),
                new LatLng(85.051125, 179.999979),
                new LatLng(-85.051123, 179.999968),
                new LatLng(-85.051123, -179.999968)
        );
    }

    public void initMap() {
        // Tilt and rotate gestures are turned off, which keeps the map flat and north up.
        mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);

        map.setMapType(1);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setIndoorSwitchEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);


        // TrackMapDrawer masks are drawn when the map is set up, and the camera then starts at
        // zoom level 3.
        TrackMapDrawer.addShadeMask(map, 10);
        TrackMapDrawer.addColorMask(map, CalroviaApplication.getColorById(R.color.track_map_black));
        map.moveCamera(CameraUpdateFactory.zoomTo(3));

        // touchListener is read at each event, so setTouchListener can be called after
        // construction and takes effect at once.
        map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (touchListener != null) {
                    touchListener.onTouch(motionEvent);
                }
            }
        });
    }

    @Override
    public void setOnMapClickListener(final LSMapView.OnMapClickListener listener) {
        // Each call replaces the previous AMap click listener, and the given listener is called
        // without a null check.
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                listener.onMapClick(latLng);
            }
        });
    }
}
