/*
 * Holds one leaderboard entry: user id, avatar, nickname, step count, like count and the match
 * details attached to it. parseFromJson builds an entry from a JSON object. It fills the scalar
 * fields and appends each parsed match to the list. The thumbed flag and the liked-user list are
 * left for the caller to set afterwards. checkDataValidity accepts an entry by its user id alone.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopListInfo implements Serializable {

	private long toplistid;
    private long groupid;
    private long userid;
    private String headimg;
    private String username;
    private int steps;
    private int liketimes;//该赛事点赞总数量
    private boolean isThumbed; //不从返回数据解析，解析时置为false
    /**
     * Starts empty and parseFromJson never fills it; the getter hands out this same list, so edits
     * made through it change the entry.
     */
    private ArrayList<Long> likeduserids = new ArrayList<Long>();
    private List<MatchInfo> matchinfo = new ArrayList<MatchInfo>(); //赛事信息

    public long getToplistid() {
        return toplistid;
    }

    public void setToplistid(long toplistid) {
        this.toplistid = toplistid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getLiketimes() {
        return liketimes;
    }

    public void setLiketimes(int liketimes) {
        this.liketimes = liketimes;
    }

    public ArrayList<Long> getLikeduserids() {
        return likeduserids;
    }

    public void setLikeduserids(ArrayList<Long> likeduserids) {
        this.likeduserids = likeduserids;
    }

    /**
     * Returns null for a null object; otherwise missing keys fall back to org.json defaults, so
     * {"id":5} gives toplistid 5, userid 0, empty strings for avatar and name, and zero steps and
     * likes.
     */
    public static TopListInfo parseFromJson(JSONObject jo){
        if(jo == null)return null;
        TopListInfo info = new TopListInfo();
        info.setToplistid(jo.optLong("id"));
        info.setUserid(jo.optLong("userId"));
        info.setHeadimg(jo.optString("headImg"));
        info.setUsername(jo.optString("nickName"));
        info.setSteps(jo.optInt("steps"));
        info.setLiketimes(jo.optInt("likeTimes"));
        JSONArray ja = jo.optJSONArray("matchList");
        if(ja!=null){
            for(int i=0;i<ja.length();i++){
                MatchInfo mi = MatchInfo.parseFromJson(ja.optJSONObject(i));
                // Null parse results are dropped, so the list holds only non-null matches, kept in
                // array order.
                if(mi!=null)
                {
                    info.matchinfo.add(mi);
                }
            }
        }
        info.isThumbed = false;
        return info;
    }

    public boolean isThumbed() {
        return isThumbed;
    }

    public void setIsThumbed(boolean isThumbed) {
        this.isThumbed = isThumbed;
    }

    public List<MatchInfo> getMatchinfo() {
        return matchinfo;
    }

    public void setMatchinfo(List<MatchInfo> matchinfo) {
        this.matchinfo = matchinfo;
    }

    /**
     * True only for a positive user id; an entry parsed without "userId" holds 0 and fails.
     */
    public boolean checkDataValidity(boolean isDataReinforcement)
    {
        return getUserid()>0;
    }
}
