/*
 * Carries the settings an event upload is built from: database name, extra URL query text, user id
 * and app type, plus optional city, city code, OS country and OS languages. EventReportRequest
 * reads it for both the URL and the common parameters.
 */
package com.calrovia.commonlogic.lsreport.module;

public class LSReportInitBean {
	
	private String mUserId;
	
	private String mLocalCity;
	
	private int mAppType;
	
	private String mCityCode;

	private String mOsCountry;
	
	private String mOslangs;
	
	private String mDbName;
	
	/**
	 * getUrl writes this text right after the base URL and follows it with '&'; when it is empty,
	 * a '?' is written instead.
	 */
	private String mUrlAppendParams;
	
	/**
	 * Only four fields are set here. City, city code, country and languages stay null until they
	 * are set; the request then omits the city fields and falls back to the default Locale for
	 * country and language.
	 */
	public LSReportInitBean(String dbName,String urlAppendParams,String userId , int appType) {
		mUserId = userId;
		mAppType = appType;
		mDbName = dbName;
		mUrlAppendParams = urlAppendParams;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getLocalCity() {
		return mLocalCity;
	}

	public void setLocalCity(String localCity) {
		mLocalCity = localCity;
	}

	public int getAppType() {
		return mAppType;
	}

	public void setAppType(int appType) {
		mAppType = appType;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String cityCode) {
		mCityCode = cityCode;
	}

	public String getOsCountry() {
		return mOsCountry;
	}

	public void setOsCountry(String osCountry) {
		mOsCountry = osCountry;
	}

	public String getOslangs() {
		return mOslangs;
	}

	public void setOslangs(String oslangs) {
		mOslangs = oslangs;
	}

	public String getDbName() {
		return mDbName;
	}

	public void setDbName(String dbName) {
		mDbName = dbName;
	}

	public String getUrlAppendParams() {
		return mUrlAppendParams;
	}

	public void setUrlAppendParams(String urlAppendParams) {
		mUrlAppendParams = urlAppendParams;
	}
	
	
	

}
