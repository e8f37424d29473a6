/*
 * Parses a contest detail reply into a user ranking list and a group ranking list. parseJsonData
 * first fills the two private staging lists through addUserRanks and addGroupRanks, then decides
 * what the public lists hold. When ConfigDefaults.forceOverride is false, the staging lists are
 * taken as they are. Otherwise only entries that pass checkDataValidity(true) are copied, and any
 * dropped entry is logged.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContestDetailResponse extends BaseBusinessLogicResponse {
	/**
	 * Staging list filled by addUserRanks. Callers never read it; it is only assigned to
	 * userRanklist or copied into it.
	 */
	private ArrayList<UserMatchTopListInfo> userCheckRanklist = new ArrayList<UserMatchTopListInfo>();
	public ArrayList<UserMatchTopListInfo> userRanklist = new ArrayList<UserMatchTopListInfo>();
	public ArrayList<GroupMatchTopListInfo> groupRanklist= new ArrayList<GroupMatchTopListInfo>();
	 private ArrayList<GroupMatchTopListInfo> groupCheckRanklist = new ArrayList<GroupMatchTopListInfo>();
	@Override
	protected void parseJsonData(JSONObject json) throws ProtocolException {
		addUserRanks(json.optJSONArray("userMatchRankList"));
		addGroupRanks(json.optJSONArray("groupMatchRankList"));

		// With the flag off, each public field now points at its staging list, so both names refer
		// to the same list object.
		if (!ConfigDefaults.forceOverride) {
			userRanklist = userCheckRanklist;
			groupRanklist = groupCheckRanklist;
		} else {
			for (UserMatchTopListInfo rank : userCheckRanklist) {
				if (rank.checkDataValidity(true))
					userRanklist.add(rank);
			}

			for (GroupMatchTopListInfo rank : groupCheckRanklist) {
				if (rank.checkDataValidity(true))
					groupRanklist.add(rank);
			}

			// A size mismatch means at least one parsed entry failed its validity check. For
			// example, 5 parsed and 4 kept logs once. The mismatch is only logged and the reply is
			// still used.
			if (userRanklist.size() != userCheckRanklist.size()) {
				Log.i("TIM", "===GetContestDetailResponse  parseJsonData  userRanklist数据异常 ===");
			}
			if (groupRanklist.size() != groupCheckRanklist.size()) {
				Log.i("TIM", "===GetContestDetailResponse  parseJsonData  groupRanklist数据异常 ===");
			}
		}
	}
	/**
	 * 解析个人
	 */
	private void addUserRanks(JSONArray ranks) {
		// A missing array leaves the staging list empty, so the matching public list ends up empty
		// too.
		if (ranks == null)
			return;
		for (int i = 0; i < ranks.length(); i++) {
			// A malformed element is skipped and the loop goes on, so one bad entry does not lose
			// the rest. Null results from parseFromJson are dropped as well.
			try {
				UserMatchTopListInfo matchRank= UserMatchTopListInfo.parseFromJson(ranks.getJSONObject(i));
				if (matchRank !=null)
					userCheckRanklist.add(matchRank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 解析小组
	 */
	private void addGroupRanks(JSONArray ranks) {
		if (ranks == null)
			return;
		for (int i = 0; i < ranks.length(); i++) {
			try {
				GroupMatchTopListInfo matchRank= GroupMatchTopListInfo.parseFromJson(ranks.getJSONObject(i));
				if (matchRank !=null)
					groupCheckRanklist.add(matchRank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
