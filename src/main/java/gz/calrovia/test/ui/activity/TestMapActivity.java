/*
 * Reads stored GPS samples and turns each into a map coordinate. It puts an inflated marker view
 * on every converted point, then centers the camera and flags the route's ends on an LSMapView.
 * onCreate binds the view and forwards savedInstanceState to mapView.onCreate before addGpsMarkers
 * runs, because that method draws through mapView, which is null until bindViews.
 */
package gz.calrovia.test.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.calrovia.ble.protobuf.bean.LSHSportRec;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.map.LSMapView;
import gz.calrovia.weidong.utils.GpsLocationUtil;

import java.util.ArrayList;

public class TestMapActivity extends BaseActivity {

    private LSMapView mapView;

    @Override
    protected void initHeader() {
        setHeader_Title("MAP");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.test_activity_map);
        bindViews();
        mapView.onCreate(savedInstanceState);
        addGpsMarkers();
    }

    private void addGpsMarkers() {
        //加载GPS数据点
        ArrayList<LSHSportRec.GPSData> list = GpsLocationUtil.readGpsData();
        ArrayList<LatLng> markers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AMapLocation location = GpsLocationUtil.convertToAmapLocation(list.get(i));
            LatLng latLng = toLatLng(location);
            if (latLng != null) {
                // The engine is started only on the point at index 0; if that sample converts to
                // null, this check is never true again and no later point starts it.
                if (i == 0) {
                    mapView.initEngine(latLng);
                }
                markers.add(latLng);

                View inflate = LayoutInflater.from(this).inflate(R.layout.test_map_point, null);
                mapView.addViewMarker(latLng, inflate);
            }
        }
        // markers holds only the converted points, in sample order, which drawRoute uses for its
        // start and end flags.
        drawRoute(markers);
    }

    /**
     * Written by computeCenter and read right after in drawRoute; when findCenter returns null it
     * stays null and the camera is not moved.
     */
    private LatLng centerPoint;
    /**
     * The start flag goes on the first converted point and the end flag on the last. With a single
     * point both flags share it; with none, no flag is drawn.
     */
    private void drawRoute(ArrayList<LatLng> markers) {
        computeCenter(markers);

        if (centerPoint != null) {
            mapView.animateCamera(centerPoint,16);
        }
        if (!markers.isEmpty()) {
            mapView.addDraggableMarker(markers.get(0), BitmapFactory.decodeResource(getResources(), R.mipmap.img_start));
            mapView.addDraggableMarker(markers.get(markers.size()-1), BitmapFactory.decodeResource(getResources(), R.mipmap.img_end));
        }
    }

    private void computeCenter(ArrayList<LatLng> markers) {
        centerPoint = mapView.findCenter(markers);
    }

    /**
     * Returns null for a missing location so addGpsMarkers can skip that sample without adding a
     * marker.
     */
    private LatLng toLatLng(AMapLocation location) {
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(),location.getLongitude());
    }

    private void bindViews() {
        mapView = (LSMapView) findViewById(R.id.lsMapView);
    }

    @Override
    protected void setPageId() {

    }
}
