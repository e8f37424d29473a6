package gz.calrovia.weidong.ui.fragment.main;

import java.io.Serializable;

/**
 * One day of the weather list (cached with HomeWeatherData): the weather's name and type (an index
 * into the weather names), its icon type, the air quality and the day it is for.
 */
public class HomeWeatherItemData implements Serializable {

    private String weatherName;
    private int type;
    private int iconType;
    private int aqi;
    private String aqiName;
    /** The day, in ms. */
    private long dateStampLong;

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getAqiName() {
        return aqiName;
    }

    public void setAqiName(String aqiName) {
        this.aqiName = aqiName;
    }

    public long getDateStampLong() {
        return dateStampLong;
    }

    public void setDateStampLong(long dateStampLong) {
        this.dateStampLong = dateStampLong;
    }
}
