/*
 * Builds the request that creates a group. It puts the name, logo URL, introduction, province,
 * city, coordinates, area and labels into the parameters of the shared group request base.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateGroupRequest extends BaseGroupRequest {
	private final static String PARAM_GROUPNAME = "groupName";
	private final static String PARAM_GROUPCOVER = "logoUrl";
	private final static String PARAM_GROUPINTRO = "introduction";
	private final static String PROVINCE = "province";
	private final static String CITY = "city";
	private final static String LATITUDE = "latitude";
	private final static String LONGITUDE = "longitude";
	private final static String AREA = "area";
	private final static String LABELS = "labels";

	public CreateGroupRequest(String groupName,String logoUrl,String introduction,String province,String city, double latitude, double longitude,String area,List<String> labels) {
		setmMethod(1);
		addStringValue(PARAM_GROUPNAME, groupName);
		addStringValue(PARAM_GROUPCOVER, logoUrl);
		addStringValue(PARAM_GROUPINTRO, introduction);
		addStringValue(PROVINCE,province);
		addStringValue(CITY,city);
		addDoubleValue(LATITUDE,latitude);
		addDoubleValue(LONGITUDE,longitude);
		addStringValue(AREA,area);
		// A null or empty label list is replaced by an empty one, so the labels parameter is still
		// sent, as an empty JSON array.
		if (labels == null || labels.isEmpty()){
			labels=new ArrayList<String>();
		}
		// Labels are serialised with Gson and re-parsed into an org.json JSONArray, so addValue
		// receives an array value rather than a string. For example, ["run","ride"] becomes a
		// two-element array. If parsing throws, the exception is only printed and jArray stays
		// null.
		Gson gson=new Gson();
		String lldString= gson.toJson(labels);
		JSONArray jArray = null;
		try {
			jArray = new JSONArray(lldString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		addValue(LABELS, jArray);
	}

}
