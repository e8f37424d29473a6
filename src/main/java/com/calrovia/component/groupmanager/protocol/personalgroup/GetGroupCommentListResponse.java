/*
 * Parses a page of group comments together with the group's content text, its time and the owner's
 * head image and nickname. Messages are parsed into a local list. Depending on
 * ConfigDefaults.forceOverride, that list is then taken whole or filtered by
 * checkDataValidity(true). hasmore is set by comparing the reply's lasttimestamp with the created
 * time of the last kept comment.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.CommentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupCommentListResponse extends BaseBusinessLogicResponse {

	public ArrayList<CommentInfo> list=new ArrayList<CommentInfo>();
	public boolean hasmore=false;
	public String groupContent = "";
	public long groupContentTime;
	public String ownerHeadImg="";
	public String ownerNickName="";

	@Override
	protected void parseJsonData(JSONObject json) throws ProtocolException {
		JSONArray jArrary = json.optJSONArray("messages");
		ArrayList<CommentInfo> checkList = new ArrayList<CommentInfo>();
		// Without a messages array the method returns before reading any other field, so
		// groupContent, the owner fields and hasmore keep their defaults.
		if (jArrary == null)
			return;
		for (int i=0;i<jArrary.length();i++){
			try {
				// An element that throws JSONException is skipped and the remaining elements are
				// still parsed.
				checkList.add(CommentInfo.parseFromJson(jArrary.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// optLong yields 0 when the key is absent, the same value getLastTimestamp reports for an
		// empty list.
		long lasttimestamp =json.optLong("lasttimestamp");
		groupContent = json.optString("groupContent");
		groupContentTime = json.optLong("groupContentTime");

		ownerHeadImg = json.optString("ownerHeadImg");
		ownerNickName = json.optString("ownerNickName");

		// Flag off: the field is replaced by the local list. Flag on: valid entries are appended
		// to the existing list, and a count mismatch is only logged.
		if (!ConfigDefaults.forceOverride) {
			list = checkList;
		} else {
			for (CommentInfo info : checkList) {
				if (info.checkDataValidity(true)) {
					list.add(info);
				}
			}
		
		if(list.size()!=checkList.size()){
			Log.i("TIM","===GetGroupCommentListResponse  parseJsonData   list存在数据异常  ===");
		}
	}
		// This runs after the list is final, because hasMore reads the list's last entry.
		hasmore=hasMore(lasttimestamp);
	}
	/**
	 * 判断是否有更多数据：lasttimestamp 与当前列表最后一条的创建时间不同，则说明还有更多数据
	 */
	private boolean hasMore(long lasttimestamp) {
		// Example: a last kept comment created at 500 with lasttimestamp 500 gives false. An empty
		// list with no lasttimestamp compares 0 with 0 and also gives false.
		return getLastTimestamp() != lasttimestamp;
	}

	private long getLastTimestamp() {
		if (list.isEmpty())
			return 0;
		return list.get(list.size() - 1).getCreated();
	}
}
