/*
 * Builds a weather-list request by city alone, always adding the city value as given and the
 * current time in milliseconds as nowDate.
 */
package gz.calrovia.weidong.logic.device.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetWeatherListRequest extends BaseAppRequest {
    private static final String KEY_CITY = "city";
    private static final String KEY_NOW_DATE = "nowDate";

    public GetWeatherListRequest(String city) {
        setmMethod(1);
        addValue(KEY_CITY, city);
        addLongValue(KEY_NOW_DATE, System.currentTimeMillis());
    }
}
