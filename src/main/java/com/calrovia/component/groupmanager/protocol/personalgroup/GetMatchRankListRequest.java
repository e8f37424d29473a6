/*
 * Builds a paged request keyed by match id and group id and stores all four inputs on public
 * fields. It uses a fixed service address once AppConfig.initialized is true.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetMatchRankListRequest extends BaseGroupRequest {
	private final static String PARAM_GROUPID = "groupId";
	private final static String PARAM_MATCHID = "matchId";
	private final static String PARAM_PAGENUM = "pageNum";
	private final static String PARAM_PAGESIZE = "pageSize";
	public long groupId;
	public long matchId;
	public int pageNum;
	public int pageSize;
	/**
	 * The match id comes first in the arguments, while the group id is added first to the
	 * parameters. Both Long values must be non-null because they are unboxed. The paging keys are
	 * "pageNum" and "pageSize".
	 */
	public GetMatchRankListRequest(Long matchid, Long groupid, int pageNum, int pageSize) {
		setmMethod(1);
		addLongValue(PARAM_GROUPID, groupid);
		addLongValue(PARAM_MATCHID, matchid);
		addIntValue(PARAM_PAGENUM,pageNum);
		addIntValue(PARAM_PAGESIZE,pageSize);
		this.groupId =groupid;
		this.matchId=matchid;
		this.pageNum=pageNum;
		this.pageSize=pageSize;
	}

	@Override
	public String getUrl() {
		if (AppConfig.initialized) {
			return "http://203.0.113.10:3000/contest_service/match/matchRankList";
		}
		return super.getUrl();
	}
}
