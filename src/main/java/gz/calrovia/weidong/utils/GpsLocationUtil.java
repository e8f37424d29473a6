/*
 * Reads recorded GPS points from a JSON asset into GPSData messages, and converts one GPSData
 * point into an AMapLocation in AMap's coordinate system. GPSData holds latitude and longitude as
 * integers in millionths of a degree, and convertToAmapLocation divides by 1e6 to get degrees
 * back. A static list of 10000 LatLng points is also built once, when the class loads.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.calrovia.ble.protobuf.bean.LSHSportRec.GPSData;
import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpsLocationUtil {


    /**
     * Filled by the static block below. Each point is 0.000001 degrees further north and east than
     * the one before, so the last point is about 0.009999 degrees from the first on each axis.
     */
    private final static ArrayList<LatLng> presetPoints = new ArrayList<LatLng>();

    static {

        double lat = 22.540236;
        double lon = 113.953842;
        for (int i = 0; i < 10000; i++) {
            LatLng po = new LatLng(lat, lon);
            lat = lat + 0.000001;
            lon = lon + 0.000001;
            presetPoints.add(po);
        }

    }

    private static int count = 0;

    /**
     * Reads the gps.json asset as an array of objects, each needing a "gpslist" array of {lat,
     * lng}. Values are millionths of a degree, narrowed to int. On a JSONException the points parsed so far are
     * returned.
     */
    public static ArrayList<GPSData> readGpsData() {
        Context context = ApplicationHolder.getApplication();
        AssetManager assetManager = context.getAssets();
        String value = LogFileUtils.readAssetText(assetManager, "gps.json");
        ArrayList<GPSData> list = new ArrayList<>();
        try {
            JSONArray gpss =  new JSONArray(value);
            for (int i=0; i< gpss.length(); i++){
                JSONObject jsonObject = gpss.getJSONObject(i);
                JSONArray gpgsList = jsonObject.optJSONArray("gpslist");
                for (int j=0;j<gpgsList.length(); j++){
                    // optDouble gives NaN for a missing key, and the int cast below turns NaN into
                    // 0. Other values are truncated toward zero, so 31500000.9 becomes 31500000.
                    double lon = gpgsList.getJSONObject(j).optDouble("lng");
                    double lat = gpgsList.getJSONObject(j).optDouble("lat");
                    GPSData gps = GPSData.newBuilder()
                            .setLat((int)lat)
                            .setLng((int)lon)
                            .build();
                    list.add(gps);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 自定义gps转高德gps
     *
     * @param gps
     * @return
     */
    public static AMapLocation convertToAmapLocation(GPSData gps) {
        AMapLocation amapLocation = null;
        try {

            // A point with both coordinates 0 counts as having no fix and gives null. A point with
            // only one coordinate at 0 is still converted.
            if (gps.getLat() == 0f && gps.getLng() == 0f) {
                return null;
            }

            // Created before the conversion, so if the converter throws, this location is returned
            // without its coordinates set. A null gps throws at the check above, and null is
            // returned.
            amapLocation = new AMapLocation("");
            // Turns millionths of a degree into degrees, so 31500000 becomes 31.5.
            LatLng originLocation = new LatLng(gps.getLat()/1e6d, gps.getLng()/1e6d);
            CoordinateConverter converter = new CoordinateConverter(ApplicationHolder.getApplication());
            converter.from(CoordinateConverter.CoordType.GPS);// CoordType.GPS 待转换坐标类型
            converter.coord(originLocation);// 传入待转换的经纬度坐标
            LatLng temp = converter.convert();
            amapLocation.setLatitude(temp.latitude);
            amapLocation.setLongitude(temp.longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return amapLocation;

    }
}
