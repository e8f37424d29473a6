/*
 * Builds a paged request keyed by group id with page number and page size, all kept on public
 * fields. It points at a fixed service address when AppConfig.initialized is true.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetNotJoinMatchListRequest extends BaseGroupRequest {
	private final static String PARAM_GROUPID = "groupId";
	private final static String PARAM_PAGENUM = "pageNum";
	private final static String PARAM_PAGESIZE = "pageSize";
	public long groupid;
	public int pageNum;
	public int pageSize;

	public GetNotJoinMatchListRequest(Long groupid, int pageNum,int pageSize) {
		setmMethod(1);
		addLongValue(PARAM_GROUPID, groupid);
		addIntValue(PARAM_PAGENUM, pageNum);
		addIntValue(PARAM_PAGESIZE, pageSize);
		this.groupid=groupid;
		this.pageNum=pageNum;
		this.pageSize=pageSize;
	}

	@Override
	public String getUrl() {
		// When initialized, this request sends the same parameters as GetJoinedMatchListRequest,
		// so only this address tells the two apart.
		if (AppConfig.initialized) {
			return "http://203.0.113.10:3000/contest_service/match/matchListReleased";
		}
		return super.getUrl();
	}
}
