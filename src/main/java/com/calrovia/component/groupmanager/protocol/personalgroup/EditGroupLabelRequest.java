/*
 * Builds the request that sets a group's labels, sending the group id and the labels as a JSON
 * array. It also keeps the id, group id and labels on public fields for whoever handles the reply.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EditGroupLabelRequest extends BaseGroupRequest{
	private final static String PARAM_GROUPID = "groupId";
	private final static String LABELS = "labels";
	public long id;
	public long groupid;
	public List<String> mLabels;
	public String mLabelStr;
	public EditGroupLabelRequest(long id, long groupid, List<String> labels) {
		setmMethod(1);
		addLongValue(PARAM_GROUPID, groupid);
		// mLabels keeps the argument as passed, before the empty-list substitution below, so it
		// may be null. mLabelStr holds the Gson text of the substituted list, for example "[]" for
		// null input.
		mLabels=labels;
		if (labels == null || labels.isEmpty()){
			labels=new ArrayList<String>();
		}
		Gson gson=new Gson();
		String lldString= gson.toJson(labels);
		mLabelStr= gson.toJson(labels);
		JSONArray jArray = null;
		try {
			jArray = new JSONArray(lldString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		addValue(LABELS, jArray);
		this.groupid = groupid;
		// id is only stored on the field; it is never added as a request parameter.
		this.id = id;
	}

}
