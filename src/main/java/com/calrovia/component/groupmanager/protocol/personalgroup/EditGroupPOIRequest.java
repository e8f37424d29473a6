/*
 * Builds a request to move a group's location. It sends the group id, province, city, latitude,
 * longitude and area as six parameters. Every value is also copied into a public field, and id is
 * kept on the object without being sent.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群位置
 */
public class EditGroupPOIRequest extends BaseGroupRequest {

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_PROVINCE = "province";
    private static final String PARAM_CITY = "city";
    private static final String PARAM_LATITUDE = "latitude";
    private static final String PARAM_LONGITUDE = "longitude";
    private static final String PARAM_AREA = "area";

    public long id;
    public long groupid;
    public String province;
    public String city;
    public double latitude;
    public double longitude;
    public String area;

    /**
     * Nothing is validated, so out-of-range coordinates such as latitude 95.0, or null place
     * names, go out unchanged.
     */
    public EditGroupPOIRequest(long id, long groupid, String province, String city, double latitude, double longitude, String area) {
        setmMethod(1);
        this.id = id;
        this.groupid = groupid;
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.area = area;
        addLongValue(PARAM_GROUPID, groupid);
        addStringValue(PARAM_PROVINCE, province);
        addStringValue(PARAM_CITY, city);
        // Latitude and longitude go through addDoubleValue, unlike the string and long parameters,
        // so they keep their fractional part, for example 31.23 and 121.47.
        addDoubleValue(PARAM_LATITUDE, latitude);
        addDoubleValue(PARAM_LONGITUDE, longitude);
        addStringValue(PARAM_AREA, area);
    }
}
