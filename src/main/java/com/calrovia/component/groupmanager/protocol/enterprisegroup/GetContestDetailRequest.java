/*
 * Builds a contest detail query carrying a single long matchId. The same value stays in the public
 * matchId field.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 比赛详情
 */
public class GetContestDetailRequest extends BaseGroupRequest {

    private static final String PARAM_MATCHID = "matchId";

    public long matchId;

    public GetContestDetailRequest(long matchId) {
        setmMethod(1);
        this.matchId = matchId;
        addLongValue(PARAM_MATCHID, matchId);
    }
}
