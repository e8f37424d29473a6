/*
 * Draws a recorded track on an AMap as a chain of two-point polylines colored by pace, and adds
 * polygons that tint the whole map. drawTrack splits the points into distance chunks through
 * TrackUtils.splitMilePoints and maps each chunk's time per kilometre to a hue from 0 to 639. It
 * then walks every consecutive point pair, blending the hue near chunk edges toward the
 * neighbouring chunk. Masks use zIndex 5 and segments use zIndex 7, so the track draws above a
 * mask.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;
import gz.calrovia.weidong.ui.view.map.overlay.ShapeOverlay;
import gz.calrovia.weidong.utils.GradientColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主要负责画轨迹
 */
public class TrackMapDrawer {


    public static boolean enabled = true;


    /**
     * When map is not an AMap, including null, the chunks still get their colors but the returned
     * list stays empty.
     */
    public static List<ShapeOverlay> drawTrack(Object map, List<GPSDetail> gpsDetailList, int widthDp) {
        int meter = 500;
        try {
            // A missing or non-numeric config value keeps the 500 m default.
            meter = Integer.parseInt(ConfigStoreProvider.getInstance().getString("track_distance", "500"));
        } catch (Exception exp) {

        }
        List<GPSMilePoint> milePointList = TrackUtils.splitMilePoints(gpsDetailList, meter);
        for (int index = 0; index < milePointList.size(); index++) {
            GPSMilePoint gpsMilePoint = milePointList.get(index);
            float h = 0f;

            // useTimeKM is milliseconds per kilometre. Between 210000 and 720000, p is an integer
            // quotient of at least 1, so the hue moves in steps rather than smoothly; e.g. 465000
            // gives p = 2 and h = 319.5.
            if (gpsMilePoint.useTimeKM > 210000) { // slower than 3m30s per km
                if (gpsMilePoint.useTimeKM >= 720000) { // 大于12分钟
                    h = 639f;
                } else {
                    float p = 510000 / (gpsMilePoint.useTimeKM - 210000) * 1f;
                    h = 639 / p;
                }
            }
            gpsMilePoint.colorH = h;
            gpsMilePoint.color = GradientColorUtils.getGradientColor((int) h);
        }
        List<ShapeOverlay> shapeOverlays = new ArrayList<>();
        LatLng latLng1 = null, latLng2;
        GPSMilePoint milePoint;
        // This is how many points get blended at a chunk's head and tail. The first chunk uses 30%
        // of its own size, and each later chunk reuses the previous chunk's count; e.g. sizes 20
        // then 10 give 6 for both.
        int fadeCount = 0;
        float nextH;
        // -1 means there is no neighbour, so the first chunk's head and the last chunk's tail are
        // never blended.
        float prevH = -1;
        for (int i = 0; i < milePointList.size(); i++) {
            milePoint = milePointList.get(i);
            List<LatLng> latLngList = TrackUtils.toLatLngList(milePoint.mGPSDetails);
            if (i + 1 < milePointList.size()) {
                nextH = milePointList.get(i + 1).colorH;
            } else {
                nextH = -1;
            }
            int validCount = latLngList.size(), fadeCount2 = (int) (validCount * 0.3);
            if (fadeCount == 0) {
                fadeCount = fadeCount2;
            }
            for (int j = 0; j < validCount; j++) {
                latLng2 = latLngList.get(j);
                float curH = milePoint.colorH;
                // latLng1 is null only before the very first point and carries across chunks, so
                // each chunk's first segment joins the previous chunk's last point.
                if (latLng1 != null) {
                    if (j < fadeCount) { //前面渐变
                        // The blend starts at the midpoint of the two hues and steps to the
                        // current one. For example, prev 100, current 300 and fadeCount 4 give
                        // 225, 250, 275, 300; the mirror case gives 175, 150, 125, 100.
                        if (prevH >= 0 && prevH != curH) {
                            if (milePoint.colorH > prevH) {
                                float difItem = (milePoint.colorH - prevH) / 2;
                                float nextH2 = prevH + difItem;
                                float turnH = (milePoint.colorH - nextH2) / fadeCount;

                                nextH2 = nextH2 + turnH * (j + 1);

                                curH = nextH2;
                            } else {
                                float turnH = (prevH - milePoint.colorH) / 2;
                                float nextH2 = milePoint.colorH + turnH;
                                turnH = ((prevH - nextH2) / fadeCount);
                                nextH2 = nextH2 - turnH * (j + 1);
                                curH = nextH2;
                            }
                        }
                    } else if (validCount - j < fadeCount) { //结尾渐变
                        if (nextH >= 0 && nextH != milePoint.colorH) {
                            if (milePoint.colorH > nextH) {
                                float difItem = (milePoint.colorH - nextH) / 2;
                                float nextH2 = nextH + difItem;
                                float turnH = ((milePoint.colorH - nextH2) / fadeCount);
                                curH = milePoint.colorH - turnH * (fadeCount - (validCount - (j + 1)));
                            } else {
                                float nextH2 = nextH - milePoint.colorH;
                                float difItem = nextH2 / 2;
                                float turnH = (nextH - (milePoint.colorH + difItem)) / fadeCount;
                                curH = milePoint.colorH + turnH * (fadeCount - (validCount - (j + 1)));
                            }
                        }
                    }
                    if (map instanceof AMap) {
                        ShapeOverlay shapeOverlay = buildSegment((AMap) map, latLng1, latLng2, GradientColorUtils.getGradientColor((int) curH), widthDp);
                        shapeOverlays.add(shapeOverlay);
                    }
                }
                latLng1 = latLng2;
            }

            // These are updated after the chunk, so the next chunk's head blend sees this chunk's
            // hue.
            prevH = milePoint.colorH;
            fadeCount = fadeCount2;

        }


        return shapeOverlays;
    }


    /**
     * Adds the polyline to the map at once. Null comes back only for a null aMap, which
     * drawTrack's instanceof check never passes.
     */
    private static ShapeOverlay buildSegment(AMap aMap, LatLng latLng1, LatLng latLng2, Integer color, int widthDp) {
        if (aMap == null) {
            return null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.useGradient(true);
        polylineOptions.width(DisplayUtils.dp2px(widthDp));
        polylineOptions.color(color);

        polylineOptions.add(latLng1);
        polylineOptions.add(latLng2);
        polylineOptions.zIndex(7);

        return new ShapeOverlay(aMap.addPolyline(polylineOptions));
    }

    /**
     * Covers the whole world with a light translucent black and no border.
     */
    public static void addShadeMask(AMap aMap, int width) {
        if (aMap == null) {
            return;
        }
        PolygonOptions options = new PolygonOptions()
                .addAll(getWorldBounds())
                .zIndex(5)
                .fillColor(Color.parseColor("#1A000000"))
                .strokeWidth(0);
        aMap.addPolygon(options);
    }

    /**
     * Uses the same world polygon and zIndex as the shade mask; each call adds another polygon, so
     * repeated calls stack tints.
     */
    public static void addColorMask(AMap aMap, int color){
        if (aMap == null) {
            return;
        }
        PolygonOptions options = new PolygonOptions()
                .addAll(getWorldBounds())
                .zIndex(5)
                .fillColor(color)
                .strokeWidth(0);
        aMap.addPolygon(options);
    }

    /**
     * Builds a new fixed-size list of four corners spanning nearly all longitudes and latitudes to
     * about ±85.05 degrees, the Web Mercator limit.
     */
    private static List<LatLng> getWorldBounds() {
        return Arrays.asList(new LatLng(85.051125, -179.999979), new LatLng(85.051125, 179.999979), new LatLng(-85.051123, 179.999968), new LatLng(-85.051123, -179.999968));

    }
}
