/*
 * Holds one user's standing in a match leaderboard, scoped by group, match and channel ids, filled
 * from JSON by parseFromJson and checked by checkDataValidity, which can also patch null names.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

public class UserMatchTopListInfo {

    private long toplistid;
    private long groupid;
    private long matchid;
    private long channelid;

    private long userid;
    private int steps;
    private String headimg;
    private String nickname;

    /**
     * Null input gives null; the channel id is read from the "subGroupId" key, and any missing id
     * comes back as 0, which checkDataValidity then rejects.
     */
    public static UserMatchTopListInfo parseFromJson(JSONObject jo){
        if(jo==null)return null;
        UserMatchTopListInfo info = new UserMatchTopListInfo();
        info.toplistid = jo.optLong("id");
        info.groupid = jo.optLong("groupId");
        info.matchid = jo.optLong("matchId");
        info.channelid = jo.optLong("subGroupId");
        info.userid = jo.optLong("userId");
        info.steps = jo.optInt("steps");
        info.headimg = jo.optString("headImg");
        info.nickname = jo.optString("nickName");
        return info;
    }

    public long getToplistid() {
        return toplistid;
    }

    public void setToplistid(long toplistid) {
        this.toplistid = toplistid;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public long getMatchid() {
        return matchid;
    }

    public void setMatchid(long matchid) {
        this.matchid = matchid;
    }

    public long getChannelid() {
        return channelid;
    }

    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * All four ids must be positive, or the result is false and nothing is changed. When they are
     * valid and the flag is set, a null nickname or avatar becomes an empty string; after
     * parseFromJson these are never null, since optString does not return null, so only the
     * setters can leave one null. Example: userid 3 with groupid 0 gives false and leaves the
     * names untouched.
     */
    public boolean checkDataValidity(boolean isDataReinforcement)
    {
        boolean isCorrect = true;
        if(getUserid()<=0||getGroupid()<=0||getChannelid()<=0||getMatchid()<=0) {
            isCorrect = false;
        }else {
            if (isDataReinforcement) {
                setNickname(getNickname()==null?"": getNickname());
                setHeadimg(getHeadimg()==null?"": getHeadimg());
            }

        }

        return isCorrect;
    }
}
