/*
 * Pairs one GroupInfo with its list of MatchInfoDetail items. The constructor stores both
 * references as given, and there are no setters, so neither can be replaced afterwards.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.List;

/**
 * 群详情：群信息与其参加的比赛
 */
public class GroupInfoDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private GroupInfo group;
    private List<MatchInfoDetail> matchList;

    public GroupInfoDetail(GroupInfo group, List<MatchInfoDetail> matchList) {
        this.group = group;
        this.matchList = matchList;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public List<MatchInfoDetail> getMatchList() {
        return matchList;
    }

}
