/*
 * Holds one page of group rankings in a match, the current group's own ranking and the total
 * count; the fields have getters only and no parser here.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.List;

/**
 * 比赛中各群的排名（分页）及本群排名
 */
public class MatchRankList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RankInfo> pageList;
    private RankInfo myGroupRankInfo;
    private int totalCount;

    public List<RankInfo> getPageList() {
        return pageList;
    }

    public RankInfo getMyGroupRankInfo() {
        return myGroupRankInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
