/*
 * Holds one contest record tied to a group: its ids, begin and end times, display texts and three
 * integer codes. parseFromJson fills it from a JSON object. checkDataValidity then rejects records
 * whose ids or dates are not positive, and can optionally turn null texts into empty strings.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

public class ContestInfo {

    /**
     * Filled from the JSON key "id".
     */
    private long matchid;
    private long groupid;
    private long begindate;
    private long enddate;
    private String participators;
    private String matchname;
    private String matchIntroduction;
    private String rewardIntroduction;
    private int matchType;
    private int order;
    private int status;

    public long getMatchid() {
        return matchid;
    }

    public void setMatchid(long matchid) {
        this.matchid = matchid;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public String getParticipators() {
        return participators;
    }

    public void setParticipators(String participators) {
        this.participators = participators;
    }

    public String getMatchname() {
        return matchname;
    }

    public void setMatchname(String matchname) {
        this.matchname = matchname;
    }

    public long getBegindate() {
        return begindate;
    }

    public void setBegindate(long begindate) {
        this.begindate = begindate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public String getMatchIntroduction() {
        return matchIntroduction;
    }

    public void setMatchIntroduction(String matchIntroduction) {
        this.matchIntroduction = matchIntroduction;
    }

    public String getRewardIntroduction() {
        return rewardIntroduction;
    }

    public void setRewardIntroduction(String rewardIntroduction) {
        this.rewardIntroduction = rewardIntroduction;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns null for a null object. Missing keys do not cause a failure: optLong and optInt give
     * 0 and optString gives an empty string. So a payload without "id" still parses, but it later
     * fails checkDataValidity because matchid is 0.
     */
    public static ContestInfo parseFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ContestInfo contestInfo = new ContestInfo();
        contestInfo.matchid = obj.optLong("id");
        contestInfo.groupid = obj.optLong("groupId");
        contestInfo.participators = obj.optString("participators");
        contestInfo.matchname = obj.optString("matchName");
        contestInfo.begindate = obj.optLong("beginDate");
        contestInfo.enddate = obj.optLong("endDate");
        contestInfo.matchIntroduction = obj.optString("matchIntroduction");
        contestInfo.rewardIntroduction = obj.optString("rewardIntroduction");
        contestInfo.matchType = obj.optInt("matchType");
        contestInfo.order = obj.optInt("order");
        contestInfo.status = obj.optInt("status");
        return contestInfo;
    }

    /**
     * Returns false, leaving the texts untouched, when any of groupid, matchid, begindate or
     * enddate is zero or negative. For example, groupid 12 with matchid 0 fails. Only when all
     * four pass and nullToEmpty is true are a null name, participant text or either introduction
     * replaced with empty strings, and the object is changed in place.
     */
    public boolean checkDataValidity(boolean nullToEmpty) {
        if (getGroupid() <= 0 ||
                getMatchid() <= 0
                || getBegindate() <= 0
                || getEnddate() <= 0) {
            return false;
        }
        if (nullToEmpty) {
            setMatchIntroduction(getMatchIntroduction() == null ? "" : getMatchIntroduction());
            setMatchname(getMatchname() == null ? "" : getMatchname());
            setParticipators(getParticipators() == null ? "" : getParticipators());
            setRewardIntroduction(getRewardIntroduction() == null ? "" : getRewardIntroduction());
        }
        return true;
    }
}
