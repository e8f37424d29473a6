/*
 * Builds a request for one group by its id. It switches to a fixed service address once
 * AppConfig.initialized is true; otherwise the base class URL applies.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetGroupInfoRequest extends BaseGroupRequest {
  private final static String PARAM_GROUPID = "groupId";

  public GetGroupInfoRequest(long groupId) {
		setmMethod(1);
    addLongValue(PARAM_GROUPID, groupId);
  }
	@Override
	public String getUrl() {
		if (AppConfig.initialized) {
			return "http://203.0.113.10:3000/personalgroup_service/personalGroup/getPersonGroupById";
		}
		return super.getUrl();
	}
}
