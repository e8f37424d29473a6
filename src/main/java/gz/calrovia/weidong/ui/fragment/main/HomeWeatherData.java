/*
 * Serializable holder for a weather snapshot: an update timestamp plus a list of
 * HomeWeatherItemData entries. It has plain getters and setters, and toString prints both fields.
 * The list is stored and returned as given, and it may be null.
 */
package gz.calrovia.weidong.ui.fragment.main;

import java.io.Serializable;
import java.util.List;

public class HomeWeatherData implements Serializable {
    private long updateTime;
    private List<HomeWeatherItemData> weatherList;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<HomeWeatherItemData> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(List<HomeWeatherItemData> weatherList) {
        this.weatherList = weatherList;
    }

    @Override
    public String toString() {
        return "HomeWeatherData{" +
                "updateTime=" + updateTime +
                ", weatherList=" + weatherList +
                '}';
    }
}
