/*
 * One channel's entry in a group match ranking: its id, its name and its step count, parsed from a
 * server object and checked before use.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 企业群比赛中一个频道的排行
 */
public class GroupMatchTopListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long channelid;
    private String channelname;
    private int steps;

    public long getChannelid() {
        return channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public int getSteps() {
        return steps;
    }

    public static GroupMatchTopListInfo parseFromJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        GroupMatchTopListInfo info = new GroupMatchTopListInfo();
        // The server keys are subGroupId and subGroupName, which fill the channel fields. Missing
        // keys give 0, "" and 0.
        info.channelid = jo.optLong("subGroupId");
        info.channelname = jo.optString("subGroupName");
        info.steps = jo.optInt("steps");
        return info;
    }

    /**
     * Invalid when channelid is zero or negative. When nullToEmpty is set, a null name is replaced
     * by "" before true is returned.
     */
    public boolean checkDataValidity(boolean nullToEmpty) {
        if (channelid <= 0) {
            return false;
        }
        if (nullToEmpty && channelname == null) {
            channelname = "";
        }
        return true;
    }
}
