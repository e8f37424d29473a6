package com.calrovia.common;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;

/**
 * 位置管理器
 */
public final class LocationStore {

	/**
	 * 保存地理位置
	 * @param latitude  纬度
	 * @param longitude 经度
	 * @param country 国家
	 * @param countryCode 国家编码
	 * @param province 省份
	 * @param provinceCode 省份编码
	 * @param city 城市
	 * @param cityCode 城市编码
	 * @param area 区县
	 * @param areaCode 区县编码
	 * @return true : 地理位置发生变化
	 */
	public static boolean saveLocation(double latitude, double longitude, String country, String countryCode, String province,
									   String provinceCode, String city, String cityCode, String area, String areaCode){
		// Without an Application nothing is stored and false is returned.
		Application hostApp = ApplicationHolder.getApplication();
		if (null == hostApp) {
			return false;
		}

		String tmpCity = city;
		//city移除市
		if (city.contains("市")) {
			tmpCity = city.substring(0, city.lastIndexOf("市"));
		}
		
		// Must run before the writes below, because it compares against the previously stored
		// values. Run after them, it would never see a change.
		boolean locationChanged = isLocationChanged(latitude, longitude, province, tmpCity, area);
		
		// Coordinates are stored as text, e.g. 22.5 becomes "22.5", so getLatitude and
		// getLongitude return strings.
		PreferenceUtil.putString(hostApp, "latitude", "" + latitude);
		PreferenceUtil.putString(hostApp, "longitude", "" + longitude);
		PreferenceUtil.putString(hostApp, "country", country);
		PreferenceUtil.putString(hostApp, "countryCode", countryCode);
		PreferenceUtil.putString(hostApp, "province", province);
		// The key is spelled "proviceCode", and getProvinceCode reads the same spelling, so the
		// two must change together.
		PreferenceUtil.putString(hostApp, "proviceCode", provinceCode);
		PreferenceUtil.putString(hostApp, "city", tmpCity);
		PreferenceUtil.putString(hostApp, "cityCode", cityCode);
		PreferenceUtil.putString(hostApp, "area", area);
		PreferenceUtil.putString(hostApp, "areaCode", areaCode);
		
		return locationChanged;
	}
	
	/**
	 * 获取纬度
	 * @return
	 */
	public static String getLatitude(){
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "latitude", "");
	}
	
	/**
	 * 获取经度
	 * @return
	 */
	public static String getLongitude(){
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "longitude", "");
	}
	
	/**
	 * 获取城市
	 * @return
	 */
	public static String getCity(){
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "city", "");
	}
	
	/**
	 * 获取城市编码
	 * @return
	 */
	public static String getCityCode(){
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "cityCode", "");
	}
	
	/**
	 * 获取省份
	 * @return
	 */
	public static String getProvince(){
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "province", "");
	}
	
	/**
	 * 获取省份编码
	 * @return
	 */
	public static String getProvinceCode(){
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "proviceCode", "");
	}

	/**
	 * 获取区县编码
	 * @return
	 */
	public static String getAreaCode() {
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "areaCode", "");
	}

	/**
	 * 获取国家
	 * @return
	 */
	public static String getCountry() {
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "country", "");
	}

	/**
	 * 获取国家码
	 * @return
	 */
	public static String getCountryCode() {
		return PreferenceUtil.getStringOrDefault(ApplicationHolder.getApplication(), "countryCode", "");
	}

	/**
	 * 地理位置是否发生变化
	 * @param latitude  纬度
	 * @param longitude 经度
	 * @param province 省份
	 * @param city	城市
	 * @param area 地区
	 * @return
	 */
	private static boolean isLocationChanged(double latitude, double longitude, String province, String city, String area){
		Application hostApp = ApplicationHolder.getApplication();
		if (null == hostApp) {
			return false;
		}
	
		String oldProvince = PreferenceUtil.getStringOrDefault(hostApp, "province", "");
		// A null province is compared as "", the same as a stored null reads back.
		String newProvince = null == province ? "" : province;
		boolean provinceChanged = !oldProvince.equals(newProvince);
				
		String oldCity = PreferenceUtil.getStringOrDefault(hostApp, "city", "");
		String newCity = "" + city;
		boolean cityChanged = !oldCity.equals(newCity);

		String oldArea = PreferenceUtil.getStringOrDefault(hostApp, "area","");
		String newArea = null == area ? "" : area;
		boolean areaChanged = !oldArea.equals(newArea);
		
		// Latitude and longitude take no part in the result; only province, city or area
		// differences count.
		return areaChanged || cityChanged || provinceChanged;
	}
	
}
