/*
 * Parses a page of groups from the pageList array into the public list. It filters through
 * checkDataValidity(true) only when ConfigDefaults.forceOverride is set.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupInCityResponse extends BaseBusinessLogicResponse {
	public ArrayList<GroupInfo> list=new ArrayList<GroupInfo>();

	@Override
	protected void parseJsonData(JSONObject json) throws ProtocolException {
		JSONArray jArrary = json.optJSONArray("pageList");
		// With no pageList, list stays the empty one created with the object.
		if (jArrary != null)
			 addGroups(jArrary);
	}

	private void addGroups(JSONArray jArrary) {
		ArrayList<GroupInfo> checkList = new ArrayList<GroupInfo>();

		if (jArrary == null)
			return;
		for (int i=0;i<jArrary.length();i++){
			try {
				// Null results and elements that throw JSONException are both left out of
				// checkList.
				GroupInfo groupInfo=GroupInfo.parseFromJson(jArrary.getJSONObject(i));
				if (groupInfo !=null)
					checkList.add(groupInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Flag off: the field is replaced by the local list. Flag on: valid entries are appended
		// to the existing list, and a count mismatch is only logged.
		if (!ConfigDefaults.forceOverride) {
			list = checkList;
		} else {
			for (GroupInfo info : checkList) {
				if (info.checkDataValidity(true)) {
					list.add(info);
				}
			}
			
		if(list.size()!=checkList.size()){
			Log.i("TIM","===GetGroupInCityResponse  parseJsonData   list存在数据异常  ===");
		}
		}
	}
	
}
