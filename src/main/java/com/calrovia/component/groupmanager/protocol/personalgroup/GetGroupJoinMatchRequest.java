/*
 * Builds a request with a group id and a match id and keeps both on public fields. It uses a fixed
 * service address once AppConfig.initialized is true.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetGroupJoinMatchRequest extends BaseGroupRequest {
	private final static String PARAM_GROUPID = "groupId";
	private final static String PARAM_MATCHID = "matchId";
	public long groupid;
	public long matchid;

	/**
	 * The group id comes before the match id. Both Long values must be non-null because they are
	 * unboxed.
	 */
	public GetGroupJoinMatchRequest(Long groupid, Long matchid) {
		setmMethod(1);
		addLongValue(PARAM_GROUPID, groupid);
		addLongValue(PARAM_MATCHID, matchid);
		this.groupid=groupid;
		this.matchid=matchid;
	}

	@Override
	public String getUrl() {
		if (AppConfig.initialized) {
			return "http://203.0.113.10:3000/contest_service/match/joinMatch";
		}
		return super.getUrl();
	}
}
