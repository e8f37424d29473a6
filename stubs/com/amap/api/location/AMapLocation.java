// Stand-in for AMap location SDK (com.amap.api.location.AMapLocation): a position fix. Fixes come
// from Android's LocationManager (AMapLocationClient), with address fields from Android's Geocoder.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Old SDK name for the error of this fix. */
    public AMapLocException a() {
        return new AMapLocException(errorCode);
    }

    void setAddressFields(String country, String province, String city, String address) {
        this.country = country == null ? "" : country;
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.address = address == null ? "" : address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Nothing in this stub ever sets the city code or the area code, so this getter and getAdCode
     * give empty strings. The AMap SDK fills both when a fix carries an address.
     */
    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#accuracy=" + getAccuracy()
                + "#provider=" + getProvider() + "#errorCode=" + errorCode + "#address=" + address;
    }
}
