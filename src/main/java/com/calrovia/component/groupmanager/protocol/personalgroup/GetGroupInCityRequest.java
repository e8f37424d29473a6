/*
 * Builds a paged request for groups by location, sending province, city, coordinates, page size
 * and page number. It switches to a fixed service address once AppConfig.initialized is true.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetGroupInCityRequest extends BaseGroupRequest {
	private final static String PROVINCE="province";
	private final static String CITY="city";
	private final static String LATITUDE="latitude";
	private final static String LONGITUDE="longitude";
	/**
	 * The paging keys here are "pageSize" and "pageNum". The constructor takes the page size
	 * before the page number.
	 */
	private final static String PAGE_SIZE="pageSize";
	private final static String PAGE="pageNum";

	public GetGroupInCityRequest(String province,String city,double latitude,double longitude, int pageSize,int pageNum) {
		setmMethod(1);
		addStringValue(PROVINCE, province);
		addStringValue(CITY, city);
		addDoubleValue(LATITUDE,latitude);
		addDoubleValue(LONGITUDE,longitude);
		addIntValue(PAGE_SIZE,pageSize);
		addIntValue(PAGE,pageNum);

	}

	@Override
	public String getUrl() {
		// Otherwise the base class URL is used.
		if (AppConfig.initialized) {
			return "http://203.0.113.10:3000/personalgroup_service/personalGroup/qryGroupsInCity";
		}
		return super.getUrl();
	}
}
