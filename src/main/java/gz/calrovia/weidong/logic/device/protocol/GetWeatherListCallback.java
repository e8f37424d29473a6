/*
 * Receives the outcome of a weather-list request: either the parsed weather data, or a failure
 * message with its code.
 */
package gz.calrovia.weidong.logic.device.protocol;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;
import com.calrovia.component.devicemanager.bean.WeatherData;

public interface GetWeatherListCallback extends BaseLogicCallback {
    void onGetWeatherListSuccess(WeatherData weatherData);

    void onGetWeatherListFailed(String msg, int code);
}
