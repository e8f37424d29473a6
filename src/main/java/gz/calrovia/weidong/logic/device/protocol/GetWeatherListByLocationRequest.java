/*
 * Builds a weather-list request for a location: the city is sent only when non-empty, latitude and
 * longitude are sent as given, and nowDate carries the current device time in milliseconds.
 */
package gz.calrovia.weidong.logic.device.protocol;

import android.text.TextUtils;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetWeatherListByLocationRequest extends BaseAppRequest {

    private static final String KEY_CITY = "city";
    private static final String KEY_NOW_DATE = "nowDate";

    public GetWeatherListByLocationRequest(String city, String latitude, String longitude) {
        setmMethod(1);
        if (!TextUtils.isEmpty(city)) {
            addValue(KEY_CITY, city);
        }
        addValue("lat", latitude);
        addValue("lng", longitude);
        addLongValue(KEY_NOW_DATE, System.currentTimeMillis());
    }
}
