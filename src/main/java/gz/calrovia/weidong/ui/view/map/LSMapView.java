/*
 * Wraps an inflated TextureMapView and forwards every MapEngine call to an engine chosen by
 * location. Calls must come in this order: the constructor inflates the layout and finds the map
 * view, onCreate starts that view and builds an AMapEngine on it, and initEngine keeps that engine
 * only if AMap data covers the location, destroying the view otherwise. Until an engine is chosen,
 * each forwarding method does nothing or returns null. onResume, onPause and onDestroy pass
 * lifecycle events to the map view while it exists.
 */
package gz.calrovia.weidong.ui.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.ui.view.map.amap.AMapEngine;
import gz.calrovia.weidong.ui.view.map.overlay.MarkerOverlay;
import gz.calrovia.weidong.ui.view.map.overlay.ShapeOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图View，按坐标选择可用的底层地图引擎
 */
public class LSMapView extends RelativeLayout implements MapEngine {

    /**
     * Null before initEngine, and null for good when the location has no AMap data. Once set, it
     * is never replaced.
     */
    private BaseMapEngine mapEngine;
    private TextureMapView mapView;
    /**
     * Created by onCreate; initEngine either copies it into mapEngine or drops it.
     */
    private AMapEngine amapEngine;

    /**
     * Holds a click listener until an engine exists; initEngine then applies it.
     */
    private OnMapClickListener mapClickListener;

    public LSMapView(Context context) {
        super(context);
        initView();
    }

    public LSMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LSMapView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public BaseMapEngine getBaseMapEngine() {
        return mapEngine;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ls_map_view, this);
        mapView = (TextureMapView) findViewById(R.id.textureMapView);
    }

    /**
     * 判断地图所在的坐标对应的引擎是否可用
     */
    public void initEngine(LatLng location) {
        // A location of exactly 0,0 is treated as unknown and replaced by a fixed fallback
        // coordinate before the availability check.
        if (location.latitude == 0 && location.longitude == 0) {
            location = new LatLng(39.90071, 116.39212);
        }
        // If onCreate has not run yet, amapEngine is null and mapEngine stays null even on the
        // available branch, so a later call can still pick the engine.
        if (mapEngine == null) {
            if (CoordinateConverter.isAMapDataAvailable(location.latitude, location.longitude)) {
                mapEngine = amapEngine;
            } else {
                // The unused map view is hidden and destroyed; any failure is swallowed so that
                // both fields are still cleared below.
                try {
                    mapView.setVisibility(GONE);
                    mapView.onDestroy();
                } catch (Exception e) {
                }
                mapView = null;
                amapEngine = null;
            }
            // Applies a click listener that was set before the engine existed.
            if (mapEngine != null && mapClickListener != null) {
                mapEngine.setOnMapClickListener(mapClickListener);
            }
        }
    }

    /**
     * 地图的触摸事件
     */

    public void setOnMapTouchListener(OnMapTouchListener touchListener) {
        // Unlike the click listener, a touch listener given before an engine is chosen is dropped.
        if (mapEngine != null) {
            mapEngine.setTouchListener(touchListener);
        }
    }

    @Override
    public ShapeOverlay addPolyline(LatLng latLng1, LatLng latLng2, Integer color, int width) {
        if (mapEngine != null) {
            return mapEngine.addPolyline(latLng1, latLng2, color, width);

        }
        return null;
    }

    @Override
    public List<ShapeOverlay> drawTrack(List<GPSDetail> gpsDetailList, int colorResId) {
        if (mapEngine != null) {
            return mapEngine.drawTrack(gpsDetailList, colorResId);
        }
        return null;
    }


    @Override
    public MarkerOverlay addMarker(LatLng latLng, Bitmap iconBitmap) {
        if (mapEngine != null) {
            return mapEngine.addMarker(latLng, iconBitmap);
        }
        return null;
    }

    @Override
    public MarkerOverlay addDraggableMarker(LatLng latLng, Bitmap iconBitmap) {
        // Any exception from the engine is swallowed and reported as null, the same as having no
        // engine.
        try {
            if (mapEngine != null) {
                return mapEngine.addDraggableMarker(latLng, iconBitmap);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public void clearMap() {
        if (mapEngine != null) {
            mapEngine.clearMap();
        }
    }

    @Override
    public MarkerOverlay addViewMarker(LatLng latLng, View view) {
        if (mapEngine != null) {
            return mapEngine.addViewMarker(latLng, view);
        }
        return null;
    }

    @Override
    public void animateCamera(LatLng latLng, int zoom) {
        if (mapEngine != null) {
            mapEngine.animateCamera(latLng, zoom);
        }
    }

    @Override
    public void moveCamera(LatLng latLng, int zoom) {
        if (mapEngine != null) {
            mapEngine.moveCamera(latLng, zoom);
        }
    }

    /**
     * With AMapEngine this also records the bounds that fitBounds later frames.
     */
    @Override
    public LatLng findCenter(ArrayList<LatLng> locationList) {
        if (mapEngine != null) {
            return mapEngine.findCenter(locationList);
        }
        return null;
    }

    @Override
    public void takeScreenShot(OnMapScreenShotListener listener) {
        if (mapEngine != null) {
            mapEngine.takeScreenShot(listener);
        }
    }

    @Override
    public ShapeOverlay addPolygon(LatLng latLng, @ColorInt int color) {
        if (mapEngine != null) {
            return mapEngine.addPolygon(latLng, color);
        }
        return null;
    }

    /**
     * Does nothing until findCenter has run on the engine, since findCenter is what sets the
     * bounds.
     */
    @Override
    public void fitBounds(boolean mapScrollEnable) {
        if (mapEngine != null) {
            mapEngine.fitBounds(mapScrollEnable);
        }

    }

    public void setMapEnabled(boolean enabled) {

    }

    /**
     * Forwards the listener at once when an engine exists; otherwise it stores the listener for
     * initEngine.
     */
    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        if (mapEngine != null) {
            mapEngine.setOnMapClickListener(listener);
        } else {
            this.mapClickListener = listener;
        }
    }

    /**
     * Must run before initEngine, because it starts the map view and builds the AMapEngine that
     * initEngine may choose.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            amapEngine = new AMapEngine(mapView);
        }

    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onSaveState(Bundle outState) {
    }

    /**
     * Destroys the map view if it is still present, then removes the child views that initView
     * inflated.
     */
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        removeAllViews();
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }



    /**
     * Receives each raw touch event on the map, as forwarded by AMapEngine.
     */
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /**
     * Receives the map bitmap from takeScreenShot.
     */
    public interface OnMapScreenShotListener {
        void onScreenShot(Bitmap bitmap);
    }
}
