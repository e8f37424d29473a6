/*
 * Holds one group match with its award, rank list, the own group's rank, join states and a total
 * count. All of it is built from a server JSON object in parseFromJson.
 */
package com.calrovia.component.groupmanager.database.module;

import com.google.gson.Gson;
import org.json.JSONObject;
import java.io.Serializable;
import java.util.List;

/**
 * 群比赛详情：比赛、奖励、排名、报名状态
 */
public class GroupMatchDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private MatchInfo matchInfo;
    private AwardInfo awardInfo;
    private List<RankInfo> rankList;
    private RankInfo myGroupRankInfo;
    private int joinStatus;
    private int myJoinStatus;
    private int totalCount;

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public AwardInfo getAwardInfo() {
        return awardInfo;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }

    public RankInfo getMyGroupRankInfo() {
        return myGroupRankInfo;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public int getMyJoinStatus() {
        return myJoinStatus;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static GroupMatchDetailInfo parseFromJson(JSONObject jo) {
        // Gson fills each field whose name matches a JSON key. Unmatched fields keep their
        // defaults: 0 for the ints and null for the objects. jo must not be null, because toString
        // is called on it.
        GroupMatchDetailInfo info = new Gson().fromJson(jo.toString(), GroupMatchDetailInfo.class);
        // matchInfo is then replaced by MatchInfo's own parser, applied to the "matchInfo" object.
        // Any value Gson set for that field is discarded.
        info.matchInfo = MatchInfo.parseFromJson(jo.optJSONObject("matchInfo"));
        return info;
    }
}
