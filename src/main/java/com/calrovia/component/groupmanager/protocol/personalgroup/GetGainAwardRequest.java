/*
 * Builds a request carrying a group id and a match id. It switches to a fixed service address once
 * AppConfig.initialized is true.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetGainAwardRequest extends BaseGroupRequest {
	private final static String PARAM_GROUPID = "groupId";
	private final static String PARAM_MATCHID = "matchId";
	public long groupId;
	public long matchId;

	/**
	 * The match id comes first in the arguments. Both Long values are unboxed, so a null argument
	 * throws NullPointerException.
	 */
	public GetGainAwardRequest(Long matchId, Long groupId) {
		setmMethod(1);
		addLongValue(PARAM_GROUPID, groupId);
		addLongValue(PARAM_MATCHID, matchId);
		this.groupId=groupId;
		this.matchId=matchId;
	}

	@Override
	public String getUrl() {
			// While AppConfig.initialized is false, the base class decides the URL.
			if (AppConfig.initialized) {
				return "http://203.0.113.10:3000/contest_service/award/gainAward";
			}
		return super.getUrl();
	}
}
