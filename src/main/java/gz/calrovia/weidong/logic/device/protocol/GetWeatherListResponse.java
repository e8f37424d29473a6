/*
 * Parses a weather-list reply into WeatherData that holds an update time and one WeatherFuture per
 * forecast entry. parseJsonData first hands the raw JSON to DeviceBusinessManager's cache, then
 * parses it and keeps the result for getWeatherData. parseWeatherData is static and does the
 * mapping by itself.
 */
package gz.calrovia.weidong.logic.device.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.WeatherFuture;

import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWeatherListResponse extends BaseBusinessLogicResponse {
    private WeatherData mWeatherData;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (json == null) {
            return;
        }
        // Caching happens before parsing, so the raw reply is cached even when the list is missing
        // or empty and mWeatherData ends up null.
        DeviceBusinessManager.getInstance().cacheWeatherData(json);
        mWeatherData = parseWeatherData(json);
    }

    public static WeatherData parseWeatherData(JSONObject json) {
        if (json == null) {
            return null;
        }
        long updateTime = json.optLong("updateTime");
        JSONArray array = json.optJSONArray("weatherList");
        // A missing or empty list yields null rather than a WeatherData with no entries.
        if (array == null || array.length() == 0) {
            return null;
        }
        int length = array.length();
        WeatherData weatherData = new WeatherData();
        weatherData.setUpdateTime(updateTime);
        List<WeatherFuture> weatherFutures = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Entries that are not JSON objects are skipped, and missing numeric fields read as 0.
            // Example: [{"type":1,"minTemperature":18,"maxTemperature":26}, 5] gives one entry
            // with state 1, temperatures 18 and 26, and aqi 0.
            JSONObject weatherJSON = array.optJSONObject(i);
            if (weatherJSON != null) {
                int type = weatherJSON.optInt("type");
                String typeName = weatherJSON.optString("typeName");
                int minTemperature = weatherJSON.optInt("minTemperature");
                int maxTemperature = weatherJSON.optInt("maxTemperature");
                int aqi = weatherJSON.optInt("aqi");
                WeatherFuture weatherFuture = new WeatherFuture();
                weatherFuture.setWeatherState(type);
                weatherFuture.setTemperature1(minTemperature);
                weatherFuture.setTemperature2(maxTemperature);
                weatherFuture.setAqi(aqi);
                weatherFutures.add(weatherFuture);
            }
        }
        weatherData.setWeatherFutures(weatherFutures);
        return weatherData;
    }

    public WeatherData getWeatherData() {
        return mWeatherData;
    }
}
