/*
 * Pairs one match with its award and builds both from a JSON object in parseFromJson.
 */
package com.calrovia.component.groupmanager.database.module;

import com.google.gson.Gson;
import org.json.JSONObject;
import java.io.Serializable;

/**
 * 一场比赛及其奖励
 */
public class MatchInfoDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private MatchInfo matchInfo;
    private AwardInfo awardInfo;

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public AwardInfo getAwardInfo() {
        return awardInfo;
    }

    /**
     * Returns null only for a null object; otherwise it always returns a detail, whose award stays
     * null when awardInfo is missing or is not an object.
     */
    public static MatchInfoDetail parseFromJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        MatchInfoDetail detail = new MatchInfoDetail();
        // The match part is passed to MatchInfo.parseFromJson even when the key is absent, so that
        // parser can receive null.
        detail.matchInfo = MatchInfo.parseFromJson(jo.optJSONObject("matchInfo"));
        JSONObject award = jo.optJSONObject("awardInfo");
        if (award != null) {
            // Gson maps the award's JSON text onto AwardInfo fields by name.
            detail.awardInfo = new Gson().fromJson(award.toString(), AwardInfo.class);
        }
        return detail;
    }
}
